/*
 * Loads banners for one SKU and position on an IO thread and publishes them through a LiveData
 * that the UI observes. Nothing is fetched until refresh is called. Each call starts a new
 * request, and its subscription is held until the view model is cleared.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.net.CourseHelper
import com.evdanix.frame.AppInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BannerViewModel(var skuId: Int, private val position: Int) :
    ViewModel() {

    /**
     * Created on first use, so bannerList and the fetch callbacks all share this one instance.
     */
    private val bannerListData by lazy {
        return@lazy MutableLiveData<ArrayList<BannerBean>>()
    }

    private val compositeDisposable = CompositeDisposable()

    val bannerList: LiveData<ArrayList<BannerBean>>
        get() = bannerListData

    private fun fetchBannerData() {
        val disposable: Disposable = CourseHelper.makeRequest()
            .getBannerList(AppInfo.getAppType(), skuId, position, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bannerListData.value = it.getResInfo()
            }, {
                // A failed request publishes null, so observers must handle null as well as a
                // list.
                bannerListData.value = null
                it.printStackTrace()
            })
        compositeDisposable.add(disposable)
    }

    fun refresh() {
        fetchBannerData()
    }

    override fun onCleared() {
        // Disposing pending requests here keeps their callbacks from writing to the LiveData after
        // the view model is gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}

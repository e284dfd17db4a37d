/*
 * Loads one tab's goods and the user's classes into LiveData. refresh sets the loading state,
 * requests the goods list for skuId and type, and turns the answer into goods plus a loaded or
 * failed state. At the same time it fetches the signed-in user's classes, or publishes an empty
 * list when nobody is signed in. Every request is held in one CompositeDisposable, which is
 * cleared along with the model.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.net.NetworkState
import com.android.duia.courses.net.Status
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.frame.UserHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The goods of one course tab (type 0 system classes, 1 special courses) for skuId, and the
 * signed-in user's classes, which open a bought course.
 */
class GoodsViewModel(var skuId: Int, private val type: Int) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val goodsListData = MutableLiveData<ArrayList<GoodsBean>>()
    private val networkStateData = MutableLiveData<NetworkState>()
    private val userClassesData = MutableLiveData<List<ClassListBean>>()

    val goodsList: LiveData<ArrayList<GoodsBean>>
        get() = goodsListData
    val networkState: LiveData<NetworkState>
        get() = networkStateData
    val userClasses: LiveData<List<ClassListBean>>
        get() = userClassesData

    fun refresh() {
        // This is set at once with setValue, so refresh must be called on the main thread.
        networkStateData.value = NetworkState.LOADING
        disposables.add(CourseHelper.makeRequest().getGoodsList(skuId, type, UserHelper.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isOk) {
                    // A successful answer with no list still publishes an empty list, so the tab
                    // can show its empty state.
                    goodsListData.value = it.resInfo ?: ArrayList()
                    networkStateData.value = NetworkState.LOADED
                } else {
                    networkStateData.value = NetworkState(Status.FAILED, it.stateInfo)
                }
            }, {
                networkStateData.value = NetworkState(Status.FAILED, it.message)
            }))
        // Signed-out users get an empty list at once, with no request. For signed-in users, a
        // failed or not-ok answer leaves the classes unchanged.
        if (UserHelper.isLogin()) {
            disposables.add(CourseHelper.makeRequest().getUserClasses(UserHelper.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isOk) userClassesData.value = it.resInfo ?: ArrayList()
                }, { it.printStackTrace() }))
        } else {
            userClassesData.value = ArrayList()
        }
    }

    override fun onCleared() {
        disposables.clear()
    }
}

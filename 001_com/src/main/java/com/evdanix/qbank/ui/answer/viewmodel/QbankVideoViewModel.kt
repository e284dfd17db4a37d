package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.api.QbankVideoApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.VideoEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The analysis video screen: the playable copies of the video go to videoLiveData; a failed request shows the
 * network-error view, a video with no copies the empty view.
 */
class QbankVideoViewModel : QbankBaseViewModel() {

    val videoLiveData = MutableLiveData<List<VideoEntity>>()
    private val disposables = CompositeDisposable()

    fun getVideoUrl(videoId: String) {
        val api = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankVideoApi::class.java)
        disposables.add(api.getVideoUrls(videoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val copies = it.resInfo
                if (it.state == 0 && !copies.isNullOrEmpty()) {
                    showContentView()
                    videoLiveData.value = copies
                } else {
                    showEmptyView()
                }
            }, { showNetErrorView() }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}

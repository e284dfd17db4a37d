/*
 * Sends a free-claim request for a goods id and publishes the outcome as a PayResult in two
 * places: on the goods bean, so its list row can show it, and through payStatus.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.PayResult
import com.android.duia.courses.model.Result
import com.android.duia.courses.net.CourseHelper
import com.evdanix.frame.UserHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Claims a free course for the signed-in user; payStatus tells the outcome. */
class PayViewModel : ViewModel() {

    /** The claim in flight (disposed once it ended); null before the first claim. */
    var disposable: Disposable? = null

    private val payStatusData = MutableLiveData<PayResult>()
    val payStatus: LiveData<PayResult>
        get() = payStatusData

    fun payDirectly(goodsId: Int, bean: GoodsBean) {
        // doFinally disposes the subscription once the claim succeeds or fails; onCleared disposes
        // a claim still in flight, so no result arrives after the model is gone.
        disposable = CourseHelper.makeRequest().payDirectly(UserHelper.getUserId(), goodsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { disposable?.dispose() }
            .subscribe({
                val result = PayResult(if (it.isOk) Result.SUCCESS else Result.FAILED, it.stateInfo)
                bean.payResult = result
                payStatusData.value = result
            }, {
                // A transport error becomes a FAILED result with a fixed network-error message in
                // place of the server's.
                val result = PayResult(Result.FAILED, "网络异常，请稍后重试")
                bean.payResult = result
                payStatusData.value = result
            })
    }

    override fun onCleared() {
        disposable?.dispose()
    }
}

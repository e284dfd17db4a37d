/*
 * Fetches, for a forum group, whether posting pictures needs a verified phone number, and keeps
 * the answer in companion fields that every instance and caller in the process shares. The request
 * runs on an IO thread and its result arrives on the main thread. There the flag and the fetched
 * marker are set before onSuccess runs, so the callback can read them.
 */
package unnamed

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 发帖带图前是否要验证手机号（duiba/g-gp）；结果存在伴生对象里，整个进程共用
 */
class SendPicVerifyModel {

    companion object {
        /** 是否已经取到验证配置 */
        var SEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE = false
        /** 1：发图前需要验证手机号 */
        var VALIDATA_MOBILE = 0
    }

    /**
     * 取当前分组的配置
     * @param onSuccess 取到后
     * @param onFailure 失败时
     */
    fun sendPicIsValidationPhoneNo(gid: Long, onSuccess: () -> Unit = {}, onFailure: () -> Unit = {}) {
        // gid is narrowed to Int for the API, so a Long above Int.MAX_VALUE would wrap.
        ForumHttpServer.forumHttpApi.sendPicIsValidationPhoneNo(gid.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<SendPicIsValidationPhoneNo>>(false) {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: BaseModle<SendPicIsValidationPhoneNo>) {
                    // A missing resInfo counts as 0, meaning no verification is needed.
                    VALIDATA_MOBILE = t.resInfo?.validation ?: 0
                    SEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE = true
                    onSuccess()
                }

                // A failure leaves both companion fields as they were, so the fetched marker stays
                // false unless an earlier call succeeded.
                override fun onFailure(t: BaseModle<SendPicIsValidationPhoneNo>?, throwable: Throwable) {
                    onFailure()
                }

                override fun onComplete() {}
            })
    }
}

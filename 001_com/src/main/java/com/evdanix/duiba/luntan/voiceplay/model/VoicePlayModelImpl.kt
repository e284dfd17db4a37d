/*
 * Each method runs its work on an io thread and delivers the result on the main thread. The stream
 * is bound to the given activity's lifecycle, and the result goes to the caller's Observer.
 */
package com.evdanix.duiba.luntan.voiceplay.model

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.util.getBitmapByUrlAndCompress
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ShareInfo
import unnamed.VoicePlayModel

class VoicePlayModelImpl : VoicePlayModel {
    override fun getBlurView(netUrl: String, context: RxAppCompatActivity, blurview: Observer<Bitmap>) {
        Observable.just(netUrl)
                .map {
                    // If the helper returns null, this throws, so the Observer receives onError
                    // instead of a bitmap.
                    getBitmapByUrlAndCompress(it)!!
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(blurview)


    }

    /**
     * This uses the same threading and lifecycle binding as getBlurView, and passes the server's
     * wrapped share config to subscriber unchanged.
     */
    override fun getShareInfo(id: Int, type: Int, context: RxAppCompatActivity, subscriber: Observer<BaseModle<ShareInfo>>) {
        ForumHttpServer.keTangHttpApi.getShareConfig(id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(subscriber)
    }

}

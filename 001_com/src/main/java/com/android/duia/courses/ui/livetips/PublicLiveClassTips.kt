package com.android.duia.courses.ui.livetips

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.evdanix.bang.data.BangRepository
import com.evdanix.bang.ui.home.dialog.TipsDialog
import com.evdanix.duiba.base_core.global.config.SkuHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.LiveTipsDrawerEvent
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The tips card of a public live class on air: some seconds after the main screen starts (or the
 * SKU changes) it loads today's live classes of the current SKU and, when one is live, shows
 * TipsDialog over the screen. Opening and closing the card are posted as LiveTipsDrawerEvent
 * (1 opened, 2 closed).
 */
class PublicLiveClassTips private constructor() {

    private var delayedSeconds = 5
    private var disposable: Disposable? = null

    /** The wait, in seconds, before today's live classes are looked up. */
    fun setDelayedTime(seconds: Int) {
        delayedSeconds = seconds
    }

    /**
     * Starts the wait on the next main-thread turn, so a delay set right after this call is used.
     * A former wait that has not ended is dropped.
     */
    fun initLiveClassTips(activity: FragmentActivity) {
        val ref = WeakReference(activity)
        Handler(Looper.getMainLooper()).post {
            disposable?.dispose()
            disposable = Observable.timer(delayedSeconds.toLong(), TimeUnit.SECONDS)
                    .flatMap { BangRepository().getTodayLivingList(SkuHelper.SKU_ID_CURRENT) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        val live = response.resInfo?.firstOrNull { it.states == 1 }
                        val host = ref.get()
                        if (live != null && host != null && !host.isFinishing && !host.isDestroyed) {
                            val dialog = TipsDialog.show(host.supportFragmentManager, live)
                            EventBus.getDefault().post(LiveTipsDrawerEvent(1))
                            dialog.onDismissListener = DialogInterface.OnDismissListener {
                                EventBus.getDefault().post(LiveTipsDrawerEvent(2))
                            }
                        }
                    }, { e -> Log.e("PublicLiveClassTips", "today's lives: " + e.message) })
        }
    }

    companion object {
        private val instance = PublicLiveClassTips()

        @JvmStatic
        fun getInstance(): PublicLiveClassTips = instance
    }
}

package com.evdanix.duiabang.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.evdanix.bang.app.ApplicatonDelegate
import com.evdanix.bang.app.IApplicationLifleCycle
import com.evdanix.duiba.R
import java.lang.ref.WeakReference
import unnamed.AppEnvironment
import unnamed.AppManager
import unnamed.RxCacheProvider
import unnamed.WebViewBackCallback

/**
 * The app's Application: hosts ApplicatonDelegate (attach, then create) and keeps the instance
 * and the resumed top activity for the screens that need them.
 */
open class BangApplication : Application() {

    private val delegate: IApplicationLifleCycle = ApplicatonDelegate(this)
    private var ssxPayCallback: SSXPayCallback? = null

    /** What the pay pages ask of the main screen before paying (the free-coupon dialog). */
    interface SSXPayCallback {
        fun showDialog(context: Context?, f: WebViewBackCallback?)
    }

    fun setSSXPayCallBack(callback: SSXPayCallback) {
        ssxPayCallback = callback
    }

    /** The callback the main screen set, for the pay pages to call before paying; null before. */
    fun getSSXPayCallBack(): SSXPayCallback? = ssxPayCallback

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        delegate.onAttach()
    }

    override fun onCreate() {
        super.onCreate()
        AppManager.getAppManager().register(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                mResumedTopActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (mResumedTopActivity?.get() === activity) mResumedTopActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        FeedbackAPI.init(this, getString(R.string.ali_baichuab_fankui_appkey))
        delegate.onCreate()
    }

    companion object {
        lateinit var instance: BangApplication

        /** The environment code the CRM statistics report under. */
        @JvmStatic
        val xnTongJiEnvCode: Int
            get() = AppEnvironment.getEnvironment()

        /** The stored answers of requests (cleared at logout). */
        @JvmStatic
        val rxCache: RxCacheProvider
            get() = RxCacheProvider

        @JvmField
        var mResumedTopActivity: WeakReference<Activity>? = null

        @JvmStatic
        @JvmName("requireInstance")
        fun getInstance(): BangApplication = instance
    }
}

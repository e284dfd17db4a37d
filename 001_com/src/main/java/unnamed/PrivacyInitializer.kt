/*
 * Holds back module start-up while privacyState.shouldToPrivacy() is true. init either runs
 * invokeInit at once or registers lifecycle callbacks that send each non-whitelisted new activity
 * to the launcher activity and finish it. Once shouldToPrivacy() turns false, the next created
 * activity unregisters those callbacks. injectSplash adds the privacy dialog fragment to an
 * activity. invokeInit runs mInitCaller against the application stored by init, so init must come
 * first.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.evdanix.privacyguide.initcaller.AppReflectCaller
import duia.duiaapp.login.core.view.PrivacyGuideDialog as PrivacyFragment

class PrivacyInitializer {
    companion object

    /**
     * Set by invokeInit so later calls return early; it stays true even when no caller ran because
     * init had not stored an application.
     */
    internal var isInitialized = false

    private var application: Application? = null

    @JvmField
    var privacyState = DefaultPrivacyConfig.getDefPrivacyStateGetter()

    internal var mInitCaller: AppModuleInitializer? = AppReflectCaller()

    internal var mWhiteList: ActivityMatcher? = null

    private fun attachLifecycleCallback(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    internal fun init(application: Application) {
        this.application = application
        if (privacyState.shouldToPrivacy()) {
            attachLifecycleCallback(application)
        } else {
            invokeInit()
        }
    }

    private val lifecycleCallbacks: LifecycleCallbacksAdapter =
        object : LifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Whitelisted activities pass through untouched and leave the callback registered.
                if (mWhiteList != null && mWhiteList!!.match(activity)) return
                if (privacyState.shouldToPrivacy()) {
                    activity.startActivity(
                        Intent(
                            activity,
                            Class.forName(ActivityUtils.getLauncherActivity())
                        )
                    )
                    activity.finish()
                } else {
                    // Once shouldToPrivacy() is false the callback removes itself; invokeInit is
                    // not called from here.
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                }
            }
        }

    internal fun injectSplash(activity: FragmentActivity) {
        val privacyFragment = PrivacyFragment()
        val fragmentManager = activity.supportFragmentManager
        val fragments: MutableList<Fragment?> = fragmentManager.fragments
        var fragment: Any? = null
        for (f in fragments) {
            if (f is PrivacyFragment) {
                fragment = f
                break
            }
        }
        // Only one privacy fragment is added, so repeated calls on the same activity do nothing.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                .add(privacyFragment, PrivacyFragment::class.java.simpleName)
                .show(privacyFragment)
                .commit()
        }
    }

    /**
     * Synchronized with the isInitialized check so concurrent callers run mInitCaller at most
     * once.
     */
    @Synchronized
    internal fun invokeInit() {
        val start = System.currentTimeMillis()
        Log.d("PGInitializer", "Invoke start at $start")
        if (isInitialized) return
        isInitialized = true
        // Unregistering stops further redirects once modules start.
        if (application != null) application!!.unregisterActivityLifecycleCallbacks(
            lifecycleCallbacks
        )
        if (application != null && mInitCaller != null) {
            mInitCaller!!.call(application!!)
        }
        val end = System.currentTimeMillis()
        Log.d("PGInitializer", "Invoke end at $end")
        Log.d("PGInitializer", "Using time ${end - start}")
    }
}

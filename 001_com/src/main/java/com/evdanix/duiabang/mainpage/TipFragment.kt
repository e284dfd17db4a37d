/*
 * Shows a tip banner fetched from the server, and once it has shown, not again for the next 24
 * hours. handleView hides the root view and, when the daily check and the shared showTip flag both
 * pass, wires a click handler and requests a tip that is delivered ten seconds later. A received
 * tip is bound, faded in over one second, left visible for five seconds, then faded out, after
 * which the root view is hidden again. cancelObserable tears down the subscriptions and animators
 * on pause or hide, while resume, unhide and SKU changes dispose the pending fetch and run
 * handleView again.
 */
package com.evdanix.duiabang.mainpage

import android.animation.Animator
import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.evdanix.duiabang.application.BangApplication
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

import unnamed.ServiceFactory

class TipFragment:BaseFragment() {

    var valueAnimator: ObjectAnimator? = null
    var disvalueAnimator: ObjectAnimator? = null
    internal var disposable: Disposable? = null
    internal var animationdisposable: Disposable? = null
    var topic: TopicGeneral? = null
    var parent: Fragment? = null
    /**
     * Milliseconds in a day, 86,400,000, which still fits in an Int.
     */
    var oneday = 1000*60*60*24

    /**
     * Persisted via a preference delegate under the key "lastshowtime"; with the default of 0L,
     * checkTime passes on first run because the current time minus zero exceeds a day.
     */
    var lastshowtime: Long by DelegatesExt.preference(BangApplication.instance,"lastshowtime",0L)

    override fun setLayoutRes(): Int {
        return R.layout.app_fragment_tip
    }
    private fun bindView(general: TopicGeneral) {
        mRootView!!.findViewById<TextView>(R.id.tv_title).text = general.title

    }
    override fun click(view: View) {
    }

    override fun handleView() {
        // Hidden first so nothing appears until a non-null tip arrives.
        mRootView?.visibility = View.GONE
        if (checkTime()&&showTip) {
            mRootView?.setOnClickListener { v ->
                topic?.apply {
                    clickAdd2Server()
                    // The topic type picks the label passed to the detail screen: 1, 2 and 3 each
                    // have a fixed label, and any other value gets the general-article label.
                    when (type) {
                        1 -> {
                            TopicDetailActivity.open(activity, id, "电台", "", -1)
                        }
                        2 -> {
                            TopicDetailActivity.open(activity, id, "活动", "", -1)
                        }
                        3 -> {
                            TopicDetailActivity.open(activity, id, "辅材", "", -1)
                        }
                        else -> {
                            TopicDetailActivity.open(activity, id, "普通文章", "", -1)
                        }
                    }
                    // The banner is hidden right after navigating, so it isn't still showing when
                    // the user comes back.
                    mRootView!!.visibility = View.GONE
                }
            }
            // The ten-second delay runs after the response arrives, and bindToLifecycle ties the
            // subscription to the fragment's lifecycle.
            disposable = ServiceFactory.getBang().getTip(SkuHelper.SKU_ID_CURRENT, SkuHelper.GROUP_ID)
                .delay(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<BaseModle<TopicGeneral>>())
                .subscribe({ modle ->
                    topic = modle.resInfo
                    // topic is assigned even when resInfo is null, so a click then does nothing;
                    // with no tip the root view stays gone.
                    val resInfo = modle.resInfo ?: return@subscribe
                    mRootView!!.visibility = View.VISIBLE
                    bindView(resInfo)
                    showalpheAnimation()
                }) { it.printStackTrace() }

        }
    }

    fun checkFragmentShowing():Boolean{
        // Returns true when the content is fully transparent, i.e. after a fade-out or a cancel
        // has reset alpha to 0.
        return mRootView!!.findViewById<RelativeLayout>(R.id.rl_content).alpha == 0f
    }

    fun checkTime():Boolean{
        // Strictly greater: exactly 24 hours after the last show still counts as too soon.
        return System.currentTimeMillis() - lastshowtime > oneday
    }

    fun clickAdd2Server(){
        ForumHttpServer.textAreaHttpApi.ClickAdd()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("clickAdd2Server","成功")
            }) {
                it.printStackTrace()
            }
    }

    private fun showalpheAnimation() {
        // The show time is recorded when the fade-in starts, not when the user clicks, so merely
        // displaying the tip starts the 24-hour block.
        lastshowtime = System.currentTimeMillis()
        valueAnimator = ObjectAnimator.ofFloat(mRootView!!.findViewById<RelativeLayout>(R.id.rl_content),"alpha",0.toFloat(),1.toFloat()).setDuration(1000L)
        valueAnimator?.start()
        valueAnimator?.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Chains the fade-out once the one-second fade-in finishes.
                disAlphaAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
    }

    private fun disAlphaAnimation() {
        // The fade-out animator is created now but only started by the delayed observable below,
        // so the listener attached afterwards is already in place when it runs.
        disvalueAnimator = ObjectAnimator.ofFloat(mRootView!!.findViewById<RelativeLayout>(R.id.rl_content),"alpha",1.toFloat(),0.toFloat()).setDuration(1000L)
        // fade out after the tip has been visible for five seconds
        animationdisposable = Observable.just(disvalueAnimator)
            .delay(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                it?.apply {
                    start()
                }
            }
        disvalueAnimator?.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(p0: Animator) {

            }
            override fun onAnimationEnd(p0: Animator) {
                // End and cancel both reset alpha and hide the root view, so cancelling the
                // fade-out in cancelObserable also leaves the banner gone.
                mRootView!!.findViewById<RelativeLayout>(R.id.rl_content).alpha = 0f
                mRootView?.visibility = View.GONE
            }

            override fun onAnimationCancel(p0: Animator) {
                mRootView!!.findViewById<RelativeLayout>(R.id.rl_content).alpha = 0f
                mRootView?.visibility = View.GONE
            }

            override fun onAnimationStart(p0: Animator) {

            }

        })
    }

    fun cancelObserable(){
        disposable?.run {
            if(!isDisposed){
                dispose()
            }
        }
        animationdisposable?.run {
            if(!isDisposed){
                dispose()
            }
        }
        if(valueAnimator!=null&&valueAnimator!!.isRunning){
            // Listeners are removed before cancel because an Android animator's cancel also
            // reports an end, which would otherwise start the fade-out.
            valueAnimator!!.removeAllListeners()
            valueAnimator!!.cancel()
        }

        if(disvalueAnimator!=null&&disvalueAnimator!!.isRunning){
            disvalueAnimator!!.cancel()
        }
        // Reset unconditionally, covering the case where neither animator was running.
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_content).alpha = 0f
        mRootView?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        cancelObserable()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            cancelObserable()
        } else {
            // Only the fetch is disposed before reloading; handleView replaces it with a new
            // request.
            disposable?.run {
                if(!isDisposed){
                    dispose()
                }
            }
            reloadTip()
        }
    }

    override fun onResume() {
        super.onResume()
        disposable?.run {
            if(!isDisposed){
                dispose()
            }
        }
        reloadTip()
    }

    fun reloadTip(){
        handleView()
    }

    override fun business() {

    }

    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
        // If a parent is set, this fragment is hidden through its own fragment manager before the
        // tip is requested again for the new SKU.
        parent?.run {
            val manager = fragmentManager
            val  transaction = manager?.beginTransaction()
            transaction?.run {
                hide(this@TipFragment)?.run {
                    commit()
                }
            }
        }
        disposable?.run {
            if(!isDisposed){
                dispose()
            }
        }
        handleView()
    }

    companion object {

        /**
         * Companion field, so the flag is shared by every TipFragment instance.
         */
        var showTip = true
    }
}

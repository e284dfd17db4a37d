/*
 * Shows a forum tip banner at most once per day. After a 10-second delay it fetches the tip for
 * the current SKU and group, fades it in, keeps it visible for 5 seconds, then fades it out. The
 * last-shown time is stored in preferences and checked by checkTime. Resuming, unhiding or a SKU
 * change restarts the request, while pausing or hiding cancels it. Tapping the tip reports the
 * click to the server and opens TopicDetailActivity.
 */
package com.evdanix.duiba.luntan

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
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
import kotlinx.android.synthetic.main.fragment_tip.view.*
import org.greenrobot.eventbus.Subscribe
import unnamed.AppContextHolder

class TipFragment : BaseFragment() {
    /**
     * Fade-in animator, kept in a field so cancelObserable can stop it while it is running.
     */
    var valueAnimator: ObjectAnimator? = null
    var disvalueAnimator: ObjectAnimator? = null
    /**
     * Subscription for the delayed tip request. Each restart disposes it first, so only one
     * request is pending at a time.
     */
    internal var disposable: Disposable? = null
    internal var animationdisposable: Disposable? = null
    var parent: Fragment? = null
    override fun click(view: View) {

    }

    private fun bindView(general: TopicGeneral) {
        mRootView!!.tv_title.setText(general.title)
    }

    /**
     * Stored in preferences under "lastshowtime". The default of 0 makes checkTime pass on first
     * use.
     */
    var lastshowtime: Long by DelegatesExt.preference(AppContextHolder.context(), "lastshowtime", 0L)
    /**
     * Milliseconds in a day: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    var oneday:Int = (1000 * 60 * 60 * 24)

    override fun handleView() {

        // The root starts hidden and becomes visible only when a response carries resInfo.
        mRootView?.visibility = View.GONE
        if (!checkTime()) return
        // The 10-second delay applies to the response, so the tip appears about ten seconds after
        // the request returns. bindToLifecycle ties the subscription to this fragment's lifecycle.
        disposable = ForumHttpServer.textAreaHttpApi
                .getTip(SkuHelper.SKU_ID_CURRENT, SkuHelper.GROUP_ID).delay(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe({
                    val resInfo = it.resInfo
                    if (resInfo != null) {
                        // The listener chooses the topic type label by resInfo.type: 1, 2 and 3
                        // each get their own label, and any other value gets an empty one. After
                        // opening the topic it hides the tip.
                        mRootView?.setOnClickListener{
                            if (resInfo.type == 1) {
                                open(context, resInfo.id, TopicDetailActivity.TOPIC_EXE_TI_ID_DEFAULT, TopicDetailActivity.TOPIC_EXE_TI_NO_DEFAULT, "电台", "", -1, -1)
                            } else if (resInfo.type == 2) {
                                open(context, resInfo.id, TopicDetailActivity.TOPIC_EXE_TI_ID_DEFAULT, TopicDetailActivity.TOPIC_EXE_TI_NO_DEFAULT, "活动", "", -1, -1)
                            } else if (resInfo.type == 3) {
                                open(context, resInfo.id, TopicDetailActivity.TOPIC_EXE_TI_ID_DEFAULT, TopicDetailActivity.TOPIC_EXE_TI_NO_DEFAULT, "辅材", "", -1, -1)
                            } else {
                                open(context, resInfo.id, TopicDetailActivity.TOPIC_EXE_TI_ID_DEFAULT, TopicDetailActivity.TOPIC_EXE_TI_NO_DEFAULT, "", "", -1, -1)
                            }

                            mRootView!!.visibility = View.GONE

                        }
                    }
                    // A null resInfo leaves lastshowtime unchanged, so the next resume tries
                    // again.
                    if (resInfo == null) return@subscribe
                    mRootView!!.visibility = View.VISIBLE
                    bindView(resInfo)
                    showalpheAnimation()
                }, {
                    it.printStackTrace()
                })
    }
    /**
     * Returns true only if strictly more than a day has passed. Example: lastshowtime 0 gives a
     * huge difference, so true. A tip shown an hour ago gives 3,600,000 < 86,400,000, so false.
     */
    fun checkTime():Boolean{
        if (System.currentTimeMillis() - lastshowtime> oneday) {
            return true
        }
        return false
    }

    private fun showalpheAnimation() {
        // The once-a-day window starts when the fade-in starts, whether or not the tip is clicked.
        lastshowtime = System.currentTimeMillis()

        // Fades rl_content from alpha 0 to 1 over 1000 ms. The listener is added just after start
        // and still receives the end callback.
        valueAnimator = ObjectAnimator.ofFloat(mRootView!!.rl_content, "alpha", 0.0f, 1.0f).setDuration(1000)
        valueAnimator?.start()
        valueAnimator?.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Chains the delayed fade-out once the fade-in finishes.
            override fun onAnimationEnd(animation: Animator) {
                disAlphaAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    private fun disAlphaAnimation() {
        // The fade-out is built now but started 5 seconds later by the delayed Observable. This
        // gives about 5 seconds of full visibility before a 1000 ms fade.
        disvalueAnimator = ObjectAnimator.ofFloat(mRootView!!.rl_content, "alpha", 1.0f, 0.0f).setDuration(1000)
        animationdisposable = Observable.just(disvalueAnimator).delay(5,TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            it?.start()
        })
        disvalueAnimator?.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(p0: Animator) {
            }

            // End and cancel both reset alpha to 0 and hide the root, so an interrupted tip never
            // stays half-visible.
            override fun onAnimationEnd(p0: Animator) {
                mRootView!!.rl_content.alpha = 0.0f
                mRootView?.visibility = View.GONE

            }

            override fun onAnimationCancel(p0: Animator) {
                mRootView!!.rl_content.alpha = 0.0f
                mRootView?.visibility = View.GONE

            }

            override fun onAnimationStart(p0: Animator) {
            }
        })
    }

    override fun business() {

    }

    override fun setLayoutRes(): Int {
        return R.layout.fragment_tip
    }

    /**
     * Returns true when rl_content's alpha is exactly 0, that is, before the fade-in or after a
     * fade-out or cancel.
     */
    fun checkFragmentShowing():Boolean{
        if (mRootView!!.rl_content!!.alpha ==0.0f) {
            return true
        }else{
            return false
        }
    }
    /**
     * Stops the pending request, the pending fade-out start and any running animators, then forces
     * the tip hidden.
     */
    fun cancelObserable(){

        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        if (animationdisposable!= null && !animationdisposable!!.isDisposed) {
            animationdisposable!!.dispose()
        }

        if (valueAnimator != null && valueAnimator!!.isRunning) {
            // Listeners are removed before cancel. ObjectAnimator.cancel also calls
            // onAnimationEnd, which would otherwise schedule the fade-out again.
            valueAnimator!!.removeAllListeners()
            valueAnimator!!.cancel()
        }

        if (disvalueAnimator != null && disvalueAnimator!!.isRunning) {
            disvalueAnimator!!.cancel()
        }
        mRootView!!.rl_content.alpha = 0.0f
        mRootView?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        cancelObserable()
    }
    fun reloadTip(){
        handleView()
    }
    /**
     * Every resume restarts the request, but checkTime still limits the tip to once a day.
     */
    override fun onResume() {
        super.onResume()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        reloadTip()
    }
    /**
     * Fire-and-forget click report; the result is only logged.
     */
    fun clickAdd2Server(){
        ForumHttpServer.textAreaHttpApi.ClickAdd()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d("clickAdd2Server","成功")
                },{
                    it.printStackTrace()
                })
    }

    /**
     * EventBus handler. When parent is set, it hides this fragment through the parent's fragment
     * manager, then restarts the request for the new SKU.
     */
    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
        if (parent != null) {
            val fragmentManager = parent!!.fragmentManager
            if (fragmentManager != null) {
                val transaction = fragmentManager.beginTransaction()
                transaction?.hide(this)?.commit()
            }
        }
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        handleView()
    }

    /**
     * Hiding cancels everything, and showing restarts the request, mirroring onPause and onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            cancelObserable()
        }else{
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            reloadTip()
       }

    }
    /**
     * With a null context nothing happens, not even the click report. SINGLE_TOP is added unless
     * the caller is already a TopicDetailActivity. The with block lets the extra keys resolve from
     * TopicDetailActivity's companion.
     */
    fun open( context: Context?, topicId: Long, topicExeTiId: Long, topicExeTiNo: Int, topicTypeName: String?, topicFirstUrl: String?, sourceFrom: Int, activityStatus: Int) {
        if (context == null) {
            return
        }
        clickAdd2Server()
        val intent = Intent(context, TopicDetailActivity::class.java)
        if (context !is TopicDetailActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        with(TopicDetailActivity) {

            intent.putExtra(TOPIC_ID, topicId)
            intent.putExtra(TOPIC_TYPE_NAME, topicTypeName)
            intent.putExtra(TOPIC_EXE_TI_ID, topicExeTiId)
            intent.putExtra(TOPIC_EXE_TI_NO, topicExeTiNo)
            intent.putExtra(TOPIC_FIRST_URL, topicFirstUrl)
            intent.putExtra(SOURCE_FROM, sourceFrom)
            intent.putExtra(ACTIVITY_STATUS, activityStatus)
            context.startActivity(intent)
        }
    }

}

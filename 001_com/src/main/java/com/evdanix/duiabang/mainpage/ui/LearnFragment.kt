/*
 * Drives the learn home screen: this fragment implements LearnView, asks LearnHomePresenter to
 * load data and renders the result into a RecyclerView through LearnHomeAdapter, inside a
 * pull-to-refresh layout. business() creates the presenter, starts the first load and wires the
 * refresh, drawer, WeChat and customer-service clicks. The presenter answers through SuccessData
 * or FailData, and partial updates for the book area and daily practice are pushed into the
 * existing adapter. EventBus handlers react to login, logout, purchase and new-message events. A
 * customer-service message count lives in the companion field xnmessageNumber and in a per-SKU
 * stored value, and reddotShowOrNot derives the red dot, message icon and alert banner from that
 * count and the user's VIP status.
 */
package com.evdanix.duiabang.mainpage.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.evdanix.duiba.R
import com.evdanix.duiabang.bean.PayTextBook
import com.evdanix.duiabang.bean.PriticeRank
import com.evdanix.duiabang.bean.qbank.QbankASList
import com.evdanix.duiabang.bean.qbank.QbankSubject
import com.evdanix.duiabang.mainpage.MainActivity
import com.evdanix.duiabang.mainpage.adapter.LearnHomeAdapter
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.bean.CourseList
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.xntongji.XnTongjiUtils
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding2.view.RxView
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_learn.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.PayUrls as AppMarketUtils
import unnamed.JumpToNoteCallback
import unnamed.LearnHomePresenter
import unnamed.LearnView
import unnamed.NewMessageEvent
import unnamed.CustomerServiceHelper2 as TongjiHelper
import unnamed.startXiaoNengActivity
import unnamed.XnMessageRule
import unnamed.XnMessageSettings

@SuppressLint("ValidFragment")
class LearnFragment : BaseFragment(), LearnView {
    /**
     * Puts the toolbar flag into the fragment arguments, which Android restores when it recreates
     * the fragment; onCreate reads the flag back from there.
     */
    companion object LearnFragmentFactory {
        fun newInstanceLearnFragment(isShowToolbar : Boolean):LearnFragment{
            var argument = Bundle()
            argument.putBoolean("isShowToolbar",isShowToolbar)
            var learnFragment = LearnFragment()
            learnFragment.arguments = argument
            return learnFragment
        }

        val TAG: String = javaClass.simpleName
        /**
         * Lives in the companion, so every LearnFragment instance shares this count. It starts at
         * 1 but is overwritten from storage each time reddotShowOrNot runs.
         */
        var xnmessageNumber = 1
    }

    var precenter: LearnHomePresenter ?=null
    var isShowToolbar = true//显示toolbar
    var noteView: JumpToNoteCallback? = null
    var adapter : LearnHomeAdapter ?= null

    /**
     * Builds a new adapter on every successful load and destroys the previous one first. If the
     * fragment has no activity, the adapter becomes null and the list is left empty. The refresh
     * layout, hidden since handleView, becomes visible here, and noteView is told the data is
     * ready.
     */
    override fun SuccessData(learnTopList: QbankASList<QbankSubject>?, advertiseInfos: MutableList<CourseList>?, everydayPriceInfo: HottestEverydayPriceInfo?, hottestClockInfoList: MutableList<PriticeRank>?, textbookAreaInfo: TextbookAreaInfo?, bannerInfo : HottestAdvertiseInfo?) {
        smart_refresh_learn.finishRefresh()
        RecyclerView_learnhome?.layoutManager = LinearLayoutManager(context)
        if (adapter !=null){
            adapter?.destroy()
        }
        if (hottestClockInfoList!=null){
            // Only runs when practice-rank data arrived. Because the scroll is posted, it runs
            // after this method has attached the new adapter below.
            RecyclerView_learnhome.postDelayed({ RecyclerView_learnhome.scrollToPosition(0) }, 100) //有数据回来的时候，再滚动到顶部
        }
        adapter = if (this.activity!=null){ LearnHomeAdapter(this.activity!!,mContext, learnTopList, advertiseInfos, everydayPriceInfo,hottestClockInfoList,textbookAreaInfo,bannerInfo)}else{null}
        RecyclerView_learnhome?.adapter = adapter
        dismissEmpty()
        smart_refresh_learn.visibility = View.VISIBLE
        noteView?.jumpToNoteFragment()
    }

    /**
     * Stops the refresh spinner, hides the list and shows the load-failure placeholder. Its retry
     * action calls reloadNet(false), so the loading placeholder is shown again.
     */
    override fun FailData() {
        dismissEmpty()
        smart_refresh_learn.finishRefresh()
        showEmpty(BaseSubstituteEnum.loadingFail){ reloadNet(false) }
        smart_refresh_learn.visibility = View.GONE

    }
    /**
     * Updates only the book-area section of the current adapter; a null result or a missing
     * adapter does nothing.
     */
    override fun SuccessBookArea(textbookAreaInfo: TextbookAreaInfo?) {
        with(textbookAreaInfo){textbookAreaInfo?.apply {adapter?.notifyBookArea(this) }

                                    }
    }
    /**
     * A null result is ignored. Otherwise the practice section is updated and the list jumps back
     * to the top.
     */
    override fun SuccessEveryPrace(everydayPriceInfo: HottestEverydayPriceInfo?) {
        everydayPriceInfo?.let {
            adapter?.notifyEveryPrace(it)
            RecyclerView_learnhome.scrollTo(0,0)
        }
    }
    /**
     * Both entry views first store a new serial number, built from the current time, in a static
     * field. They then log it under their own event id before the chat screen opens. Any other
     * view returns early, so it neither logs nor opens the chat.
     */
    override fun click(it: View) {
        when(it)
        {
            learn_fragment_xn_alert_tv_learn -> {
                TongjiHelper.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER = XnTongjiUtils.getSerialNumber(context, "" + System.currentTimeMillis())
                TongjiHelper().tongJi("home_page", "c_t_xhtzx", TongjiHelper.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
            }
            learn_tv_if_message -> {
                TongjiHelper.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER = XnTongjiUtils.getSerialNumber(context, "" + System.currentTimeMillis())
                TongjiHelper().tongJi("home_page", "c_rt_consult", TongjiHelper.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
            }
            else -> return
        }
        startXiaoNengActivity(mContext, true)
    }

    override fun mContext(): Context =mContext

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun showLodding() {
    }

    override fun dismissLodding() {
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
    }

    /**
     * On models whose name contains "vivo" or "OPPO", the title-bar adjustment is applied only
     * from API 23 upward; all other models always get it. The list stays hidden until SuccessData
     * shows it.
     */
    override fun handleView() {
        if (!isShowToolbar){
            learn_toolbar.visibility = View.GONE
        }else{
            learn_toolbar.visibility = View.VISIBLE
        }
        MobclickAgent.onEvent(activity, SkuHelper.getGROUP_ID().toString()+"zixun")
         var levelVisitor = android.os.Build.VERSION.SDK_INT
        var phoneMaxName = android.os.Build.MODEL
        if (phoneMaxName.contains("vivo")||phoneMaxName.contains("OPPO")){ if (levelVisitor>= 23){
            ImmersionBar.setTitleBar(activity, learn_toolbar)
        }}else{
            ImmersionBar.setTitleBar(activity, learn_toolbar)
        }
        smart_refresh_learn.visibility = View.GONE
    }


    override fun setLayoutRes(): Int = R.layout.fragment_learn

    /**
     * The presenter must be created first, because reloadNet reaches it through a null-safe call.
     * Without a presenter, the first load would silently do nothing.
     */
    override fun business() {
        precenter = LearnHomePresenter(this,this)
        reloadNet(false)
        smart_refresh_learn.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // With a network connection, a pull refreshes in the background without a
                // placeholder. Without one, a toast is shown and finishRefresh(false) stops the
                // spinner as failed.
                if (NetWorkUtils.hasNetWorkConection(context)) reloadNet(true)
                else{
                    ToastUtil.showToast(context, getString(com.evdanix.bang.R.string.duia_base_no_net_use))
                    smart_refresh_learn.finishRefresh(false)
                }
            }

        })
        smart_refresh_learn?.setEnableAutoLoadMore(false)


        // throttleFirst lets only the first tap in each 1000 ms window through and drops the rest.
        // The cast in onNext requires the host activity to be MainActivity.
        RxView.clicks(tv_if_slide_learn).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Any) {
                (activity as MainActivity).mainactivity_slideslip.openDrawer(GravityCompat.START) // 左侧菜单滑出
            }

            override fun onError(@NonNull e: Throwable) {
            }

            override fun onComplete() {
            }

        })
        // Also throttled to one tap per second. The jump to WeChat runs only as the callback of
        // the attention dialog.
        RxView.clicks(tv_if_wx_learn).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {
                activity?.let { AppMarketUtils.showAttentionWxDialog(it){
                    AppMarketUtils.jumpToWx(activity!!) }
                }
            }

            override fun onError(@NonNull e: Throwable) {
            }

            override fun onComplete() {
            }

        })
        // Logs an exposure event for the alert banner, then routes its taps to click().
        learn_fragment_xn_alert_tv_learn?.let {
            MobclickAgent.onEvent(getActivity(),SkuHelper.getGROUP_ID().toString()+"huangtiao")
            ViewClickUtils.clicks(it, this@LearnFragment)
        }
        skuChange()
        learn_tv_if_message?.let {
            ViewClickUtils.clicks(it,this@LearnFragment)
        }
        reddotShowOrNot(false)
    }

    /**
     * 刷新接口
     * @param inBackground 为 true 时不显示加载占位
     */
    fun reloadNet(inBackground: Boolean){
        // With a network connection, a full load starts; the loading placeholder is shown only
        // when inBackground is false. Without a connection, the presenter is asked for cached data
        // instead.
        if (NetWorkUtils.hasNetWorkConection(context)){ if (!inBackground){ showEmpty(BaseSubstituteEnum.loading) }
        precenter?.startLoad()
        }else {
            precenter?.noNetFindCache()
        }
    }

    fun setJumpToNoteView(noteView: JumpToNoteCallback) {
        this.noteView = noteView
    }

    /**
     * 小能消息
     */
    var XNMESSAGENUMDEFAULTDETAIL = 0
        private set
    val XNMESSAGENUM = "xnmessages"
    val XNMESSAGENUMDETAIL = "xnmessagesdetial"
    val XNMESSAGENUMDEFAULT = "00-00"
    /**
     * Reads the toolbar flag before handleView uses it; if no arguments were set, the default of
     * true stays.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            isShowToolbar= it.getBoolean("isShowToolbar")
        }
    }

    /**
     * 页面恢复的时候刷新数据
     */
    override fun onResume() {
        super.onResume()
         // Refreshes only the daily-practice section on resume, and only when a network connection
         // exists.
         if (NetWorkUtils.hasNetWorkConection(context))precenter?.getEveryPraceOnResume()
    }
    /**
     * Delivered on the main thread. The book area is reloaded only when the event reports that a
     * purchase was made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveModifyNoteMessage(pair: PayTextBook){
        if (pair.ispay){
            precenter?.getTextBookAreaOnResume()
        }
    }
    /**
     * Shows the message icon and widens the WeChat button's right margin to 51 dp to make room for
     * it. The red dot follows the current shared count, without re-reading storage, and the alert
     * banner is hidden.
     */
    @Subscribe
    fun onLogoutSuccess(outLoginSuccessEvent: OutLoginSuccessEvent){
        learn_tv_if_message?.visibility = View.VISIBLE
        val params = tv_if_wx_learn.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0,0, ScreenUtil.dip2px(activity,51f),0)
        tv_if_wx_learn.layoutParams = params
        if (xnmessageNumber > 0){
            sdv_reddot_xn_learn?.visibility = View.VISIBLE
        }else{
            sdv_reddot_xn_learn?.visibility = View.GONE
        }
        learn_fragment_xn_alert_tv_learn?.visibility = View.GONE
    }
    @Subscribe
    fun onloginSuccessEvent(loginSuccess : LoginSuccessEvent) {
        reddotShowOrNot(false)
        skuChange()
    }
    /**
     * Example: an event with 3 new messages sets the shared count to 3 and writes 3 into the
     * per-SKU stored value. reddotShowOrNot then reads 3 back and, for a non-VIP user, shows the
     * red dot.
     */
    @Subscribe
    fun onXnEvent(messageinfo: NewMessageEvent) {
        xnmessageNumber = messageinfo.newMessageNum
        if (MainFragment.xnmessageNumber == 0&&XnMessageSettings.XNMESSAGENUMDEFAULTDETAIL == 1){
            XnMessageSettings.XNMESSAGENUMDEFAULTDETAIL = 0
        }
        // The key joins XNMESSAGENUMDETAIL with the current SKU id, so each SKU keeps its own
        // count. Assigning messagenum writes through the delegate.
        var messagenum by DelegatesExt.preference(mContext,
                XnMessageSettings.XNMESSAGENUMDETAIL + SkuHelper.getSKU_ID_CURRENT(),
                XnMessageSettings.XNMESSAGENUMDEFAULTDETAIL)
         messagenum = xnmessageNumber
        reddotShowOrNot(false)
    }
    //根据小能消息条数和会员状态刷新红点与消息入口
    fun reddotShowOrNot(looking : Boolean){
        //本地存储取小能消息条数
        var messagenum by DelegatesExt.preference(mContext,
                XnMessageSettings.XNMESSAGENUMDETAIL + SkuHelper.getSKU_ID_CURRENT(),
                XnMessageSettings.XNMESSAGENUMDEFAULTDETAIL)
        // The stored per-SKU value replaces the shared count, so every later decision in this
        // method uses the stored number.
        xnmessageNumber = messagenum
        // VIP users of the current SKU get neither the red dot nor the message icon, so the WeChat
        // button's right margin shrinks to 15 dp.
        if (LoginUserInfoHelper.getInstance().isVipSku(SkuHelper.getSKU_ID_CURRENT())){//vip隐藏红点   隐藏消息icon
            sdv_reddot_xn_learn?.visibility = View.GONE
            learn_tv_if_message?.visibility = View.GONE
            val params = tv_if_wx_learn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0,0, ScreenUtil.dip2px(activity,15f),0)
            tv_if_wx_learn.layoutParams = params
        }else{//用户非vip
            //是否亮dian
            learn_tv_if_message?.visibility = View.VISIBLE
            // 51 dp leaves space for the visible message icon, the same value onLogoutSuccess
            // uses.
            val params = tv_if_wx_learn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0,0, ScreenUtil.dip2px(activity,51f),0)
            tv_if_wx_learn.layoutParams = params
            if (xnmessageNumber > 0 ){
                sdv_reddot_xn_learn?.visibility = View.VISIBLE
            }else{
                sdv_reddot_xn_learn?.visibility = View.GONE
            }
        }
        // XnMessageRule decides whether the banner appears, from the count and a per-SKU key.
        val isNeedShow =  activity?.let { XnMessageRule().isneedShowXnMessage(it,xnmessageNumber,XnMessageSettings.XNMESSAGENUM+SkuHelper.getSKU_ID_CURRENT()) }!!
        if (isNeedShow){
            learn_fragment_xn_alert_tv_learn?.visibility = View.VISIBLE
            // The banner never shows a count of zero. Example: a stored count of 0 with the rule
            // returning true yields prefix + 1 + suffix. This also sets the shared count to 1.
            if (xnmessageNumber <= 0){
                xnmessageNumber = 1
            }
            learn_fragment_xn_alert_tv_learn?.text =  getString(R.string.xn_messager_prefix)+xnmessageNumber+getString(R.string.xn_messager_suffix)
        }else{
            learn_fragment_xn_alert_tv_learn?.visibility = View.GONE
        }
    }
    //当前页面直接改变sku返回的方法
    fun skuChange(){
        // Does nothing while the fragment is detached. Otherwise it reloads in the background, so
        // no loading placeholder appears, and recomputes the message indicators for the current
        // SKU.
        if (this.activity!=null){
           reloadNet(true)
        reddotShowOrNot(true)
        }
    }

}

/*
 * Shows a list of daily practice items fetched through a presenter, and opens the question-bank
 * answer page when a logged-in user taps one. Each onResume asks the presenter for the list, and
 * the presenter calls back into the view methods here. getEverydaypriseList fills the shared
 * priseList, creates the adapter once and afterwards only refreshes it. The error callbacks check
 * whether priseList was ever filled: if so they show a toast, otherwise a full-screen placeholder
 * whose action repeats the request. The back button and the guide image send their clicks through
 * ViewClickUtils into click.
 */
package com.evdanix.everydayprise

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.everydayprise.adapter.EverydayPriseAdapter
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import kotlinx.android.synthetic.main.everyday_prise_activity_everydayprise.*
import unnamed.EverydayPrisePresenter
import unnamed.EverydayPriseView
import unnamed.LoginDialogHelper
import unnamed.QbankSourceConstants
import unnamed.QbankStateConstants

class EverydayPriseListActivity: BaseActivity(), EverydayPriseView {

    /**
     * Lazy, so the presenter is built on first use, which is the first onResume.
     */
    private val presenter by lazy {
        EverydayPrisePresenter(this,this)
    }
    /**
     * Placed between HttpUrlUtils.baseUrl_APP and the app type to form the URL opened from
     * sdv_gonglue.
     */
    private val testTastePath = "g-p/duiba/testTaste-"
    val BANGEVERYDAY_LISTWAX: String
        get() {
            return testTastePath
        }
    /**
     * Null until the first non-empty response; the error callbacks treat null as "nothing shown
     * yet". After that the same instance is kept and refilled.
     */
    private var priseList: ArrayList<HottestEverydayPriceInfo>? = null
    var meverydaypriseadapter: EverydayPriseAdapter? = null

    override fun getEverydaypriseList(everydaypriselist: BaseModle<MutableList<HottestEverydayPriceInfo>>) {

        // An empty result shows the empty placeholder only if nothing was loaded before, so a list
        // already on screen stays visible.
        if(everydaypriselist.resInfo!!.isNotEmpty()){

            if (priseList == null) {
                priseList = everydaypriselist.resInfo as ArrayList<HottestEverydayPriceInfo>?
            } else {
                // Refilled in place rather than replaced, because the adapter was built around
                // this instance and notifyDataSetChanged redraws only what that instance holds.
                priseList?.clear()
                priseList?.addAll(everydaypriselist.resInfo as ArrayList<HottestEverydayPriceInfo>)
            }
            if (meverydaypriseadapter == null) {
                // The tap lambda gets the tapped position as it. It is created once but reads
                // priseList at tap time, so it sees the refilled contents.
                meverydaypriseadapter = EverydayPriseAdapter(this, priseList!!){
                    // A logged-out tap broadcasts a request to show the login dialog and opens
                    // nothing.
                    if(LoginUserInfoHelper.getInstance().isLogin){
                        // Items whose data is null ignore the tap.
                        if(priseList!![it].data !=null){
                            // All four branches build the same map and differ in only two keys.
                            // state is QBANK_STATE_NEW when data.g is null, else the string form
                            // of g. userPaperId is null when data.h is null, else the string form
                            // of h. For example, g null with h set gives state NEW with
                            // userPaperId filled.
                            if(priseList!![it].data?.g == null){
                                // The event name is the group id followed by a fixed suffix; group
                                // id 5 gives "5mrylztan".
                                MobclickAgent.onEvent(this, SkuHelper.GROUP_ID.toString() + "mrylztan")
                                if(priseList!![it].data?.h ==null){
                                    val data = priseList!![it].data
                                    val map = HashMap<String, Any?>()
                                    map["source"] = (QbankSourceConstants.QBANK_SOURCE_MRYL)
                                    map["state"] = (QbankStateConstants.QBANK_STATE_NEW)
                                    // id and paperName are sent as strings built by templates,
                                    // while examId and topicId are converted to Long.
                                    map["id"] = ("${data!!.a}")
                                    map["userPaperId"] =null
                                    map["examId"] = (data!!.c.toLong())
                                    map["paperName"] = ("${data!!.d}")
                                    map["topicId"] = priseList!![it].topicId.toLong()
                                    QbankTransferHelper.toAnswerPage(map)                                    }else{
                                    val data = priseList!![it].data
                                    val map = HashMap<String, Any?>()
                                    map["source"] = (QbankSourceConstants.QBANK_SOURCE_MRYL)
                                    map["state"] = (QbankStateConstants.QBANK_STATE_NEW)
                                    map["id"] = ("${data!!.a}")
                                    map["userPaperId"] = ("${data!!.h}")
                                    map["examId"] = (data!!.c.toLong())
                                    map["paperName"] = ("${data!!.d}")
                                    map["topicId"]= priseList!![it].topicId.toLong()
                                    QbankTransferHelper.toAnswerPage(map)
                                }


                            }else{
                                MobclickAgent.onEvent(this, SkuHelper.GROUP_ID.toString() + "mrylztan")
                                if(priseList!![it].data?.h ==null){
                                    val data = priseList!![it].data
                                    val map = HashMap<String, Any?>()
                                    map["source"] = (QbankSourceConstants.QBANK_SOURCE_MRYL)
                                    map["state"] = ("${data!!.g}")
                                    map["id"] = ("${data!!.a}")
                                    map["userPaperId"] =null
                                    map["examId"] = (data!!.c.toLong())
                                    map["paperName"] = ("${data!!.d}")
                                    map["topicId"] = priseList!![it].topicId.toLong()
                                    QbankTransferHelper.toAnswerPage(map)                                    }else{
                                    val data = priseList!![it].data
                                    val map = HashMap<String, Any?>()
                                    map["source"] = (QbankSourceConstants.QBANK_SOURCE_MRYL)
                                    map["state"] = ("${data!!.g}")
                                    map["id"] = ("${data!!.a}")
                                    map["userPaperId"] = ("${data!!.h}")
                                    map["examId"] = (data!!.c.toLong())
                                    map["paperName"] = ("${data!!.d}")
                                    map["topicId"]= priseList!![it].topicId.toLong()
                                    QbankTransferHelper.toAnswerPage(map)
                                }
                            }
                        }

                    }else{
                        LoginDialogHelper().sendBroadShowLoginDialog(applicationContext)
                    }
                }
                // Only the first non-empty response attaches the adapter; later ones take the
                // notify branch.
                rcv_evedayprise?.adapter = meverydaypriseadapter
            } else {
                meverydaypriseadapter?.notifyDataSetChanged()
            }
        }else{
            if (priseList == null) {
                // The empty lambda gives this placeholder no retry action.
                showEmpty(BaseSubstituteEnum.dataEmpty) { }
            }
        }
    }

    override fun setLayoutRes(): Int {
        return R.layout.everyday_prise_activity_everydayprise
    }

    override fun handleView() {
        initLister()
        tv_pagetitle?.text = getString(R.string.everyday_prise_activity_title)
        // The layout manager is set here, before any data arrives, so the adapter can be attached
        // directly when results come in.
        rcv_evedayprise?.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Left empty because loading happens in onResume, so the list is requested again each time the
     * activity returns to the foreground.
     */
    override fun business() {
    }

    fun clickBack() {
        finish()
    }

    fun initLister() {
        tv_if_back?.run {
            ViewClickUtils.clicks(this@run, this@EverydayPriseListActivity)
        }
        sdv_gonglue?.run {
            ViewClickUtils.clicks(this@run, this@EverydayPriseListActivity)
        }

    }

    /**
     * Compares the clicked view by identity with the synthetic view references from the layout.
     */
    override fun click(view: View) {
        when (view) {
            tv_if_back -> {
                clickBack()
            }
            sdv_gonglue -> {
                // URL is baseUrl_APP + testTastePath + APP_TYPE, opened in a web view titled with
                // the guide string.
                WebViewUtilActivity.open(
                    this,
                    HttpUrlUtils.baseUrl_APP + testTastePath + AppTypeHelper.APP_TYPE,
                    getString(R.string.everyday_learn_lxggl)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first start, with the current group id and logged-in
        // user id.
        presenter.getEverydaypriseList(SkuHelper.GROUP_ID,
            LoginUserInfoHelper.getInstance().userId,this)
    }



    override fun mContext(): Context {
        return this@EverydayPriseListActivity
    }

    /**
     * Loading reuses the same placeholder mechanism as the empty and error states; dismissEmpty
     * hides whichever one is showing.
     */
    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        // Once a list has been shown, a failure only raises a toast and leaves the list visible.
        // On a first-load failure, the loadingFail placeholder's action repeats the request with
        // the same group and user id.
        if (priseList != null) {
            DuiaToastUtil.show(this, "获取数据失败")
        } else {
            showEmpty(BaseSubstituteEnum.loadingFail){
                presenter.getEverydaypriseList(
                    SkuHelper.GROUP_ID,
                    LoginUserInfoHelper.getInstance().userId,
                    this
                )
            }
        }
    }

    /**
     * Same pattern as the failure case, with the noNet placeholder and its own toast text.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        if (priseList != null) {
            DuiaToastUtil.show(this, "无网络连接")
        } else {
            showEmpty(BaseSubstituteEnum.noNet){
                presenter.getEverydaypriseList(
                    SkuHelper.GROUP_ID,
                    LoginUserInfoHelper.getInstance().userId,
                    this
                )
            }
        }
    }

    /**
     * Unlike the empty branch of getEverydaypriseList, this shows the empty placeholder even when
     * a list was loaded before, and offers no retry.
     */
    override fun showNoDataPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty) { }
    }

}

package com.evdanix.duiabang.mainpage.ui

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.evdanix.duiabang.mainpage.MainActivity
import com.evdanix.duiabang.mainpage.adapter.MainFragmentTabAdapter
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.R
import com.evdanix.note.mvp.ui.NoteFragment
import com.evdanix.xntongji.XnTongjiUtils
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_learn_container.*
import org.greenrobot.eventbus.Subscribe
import unnamed.JumpToNoteCallback
import unnamed.NewMessageEvent
import unnamed.TabSelectListener
import unnamed.CustomerServiceHelper2 as TongJiHelper
import unnamed.XnMessageSettings
import unnamed.startXiaoNengActivity

class LearnContainerFragment : BaseFragment() , JumpToNoteCallback {

    private var navTitles: Array<String>? = null
    val fragments = arrayListOf<BaseFragment>()
    var allowAutoJump:Boolean? = false
    var learnFragment: LearnFragment? = null

    private val mfragmentadapter: MainFragmentTabAdapter by lazy {
        MainFragmentTabAdapter(childFragmentManager, fragments)
    }

    companion object {
        fun newInstance() = LearnContainerFragment().apply {
            arguments = Bundle().apply { }
        }

        private var xnMessageNum: Int = 1

        var xnmessageNumber
            get() = xnMessageNum
            set(mxnmessageNumber) {
                xnMessageNum = mxnmessageNumber
            }

    }
    private fun initNavTab() {
        navTitles = arrayOf("学习","笔记")

        learnFragment = LearnFragment.newInstanceLearnFragment(false)
        learnFragment!!.setJumpToNoteView(this)

        fragments.apply {
            add(learnFragment!!)
            add(NoteFragment.newInstance())
        }
        learncontainer_vg?.adapter = mfragmentadapter
        learncontainer_vg?.offscreenPageLimit = 1
        slidingtab_new.setViewPager(learncontainer_vg, navTitles)
        slidingtab_new.setOnTabSelectListener(object : TabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                if(position == 1){
                    MobclickAgent.onEvent(mContext,SkuHelper.GROUP_ID.toString()+"zixishibijitab")
                }
            }
        })

    }

    override fun setLayoutRes(): Int {
        return R.layout.fragment_learn_container
    }

    override fun business() {
        initNavTab()
    }

    override fun click(view: View) {
        when (view) {
            tv_if_message_new -> {

                TongJiHelper.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER =
                        XnTongjiUtils.getSerialNumber(context, System.currentTimeMillis().toString())
                TongJiHelper().tongJi("home_page", "c_rt_consult", TongJiHelper.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
                startXiaoNengActivity(mContext, true)
            }

        }
    }

    override fun handleView() {
        //沉浸式
        val sdk = Build.VERSION.SDK_INT
        val mode = Build.MODEL
        if (mode.contains("vivo") || mode.contains("OPPO")) {
            if (sdk >= 23) {
                ImmersionBar.setTitleBar(activity, homefragment_toolbar)
            }
        } else {
            ImmersionBar.setTitleBar(activity, homefragment_toolbar)
        }

        tv_if_message_new?.let {
            ViewClickUtils.clicks(it, this)
        }
        //侧滑事件
        RxView.clicks(tv_if_slide_new)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(o: Any) {
                        (activity as MainActivity).mainactivity_slideslip.openDrawer(Gravity.START)

                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        reddotShowOrNot()

    }

    /*----------------事件处理-----------------*/

    override fun jumpToNoteFragment() {
        if(allowAutoJump!!){
            jumpToNote()
            allowAutoJump = false

        }


    }

    fun jumpToNote(){
        if (learncontainer_vg != null) {
            slidingtab_new?.currentTab = 1
            allowAutoJump = false
        }
    }

    /**
     * 退出登录
     *
     * @param outLoginSuccessEvent
     */
    @Subscribe
    fun onLogoutSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        tv_if_message_new?.visibility = View.VISIBLE
        if (xnMessageNum > 0) {
            sdv_reddot_xn_new?.visibility = View.VISIBLE
        } else {
            sdv_reddot_xn_new?.visibility = View.GONE
        }
    }

    /**
     * 切换sku
     *
     */
    fun onSkuChange() {
        reddotShowOrNot()
        learnFragment?.skuChange()

    }

    /**
     * @param messageinfo
     */
    @Subscribe
    fun onXnEvent(messageinfo: NewMessageEvent) {
        xnmessageNumber = messageinfo.newMessageNum
        if (MainFragment.xnmessageNumber == 0 && XnMessageSettings.XNMESSAGENUMDEFAULTDETAIL == 1) {
            XnMessageSettings.XNMESSAGENUMDEFAULTDETAIL = 0
        }
        var xnmessagenumdetail by DelegatesExt.preference(
                mContext,
                "${XnMessageSettings.XNMESSAGENUMDETAIL}${SkuHelper.SKU_ID_CURRENT}",
                XnMessageSettings.XNMESSAGENUMDEFAULTDETAIL
        )

        xnmessagenumdetail = xnmessageNumber
        reddotShowOrNot()
    }

    /**
     * 登录成功
     *
     * @param loginSuccess
     */
    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        reddotShowOrNot()
    }

    fun reddotShowOrNot() {
        var xnmessagenumdetail by DelegatesExt.preference(
                mContext,
                "${XnMessageSettings.XNMESSAGENUMDETAIL}${SkuHelper.SKU_ID_CURRENT}",
                XnMessageSettings.XNMESSAGENUMDEFAULTDETAIL
        )

        xnMessageNum = xnmessagenumdetail

        if (LoginUserInfoHelper.getInstance().isVipSku(SkuHelper.SKU_ID_CURRENT)) {
            sdv_reddot_xn_new?.visibility = View.GONE
            tv_if_message_new?.visibility = View.GONE
        } else {
            tv_if_message_new?.visibility = View.VISIBLE
            if (xnMessageNum > 0) {
                sdv_reddot_xn_new?.visibility = View.VISIBLE
            } else {
                sdv_reddot_xn_new?.visibility = View.GONE
            }
        }
    }
}

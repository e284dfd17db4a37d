/*
 * Shows a settings screen with four on/off switches for push and reminder messages, each drawn as
 * a Fresco image inside a row layout. Reply state lives in the global PushHelper flag, while live,
 * recruit and exercise states are preference-backed properties with a default of true. A tap
 * reaches click(), which routes it by the tapped image view to a handler. That handler flips the
 * matching flag and then calls refreshSwitchButton with the row layout, which reads the flag back
 * and sets the open or closed drawable. Three of the handlers first require a network connection.
 */
package com.evdanix.duiabang.mainpage.mine.setting

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evdanix.bang.R
import com.evdanix.duiabang.application.BangApplication
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.PushHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils.clicks
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_messsage_setting.*
import unnamed.AppEnvironment
import unnamed.PushSettingsManager
import unnamed.ToolbarHost

class MesssageSettingActivity : BaseActivity(), ToolbarHost {
    companion object{
        /**
         * Getters expose the private key strings, so other code can read the same preference
         * entries without the literals being public.
         */
        val IS_LIVE_PUSH get() = LIVE_PUSH_KEY
        val IS_RECRUIT_PUSH get() = RECRUIT_PUSH_KEY
        private const val LIVE_PUSH_KEY = "isLivePush"
        private  const val RECRUIT_PUSH_KEY = "isRecruitPush"
        /**
         * A notNull delegate throws IllegalStateException if this is read before it is assigned.
         */
        var instance by Delegates.notNull<BangApplication>()
    }

    /**
     * The lookup runs on first access, after the layout is set; a missing or non-Toolbar view
     * makes the cast throw.
     */
    private val toolbarLazy by lazy {
        findViewById<View>(R.id.toolbar) as Toolbar
    }
    override fun getToolbar(): Toolbar = toolbarLazy

    /**
     * Reading or assigning this property goes through DelegatesExt.preference under LIVE_PUSH_KEY,
     * with true as the default value.
     */
    var mIsLivingJpush by DelegatesExt.preference(
            context = BangApplication.instance,
            key = LIVE_PUSH_KEY,
            defaultValue = true
    )
    var mIsRecruitJpush by DelegatesExt.preference(
            context = BangApplication.instance,
            key = RECRUIT_PUSH_KEY,
            defaultValue = true
    )
    /**
     * Stored under PushSettingsManager.IS_EXERCISE rather than a key of this class, so that
     * manager works on the same key.
     */
    var mIsEverydayJpush by DelegatesExt.preference(
        context = BangApplication.instance,
        key = PushSettingsManager.IS_EXERCISE,
        defaultValue = true
    )
    override fun setLayoutRes(): Int = com.evdanix.duiba.R.layout.activity_messsage_setting

    override fun enableHomeAsUp(up: () -> Unit) = super.enableHomeAsUp(up)

    override fun handleView() {
        // The recruit row is shown only when the app type equals 4; otherwise it takes no space.
        if (AppEnvironment.getAppType() == 4) {
            activity_mine_message_setting_recruit_push_rl.visibility = View.VISIBLE
        } else {
            activity_mine_message_setting_recruit_push_rl.visibility = View.GONE
        }
        findViewById<IconFontTextView?>(R.id.wodehuodong_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbarTitle).text = "消息设置"
        // Listeners are attached first, then every switch image is drawn from its stored state.
        initLister()
        refreshAllButton()
    }

    //刷新全部按钮
    private fun refreshAllButton() {
        // Each call passes the row layout, not the image; refreshSwitchButton picks the image
        // itself.
        refreshSwitchButton(activity_mine_message_setting_reply_rl)
        refreshSwitchButton(activity_mine_message_setting_exercise_rl)
        refreshSwitchButton(activity_mine_message_setting_live_push_rl)
        refreshSwitchButton(activity_mine_message_setting_recruit_push_rl)
    }

    private fun initLister() {
        clicks(activity_mine_message_setting_reply_sdv, this)
        clicks(activity_mine_message_setting_exercise_sdv, this)
        clicks(activity_mine_message_setting_live_push_sdv, this)
        clicks(activity_mine_message_setting_recruit_push_sdv, this)
    }

    /**
     * Matches the tapped view by equality against the four switch images; any other view does
     * nothing.
     */
    override fun click(view: View) {
        when (view) {
            activity_mine_message_setting_reply_sdv -> clickReplyMeLayout()
            activity_mine_message_setting_exercise_sdv -> clickExerciseLayout()
            activity_mine_message_setting_live_push_sdv -> clickZhiBoiPushLayout()
            activity_mine_message_setting_recruit_push_sdv -> clickRecruitPushLayout()

        }
    }

    override fun business() {
    }

    /*全部按钮点击事件*/
    private fun clickReceiveAllPush() {

    }

    /*回复我的点击事件*/
    private fun clickReplyMeLayout() {
        //网络检查
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            DuiaToastUtil.show(applicationContext, R.string.net_error)
            return
        } else {
            showProgressDialog()
            // The toggle and redraw are synchronous, so the progress dialog is dismissed in the
            // same call that shows it.
            PushHelper.IS_RECEIVER_TOPIC_REPLY_PUSH = !PushHelper.IS_RECEIVER_TOPIC_REPLY_PUSH
            refreshSwitchButton(activity_mine_message_setting_reply_rl)
            dismissProgressDialog()
        }
    }

    /*练习提醒点击事件*/
    private fun clickExerciseLayout() {
        // The flag is flipped before the PushSettingsManager call, so that call runs after the
        // stored value has changed.
        mIsEverydayJpush = !mIsEverydayJpush
        PushSettingsManager.checkAndStartReciteEveryDayPriseAlert(applicationContext)
        refreshSwitchButton(activity_mine_message_setting_exercise_rl)
    }

    /*直播提醒点击事件*/
    private fun clickZhiBoiPushLayout() {
        //网络检查
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            DuiaToastUtil.show(applicationContext, R.string.net_error)
            return
        } else {
            showProgressDialog()
            mIsLivingJpush = !mIsLivingJpush
            refreshSwitchButton(activity_mine_message_setting_live_push_rl)
            dismissProgressDialog()
        }
    }

    /*招聘消息点击事件*/
    private fun clickRecruitPushLayout() {
        //网络检查
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            DuiaToastUtil.show(applicationContext, R.string.net_error)
            return
        } else {
            showProgressDialog()
            mIsRecruitJpush = !mIsRecruitJpush
            refreshSwitchButton(activity_mine_message_setting_recruit_push_rl)
            dismissProgressDialog()
        }
    }

    /*刷新状态*/
    fun refreshSwitchButton(view: View) {
        // Both locals are set in every matching branch; the else branch returns early, so an
        // unknown view leaves all images unchanged.
        var isSelect: Boolean
        val imageView: SimpleDraweeView
        when (view) {
            activity_mine_message_setting_reply_rl -> {
                isSelect = PushHelper.IS_RECEIVER_TOPIC_REPLY_PUSH
                imageView = activity_mine_message_setting_reply_sdv
            }
            activity_mine_message_setting_exercise_rl -> {
                isSelect = mIsEverydayJpush
                imageView = activity_mine_message_setting_exercise_sdv
            }
            activity_mine_message_setting_live_push_rl -> {
                isSelect = mIsLivingJpush
                imageView = activity_mine_message_setting_live_push_sdv
            }
            activity_mine_message_setting_recruit_push_rl -> {
                isSelect = mIsRecruitJpush
                imageView = activity_mine_message_setting_recruit_push_sdv
            }
            else -> return
        }
        // For example, with mIsRecruitJpush true, the recruit image gets the open switch drawable.
        if (isSelect) {
            FrescoApi.setImageURI(imageView, FrescoApi.getUriByRes(R.drawable.mine_setting_swich_open))
        } else {
            // The closed drawable comes from com.evdanix.duiba.R, while the open one comes from
            // com.evdanix.bang.R.
            FrescoApi.setImageURI(imageView, FrescoApi.getUriByRes(com.evdanix.duiba.R.drawable.mine_setting_swich_close))
        }
    }
}

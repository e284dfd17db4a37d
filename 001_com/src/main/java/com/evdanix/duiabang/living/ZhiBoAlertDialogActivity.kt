/*
 * Shows a small portrait confirmation dialog for a live session whose details arrive in an intent
 * Bundle under the key "bundle". The heading is built from one of two pairs of string resources,
 * chosen by whether SubscribeChecker reports zhiBoUrlId as subscribed, with the video title placed
 * between the pair. Confirming pauses the voice player, posts a MediaPauseEvent, copies the
 * session fields into a new Bundle together with the user, SKU and environment values, and passes
 * it to Entrance.jumpToliving before closing. Cancelling only closes.
 */
package com.evdanix.duiabang.living

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.livebundle.Args
import com.evdanix.livebundle.Entrance

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import org.greenrobot.eventbus.EventBus

import unnamed.MediaPauseEvent
import unnamed.SubscribeChecker

class ZhiBoAlertDialogActivity : BaseActivity(){
    override fun initImmersionBar(value: Int) {
        // The value passed in is ignored, so the bar always uses the translucent colour resource.
        super.initImmersionBar(R.color.bang_translucence)
    }
    override fun setLayoutRes(): Int {
        // Orientation is fixed to portrait as a side effect of supplying the layout.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return R.layout.bang_activity_dialog
    }

    override fun handleView() {
        val tvCenterTitle = findViewById<TextView>(R.id.bang_activity_dialog_title_tv)
        val tvCancel = findViewById<TextView>(R.id.bang_activity_dialog_concel_tv)
        val tvConfirm = findViewById<TextView>(R.id.bang_activity_dialog_confirm_tv)

        var bundle = intent.getBundleExtra("bundle")
        // Without this bundle none of the session fields exist, so the dialog closes before any
        // text is set.
        if ( bundle == null) {
            finish()
            return
        }
        //标题
        val videoTitle = bundle.getString("videoTitle")
        val zhiBoStartTime = bundle.getString("zhiBoStartTime")
        val zhiBoEndTime = bundle.getString("zhiBoEndTime")
        val zhiBoLiveId = bundle.getString("zhiBoLiveId")
        // Missing int keys read as 0 and missing string keys as null, and these values are
        // forwarded unchanged to the live screen.
        val zhiBoCourserId = bundle.getInt("zhiBoCourserId")
        val zhiBoUrlId = bundle.getString("zhiBoUrlId")
        val operatorCompany = bundle.getInt("operatorCompany")



        // For example, with title "X" and a subscribed id the text is yuyue_daole_1 + "X" +
        // yuyue_daole_2; otherwise the no_yuyue pair wraps "X".
        var centerTitle = if (SubscribeChecker.isSubscribe(zhiBoUrlId))
            getString(R.string.bang_zhibo_list_yuyue_daole_1) + videoTitle + getString(R.string.bang_zhibo_list_yuyue_daole_2)
        else getString(R.string.bang_zhibo_list_no_yuyue_daole_1) + videoTitle + getString(R.string.bang_zhibo_list_no_yuyue_daole_2)


        var comfim = getString(R.string.bang_zhibo_list_yuyue_daole_comfim)
        var cancel = getString(R.string.bang_zhibo_list_yuyue_daole_cancel)
        tvCenterTitle.text = centerTitle
        tvConfirm.text = comfim
        tvCancel.text = cancel
        //取消
        tvCancel.setOnClickListener {
            finish()
        }
        //立即预约
        tvConfirm.setOnClickListener {

            // Clearing the listener first means a second tap cannot launch the live screen again
            // before finish takes effect.
            tvConfirm.setOnClickListener(null)
            // 如果音频服务在播放则暂停
            var player = DuiaVoicePlayer.instance.mediaplayer
            if (player != null && player.isPlaying) {
                player.pause()
            }
            // Posted whether or not the local player was playing, so any subscribers can pause
            // their own media.
            EventBus.getDefault().post(MediaPauseEvent())
            val extras = Bundle()
            extras.putString("startTime", zhiBoStartTime)
            extras.putString("endTime", zhiBoEndTime)
            extras.putString("liveId", zhiBoLiveId)
            extras.putString("title", videoTitle)
            extras.putInt("id", zhiBoCourserId)
            extras.putInt("livetype", operatorCompany)
            // A null user, or a null picture URL or name, becomes an empty string.
            extras.putString("userImage", LoginUserInfoHelper.getInstance().userInfo?.picUrl?:"")
            extras.putString("username", LoginUserInfoHelper.getInstance().userInfo?.username?:"")
            extras.putString("skuNmae", SkuHelper.SKU_NAME)
            extras.putInt("userId", LoginUserInfoHelper.getInstance().getUserId())
            extras.putInt("skuId", SkuHelper.SKU_ID_CURRENT)
            extras.putString(Args.ENV, ApiEnvHelper.API_ENV)
            extras.putBoolean("isSkuvip", UserHelper.USER_IS_SKUVIP)
            Entrance.jumpToliving(this@ZhiBoAlertDialogActivity, extras)
            // Closing after the jump keeps this dialog from reappearing when the user comes back.
            finish()
        }



    }

    override fun business() {
    }

    override fun click(view: View) {
    }
}

/*
 * Hosts a single ZhiboFragment_ in the layout container and acts as its listener for three kinds
 * of taps: opening a live session, opening a recording and opening a message link. The fragment is
 * found again by a fixed tag after recreation, so a restored instance is reused and a second copy
 * is not stacked on top. Live and record taps turn the VideoList into a Bundle that also carries
 * the current user, sku and environment values, and pass it to Entrance. After either jump, the
 * shared DuiaVoicePlayer media player is paused if it is playing. onCreate calls super before
 * initview, and initview's findViewById calls rely on the layout being in place by then.
 */
package com.evdanix.duiabang.zhibolist

import android.os.Bundle
import android.view.View

import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.library.duia_utils.StringUtil
import com.evdanix.livebundle.Args
import com.evdanix.livebundle.Entrance
import com.evdanix.zhibo.bean.Msgdesc
import com.evdanix.zhibo.bean.VideoList
import com.evdanix.zhibo.zhibo.ZhiboFragment
import com.evdanix.zhibo.zhibo.ZhiboFragment_
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import unnamed.AdvClickHelper

/**
 * 直播列表页面
 */
class ZhiBoListActivity : BaseActivity(), ZhiboFragment.JumpLivingListener, ZhiboFragment.JumpRecordListener, ZhiboFragment.JumpWebMessageListener {
    /**
     * The tag is the activity class name, ":", then the fragment class name. It must give the same
     * value on every creation so that findFragmentByTag can locate the restored fragment.
     */
    internal val zhiboFragmentTag = StringUtil.appendStrings(ZhiBoListActivity::class.java.name, ":",
            ZhiboFragment_::class.java.name)

    fun initview(savedInstanceState: Bundle?) {

        val iftvIfZhibo = findViewById<View>(R.id.tv_if_zhibo) as IconFontTextView
        iftvIfZhibo.setOnClickListener { finish() }
        var mZhiboFragment: ZhiboFragment? = null
        // A fragment can only have been restored when there is saved state, so on a first launch
        // the lookup is skipped and a new fragment is made.
        if (savedInstanceState != null) {
            mZhiboFragment = supportFragmentManager.findFragmentByTag(zhiboFragmentTag) as ZhiboFragment_?
        }
        if (mZhiboFragment == null) {
            mZhiboFragment = ZhiboFragment_()
        }
        // The isAdded check stops a restored fragment from being added twice.
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost.
        if (!mZhiboFragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.cet_activity_zhibo_list_layout, mZhiboFragment, zhiboFragmentTag)
                    .commitAllowingStateLoss()
        }

    }

    override fun jumpLiving(videoList: VideoList) {
        // The analytics event id is SkuHelper.GROUP_ID with "zhibo" appended to it.
        MobclickAgent.onEvent(this@ZhiBoListActivity, "${SkuHelper.GROUP_ID}zhibo")
        //进入直播间停止states的语音播放

        Entrance.jumpToliving(this@ZhiBoListActivity, conver2Bundle(videoList))
        // The pause happens after the jump is started. The player may be null when nothing has
        // been loaded, which is why it is checked first.
        val mp = DuiaVoicePlayer.instance.mediaplayer
        if (mp != null && mp.isPlaying) {
            mp.pause()
        }
    }

    override fun jumpRecord(videoList: VideoList) {
        Entrance.toRecord(this@ZhiBoListActivity, conver2ReplyBundle(videoList))

        val mp = DuiaVoicePlayer.instance.mediaplayer
        if (mp != null && mp.isPlaying) {
            mp.pause()
        }
    }

    /**
     * A null message is ignored, so no ad click is recorded.
     */
    override fun jumpWebMessage(msgdesc: Msgdesc?) {
        if (msgdesc == null) {
            return
        }
        AdvClickHelper.clickLivingAdv(this, msgdesc)
    }

    /**
     * Builds the live-room bundle with plain string keys, apart from Args.ENV. User picture and
     * name become "" when no user info is available, so the receiver never gets null for them.
     */
    fun conver2Bundle(livinginfo: VideoList): Bundle {
        val bundle = Bundle()
        bundle.putString("startTime", livinginfo.getStartTime())
        bundle.putString("endTime", livinginfo.getEndTime())
        bundle.putString("liveId", livinginfo.getLiveId())
        bundle.putString("title", livinginfo.getTitle())
        bundle.putInt("id", livinginfo.getId())
        bundle.putInt("livetype", livinginfo.getOperatorCompany())
        bundle.putString("userImage", LoginUserInfoHelper.getInstance().getUserInfo()?.picUrl ?: "")
        bundle.putString("username", LoginUserInfoHelper.getInstance().getUserInfo()?.username ?: "")
        bundle.putString("skuNmae", SkuHelper.SKU_NAME)
        bundle.putInt("userId", UserHelper.USERID)
        bundle.putInt("skuId", SkuHelper.SKU_ID_CURRENT)
        bundle.putString(Args.ENV, ApiEnvHelper.API_ENV)
        bundle.putString("teacherId", livinginfo.getAuthorityUserId())
        bundle.putBoolean("isSkuvip", LoginUserInfoHelper.getInstance().isVipSku(SkuHelper.SKU_ID_CURRENT))
        return bundle
    }

    /**
     * Builds the replay bundle with Args constants. The VideoList id is stored twice, as an int
     * under CLASS_ID and as a long under COURDER_ID. liveId is stored under VOD_PLAY_URL.
     */
    fun conver2ReplyBundle(livinginfo: VideoList): Bundle {
        val bundle = Bundle()
        bundle.putInt(Args.CLASS_ID, livinginfo.getId())
        bundle.putString(Args.START_TIME, livinginfo.getStartTime())
        bundle.putString(Args.END_TIME, livinginfo.getEndTime())
        bundle.putString(Args.VOD_POST_CHAT_ID, livinginfo.getRecordRoomId())
        bundle.putInt(Args.SKU_ID, SkuHelper.SKU_ID_CURRENT)
        bundle.putString(Args.VOD_PLAY_URL, livinginfo.getLiveId())
        bundle.putInt(Args.LIVE_TYPE, livinginfo.getOperatorCompany())
        bundle.putString(Args.TITLE, livinginfo.getTitle())
        bundle.putBoolean(Args.IS_VIP, LoginUserInfoHelper.getInstance().isVipSku(SkuHelper.SKU_ID_CURRENT))
        bundle.putString(Args.ENV, ApiEnvHelper.API_ENV)
        bundle.putString(Args.TEACHER_ID, livinginfo.getAuthorityUserId())
        bundle.putString(Args.TEACHER_NAME, livinginfo.getTeacherName())
        bundle.putString(Args.PAPER_ID, livinginfo.getPaperId())
        bundle.putString(Args.BACK_ID, livinginfo.getCcPlaybackId())
        bundle.putLong(Args.COURDER_ID, livinginfo.getId().toLong())
        bundle.putString(Args.SKU_NAME, SkuHelper.SKU_NAME)
        bundle.putInt(Args.SKU_ID, SkuHelper.SKU_ID_CURRENT)
        return bundle
    }

    /**
     * Layout id handed to BaseActivity, which must contain tv_if_zhibo and the fragment container.
     */
    override fun setLayoutRes(): Int {
        return R.layout.bang_activity_zhibi_list
    }

    override fun handleView() {
    }

    override fun business() {

    }

    override fun click(view: View) {

    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initview(savedInstanceState)
    }

}

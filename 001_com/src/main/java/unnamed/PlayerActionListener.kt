/*
 * Callback contract a video player UI uses to hand user actions and playback events to its host:
 * controller bar visibility, back, full-screen and windowed play, downloads, sharing, ads,
 * unlocking, replay and retry, errors, login and background play.
 */
package unnamed

import com.evdanix.duiavideomiddle.bean.VideoAdBean

interface PlayerActionListener {
    fun showControllerBar(isShow: Boolean)
    fun onBackClick()
    fun showFeedBack()
    fun showFullScreenDownload()
    fun showDownLoad()
    fun showDir()
    fun playInWindow()
    fun backFromFullScreen()
    fun requestOpenPlayInWindow()
    fun unLockVideo2POP()
    fun unLockVideo2WX()
    /**
     * picPath defaults to null, so callers may share without an image.
     */
    fun shareTrigger(type: Int, title: String,picPath: String? = null)
    fun adJump(videoAdBean: VideoAdBean)
    fun hasShowVideoAd(advertId:Int)
    fun pauseTrigger() //暂停干扰
    fun resumeTrigger()
    fun nextPlay()
    fun rePlay()
    fun showWifiDialog()
    fun changeUiToErrorToCache()
    fun retry()
    fun enddingTrigger() //视频结束
    fun practiceTrigger() //点击练习
    fun connectTeacher()
    fun toLogin() //进行登录操作
    fun checkSavePermissions()
    fun playBackGround(playBack: Boolean)
}

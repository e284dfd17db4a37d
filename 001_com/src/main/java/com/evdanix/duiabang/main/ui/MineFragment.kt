/*
 * Shows the signed-in user's profile page and routes taps on its rows to other screens. The page
 * includes the avatar, nickname, background and VIP badge, a reply-count badge, score progress,
 * resume progress and an ad banner. handleView wires the rows through ViewClickUtils into click()
 * and fills the header. Each onResume runs business(): for a logged-in user it requests the
 * background, the reply count and, 800 ms later, the score status, then asks MinePrecenter for ad
 * and coupon data. That data comes back through setAdViewData and setCouponData. EventBus handlers
 * for login, logout, refresh, hide-score and score-change events re-run parts of this chain.
 * Request disposables are held in mDisposables until the view is destroyed.
 */
package com.evdanix.duiabang.main.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.evdanix.duiabang.bean.HideScore
import com.evdanix.duiabang.bean.RefreshRyply
import com.evdanix.duiabang.bean.ScoreCount
import com.evdanix.duiabang.mainpage.mine.ParticipateActivity
import com.evdanix.duiabang.mainpage.mine.personInfo.head.PersonalInfoActivity
import com.evdanix.duiabang.mainpage.mine.score.activity.ScoreExchangeActivity
import com.evdanix.duiabang.mainpage.mine.score.activity.ScoreTaskActivity
import com.evdanix.duiabang.mainpage.mine.setting.SettingActivity
import com.evdanix.duiabang.mainpage.presenter.MinePrecenter
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.reply.bean.ScoreBean
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity
import com.evdanix.library.duia_utils.FrescoUtils
import com.evdanix.posters.ui.PosterNoticeListActivity
import com.evdanix.recruit.api.DataCallBack
import com.evdanix.recruit.api.ReuseRecruitApi
import com.evdanix.recruit.ui.resume.view.ResumeActivity
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ImageUrlUtils
import unnamed.JumpToLearnView
import unnamed.GiftGivingModule
import unnamed.GiftGivingModuleImpl
import unnamed.LoginStateHelper
import unnamed.MineView
import com.evdanix.bang.utils.AppUtils as OrderRouter
import unnamed.PayUrls
import unnamed.IReplyView as ReplyCountView
import unnamed.ReplyPresenter
import unnamed.ScorePointChangeEvent
import unnamed.ScorePresenter
import unnamed.IScoreView as ScoreStatusView
import com.evdanix.duiabang.view.score.ScoreViewBuilder
import unnamed.mineFragmentAdvToDetail

class MineFragment : BaseFragment(), ReplyCountView, ScoreStatusView, MineView{

    /**
     * Overridden for the view interfaces; returns mContext, which the click handlers and the ad
     * listener also reach through `context`.
     */
    override fun getContext(): Context = mContext
    var mJumpToLearnView: JumpToLearnView? = null
    /**
     * Holds the subscriptions started by getBackGround so onDestroyView can cancel them before
     * their callbacks touch views.
     */
    var mDisposables = CompositeDisposable()
    /**
     * Snapshot of the logged-in user; re-read on login success and on every activity result.
     */
    var user: UserInfoEntity = LoginUserInfoHelper.getInstance().getUserInfo()
    val mIGiftGivingModule: GiftGivingModule = GiftGivingModuleImpl()
    /**
     * Built on first use from the host activity; callers go through ?. because the value is null
     * when no activity is attached at that first access.
     */
    val replyPresenterImpl by lazy { activity?.run { ReplyPresenter(this,null,this@MineFragment) } }

    val scorePresenterImpl by lazy { activity?.run { ScorePresenter(this,this@MineFragment) } }
    val minePrecenterImpl by lazy { MinePrecenter(this) }
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; settings and
     * personal info share SET_HEAD_PIC_RETURN, so returning from either refreshes the header.
     */
    companion object {

        val SET_HEAD_PIC_RETURN: Int = 0

        val REPLY_RETURN: Int = 1

        val SCORE_CHANGE: Int = 3

        val IMPORTANT_NOTICE: Int = 4
    }

    /**
     * Fetches the current user's integral record; success sets the background image and VIP badge,
     * failure falls back to a cached response and restores only the background.
     */
    private fun getBackGround() {
        mIGiftGivingModule.getUserIntegral(LoginUserInfoHelper.getInstance().getUserId(), object : OnHttpResponseListenner2<UserIntegral> {
            override fun onSubscribe(d: Disposable) {
                // Registered so onDestroyView can cancel a request still in flight.
                mDisposables.add(d)
            }

            override fun onSuccsess(t: UserIntegral?) {
                t?.let {
                    // The synthetic view lookup is null once the view is destroyed, so a late
                    // response changes nothing.
                    mine_fragment_page_back_sdv?.let {
                        FrescoApi.setImageURI(mine_fragment_page_back_sdv, ImageUrlUtils.getUriByNetUrl(t.personBkg))

                        val vip = t.vip
                        // Only vip == 1 shows the badge; 0 or any other value hides it.
                        mine_fragment_nickname_tv_vip.visibility = if (vip == 1) View.VISIBLE else View.GONE
                    }
                }
            }

            override fun onFailure(t: UserIntegral?, e: Throwable) {
                try {
                    //请求失败时使用缓存的背景图
                    val baseModle = HttpCacheHelper.getCacheObject(HttpUrlUtils.baseUrl + "user/g-u", mapOf("uid" to LoginUserInfoHelper.getInstance().getUserId()), object : TypeToken<BaseModle<UserIntegral>>() {})
                    baseModle?.let {
                        mine_fragment_page_back_sdv?.let {  FrescoApi.setImageURI(mine_fragment_page_back_sdv, ImageUrlUtils.getUriByNetUrl(baseModle.resInfo?.personBkg )) }
                    }
                }catch (e : Exception){

                }

            }
        })
    }

    /**
     * Registers v with ViewClickUtils so its taps reach click(), and sets direct listeners on the
     * notification, survey, official-account and video rows; repeated calls just replace those
     * four listeners with identical ones.
     */
    private fun init(v: View) {
        ViewClickUtils.clicks(v, this)

        mine_fragment_notification_rl.setOnClickListener {//系统公告

            startActivity(Intent(context, PosterNoticeListActivity::class.java))
        }
        mine_fragment_survey_rl.setOnClickListener {//评价
            // Shows the score prompt with a preset score of 5 and an event label, anchored on the
            // notification row.
            ScoreViewBuilder()
                    .socre(5)
                    .event("登录成功")
                    .parentView(mine_fragment_notification_rl)
                    .build()
                    .showScoreView()
        }
        mine_fragment_office_account_rl.setOnClickListener {
            // The lambda runs only from the dialog, which then opens the external jump with the
            // host activity.
            PayUrls.showAttentionWxDialog(requireActivity()) {
                PayUrls.jumpToWx(activity!!)
            }

        }
        mine_fragment_video_rl.setOnClickListener {//离线直播课
            MobclickAgent.onEvent(activity, "${SkuHelper.getGROUP_ID()}lxshipin")
            getOfflineVideo()
        }
    }


    /**
     * Each row is wired only when its view exists in the inflated layout; absent ids make the
     * synthetic property null.
     */
    private fun initLister() {
        mine_fragment_post_rl?.let {  init(mine_fragment_post_rl) }
        mine_fragment_reply_rl?.let {   init(mine_fragment_reply_rl) }
        mine_fragment_learn_rl?.let {  init(mine_fragment_learn_rl) }
        mine_fragment_collect_rl?.let {   init(mine_fragment_collect_rl)}
        mine_fragment_setting_tv?.let {  init(mine_fragment_setting_tv) }
        mine_fragment_head_sdv?.let {   init(mine_fragment_head_sdv) }
        mine_fragment_activity_rl?.let {  init(mine_fragment_activity_rl) }
        mine_fragment_order_rl?.let {   init(mine_fragment_order_rl) }
        mine_fragment_resume_rl?.let {   init(mine_fragment_resume_rl) }
        mine_fragment_score_task_rl?.let {   init(mine_fragment_score_task_rl) }
        mine_fragment_score_exchange_rl?.let {   init(mine_fragment_score_exchange_rl) }

    }

    override fun setLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    /**
     * The learn row becomes visible only for app type 4; for other types it keeps its layout
     * visibility.
     */
    private fun setLearnVisible() {
        val appType = AppTypeHelper.getAPP_TYPE()
        if (appType == 4) {
            mine_fragment_learn_rl.visibility = View.VISIBLE
        }
    }

    private fun setRedDot() {
        mine_fragment_notification_reddot_sdv.visibility = View.GONE
    }

    /**
     * For app types other than 4 the resume row is hidden and no request is made; otherwise the
     * progress arrives asynchronously through the callback below.
     */
    private fun setResumeProgress() {
        if (AppTypeHelper.getAPP_TYPE() != 4) {
            mine_fragment_resume_rl.visibility = View.GONE
            return
        }
        ReuseRecruitApi.getResumeProgress(object : DataCallBack<Int> {
            override fun successCallBack(t: Int?, code: Int, flag: Boolean) {
                // The view may be gone by the time the response arrives.
                if (mine_resume_vaule == null) {
                    return
                }
                // The text shows only while logged in: 0 becomes a fixed "not completed" label,
                // and any other value becomes a percentage, e.g. 65 → "65%".
                if (LoginUserInfoHelper.getInstance().isLogin) {
                    mine_resume_vaule.visibility = View.VISIBLE
                    if (0 == t) {
                        mine_resume_vaule.text = "未完善"
                    } else {
                        mine_resume_vaule.text = "${t.toString()}%"
                    }
                } else {
                    mine_resume_vaule.visibility = View.GONE
                }
            }

            // Network and no-data outcomes leave the current text unchanged.
            override fun noNetCallBack(code: Int, flag: Boolean) {

            }

            override fun noDataCallBack(code: Int, flag: Boolean) {

            }

        })


    }

    /**
     * Treats UserHelper.USERID > 0 as logged in: it loads the background, uses a default drawable
     * when picUrl is empty or the network image otherwise, and sets the nickname; logged out, it
     * clears the nickname and shows the not-logged-in drawable.
     */
    private fun setUserHeadPic() {
        if (UserHelper.USERID > 0) {
            getBackGround()

            if (TextUtils.isEmpty(LoginUserInfoHelper.getInstance().userInfo.picUrl)) {
                FrescoApi.setImageURI(mine_fragment_head_sdv, FrescoUtils.getUriByRes(com.evdanix.bang.R.drawable.lt_mine_head_default))
            } else {
                if (null != LoginUserInfoHelper.getInstance().userInfo.picUrl) {
                    FrescoApi.setImageURI(mine_fragment_head_sdv, ImageUrlUtils.getUriByNetUrl(LoginUserInfoHelper.getInstance().userInfo.picUrl))
                }
            }
            mine_fragment_nickname_tv.text = LoginUserInfoHelper.getInstance().userInfo?.username ?: ""

        } else {
            mine_fragment_nickname_tv.text = ""
            FrescoApi.setImageURI(mine_fragment_head_sdv, FrescoUtils.getUriByRes(R.drawable.mine_head_unlogin))
        }
    }

    private fun toCollectActivity() {
        MyCollectActivity.openMe(mContext)
    }

    /**
     * Runs on the main thread because it touches views; reloads all data and hides the
     * notification dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshRyplyEvent(event: RefreshRyply) {
        business()
        setRedDot()
    }

    /**
     * Hides the score progress text and both reply badges, and resets the background to the
     * default drawable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ToExserciseFragmentEvent(event: HideScore) {
        mine_fragment_score_task_tv.visibility = View.GONE
        fragment_mine_count_tv.visibility = View.GONE
        fragment_mine_count_tv_image.visibility = View.GONE
        FrescoApi.setImageURI(mine_fragment_page_back_sdv, FrescoApi.getUriByRes(com.evdanix.bang.R.drawable.lt_mine_back_default))
    }

    /**
     * Sets up listeners and the header from cached login data; network-backed data is loaded
     * separately in business().
     */
    override fun handleView() {
        MobclickAgent.onEvent(activity, "${SkuHelper.getGROUP_ID()}wode")
        initLister()
        setUserHeadPic()
        setRedDot()
        setLearnVisible()
    }

    /**
     * Per-user requests run only when logged in and attached; ad and coupon loading runs in every
     * case.
     */
    override fun business() {
        if (LoginStateHelper.isLogin()) {
            if (currentActivity != null) {
                getBackGround()
                replyPresenterImpl?.getMyReplyCount(LoginUserInfoHelper.getInstance().userId.toLong(), currentActivity as RxAppCompatActivity)
                // The score request is posted 800 ms later on the current thread's looper; the as?
                // cast skips it if the fragment has detached by then.
                Handler().postDelayed({
                    //总积分是否可见
                    (activity as? RxAppCompatActivity)?.let {
                        scorePresenterImpl?.getScoreStatus(LoginUserInfoHelper.getInstance().userId.toLong(), it)
                    }

                }, 800)
            }
        }
        minePrecenterImpl.loadAdDataList()
        minePrecenterImpl.loadCouponData()
    }



    /**
     * Any tap while USERID <= 0 opens login instead of the row's screen. Rows that open a screen
     * directly return early. Settings, head, reply and score exchange set a request code and fall
     * through to startActivityForResult, so onActivityResult can refresh afterwards. Unknown views
     * return.
     */
    override fun click(v: View) {

        if (UserHelper.USERID <= 0) {
            activity?.let {  UserHelper.startDuiaLoginActivity(it, "my_index", "r_wdzcwz_myregister") }
            return
        }

        var intent: Intent? = null
        var requestCode = -1
        when (v) {
             mine_fragment_post_rl ->{//开启我的帖子
                MobclickAgent.onEvent(context, "${SkuHelper.getGROUP_ID()}wodetiezi")
                intent = Intent(activity, MyPostTopicActivity::class.java)
                startActivity(intent)
                return
             }
            mine_fragment_setting_tv -> {//设置
                intent = Intent(activity, SettingActivity::class.java)
                requestCode = SET_HEAD_PIC_RETURN
            }
            mine_fragment_head_sdv -> {//个人信息
                intent = Intent(activity, PersonalInfoActivity::class.java)
                requestCode = SET_HEAD_PIC_RETURN
            }
            mine_fragment_reply_rl -> {//我的回复，问答查看我的消息
                MobclickAgent.onEvent(context, "${SkuHelper.getGROUP_ID()}wodexiaoxi")
                intent = Intent(activity, MyReplyActivity::class.java)
                requestCode = REPLY_RETURN
            }
            mine_fragment_learn_rl -> {
                MobclickAgent.onEvent(context, "${SkuHelper.getGROUP_ID()}gerenzhongxinbiji")
                mJumpToLearnView?.jumpToNoteFragment()
                 return
            }//我的学习
            mine_fragment_collect_rl -> {
                MobclickAgent.onEvent(context, "${SkuHelper.getGROUP_ID()}shoucang")
                toCollectActivity()
                return
            }//开启我的收藏
            mine_fragment_activity_rl -> {
                MobclickAgent.onEvent(context, "${SkuHelper.getGROUP_ID()}canjiahuodong")
                intent = Intent(activity, ParticipateActivity::class.java)
                startActivity(intent)
                return
            }
            mine_fragment_order_rl -> {
                MobclickAgent.onEvent(context, "${SkuHelper.getGROUP_ID()}dingdan")
                OrderRouter.gotoMyOrderList(context)
                return
            }//我的订单
            mine_fragment_resume_rl -> {
                intent = Intent(activity, ResumeActivity::class.java)
                startActivity(intent)
                return
            }
            mine_fragment_score_task_rl -> {
                intent = Intent(activity, ScoreTaskActivity::class.java)
                startActivity(intent)
                return
            }
            mine_fragment_score_exchange_rl -> {
                intent = Intent(activity, ScoreExchangeActivity::class.java)
                requestCode = SCORE_CHANGE
            }
            else -> return

        }
        // Reached only from the four branches that assign both intent and requestCode.
        startActivityForResult(intent, requestCode)
    }



    /**
     * Three display states: above 99 the image badge replaces the number, 0 hides both, and 1–99
     * shows the number, e.g. "120" → image only, "7" → text "7".
     */
    override fun getMyReplyCount(count: String) {
        if (fragment_mine_count_tv == null || fragment_mine_count_tv_image == null) {
            return
        }
        if (count.toInt() > 99) {
            fragment_mine_count_tv.visibility = View.GONE
            fragment_mine_count_tv_image.visibility = View.VISIBLE
        } else {
            when (count.toInt()) {
                0 -> {
                    fragment_mine_count_tv.visibility = View.GONE
                    fragment_mine_count_tv_image.visibility = View.GONE
                }
                else -> {
                    fragment_mine_count_tv.visibility = View.VISIBLE
                    fragment_mine_count_tv_image.visibility = View.GONE
                    fragment_mine_count_tv.text = count
                }
            }
        }

        // Posted for every count, including 0, carrying the raw string for other subscribers.
        EventBus.getDefault().post(ScoreCount(count))
    }

    fun getOfflineVideo() {

    }

    @Subscribe
    fun loginOut(loginout: OutLoginSuccessEvent) {
        mine_fragment_nickname_tv_vip.visibility = View.GONE
    }

    /**
     * Re-reads the user, redraws the header and reloads all data for the new account.
     */
    @Subscribe
    fun loginSuccess(loginSuccessEvent: LoginSuccessEvent) {
        user = LoginUserInfoHelper.getInstance().getUserInfo()
        setUserHeadPic()
        business()//成功获得最新个人信息和回复信息
    }

    /**
     * Every returning screen refreshes `user` first; then settings or personal info redraw the
     * header, reply returns refresh the count, score exchange reloads everything, and the notice
     * code does the dot plus the count. Other codes do nothing further.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        user = LoginUserInfoHelper.getInstance().getUserInfo()
        when {
            requestCode == SET_HEAD_PIC_RETURN -> setUserHeadPic()//设置个人信息

            requestCode == REPLY_RETURN ->//从我的回复界面回来
                replyPresenterImpl?.getMyReplyCount(LoginUserInfoHelper.getInstance().userId.toLong(), activity as RxAppCompatActivity)
            requestCode == SCORE_CHANGE -> business()
            requestCode == IMPORTANT_NOTICE -> {
                setRedDot()
                replyPresenterImpl?.getMyReplyCount(LoginUserInfoHelper.getInstance().userId.toLong(), activity as RxAppCompatActivity)
            }

        }


    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        scorePresenterImpl?.getScoreStatus(LoginUserInfoHelper.getInstance().userId.toLong(), activity as RxAppCompatActivity)
    }

    /**
     * clear() cancels pending requests but keeps the composite usable for the next view.
     */
    override fun onDestroyView() {
        mDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Any score-point change event re-queries the score status for the current user.
     */
    @Subscribe
    fun onEvent(jifenichangenfo: ScorePointChangeEvent) {
        scorePresenterImpl?.getScoreStatus(LoginUserInfoHelper.getInstance().userId.toLong(), activity as RxAppCompatActivity)

    }

    /**
     * Reloads on every resume so changes made in other screens show when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        business()
        setResumeProgress()
    }

    /**
     * Shows the progress as "curSum/sum", e.g. curSum 30 and sum 50 → "30/50"; the early return
     * covers a destroyed view.
     */
    override fun getScoreStatus(scoreStatus: BaseModle<ScoreBean>) {
        if (mine_fragment_score_task_tv == null) {
            return
        }
        val sumswith = scoreStatus.resInfo?.sum
        mine_fragment_score_task_tv.visibility = View.VISIBLE
        if (sumswith != "null") {
            mine_fragment_score_task_tv.text = scoreStatus.resInfo?.curSum.toString() + "/" + scoreStatus.resInfo?.sum.toString()
        }

    }

    /**
     * Until the host sets this, tapping the learn row does nothing beyond the analytics event.
     */
    fun setMineFragmentListener(listenner: JumpToLearnView) {
        mJumpToLearnView = listenner
    }

    /**
     * A null or empty image URL hides the banner; otherwise the URL is completed by HttpUrlUtils,
     * and a tap opens the detail screen with the same ad info.
     */
    override fun setAdViewData(adViewData: HottestAdvertiseInfo?) {
        if (TextUtils.isEmpty(adViewData?.adImgUrl)) {
            mine_ad_sdv.visibility = View.GONE
        } else {
            mine_ad_sdv.visibility = View.VISIBLE
            mine_ad_sdv.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(adViewData?.adImgUrl))
            mine_ad_sdv.setOnClickListener {
                mineFragmentAdvToDetail(mContext, adViewData!!)
            }
        }
    }

    override fun setCouponData(couponData: CouponInfo?) {

    }


}

/*
 * Shows the daily practice ranking screen: a header card for today's practice, the user's own rank
 * row, and a WebView holding the rank list. RankMorePresenter is created and started in business
 * and started again in onResume. The RankMoreView callbacks SuccessEvery and SuccessRankSelf fill
 * the screen. SuccessEvery picks the state button's label and click action from the g value of the
 * practice data and from the report or begin time. It may start a repeating timer, kept in
 * timedispose, that updates the button until that time passes, and the noAnswer flag it sets
 * decides whether the rank WebView is hidden or loaded.
 */
package com.evdanix.duiabang.mainpage

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.duiabang.bean.RankSelfInfo
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.voiceplay.interval
import com.evdanix.everydayprise.EverydayPriseListActivity
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.disposables.Disposable

import java.util.HashMap

import org.jetbrains.anko.startActivity

import unnamed.ImageUrlUtils
import unnamed.LoginDialogHelper as LoginDialog
import unnamed.ViewClickListener
import unnamed.QbankSourceConstants
import unnamed.startXiaoNengActivity
import unnamed.RankMorePresenter
import unnamed.RankMoreView
import unnamed.TimeFormatUtils
import unnamed.WebSettingsHelper

/**
 * 每日一练排行榜页面
 */
class RankMoreActivity : BaseActivity(), RankMoreView {
    /**
     * Handle of the running countdown, if any. It is disposed at the start of each SuccessEvery
     * pass, by the timer itself once its target time passes, and in onDestroy.
     */
    var timedispose: Disposable? = null
    /**
     * Created in business. Every later call uses the safe-call operator, so a call made before
     * business does nothing.
     */
    var perenter: RankMorePresenter? = null
    /**
     * True when the answers are unpublished and more than thirty minutes remain. SuccessEvery then
     * hides the rank WebView instead of loading it.
     */
    var noAnswer: Boolean = false
    override fun setLayoutRes(): Int = R.layout.activity_rankmore
    /**
     * Despite the name, the value is in milliseconds: 30 × 60 × 1000 = 1,800,000. It is compared
     * with reportTime minus System.currentTimeMillis(), so both sides are in milliseconds.
     */
    val thrirtyminitesSeconds = 1800000 //三十分钟，单位毫秒
    /**
     * Path segment of the strategy page. click appends it to HttpUrlUtils.baseUrl_APP and then
     * adds the app type from AppTypeHelper.
     */
    val BANGEVERYDAY_LISTWAX = "g-p/duiba/testTaste-" //每日一练的攻略

    /**
     * Creates the presenter and starts loading only when a connection exists. Offline, it hides
     * the mainslide_draw panel and shows the no-network empty view, whose retry callback checks
     * the connection again; if there is still none, the retry does nothing and the empty view
     * stays. The strategy image and back icon are wired to click only if the layout contains them.
     */
    override fun business() {
        perenter = RankMorePresenter(this, this)
        //先加载数据
        if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
            perenter?.startLoad()
        } else {
            findViewById<RelativeLayout>(R.id.mainslide_draw).visibility = View.GONE
            showEmpty(BaseSubstituteEnum.noNet, { _ ->
                if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    perenter?.startLoad()
                    dismissEmpty()
                }
            })
        }
        // ViewClickUtils.clicks routes taps to this activity's click method, so the views
        // registered here must match the branches in click.
        if (null != findViewById<SimpleDraweeView>(R.id.sdv_gonglue_rankmore)) {
            ViewClickUtils.clicks(findViewById<SimpleDraweeView>(R.id.sdv_gonglue_rankmore), this)
        }
        if (null != findViewById<IconFontTextView>(R.id.tv_if_back_rankmore)) {
            ViewClickUtils.clicks(findViewById<IconFontTextView>(R.id.tv_if_back_rankmore), this)
        }


    }

    /**
     * Matches the tapped view against the same ids, looked up again with findViewById. Any other
     * view falls through with no action.
     */
    override fun click(view: View) {
        when (view) {//进入攻略页面
            findViewById<SimpleDraweeView>(R.id.sdv_gonglue_rankmore) -> {
                // Opens the strategy page in the shared web activity, with its title taken from
                // resources.
                WebViewUtilActivity.open(this, HttpUrlUtils.baseUrl_APP + BANGEVERYDAY_LISTWAX + AppTypeHelper.getAPP_TYPE(), currentContext.getString(R.string.bang_learn_lxggl))
            }
            findViewById<IconFontTextView>(R.id.tv_if_back_rankmore) -> {
                finish()
            }
        }
    }

    /**
     * Pins the mainslide_draw panel 50dp below the top at full width with the bang_color4
     * background, then hides it; SuccessEvery and the offline path in business keep it hidden. The
     * rank WebView is set up with zoom off and with JavaScript and DOM storage on.
     */
    override fun handleView() {
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, ScreenUtil.dip2px(currentContext, 50f), 0, 0)
        findViewById<RelativeLayout>(R.id.mainslide_draw).layoutParams = layoutParams
        findViewById<RelativeLayout>(R.id.mainslide_draw).setBackgroundColor(currentContext.resources.getColor(com.evdanix.bang.R.color.bang_color4))

        findViewById<RelativeLayout>(R.id.mainslide_draw).visibility = View.GONE
        //title
        findViewById<TextView>(R.id.tv_pagetitle_rankmore)?.setText(getString(R.string.everyday_prise_ranking_list))
        //webview
        val webSettings = WebSettingsHelper.getWebSettings(findViewById(R.id.webview_rankmore))
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        // LOAD_NO_CACHE makes the WebView fetch the rank page from the network on each loadUrl
        // instead of using cached copies.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

    }

    override fun showNoDataPlaceholder(throwable: Throwable) {

    }

    override fun showNoNetPlaceholder(throwable: Throwable) {

    }

    override fun FailData() {

    }

    /**
     * Hands the activity's current context to users of the RankMoreView interface.
     */
    override fun mContext(): Context = currentContext

    override fun showWrongStatePlaceholder(throwable: Throwable) {

    }

    override fun dismissLodding() {

    }

    /**
     * Rebuilds the header from the daily practice data. It first disposes any running countdown
     * and clears noAnswer so a previous pass cannot leak into this one. It then fills the title,
     * date and reward, chooses the state button by tikuInfo.g, and finally hides the WebView or
     * loads the rank page for paperId depending on noAnswer. A null argument skips the header and
     * goes straight to the WebView step.
     */
    override fun SuccessEvery(hottestEverydayPriceInfo: HottestEverydayPriceInfo?) {
        timedispose?.dispose()
        noAnswer = false
        findViewById<RelativeLayout>(R.id.mainslide_draw).visibility = View.GONE

        hottestEverydayPriceInfo?.let {
            it.title?.let {
                findViewById<TextView>(R.id.tv_everyprise_tip)?.setText(it)
            }
            val beginDateStamp = it.beginDate
            // beginDate goes through ImageUrlUtils for the date label, while beginTime and
            // reportTime below are compared directly with System.currentTimeMillis().
            findViewById<TextView>(R.id.tv_everyprise_time)?.setText("每日一练  " + ImageUrlUtils.getTimeYYmmDDBySeconds(beginDateStamp))
            val mon = it.mon
            // mon is inserted as the point count in the top-20 reward line.
            findViewById<TextView>(R.id.tv_everyprise_reward)?.setText("前20名可获得" + mon + "积分")

            //state
            if (it.data == null) {
                // With no practice data, the button shows the not-started label, but tapping it
                // opens the login dialog instead of the answer page. The dialog's help action
                // opens the customer service screen.
                findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                findViewById<TextView>(R.id.tv_everyprise_state).text = currentContext.getString(R.string.main_everydayprise_nostart)
                findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener {
                    //跳转到登录页面
                    LoginDialog().showLoginDialog(this, "tiku_index", "r_tiku", {
                        //点击了对话框的帮助按钮,跳转到小能客服界面
                        startXiaoNengActivity(currentContext, true)
                    })
                }
            }
            //数据不为空
            it.data?.let { tikuInfo ->
                when (tikuInfo.g) {
                    "100" -> {
                        // In the "100" case the report time decides the button. A difference of
                        // zero or less means the answers are out, so the button is selected, and a
                        // tap logs the click event and opens the answer page with state parsed
                        // from g, which here gives 100.
                        if (hottestEverydayPriceInfo.reportTime - System.currentTimeMillis() <= 0) {//当前时间大于公布时间,已公布
                            findViewById<TextView>(R.id.tv_everyprise_state).let {
                                it.text = currentContext.getString(R.string.main_everydayprise_finished)
                                it.isSelected = true
                                it.setOnClickListener {
                                    //上报每日一练的点击事件
                                    MobclickAgent.onEvent(this, SkuHelper.getGROUP_ID().toString() + "mrylztan")
                                    var h_id = tikuInfo.h.toString()
                                    val map = HashMap<String, Any>()
                                    map.put("id", tikuInfo.b.toString())
                                    map.put("userPaperId", h_id)
                                    map.put("source", QbankSourceConstants.QBANK_SOURCE_MRYL)
                                    map.put("state", tikuInfo.g!!.toInt())
                                    map.put("examId", tikuInfo.c.toLong())
                                    map.put("topicId", hottestEverydayPriceInfo.topicId.toLong())
                                    // Every branch builds a map with the same six keys; the
                                    // branches differ only in how userPaperId and state are
                                    // filled.
                                    QbankTransferHelper.toAnswerPage(map)
                                }
                            }
                        } else {//当前时间小于公布时间
                            // The range 1..thrirtyminitesSeconds covers anything from 1 ms up to
                            // exactly thirty minutes ahead. Anything further out gets the generic
                            // not-yet-published text.
                            if (hottestEverydayPriceInfo.reportTime - System.currentTimeMillis() in 1..thrirtyminitesSeconds) {//三十分钟内，显示xx分钟后公布试卷
                                // Example: reportTime 900,000 ms ahead gives 900000 / 60000 = 15,
                                // shown as "15分钟后公布答案". Integer division truncates, so 59,999 ms
                                // left shows 0 minutes.
                                findViewById<TextView>(R.id.tv_everyprise_state).text = ((hottestEverydayPriceInfo.reportTime - System.currentTimeMillis()) / (1000 * 60)).toString() + "分钟后公布答案"
                            } else {//30分钟外暂未公布试卷
                                findViewById<TextView>(R.id.tv_everyprise_state).text = "暂未公布答案"
                                // Read at the end of SuccessEvery to hide the rank WebView. It
                                // is reset to false at the start of each SuccessEvery call.
                                noAnswer = true//暂未公布答案
                            }
                            // Before publication the button is deselected and has no click
                            // listener, so taps do nothing until a timer tick enables it.
                            findViewById<TextView>(R.id.tv_everyprise_state).isSelected = false
                            findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener(null)
                            //定时器倒计时
                            timedispose = interval(10000, {
                                // Each tick with the 10000 period re-reads reportTime and the
                                // clock and repeats the same three-way choice as above. The minute
                                // count and the switch to the published state therefore follow the
                                // clock without a reload.
                                val rc = hottestEverydayPriceInfo.reportTime
                                val cc = System.currentTimeMillis()
                                if (rc - cc <= 0) {
                                    findViewById<TextView>(R.id.tv_everyprise_state).text = currentContext.getString(R.string.main_everydayprise_finished)
                                    findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                                    findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener {
                                        //上报每日一练的点击事件
                                        MobclickAgent.onEvent(this, SkuHelper.getGROUP_ID().toString() + "mrylztan")
                                        var h_id = tikuInfo.h.toString()
                                        val map = HashMap<String, Any>()
                                        map.put("id", tikuInfo.b.toString())
                                        map.put("userPaperId", h_id)
                                        map.put("source", QbankSourceConstants.QBANK_SOURCE_MRYL)
                                        map.put("state", tikuInfo.g!!.toInt())
                                        map.put("examId", tikuInfo.c.toLong())
                                        map.put("topicId", hottestEverydayPriceInfo.topicId.toLong())
                                        QbankTransferHelper.toAnswerPage(map)
                                    }
                                    // Stops further ticks once the button is enabled for the
                                    // published answers.
                                    timedispose?.dispose()
                                } else {//当前时间小于公布时间
                                    if (hottestEverydayPriceInfo.reportTime - System.currentTimeMillis() in 1..thrirtyminitesSeconds) {//三十分钟内，显示xx分钟后公布试卷
                                        findViewById<TextView>(R.id.tv_everyprise_state).text = ((hottestEverydayPriceInfo.reportTime - System.currentTimeMillis()) / (1000 * 60)).toString() + "分钟后公布答案"
                                    } else {//30分钟外暂未公布试卷
                                        findViewById<TextView>(R.id.tv_everyprise_state).text = "暂未公布答案"
                                        // Set from the timer tick, after SuccessEvery has already
                                        // checked noAnswer. The next SuccessEvery call resets it
                                        // before checking it.
                                        noAnswer = true//暂未公布答案
                                    }
                                    findViewById<TextView>(R.id.tv_everyprise_state).isSelected = false
                                    findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener(null)
                                }
                            })
                        }
                    }
                    "0" -> {
                        //答题
                        findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                        // For g "0", the button shows the not-started label but is active at once.
                        // A tap opens the answer page with the state parsed from g.
                        findViewById<TextView>(R.id.tv_everyprise_state).text = currentContext.getString(R.string.main_everydayprise_nostart)
                        findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener {
                            //上报每日一练的点击事件
                            MobclickAgent.onEvent(this, SkuHelper.getGROUP_ID().toString() + "mrylztan")
                            val map = HashMap<String, Any>()
                            // userPaperId falls back to "0" when h is null, and the log line is
                            // written only when h is present.
                            var h_id = "0"
                            if (tikuInfo.h != null) {
                                Log.e("hottest", "b=" + tikuInfo.b + "  h=" + tikuInfo.h + "   g=" + tikuInfo.g + " c=" + tikuInfo.c)
                                h_id = tikuInfo.h.toString()
                            }
                            map.put("id", tikuInfo.b.toString())
                            map.put("userPaperId", h_id)
                            map.put("source", QbankSourceConstants.QBANK_SOURCE_MRYL)
                            map.put("state", tikuInfo.g!!.toInt())
                            map.put("examId", tikuInfo.c.toLong())
                            map.put("topicId", hottestEverydayPriceInfo.topicId.toLong())
                            QbankTransferHelper.toAnswerPage(map)
                        }

                    }
                    // A null g makes the begin time decide whether the button is active right away
                    // or counts down. Both paths open the answer page with userPaperId "0" and
                    // state 0.
                    null -> {
                        //开始时间大于当前时间--未开始
                        val startTime = hottestEverydayPriceInfo.beginTime
                        val current = System.currentTimeMillis()
                        // Equal times count as started here, while the timer below switches only
                        // once the clock is strictly past beginTime.
                        if (startTime <= current) {
                            //当前时间等于/大于开始时间  "0"--未开始
                            findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                            findViewById<TextView>(R.id.tv_everyprise_state).text = currentContext.getString(R.string.main_everydayprise_nostart)
                            findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener {
                                //上报每日一练的点击事件
                                MobclickAgent.onEvent(this, SkuHelper.getGROUP_ID().toString() + "mrylztan")
                                val map = HashMap<String, Any>()
                                map.put("id", tikuInfo.b.toString())
                                map.put("userPaperId", "0")
                                map.put("source", QbankSourceConstants.QBANK_SOURCE_MRYL)
                                map.put("state", 0)
                                map.put("examId", tikuInfo.c.toLong())
                                map.put("topicId", hottestEverydayPriceInfo.topicId.toLong())
                                QbankTransferHelper.toAnswerPage(map)
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_everyprise_state).isSelected = false
                            // Until the start, the button shows the start time from
                            // getHandMByMilliseconds followed by "开始" and ignores taps.
                            findViewById<TextView>(R.id.tv_everyprise_state).text = ImageUrlUtils.getHandMByMilliseconds(hottestEverydayPriceInfo.beginTime) + "开始"
                            findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener(null)
                            // The period here is 1000, a tenth of the report countdown's. The tick
                            // only handles the started case, so the start-time label stays until
                            // then.
                            timedispose = interval(1000, {
                                val compareTime = hottestEverydayPriceInfo.beginTime
                                val currentTime = System.currentTimeMillis()
                                if (currentTime > compareTime) {
                                    findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                                    findViewById<TextView>(R.id.tv_everyprise_state).text = currentContext.getString(R.string.main_everydayprise_nostart)
                                    findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener {
                                        //上报每日一练的点击事件
                                        MobclickAgent.onEvent(this, SkuHelper.getGROUP_ID().toString() + "mrylztan")
                                        val map = HashMap<String, Any>()
                                        map.put("id", tikuInfo.b.toString())
                                        map.put("userPaperId", "0")
                                        map.put("source", QbankSourceConstants.QBANK_SOURCE_MRYL)
                                        map.put("state", 0)
                                        map.put("examId", tikuInfo.c.toLong())
                                        map.put("topicId", hottestEverydayPriceInfo.topicId.toLong())
                                        QbankTransferHelper.toAnswerPage(map)
                                    }
                                    // Stops the countdown once the button becomes active.
                                    timedispose?.dispose()
                                }
                            })
                        }

                    }
                    else -> {
                        // Any other g value shows the started-but-unfinished label. A tap resumes
                        // with userPaperId taken from h as it is.
                        findViewById<TextView>(R.id.tv_everyprise_state).isSelected = true
                        findViewById<TextView>(R.id.tv_everyprise_state).text = currentContext.getString(R.string.main_everydayprise_startednotfinishi)
                        findViewById<TextView>(R.id.tv_everyprise_state).setOnClickListener {
                            //上报每日一练的点击事件
                            MobclickAgent.onEvent(this, SkuHelper.getGROUP_ID().toString() + "mrylztan")
                            val map = HashMap<String, Any>()
                            map.put("id", tikuInfo.b.toString())
                            map.put("userPaperId", tikuInfo.h.toString())
                            map.put("source", QbankSourceConstants.QBANK_SOURCE_MRYL)
                            map.put("state", tikuInfo.g!!.toInt())
                            map.put("examId", tikuInfo.c.toLong())
                            map.put("topicId", hottestEverydayPriceInfo.topicId.toLong())
                            QbankTransferHelper.toAnswerPage(map)
                        }
                    }
                }
            }

            //transenter
            ViewClickUtils.clicks(findViewById<LinearLayout>(R.id.ll_transenter), object : ViewClickListener {
                // Logged-in users go straight to EverydayPriseListActivity; others get the login
                // dialog with the same help action as the state button. A fresh listener object is
                // registered on every SuccessEvery pass.
                override fun click(view: View) {
                    if (LoginUserInfoHelper.getInstance().isLogin) {
                        startActivity<EverydayPriseListActivity>()
                    } else {
                        //跳转到登录页面
                        LoginDialog().showLoginDialog(this@RankMoreActivity, "tiku_index", "r_tiku", {
                            //点击了对话框的帮助按钮,跳转到小能客服界面
                            startXiaoNengActivity(currentContext, true)
                        })
                    }
                }

            })
        }
        // When the flag is set, the rank list is hidden. Otherwise the rank page for paperId is
        // loaded with the app type as a query parameter, and the empty view is dismissed.
        if (noAnswer) {
            findViewById<WebView>(R.id.webview_rankmore).visibility = View.GONE
        } else {
            findViewById<WebView>(R.id.webview_rankmore).visibility = View.VISIBLE
            findViewById<WebView>(R.id.webview_rankmore).loadUrl(HttpUrlUtils.baseUrl + "p-rank/" + hottestEverydayPriceInfo?.paperId + "?appType=" + AppTypeHelper.getAPP_TYPE())
            //webview
            dismissEmpty()
        }
    }

    /**
     * Shows the user's own rank row only when data arrives; a null argument leaves the row as it
     * was. Name and avatar come from the logged-in user info, not from rankSelfInfo.
     */
    override fun SuccessRankSelf(rankSelfInfo: RankSelfInfo?) {
        if (rankSelfInfo != null) {
            findViewById<RelativeLayout>(R.id.rankselfInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.ranktext_rankmmore).text = rankSelfInfo.rank.toString()
            findViewById<TextView>(R.id.rankname_rankmmore).text = LoginUserInfoHelper.getInstance().getUserInfo()?.username ?: ""
            FrescoApi.setImageURI(findViewById<SimpleDraweeView>(R.id.simledraweeview_rankmore), Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(LoginUserInfoHelper.getInstance().getUserInfo().picUrl)))
            // useTime is multiplied by 1000 before formatting. The result is split on ":" and
            // needs at least three fields.
            val formatLongToTimeStr = TimeFormatUtils.formatLongToTimeStr(rankSelfInfo.useTime * 1000)
            val substring = formatLongToTimeStr.split(":")
            // The first field is multiplied by 60 and added to the second, and the third follows a
            // backquote, so "01:02:03" is shown as 62`03. rightRate is printed as given, followed
            // by a percent sign.
            findViewById<TextView>(R.id.ranktimeandrate_rankmmore).text = "正确率" + rankSelfInfo.rightRate + "%" + " 用时" + (substring[0].toLong() * 60 + substring[1].toLong()) + "`" + substring[2]
        }
    }

    override fun showLodding() {

    }

    /**
     * Starts a load every time the activity comes to the foreground, so returning from another
     * screen refreshes the state button and the rank list.
     */
    override fun onResume() {
        super.onResume()
        perenter?.startLoad()
    }

    override fun onDestroy() {
        // Disposes the countdown before the activity is torn down, so its ticks stop together with
        // the screen.
        timedispose?.dispose()
        super.onDestroy()
    }
}

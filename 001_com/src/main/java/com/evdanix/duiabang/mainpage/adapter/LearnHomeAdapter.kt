/*
 * Builds a fixed seven-row learning home page in which each position is its own view type: advert,
 * daily practice, practice ranking, textbook area, past exams, subject grid and course video grid.
 * onCreateViewHolder inflates one layout per position and onBindViewHolder hands the holder to the
 * matching fill method, which either shows the section from the constructor data or collapses it.
 * The daily practice binder sets noAnswer, which the ranking binder reads, and it owns the single
 * timedispose countdown, replaced on each rebind and released by destroy. notifyEveryPrace and
 * notifyBookArea copy fresh values into the existing objects, then redraw every row.
 */
package com.evdanix.duiabang.mainpage.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiabang.bean.PriticeRank
import com.evdanix.duiabang.bean.qbank.QbankASList
import com.evdanix.duiabang.bean.qbank.QbankSubject
import com.evdanix.duiabang.mainpage.LaxgNotifyActivity
import com.evdanix.duiabang.mainpage.RankMoreActivity
import com.evdanix.duiabang.mainpage.SubjectListKjbActivity
import com.evdanix.duiabang.mainpage.ui.maintabfragments.HottestFragment
import com.evdanix.duiabang.view.SelfSpaceItemDecoration
import com.evdanix.duiabang.webivew.WebViewActivity
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.bean.CourseList
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.voiceplay.interval
import com.evdanix.everydayprise.EverydayPriseListActivity
import com.evdanix.library.duia_utils.ScreenUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.startActivity

import pay.freelogin.WapJumpUtils

import unnamed.AppConstants
import unnamed.ImageUrlUtils
import unnamed.mineFragmentAdvToDetail
import unnamed.LoginDialogHelper as LoginDialog
import unnamed.ViewClickListener
import unnamed.startXiaoNengActivity

/**
 * Every data argument may be null; each section binder checks its own data and hides its row when
 * there is nothing to show, so no single missing source stops the page from rendering.
 */
class LearnHomeAdapter(private val activity:Activity, private val context :Context, private val qbankSubjects:QbankASList<QbankSubject>?, private val courseList:List<CourseList>?,
                       val everyData: HottestEverydayPriceInfo?, val rankData:List<PriticeRank>?, val bookAreaData:TextbookAreaInfo?, val advData:HottestAdvertiseInfo?)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Holds the one running countdown for the daily practice row; everyPrace disposes it before
     * starting a new one, and destroy disposes it when the owner is done with the adapter.
     */
    var timedispose:Disposable?=null
    /**
     * True once the daily practice report time has passed, as last computed by everyPrace;
     * ranklist reads it, so the ranking row stays hidden until position 1 has been bound with a
     * past report time. Starts false, which hides the ranking.
     */
    var noAnswer=false
    // within this many milliseconds before the answers are published a minute countdown is shown
    val thrirtyminitesSeconds=30*60*1000
    /**
     * Returning the position makes every row a distinct view type, so a holder built for one
     * section is never recycled into another; position 6 and anything above falls to the else
     * branches.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The row count is fixed at seven whatever data arrives; empty sections are collapsed by their
     * binders rather than removed from the count.
     */
    override fun getItemCount(): Int {
       return 7
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The branches here and in onBindViewHolder must list the same positions in the same
        // order, because each binder casts the holder to the class created for that position and a
        // mismatch throws ClassCastException.
        when(viewType){
            0->{
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_learn_adv, viewGroup, false)
                return AdvViewHolder(view)
            }
            1->{
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_learn_everypratice, viewGroup, false)
                // everyData is handed to the holder, but the binder reads the adapter's own
                // everyData field.
                return EveryPraceViewHolder(view,everyData)
            }
            2->{
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_praticerankview, viewGroup, false)
                return PraticeRankViewHolder(view)
            }
            3->{
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_learn_book_area, viewGroup, false)
                return TextbookAreaViewHolder(view)
            }
            4->{
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_learn_oldexam, viewGroup, false)
                return OldExamViewHolder(view)
            }
            5->{
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_learn_heavenlybody, viewGroup, false)
                return BodyViewHolder(view)
            }
            else->{
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_learn_video, viewGroup, false)
                return VideoViewGolder(view)
            }
        }
    }
    /**
     * everyData is a val, so new values are written field by field into the same object the
     * holders read; if everyData was null at construction these assignments do nothing, yet the
     * list is still redrawn.
     */
    fun notifyEveryPrace(everyDataNotify:HottestEverydayPriceInfo){
        everyData?.paperId=everyDataNotify.paperId
        everyData?.beginDate=everyDataNotify.beginDate
        everyData?.beginTime=everyDataNotify.beginTime
        everyData?.data=everyDataNotify.data
        everyData?.groupId=everyDataNotify.groupId
        everyData?.id=everyDataNotify.id
        everyData?.mon=everyDataNotify.mon
        everyData?.reportTime=everyDataNotify.reportTime
        everyData?.title=everyDataNotify.title
        everyData?.topicId=everyDataNotify.topicId
        notifyDataSetChanged()
    }
    /**
     * Same copy-then-redraw pattern as notifyEveryPrace: fields go into the existing bookAreaData
     * object, with no effect when it is null.
     */
    fun notifyBookArea(textbookAreaInfo: TextbookAreaInfo){
            bookAreaData?.mainTitle=textbookAreaInfo.mainTitle
            bookAreaData?.bookId=textbookAreaInfo.bookId
            bookAreaData?.assistantTitle=textbookAreaInfo.assistantTitle
            bookAreaData?.hasUserArea=textbookAreaInfo.hasUserArea
            bookAreaData?.imgUrl=textbookAreaInfo.imgUrl
            bookAreaData?.isOpenAppMainPage=textbookAreaInfo.isOpenAppMainPage
        notifyDataSetChanged()
    }
    /**
     * Shows the ranking only when noAnswer is true and rankData has entries; otherwise the row
     * gets 0 by 1 layout params and GONE. A fresh LinearLayoutManager and RankAdapter are set on
     * every bind.
     */
    private fun ranklist(holder: RecyclerView.ViewHolder){
        if (noAnswer){
            holder.itemView.visibility=View.VISIBLE
                if (holder is PraticeRankViewHolder){
                    if (rankData==null||rankData!!.isEmpty()){
                        holder.itemView.layoutParams= LinearLayout.LayoutParams(0,1)
                        holder.itemView.visibility=View.GONE
                        return
                    }
                    // Restores the params captured when the holder was created, undoing any
                    // earlier collapse of this recycled holder.
                    holder.itemView.layoutParams=holder.itemParams
                    holder.rv_ranklist.layoutManager=LinearLayoutManager(context)
                    val adapter = RankAdapter(rankData!!)
                    holder.rv_ranklist.adapter=adapter

                }
        }else{
            holder.itemView.layoutParams= LinearLayout.LayoutParams(0,1)
            holder.itemView.visibility=View.GONE
        }
    }

    /**
     * Shows the advert image only when advData has a non-empty adImgUrl; the URL first goes
     * through HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion before Fresco loads it.
     */
    fun Adv(viewHolder: RecyclerView.ViewHolder){
        viewHolder as AdvViewHolder
        if (advData!=null&& !TextUtils.isEmpty(advData!!.adImgUrl)){
            viewHolder.learn_ad_sdv_wc.visibility=View.VISIBLE
            viewHolder.learn_ad_sdv.visibility=View.VISIBLE
            FrescoApi.setImageURI( viewHolder.learn_ad_sdv,  Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(advData!!.adImgUrl)))
            // throttleFirst lets the first tap through and drops any further taps for the next
            // 1000 ms, so a quick double tap opens the detail once.
            RxView.clicks(viewHolder.learn_ad_sdv).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object :Observer<Any>{
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(o: Any) {
                    mineFragmentAdvToDetail(activity,advData!!)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
        }else{
            // Collapsing the item to 0 by 1 with GONE keeps the fixed row slot while taking up no
            // visible space.
            viewHolder.itemView.layoutParams= LinearLayout.LayoutParams(0,1)
            viewHolder.itemView.visibility=View.GONE
        }
    }
    /**
     * Fills the daily practice card. With no practice (null data or paperId not above zero) the
     * card collapses; otherwise the state label is chosen from data and its g, reportTime and
     * beginTime. Throughout, the label is selected with a click handler when it can be tapped, and
     * unselected with its listener cleared while waiting.
     */
    fun everyPrace(viewHolder: RecyclerView.ViewHolder){
        viewHolder as EveryPraceViewHolder
        // A rebind must stop the previous countdown first; otherwise an old timer would keep
        // writing into a holder that may now show newer data.
        timedispose?.dispose()
        if (everyData!=null&&everyData!!.paperId>0){
            viewHolder.mContentView.layoutParams=viewHolder.itemParams
            viewHolder.mContentView.visibility=View.VISIBLE
            // Example: a reportTime one minute before now gives a negative difference, so noAnswer
            // becomes true and the ranking row can appear.
            noAnswer=everyData!!.reportTime-System.currentTimeMillis()<=0
            val title = everyData?.title
            if (title!=null){
                viewHolder.tv_everyprise_tip?.text=title
            }
            // Shows the 每日一练 (daily practice) label followed by beginDate formatted by
            // ImageUrlUtils.getTimeYYmmDDBySeconds.
            viewHolder.tv_everyprise_time?.text="每日一练  ${ImageUrlUtils.getTimeYYmmDDBySeconds(everyData!!.beginDate)}"
            // The reward line reads: the top 20 earn mon points.
            viewHolder.tv_everyprise_reward?.text="前20名可获得${everyData!!.mon}积分"
            val tikuInfo = everyData!!.data
            // With no data the label shows the not-started text, and tapping it opens the login
            // dialog instead of setting the tiku flag.
            if (everyData!!.data==null){
                viewHolder.tv_everyprise_state.isSelected=true
                viewHolder.tv_everyprise_state.text=context.getString(R.string.main_everydayprise_nostart)
                ViewClickUtils.clicks(viewHolder.tv_everyprise_state,object : ViewClickListener {
                    override fun click(view: View) {
                        LoginDialog().showLoginDialog(activity, "tiku_index", "r_tiku", { startXiaoNengActivity(context, true) })
                    }
                })

            }
            if (tikuInfo!=null){
                // g holds a status string; only "100", "0" and every other non-null value are told
                // apart here, and a null g falls back to comparing beginTime with the clock.
                if (tikuInfo.g!=null){
                    if (tikuInfo.g=="100"){

                        // Report time already passed: the label shows the finished text and a tap
                        // logs an analytics event and sets the shared HottestFragment.isToTiku
                        // flag.
                        if (everyData!!.reportTime-System.currentTimeMillis()<=0){
                            viewHolder.tv_everyprise_state.text=context.getString(R.string.main_everydayprise_finished)
                            viewHolder.tv_everyprise_state.isSelected=true
                            ViewClickUtils.clicks(viewHolder.tv_everyprise_state,object : ViewClickListener {
                                override fun click(view: View) {
                                    MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}zxsmrylztan")
                                    HottestFragment.isToTiku=true
                                }
                            })
                        }else{
                            // Example: 125,000 ms left gives 125000 / 60000 = 2 by integer
                            // division, plus 1, showing 3 minutes until answers are published;
                            // exactly 1,800,000 ms shows 31. Anything above 30 minutes shows
                            // 暂未公布答案, answers not yet published.
                            viewHolder.tv_everyprise_state.text= if (1L<=(everyData!!.reportTime-System.currentTimeMillis())&&(everyData!!.reportTime-System.currentTimeMillis())<=thrirtyminitesSeconds)"${(everyData!!.reportTime-System.currentTimeMillis())/(1000*60)+1}分钟后公布答案" else "暂未公布答案"
                            viewHolder.tv_everyprise_state.isSelected=false
                            viewHolder.tv_everyprise_state.setOnClickListener(null)
                            // refresh the countdown until the answers are published
                            timedispose=interval(10*1000,{
                                // Once the report time arrives the label switches to the finished
                                // state and the timer disposes itself, so the tick stops after the
                                // last update.
                                if (everyData!!.reportTime-System.currentTimeMillis()<=0){
                                    viewHolder.tv_everyprise_state.text=context.getString(R.string.main_everydayprise_finished)
                                    viewHolder.tv_everyprise_state.isSelected=true
                                    ViewClickUtils.clicks(viewHolder.tv_everyprise_state,object : ViewClickListener {
                                        override fun click(view: View) {
                                            MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}zxsmrylztan")
                                            HottestFragment.isToTiku=true
                                        }
                                    })
                                    timedispose?.dispose()
                                }else{
                                    // Same minute formula as the first render, recomputed each
                                    // tick so the remaining minutes shrink as time passes.
                                    viewHolder.tv_everyprise_state.text= if (1L<=(everyData!!.reportTime-System.currentTimeMillis())&&(everyData!!.reportTime-System.currentTimeMillis())<=thrirtyminitesSeconds)"${(everyData!!.reportTime-System.currentTimeMillis())/(1000*60)+1}分钟后公布答案" else "暂未公布答案"
                                    viewHolder.tv_everyprise_state.isSelected=false
                                    viewHolder.tv_everyprise_state.setOnClickListener(null)
                                }
                            })

                        }
                    }else if(tikuInfo.g=="0"){
                        // For g equal to "0" the label shows the not-started text; on tap it logs
                        // an event, writes b, h, g and c to the error log when h is non-null, and
                        // sets the tiku flag.
                        viewHolder.tv_everyprise_state.isSelected=true
                        viewHolder.tv_everyprise_state.text=context.getString(R.string.main_everydayprise_nostart)
                        ViewClickUtils.clicks(viewHolder.tv_everyprise_state,object : ViewClickListener {
                            override fun click(view: View) {
                                MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}zxsmrylztan")
                                if (tikuInfo.h!=null){
                                    Log.e("hottest","b=${tikuInfo.b}  h=${tikuInfo.h}   g=${tikuInfo.g} c=${tikuInfo.c}")
                                }
                                HottestFragment.isToTiku=true
                            }
                        })
                    }else{
                        // Any other non-null g shows the started-but-unfinished text with the same
                        // tap action.
                        viewHolder.tv_everyprise_state.isSelected=true
                        viewHolder.tv_everyprise_state.text=context.getString(R.string.main_everydayprise_startednotfinishi)
                        ViewClickUtils.clicks(viewHolder.tv_everyprise_state,object : ViewClickListener {
                            override fun click(view: View) {
                                MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}zxsmrylztan")
                                HottestFragment.isToTiku=true
                            }
                        })
                    }
                }else{
                    val beginTime = everyData!!.beginTime
                    // No g value: a beginTime at or before now means the practice is open, so the
                    // tappable not-started label is shown.
                    if (everyData!!.beginTime<=System.currentTimeMillis()){
                        viewHolder.tv_everyprise_state.isSelected=true
                        viewHolder.tv_everyprise_state.text=context.getString(R.string.main_everydayprise_nostart)
                        ViewClickUtils.clicks(viewHolder.tv_everyprise_state,object : ViewClickListener {
                            override fun click(view: View) {
                                MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}zxsmrylztan")
                                HottestFragment.isToTiku=true
                            }
                        })
                    }else{
                        viewHolder.tv_everyprise_state.isSelected=false
                        // Before the start the label shows the begin time from
                        // ImageUrlUtils.getHandMByMilliseconds followed by 开始 (start), with no tap
                        // action.
                        viewHolder.tv_everyprise_state.text= ImageUrlUtils.getHandMByMilliseconds(everyData!!.beginTime)+"开始"
                        viewHolder.tv_everyprise_state.setOnClickListener(null)
                        // poll until the practice has started
                        timedispose=interval(1000,{
                            // Uses a strict greater-than, so a tick that lands exactly on
                            // beginTime waits for the next one; after switching, the timer
                            // disposes itself.
                            if (System.currentTimeMillis()>everyData!!.beginTime){
                                viewHolder.tv_everyprise_state.isSelected=true
                                viewHolder.tv_everyprise_state.text=context.getString(R.string.main_everydayprise_nostart)
                                ViewClickUtils.clicks(viewHolder.tv_everyprise_state,object : ViewClickListener {
                                    override fun click(view: View) {
                                        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}zxsmrylztan")
                                        HottestFragment.isToTiku=true
                                    }
                                })
                                timedispose?.dispose()
                            }
                        })
                    }
                }
            }
            // The entry area needs a logged-in user: if logged in it opens the practice list and
            // sets the tiku flag, otherwise it shows the login dialog.
            ViewClickUtils.clicks(viewHolder.ll_transenter,object : ViewClickListener {
                override fun click(view: View) {
                    if (LoginUserInfoHelper.getInstance().isLogin()){
                        context.startActivity<EverydayPriseListActivity>()
                        HottestFragment.isToTiku=true
                    }else{
                        LoginDialog().showLoginDialog(activity, "tiku_index", "r_tiku", { startXiaoNengActivity(context, true) })
                    }
                }
            })
        }else{
            // No practice to show, so the card content collapses to 0 by 1.
            viewHolder.mContentView.layoutParams= LinearLayout.LayoutParams(0,1)
            viewHolder.mContentView.visibility=View.GONE
        }
    }
    /**
     * The textbook row is hidden when bookAreaData is null or isOpenAppMainPage is "0"; any other
     * value shows the image, main title and assistant title.
     */
    fun TextBookArea(viewHolder: RecyclerView.ViewHolder){
        viewHolder as TextbookAreaViewHolder
        if (bookAreaData==null||bookAreaData!!.isOpenAppMainPage=="0"){
            // Collapses to 0 by 0 here, and also hides textarea_wc in case a recycled holder had
            // it visible.
            viewHolder.itemView.layoutParams=LinearLayout.LayoutParams(0,0)
            viewHolder.itemView.visibility=View.GONE
            viewHolder.textarea_wc.visibility=View.GONE
            return
        }
        // Restores the params saved in TextbookAreaViewHolder so a row that was hidden on an
        // earlier bind becomes visible again.
        viewHolder.itemView.layoutParams=viewHolder.itemParams
        viewHolder.itemView.visibility=View.VISIBLE
        viewHolder.textarea_wc.visibility=View.VISIBLE
        FrescoApi.setImageURI( viewHolder.simledraweeview_textarea,Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(bookAreaData!!.imgUrl)))
        viewHolder.textView_textarea_go.text=bookAreaData!!.mainTitle
        viewHolder.textView_textarea_wel.text=bookAreaData!!.assistantTitle
        RxView.clicks(viewHolder.textarea_wc).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object : Observer<Any>{
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(o: Any) {
                // A bookId of 0 combined with hasUserArea "0" shows a toast that book products are
                // still being prepared; every other case opens the book detail page with bookId as
                // a string.
                if (bookAreaData?.bookId==0){
                    if (bookAreaData?.hasUserArea=="0"){
                        Toast.makeText(context, "图书商品正在整理，敬请期待", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                WapJumpUtils.jumpToBookDetail(activity,bookAreaData?.bookId.toString(), "")
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * Fills the two-column course grid once. An empty or null courseList collapses the row to 0 by
     * 0 and leaves it there.
     */
    fun Video(viewHolder: RecyclerView.ViewHolder){
        viewHolder as VideoViewGolder
        if (courseList==null||courseList!!.size<=0){
            viewHolder.mContentView.layoutParams=LinearLayout.LayoutParams(0,0)
            return
        }
        // Rebinding returns early when an adapter is already set; running the setup again would
        // call addItemDecoration a second time and stack the 15 dp spacing.
        if (viewHolder.recyclerview_learnbody.adapter!=null){
            return
        }

        // Two columns, with a 15 dp spacing decoration converted to pixels for the current screen.
        viewHolder.recyclerview_learnbody.layoutManager= GridLayoutManager(context,2)
        viewHolder.recyclerview_learnbody.addItemDecoration(SelfSpaceItemDecoration(ScreenUtil.dip2px(context,15f)))
        viewHolder.recyclerview_learnbody.adapter=LearnHomeVideoAdapter(context,courseList!!)
    }
    /**
     * Fills the subject grid from qbankSubjects.`as` in three columns; a null list or an empty
     * `as` collapses the row to 0 by 0.
     */
    fun Body(viewHolder: RecyclerView.ViewHolder){
        viewHolder as BodyViewHolder
        if (qbankSubjects==null||qbankSubjects?.`as` ==null||qbankSubjects!!.`as`.size<=0){
            viewHolder.contentView.layoutParams=LinearLayout.LayoutParams(0,0)
            return
        }
        FrescoApi.setImageURI( viewHolder.simledraweeview_learnbody,   Uri.parse("res:///" + R.drawable.kjb_learn_lxgtb))
        viewHolder.recyclerview_learnbody.layoutManager=GridLayoutManager(context,3)
        viewHolder.recyclerview_learnbody.adapter= LearnHomeBodyAdapter(activity,context,qbankSubjects!!)
        RxView.clicks(viewHolder.simledraweeview_learnbody).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object :Observer<Any>{
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(o: Any) {
                // Read on each tap, so the value is current: an Int stored under LAXIANGGUAN
                // followed by the user id, defaulting to 0. For example, user 42 reads the key
                // LAXIANGGUAN + "42".
                val starsJifen: Int by DelegatesExt.preference(context, AppConstants.PreferenceKeys.LAXIANGGUAN +  LoginUserInfoHelper.getInstance().getUserId(), 0)
                // A positive stored value opens a web page under HttpUrlUtils.baseUrl_APP, with
                // the group id and app type as query parameters and learn_lxg as its title; zero
                // or below opens LaxgNotifyActivity.
                if (starsJifen>0){
                    WebViewActivity.jumpWebViewUtilActivity(context, HttpUrlUtils.baseUrl_APP + "g-p/duiba/listWax?gid=${SkuHelper.GROUP_ID}&appType=${AppTypeHelper.APP_TYPE}", context.getString(R.string.learn_lxg), false, "", 2)
                }else{
                    context.startActivity(Intent(context,LaxgNotifyActivity::class.java))
                }
            }

            override fun onSubscribe(d: Disposable) {
            }

        })
    }
    /**
     * The past exam row always shows: both images are local drawables, and a throttled tap either
     * opens SubjectListKjbActivity for a logged-in user or shows the login dialog.
     */
    fun OldExam(viewHolder: RecyclerView.ViewHolder){
        viewHolder as OldExamViewHolder
        FrescoApi.setImageURI( viewHolder.simledraweeview_learnbody,  Uri.parse("res:///" + R.drawable.kjb_learnhome_xh))
        FrescoApi.setImageURI( viewHolder.simledraweeview_learnhome_go_q,  Uri.parse("res:///" + R.drawable.kjb_learn_home_go))
        RxView.clicks(viewHolder.oldexam_wc).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object :Observer<Any>{
            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(o: Any) {
                if (LoginUserInfoHelper.getInstance().isLogin()){
                    // The analytics event id is the group id with a fixed suffix appended, the
                    // same pattern the daily practice taps use.
                    MobclickAgent.onEvent(context, "${SkuHelper.GROUP_ID}ztmn")
                    context.startActivity(Intent(context,SubjectListKjbActivity::class.java))
                }else{
                    LoginDialog().showLoginDialog(activity, "tiku_index", "r_tiku", { startXiaoNengActivity(context, true) })
                }
            }

            override fun onSubscribe(d: Disposable) {
            }

        })
    }
    /**
     * Dispatches on the view type, which equals the position, to the section binder whose holder
     * class onCreateViewHolder created for that position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)){
            0->{
                Adv(holder)
            }
            1->{
                everyPrace(holder)
            }
            2->{
                ranklist(holder)
            }
            3->{
                TextBookArea(holder)
            }
            4->{
                OldExam(holder)
            }
            5->{
                Body(holder)
            }
            else->{
                Video(holder)
            }
        }
    }

    /**
     * Stops whichever daily practice countdown is running; the timer keeps a reference to its
     * holder until it is disposed.
     */
    fun destroy(){
        timedispose?.dispose()
    }

    /**
     * The advert holder exposes the image and its container; Adv only ever collapses the item
     * itself.
     */
    inner class AdvViewHolder(val contentView:View):RecyclerView.ViewHolder(contentView){
        val learn_ad_sdv: SimpleDraweeView = contentView.findViewById(R.id.learn_ad_sdv)
        val learn_ad_sdv_wc: ConstraintLayout =contentView.findViewById(R.id.learn_ad_sdv_wc)
    }
    inner class TextbookAreaViewHolder(val contentView:View):RecyclerView.ViewHolder(contentView){
        /**
         * The layout params are saved as inflated so TextBookArea can restore them after a
         * collapse has replaced them.
         */
        val itemParams: ViewGroup.LayoutParams = contentView.layoutParams
        val simledraweeview_textarea: SimpleDraweeView = contentView.findViewById(R.id.simledraweeview_textarea_go)
        val textarea_wc: ConstraintLayout = contentView.findViewById(R.id.textarea_wc)
        val textView_textarea_go: TextView = contentView.findViewById(R.id.textView_textarea_go)
        val textView_textarea_wel: TextView = contentView.findViewById(R.id.textView_textarea_wel)
    }
    /**
     * contentView and mContentView refer to the same root view; Body collapses through
     * contentView.
     */
    inner class BodyViewHolder(val contentView:View):RecyclerView.ViewHolder(contentView){
        val mContentView: View =contentView
        val simledraweeview_learnbody: SimpleDraweeView = contentView.findViewById(R.id.simledraweeview_learnbody)
        val recyclerview_learnbody: RecyclerView = contentView.findViewById(R.id.recyclerview_learnbody)
    }
    inner class OldExamViewHolder(val contentView:View):RecyclerView.ViewHolder(contentView){
        val simledraweeview_learnbody: SimpleDraweeView = contentView.findViewById(R.id.simledraweeview_learnhome_go)
        val simledraweeview_learnhome_go_q: SimpleDraweeView = contentView.findViewById(R.id.simledraweeview_learnhome_go_q)
        val oldexam_wc: ConstraintLayout =contentView.findViewById(R.id.oldexam_wc)
    }
    inner class PraticeRankViewHolder(val contentView:View):RecyclerView.ViewHolder(contentView){
        /**
         * Saved as inflated so ranklist can restore the row after it was collapsed to 0 by 1.
         */
        val itemParams: ViewGroup.LayoutParams = contentView.layoutParams
        val rv_ranklist: RecyclerView = contentView.findViewById(R.id.rv_ranklist)
        init {
            // The more link is looked up with the R class from com.evdanix.bang, not the duiba R
            // used elsewhere; it opens RankMoreActivity when logged in and the login dialog
            // otherwise.
            contentView.findViewById<TextView>(com.evdanix.bang.R.id.tv_more).setOnClickListener({
                if (LoginUserInfoHelper.getInstance().isLogin()){
                    activity.startActivity(Intent(context,RankMoreActivity::class.java))
                }else{
                    LoginDialog().showLoginDialog(activity, "tiku_index", "r_tiku", { startXiaoNengActivity(context, true) })
                }
            })
        }
    }
    inner class EveryPraceViewHolder(private val contentView:View,info: HottestEverydayPriceInfo?):RecyclerView.ViewHolder(contentView){
        val mContentView: View =contentView
        /**
         * Saved layout params that everyPrace reapplies to mContentView before showing a practice.
         */
        val itemParams: ViewGroup.LayoutParams = contentView.layoutParams
        /**
         * These three views are nullable, and everyPrace writes to them with safe calls, so a
         * layout without them still binds.
         */
        val tv_everyprise_tip: TextView? = contentView.findViewById(R.id.tv_everyprise_tip)
        val tv_everyprise_time: TextView? = contentView.findViewById(R.id.tv_everyprise_time)
        val tv_everyprise_reward: TextView? = contentView.findViewById(R.id.tv_everyprise_reward)
        /**
         * The state label is non-null and is written on every branch of everyPrace.
         */
        val tv_everyprise_state: TextView = contentView.findViewById(R.id.tv_everyprise_state)
        val ll_transenter: LinearLayout = contentView.findViewById(R.id.ll_transenter)
    }
    inner class VideoViewGolder(holder: View):RecyclerView.ViewHolder(holder){
        /**
         * Video collapses the row through this root reference, and recyclerview_learnbody's
         * adapter doubles as the marker that setup has already run.
         */
        val mContentView: View =holder
        val recyclerview_learnbody: RecyclerView = holder.findViewById(R.id.recyclerview_learnbody)
    }
}

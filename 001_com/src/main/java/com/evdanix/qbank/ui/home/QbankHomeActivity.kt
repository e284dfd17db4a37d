/*
 * Runs the question-bank home screen: a subject picker in the title bar, an exam countdown, the
 * user's answered-question count and accuracy, an ad banner, a paged grid of module shortcuts and
 * a frame that holds one default module fragment. Network data comes from QbankHomeViewModel; the
 * LiveData observers registered in initViewModel turn each result into view updates and cache what
 * they show in the "qbank-setting" SPUtils store. Most cache keys are built from AppConfig.skuCode
 * and AppConfig.subjectId. getOffLineData reads those keys back when there is no connection.
 * requestData is the single reload entry point, used by pull-to-refresh, the retry listener, the
 * server-busy dialog, subject switches and onResume. initView must bind the views before
 * initAfterView or any observer touches them.
 */
package com.evdanix.qbank.ui.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import unnamed.LoginStateHelper as LoginHelper
import com.evdanix.integral_export.IntegralVipCallback
import com.evdanix.integral_export.IntegralVipHelper
import com.evdanix.integral_export.IntegralVipSkuEntity
import com.evdanix.qbank.R
import unnamed.AppConfig
import unnamed.QbankUserInfoHolder
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.home.dialog.QbankCityListDialog
import com.evdanix.qbank.ui.home.dialog.QbankLoginDialog
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel
import com.evdanix.qbank.ui.list.QbankBetActivity
import com.evdanix.qbank.ui.list.QbankHistoryActivity
import com.evdanix.qbank.ui.list.QbankPSCListActivity
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import unnamed.LoginBroadcastHelper as QbankBroadcastUtils
import unnamed.ImageUrlUtils as QbankImageUtils
import unnamed.QbankJifenDialogUtils as QbankIntegralDialogUtils
import com.evdanix.qbank.utils.QbankMathUtil
import unnamed.QbankCommonDialog
import com.evdanix.qbank.view.QbankErrorExportGuideDialog
import com.evdanix.qbank.view.QbankServerBusyDialog
import com.evdanix.qbank_transfer.QbankServerConfig
import com.example.ad_banner.ADBannerAPI
import com.example.ad_banner.ADListener
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.gridviewpager.GridViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.QbankHomeMorePopup
import unnamed.QbankSubjectListPopup

class QbankHomeActivity : QbankBaseActivity(), ADListener {

    /**
     * Assigned in initViewModel; every network request on this screen goes through it, and its
     * LiveData fields feed the observers below.
     */
    private lateinit var qbankHomeViewModel: QbankHomeViewModel
    /**
     * Stays null when no subject list is available, and homeClick then ignores taps on the title
     * pull area.
     */
    private var subjectListPopup: QbankSubjectListPopup? = null  //题目集合弹窗
    private lateinit var qbankHomeMorePopup: QbankHomeMorePopup //更多弹窗
    lateinit var titlePullIv: ImageView  //题目列表下拉
    private lateinit var shadowView: View //阴影
    lateinit var titleText: TextView //标题头部
    /**
     * Non-null only after examInfosObserver receives more than one exam city; otherwise a tap on
     * the countdown shows nothing.
     */
    private var cityListDialog: QbankCityListDialog? = null
    private lateinit var handIv: ImageView //头像
    lateinit var day1: TextView
    lateinit var day2: TextView
    lateinit var day3: TextView
    lateinit var daytv1: TextView
    lateinit var daytv2: TextView
    lateinit var srl: SmartRefreshLayout//刷新布局
    lateinit var sv: ScrollView //scrollerview

    lateinit var  maintainClose: ImageView //维护时间关闭按钮
    lateinit var maintainTime: TextView
    /**
     * Login state captured in initBeforeView and again after a login-change reload; onResume
     * compares the current state against it to choose a light or a full refresh.
     */
    var userStatus: Boolean = false
    lateinit var serverBusyDialog: QbankServerBusyDialog  //服务器繁忙弹窗
    /**
     * Shared bundle that initBeforeView fills with retryListener under "listener"; it is handed to
     * each network-error fragment built with getInstance, so that fragment can trigger a reload.
     */
    var bundle: Bundle = Bundle()
    lateinit var maintainView: View //维护布局
    lateinit var maintainLl: LinearLayout
    /**
     * Last non-null result of the integral VIP lookup in requestData; the grid click handler uses
     * its presence to choose between the points-and-VIP dialog and the plain VIP dialog.
     */
    var integralVipSkuEntity: IntegralVipSkuEntity? = null
    /**
     * Offline fallback. It shows the network-error fragment, blanks the countdown and then
     * repopulates the stats, subject list and module grid from values cached by earlier online
     * runs.
     */
    private fun getOffLineData() {
        //无网络时取缓存数据页面
        supportFragmentManager.beginTransaction()
            .replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment().getInstance(bundle))
            .commit()
        setExamData(null)
        // Written by userInfoObserver under per-sku and per-subject keys, so after a subject
        // switch the values cached for that subject are read here, not the previous subject's.
        val offLineTopicQuantity =
            SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_user_topic_quantity_" + AppConfig.skuCode + "_" + AppConfig.subjectId)
        val offLineUserAccuracy =
            SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_user_accuracy_" + AppConfig.skuCode + "_" + AppConfig.subjectId)
        // Both cached strings must be present; if either is missing, both views fall back to "0"
        // and "0%" rather than mixing a cached value with a default.
        if (offLineTopicQuantity.isNotEmpty() && offLineUserAccuracy.isNotEmpty()) {
            findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text =
                offLineTopicQuantity
            findViewById<TextView>(R.id.qbank_home_accuracy_tv).text =
                offLineUserAccuracy
        } else {
            findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = "0"
            findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = "0%"
        }
        // Dispatchers.Main posts this block to the main thread to run after getOffLineData
        // returns, so the JSON parsing still happens on the UI thread and does not block the
        // method itself.
        GlobalScope.launch(Dispatchers.Main) {
            val localJson = SPUtils.getInstance("qbank-setting")
                .getString("qbank_transfer_subject_data_" + AppConfig.skuCode)
            if (localJson.isNotEmpty()) {
                val parser = JsonParser()
                // The cached value is a JSON array; each element is turned into a
                // HomeSubjectEntity with Gson, so it takes the same setSubjectListData path as
                // online data.
                val localArray: JsonArray =
                    parser.parse(
                        SPUtils.getInstance("qbank-setting")
                            .getString("qbank_transfer_subject_data_" + AppConfig.skuCode)
                    ).asJsonArray
                val gson = Gson()
                val subjectData = ArrayList<HomeSubjectEntity>()
                for (element: JsonElement in localArray) {
                    subjectData.add(gson.fromJson(element, HomeSubjectEntity::class.java))
                }
                setSubjectListData(subjectData)
            } else {
                setSubjectListData(null)
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            // This key is written by setModelInfosData after every non-empty module list, so
            // offline the last online module list is replayed, and setModelInfosData writes it
            // back unchanged.
            val localModelJson = SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_moodel_infos_" + AppConfig.skuCode + "_" + AppConfig.subjectId)
           if(localModelJson.isNotEmpty()) {
               val parser = JsonParser()
                val localArray: JsonArray =
                    parser.parse(
                        SPUtils.getInstance("qbank-setting")
                            .getString("qbank_home_moodel_infos_" + AppConfig.skuCode + "_" + AppConfig.subjectId)
                    ).asJsonArray
                val gson = Gson()
                val modelData = ArrayList<HomeModelInfoEntity>()
                for (element: JsonElement in localArray) {
                    modelData.add(gson.fromJson(element, HomeModelInfoEntity::class.java))
                }
                setModelInfosData(modelData)
            }else{
               setModelInfosData(null)
            } }

    }

    /**
     * 设置底下模块数据
     */
    private fun setModelInfosData(data: ArrayList<HomeModelInfoEntity>?) {
        // Every entry with isDefault 1 decides the content of qbank_home_frame, and non-default
        // entries with allowed codes fill the grid. Example: entries (code 2, default), (code 5)
        // and (code 7) show the chapter fragment when connected and a grid holding only code 5;
        // code 7 is dropped.
        when {
            data != null && data.size > 0 -> {
                //获取默认模板数据 根据数据显示具体页面
                val list = ArrayList<HomeModelInfoEntity>()
                // Records whether any default entry was seen, so the empty-page fragment can be
                // shown when none exists.
                var hasFrag = false
                for (modelData in data) {
                    // Each default entry commits its own replace transaction, and these run in
                    // order, so with several defaults the last one's fragment stays in the frame.
                    if (modelData.isDefault == 1) {
                        hasFrag = true
                        if (NetworkUtils.isConnected()) {
                            val bundle = Bundle()
                            // Each module fragment receives notDataListener under "flistener" and
                            // a flag under "model_vip_state" that is true only when the entry's
                            // isVip equals 2.
                            bundle.putParcelable("flistener", notDataListener)
                            bundle.putBoolean(
                                "model_vip_state",
                                modelData.isVip == 2
                            )
                            // Codes 2, 8 and 21 choose the chapter, special-list and
                            // testing-points fragments; any other code on a default entry shows
                            // the empty-page fragment.
                            when (modelData.code) {
                                2 -> { //章节模块
                                    supportFragmentManager.beginTransaction()
                                        .replace(
                                            R.id.qbank_home_frame,
                                            QbankTestChapterFragment().getInstance(bundle)
                                        )
                                        .commit()
                                }
                                8 -> {    //专项
                                    supportFragmentManager.beginTransaction().replace(
                                        R.id.qbank_home_frame,
                                        QbankSpecialListFragment().getInstance(bundle)
                                    ).commit()
                                }

                                21 -> {     //考点
                                    supportFragmentManager.beginTransaction().replace(
                                        R.id.qbank_home_frame,
                                        QbankTestingPointsFragmentNew().getInstance(bundle)
                                    ).commit()
                                }
                                else -> { //没数据
                                    supportFragmentManager.beginTransaction()
                                        .replace(
                                            R.id.qbank_home_frame,
                                            QbankNotDataFragment()
                                        ).commit()
                                }
                            }
                        } else {
                            // Offline, the error fragment is created without the shared bundle, so
                            // it carries no retry listener.
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment())
                                .commit()
                        }
                    } else {
                        //只显示这几个模块
                        when (modelData.code) {
                            8,  //专项
                            21, //考点
                            2,  //章节模块
                            3,
                            5,  //打赌
                            20, //专题训练
                            1,
                            12 -> {    //快速训练
                                list.add(modelData)
                            }
                        }
                    }
                }
                // Without a default entry the frame would keep whatever fragment was there before,
                // so it is reset to the empty page.
                if (!hasFrag) {  //没有默认模块时显示空页面
                    supportFragmentManager.beginTransaction().replace(
                        R.id.qbank_home_frame,
                        QbankNotDataFragment()
                    ).commit()
                }
                findViewById<GridViewPager>(R.id.qbank_home_gv)
                    .setSinglePageNum(4)  //设置每页模块展示数量
                    .setGridItemClickListener(object : GridViewPager.OnGridItemClickListener {
                        override fun click(page: Int, position: Int, homeModelInfo: HomeModelInfoEntity) {
                            val context: Context = this@QbankHomeActivity
                            with(context) {
                                //判断登录
                                if (!LoginHelper.isLogin()) {
                                    QbankLoginDialog(
                                        this@QbankHomeActivity,
                                        "r_tiku"
                                    ).show()
                                    return
                                }

                                //判断是否为VIP用户
                                if (!QbankUserInfoHolder.instance.userVip && homeModelInfo.isVip == 2) {
                                    if(integralVipSkuEntity != null){
                                        QbankIntegralDialogUtils.isJifenAndVipDialogShow(mContext,supportFragmentManager)
                                    }else{
                                        isVipDialogShow()
                                    }
                                    return
                                }


                                // Defaults to the list activity. Codes 8 and 2 pass their own code
                                // as the "code" extra, while code 21 passes 10.
                                var intent =
                                    Intent(this, QbankPSCListActivity::class.java)
                                when (homeModelInfo.code) {
                                    1 -> {
                                        // Code 1 starts no activity here; it only sends a
                                        // broadcast.
                                        QbankBroadcastUtils.sendHomeWorkBroadcast()
                                    }
                                    8 -> { //专项
                                        intent = intent.putExtra("code", 8)
                                        startActivity(intent)
                                    }
                                    2  -> { //章节
                                        intent = intent.putExtra("code", 2)
                                        startActivity(intent)
                                    }
                                    5 -> { //打赌
                                        intent =
                                            Intent(this, QbankBetActivity::class.java)
                                        startActivity(intent)
                                    }
                                    3 -> { //历史记录
                                        intent =
                                            Intent(
                                                this,
                                                QbankHistoryActivity::class.java
                                            )
                                        startActivity(intent)
                                    }
                                    12 -> { //快速训练
                                        intent =
                                            Intent(this, QbankFastTrainActivity::class.java)
                                        startActivity(intent)
                                    }
                                    20 -> {   //专题训练
                                        intent =
                                            Intent(
                                                this,
                                                QbankTopicTrainingActivity::class.java
                                            )
                                        startActivity(intent)
                                    }
                                    21 -> {   //考点
                                        intent = intent.putExtra("code", 10)
                                        startActivity(intent)
                                    }
                                }
                            }
                        }
                    }).setGridItemLongClickListener(GridItemLongClickListener()).init(list)
                findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = View.VISIBLE
                // Caches the full list, defaults included, under the key getOffLineData reads, so
                // the next offline start rebuilds the same grid and frame.
                SPUtils.getInstance("qbank-setting").put(
                    "qbank_home_moodel_infos_" + AppConfig.skuCode + "_" + AppConfig.subjectId,
                    Gson().toJson(data)
                )
            }else -> {  //没有数据显示空页面
                // A null or empty list hides the grid and shows the empty page without touching
                // the cache, so an earlier cached list survives for offline use.
                findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = View.GONE
                supportFragmentManager.beginTransaction().replace(
                    R.id.qbank_home_frame,
                    QbankNotDataFragment()
                ).commit()

            }
        }
    }

    class GridItemLongClickListener : GridViewPager.OnGridItemLongClickListener {
        /**
         * Long presses on grid items are accepted but run no action.
         */
        override fun longClick(page: Int, index: Int, modelinfo: HomeModelInfoEntity) {
        }
    }

    /**
     * Builds the subject picker popup and preselects the entry whose subName equals
     * AppConfig.subjectName. A null or empty list removes the popup and hides nothing else.
     */
    private fun setSubjectListData(data: ArrayList<HomeSubjectEntity>?) {
        if (data != null && data.size > 0) {
            titlePullIv.visibility = View.VISIBLE
            var currentCheckPosition = -1
            // The loop keeps the last matching index; with no match, -1 is passed, so no entry is
            // preselected.
            for (subject in data.indices) {
                if (data[subject].subName == AppConfig.subjectName) {
                    currentCheckPosition = subject
                }
            }
            subjectListPopup =
                QbankSubjectListPopup(
                    this@QbankHomeActivity,
                    data,
                    currentCheckPosition,
                    object :
                        QbankSubjectListPopup.OnSubjectClickListener {
                        override fun onClick(position: Int) {
                            // Names longer than 10 characters are cut. For example, a 14-character
                            // name shows its first 10 characters plus "...", and a 10-character
                            // name is shown whole.
                            titleText.text =
                                if (data[position].subName.length > 10) data[position].subName.substring(
                                    0,
                                    10
                                ) + "..." else data[position].subName
                            // Switching subject changes the AppConfig globals that every request
                            // and cache key uses, so they must be set before requestData reloads
                            // the screen.
                            AppConfig.subjectId = data[position].id
                            AppConfig.subjectName = data[position].subName
                            requestData()
                        }
                    },
                    object :
                        QbankSubjectListPopup.OnPopupDismissListener {
                        // Undoes what homeClick does on opening: fades the shadow out and tells
                        // the view model the pull arrow is collapsed.
                        override fun onDismiss() {
                            shadowView.startAnimation(AnimationUtils.loadAnimation(this@QbankHomeActivity,
                                R.anim.nqbank_home_pop_fade_out))
                            shadowView.visibility = View.GONE
                            qbankHomeViewModel.clickPull(titlePullIv, false)
                        }
                    })
        } else {
            subjectListPopup = null
        }
    }

    /**
     * Dialog shown to non-VIP users tapping a VIP module when no integral entity is known; it
     * cannot be cancelled by tapping outside and offers only a close button and a consult button.
     */
    fun isVipDialogShow() {
        QbankCommonDialog(this)
            .setContent("本项目只有VIP成员可以学习哈!")
            .setBottomType(1)
            .setBottomText("点击咨询")
            .setBottomImg(R.drawable.nqbank_dialog_common_consult)
            .showClose(true)
            .onCancelable(false)
            .onClickListener(object : QbankCommonDialog.OnDialogClickListener {
                override fun onClick() {
                    // The consult broadcast is sent only when AppConfig.skuZxStatus is true;
                    // otherwise the user gets a toast.
                    if (AppConfig.skuZxStatus) {
                        QbankBroadcastUtils.sendConsultBroadcast("c_guide_vip")
                    } else {
                        showToast("暂未开通咨询功能")
                    }
                }
            })
            .show()
    }


    /**
     * The saved exam city is keyed by subject only, not by sku, and is written by
     * examInfosObserver and the city dialog.
     */
    fun getSelCity(): String {
        return SPUtils.getInstance("qbank-setting")
            .getString("qbank_home_exam_city_" + AppConfig.subjectId)
    }

    /**
     * 设置倒计时
     */
    fun setExamData(examData: HomeExamInfosEntity?) {
        // Resets every countdown view to visible first, because earlier calls may have hidden some
        // of them.
        day1.visibility = View.VISIBLE
        day2.visibility = View.VISIBLE
        day3.visibility = View.VISIBLE
        daytv2.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
        if (examData != null) {
            // Type 1 uses the first label and a month unit, with a next-year suffix when
            // isNextYear is set; any other type uses the countdown label and a day unit.
            daytv1.text = if (examData.type == 1) "预计开考" else "考试倒计时"
            daytv2.text = if (examData.type == 1) {
                if (!examData.isNextYear) "月" else "月 (次年)"
            } else "天"
            if(examData.type == 1 ){
                // For type 1, a two-character ext is split into two digits, for example "08"
                // becomes "0" and "8", and the third digit view is hidden. Other lengths keep the
                // digits from the last call.
                if (examData.ext.toString().length == 2) {
                    day1.text = examData.ext.substring(0, 1)
                    day2.text = examData.ext.substring(1, 2)
                    day3.visibility = View.GONE
                }
            }else{
                // For other types, "000" replaces the digits with a single message and hides all
                // digit and unit views.
                if (examData.ext.toString()== "000") {
                    daytv1.text = "今日考试，祝学海学员旗开得胜！"
                    day1.visibility = View.GONE
                    day2.visibility = View.GONE
                    day3.visibility = View.GONE
                    daytv2.visibility = View.GONE
                }else if(examData.ext.toString().length == 3){
                    day1.text = examData.ext.substring(0, 1)
                    day2.text = examData.ext.substring(1, 2)
                    day3.text = examData.ext.substring(2, 3)
                }
            }

            // These checks run after the type branches and override them: "-1" shows dashes with
            // the day unit, and "-2" does the same but also hides the whole countdown layout.
            if (examData.ext.toString() == "-1") {
                daytv1.text = "考试倒计时"
                daytv2.text = "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
            } else if (examData.ext.toString() == "-2") {
                daytv1.text = "考试倒计时"
                daytv2.text = "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                    View.GONE
            }
        } else {
            // With no exam data, dashes and the day unit are shown, and the layout stays visible
            // because of the reset at the top.
            daytv1.text = "考试倒计时"
            daytv2.text = "天"
            day1.text = "-"
            day2.text = "-"
            day3.text = "-"
            day3.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the user's answered count and accuracy, then caches both exact strings under per-sku
     * and per-subject keys for getOffLineData. A null value shows and caches "0" and "0%".
     */
    private val userInfoObserver: Observer<HomeUserInfoEntity> =
        Observer<HomeUserInfoEntity> {
            //我做过的题目 正确率
            findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text =
                it?.doTitleCount?.toString() ?: "0"
            findViewById<TextView>(R.id.qbank_home_accuracy_tv).text =
                if (it == null) "0%" else QbankMathUtil.mathAccuracy(it.accuracy) + "%"
            SPUtils.getInstance("qbank-setting").put(
                "qbank_home_user_topic_quantity_" + AppConfig.skuCode + "_" + AppConfig.subjectId,
                it?.doTitleCount?.toString() ?: "0"
            )
            SPUtils.getInstance("qbank-setting").put(
                "qbank_home_user_accuracy_" + AppConfig.skuCode + "_" + AppConfig.subjectId,
                if (it != null) QbankMathUtil.mathAccuracy(it.accuracy) + "%" else "0%"
            )
        }

    /**
     * Replaces the banner frame with a new ad fragment on every call, with
     * R.drawable.nqbank_home_banner_empty as the default image; show and hide callbacks arrive
     * through onADShow and onADHide.
     */
    fun refreshBanner() {
        supportFragmentManager.beginTransaction().replace(
            R.id.qbank_home_banner_frame, ADBannerAPI.getADBannerFragment(
                15,
                -1,
                1035,
                263,
                R.drawable.nqbank_home_banner_empty  //默认显示广告图
            )
        ).commit()
    }

    /**
     * Chooses the countdown from the exam info list: a single entry is shown directly, several
     * entries are matched against the saved city and get a city picker, and an empty list hides
     * the countdown.
     */
    private val examInfosObserver: Observer<ArrayList<HomeExamInfosEntity>> =
        Observer<ArrayList<HomeExamInfosEntity>> {
            if (it != null) {
                when {
                    it.size == 1 -> {
                        findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                            View.VISIBLE
                        // A single entry's city is saved as the selected city, so later multi-city
                        // lists can match it through getSelCity.
                        if (it[0].cityName != null) {
                            SPUtils.getInstance("qbank-setting").put(
                                "qbank_home_exam_city_" + AppConfig.subjectId,
                                it[0].cityName
                            )
                        }
                        setExamData(it[0])
                        // With only one city there is nothing to choose, so tapping the countdown
                        // does nothing.
                        cityListDialog =
                            null
                    }
                    it.size > 1 -> {
                        findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                            View.VISIBLE
                        var hasCity = false
                        for (examIngo in it) {
                            // Compared against the saved city for the current subject; if several
                            // entries share that name, each is applied in turn and the last one
                            // stays on screen.
                            if (examIngo.cityName == getSelCity()) {
                                setExamData(examIngo)
                                hasCity = true
                            }
                        }
                        if (!hasCity) {
                            // No entry matches the saved city, so dashes are shown until the user
                            // picks one in the dialog.
                            setExamData(null)
                        }
                        cityListDialog =
                            QbankCityListDialog(
                                this@QbankHomeActivity,
                                it,
                                object :
                                    QbankCityListDialog.OnCityListListener {
                                    override fun onConfirm(index: Int) {
                                        // A confirmed choice updates the countdown and saves the
                                        // city, so the next load of this subject selects it
                                        // automatically.
                                        setExamData(it[index])
                                        SPUtils.getInstance("qbank-setting").put(
                                            "qbank_home_exam_city_" + AppConfig.subjectId,
                                            it[index].cityName
                                        )
                                    }

                                    override fun onCancel() {
                                    }
                                })
                    }
                    else -> {
                        // setExamData forces the countdown layout visible, so hiding the layout
                        // has to come after that call.
                        setExamData(null)
                        findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                            View.GONE
                        cityListDialog =
                            null
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
                setExamData(null)
                // Dropping the dialog makes a tap on the countdown do nothing.
                cityListDialog =
                    null
            }
        }

        /**
         * Passed through the shared bundle to the network-error fragment; a retry reloads both the
         * banner and the page data.
         */
        private val retryListener = object : QbankNetWorkRetryListener() {
            override fun onRetry() {
                refreshBanner()
                requestData()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
            }
        }

        /**
         * Handed to module fragments under "flistener"; calling noData swaps the frame to the
         * empty-page fragment.
         */
        private val notDataListener = object : QbankHomeNotDataListener() {
            override fun noData() {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.qbank_home_frame, QbankNotDataFragment())
                    .commit()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
            }
        }

        private val subjectObserver: Observer<ArrayList<HomeSubjectEntity>> =
            Observer<ArrayList<HomeSubjectEntity>> {
                // The view model must deliver a non-null list here, since !! throws on null; an
                // empty list still goes through setSubjectListData, which clears the popup.
                setSubjectListData(it!!)
            }

    private val pointsUpdateObserver: Observer<HomePointsUpdateEntity> =
            Observer<HomePointsUpdateEntity> {
                // The notice dialog opens only when isAlert equals 1, and it shows the details
                // text as its content.
                if (it != null && it.isAlert == 1) {
                    pointsUpdateShow(it.details)
                }
            }

        class PointsUpdateConfirmListener : QbankCommonDialog.OnDialogClickListener {
            /**
             * The confirm button runs no extra action in this class.
             */
            override fun onClick() {
            }

        }


        /**
         * The notice dialog cannot be cancelled by tapping outside; the user closes it through its
         * single bottom button.
         */
        fun pointsUpdateShow(content: String) {
            QbankCommonDialog(this)
                .setContent(content)
                .setBottomType(0)
                .onCancelable(false)
                .setTitle("通 知")
                .setBottomText("我知道了")
                .onClickListener(PointsUpdateConfirmListener())
                .show()
        }

        private val maintainObserver: Observer<String?> = Observer<String?> {
            // Any emitted value makes the maintenance overlay visible; null hides only the time
            // row, and a string is shown as the time text.
            maintainView.visibility = View.VISIBLE
            if (it == null) {
                maintainLl.visibility = View.GONE
            } else {
                maintainLl.visibility = View.VISIBLE
                maintainTime.text = it
            }
        }


        private val modelInfosObserver: Observer<ArrayList<HomeModelInfoEntity>> =
            Observer<ArrayList<HomeModelInfoEntity>> {
                // Online module lists go through the same setModelInfosData path as cached ones,
                // and that call refreshes the cache.
                setModelInfosData(it)
            }

        override fun getLayoutId(): Int {
            return R.layout.nqbank_activity_home
        }

        /**
         * Needs initView and initViewModel to have run, since it uses titleText, sv and
         * qbankHomeViewModel.
         */
        override fun initAfterView() {
            //获取首页题目列表集合
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val subjectData = intent.getSerializableExtra("data") as ArrayList<HomeSubjectEntity>?
            titleText.text =
                if (AppConfig.subjectName.length > 10) AppConfig.subjectName.substring(
                    0,
                    10
                ) + "..." else AppConfig.subjectName
            //判断网络
            if (NetworkUtils.isConnected()) {
                // A non-empty subject list passed in the "data" extra is used directly; otherwise,
                // it is requested for the current sku.
                if (subjectData != null && subjectData.size > 0) {
                    setSubjectListData(subjectData)
                } else {
                    qbankHomeViewModel.requestSubjectList(AppConfig.skuCode, false)
                }
                // The points-update notice is requested only on this first connected start, not on
                // every refresh.
                qbankHomeViewModel.requestPointsUpdate(AppConfig.subjectId)
                requestData()
            } else {
                // Offline, cached data replaces all the network requests above.
                getOffLineData()
            }
            setUserInfo()
            // Starts the page at the top.
            sv.scrollTo(0, 0)
            refreshBanner()
            if (NetworkUtils.isConnected()) {
                val transfer = QbankServerConfig.getInstance(this)
                // The export guide check is requested only when online, when the server config
                // flag is on, and while the first-show preference is still true. The
                // requestModelPointLivaData observer turns that preference off once the dialog has
                // been shown.
                if (transfer.errorExportPdfState) {
                    if (SPUtils.getInstance("qbank-setting")
                            .getBoolean("qbank_first_show_export_pdf_dialog", true)
                    ) {
                        qbankHomeViewModel.getModelPointData(AppConfig.subjectId)
                    }
                }
            }
        }

        override fun initBeforeView(savedInstanceState: Bundle?) {
            // Baseline login state for onResume's change detection.
            userStatus = LoginHelper.isLogin()
            qbankHomeMorePopup = QbankHomeMorePopup(this)
            // Has to be in the bundle before any network-error fragment is created with
            // getInstance(bundle).
            bundle.putParcelable("listener", retryListener)
        }

        override fun initListener() {
            // Pull-to-refresh reloads the banner and the data; requestData ends the refresh
            // animation.
            srl.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshBanner()
                    requestData()
                }
            })
            maintainClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Closing the maintenance overlay finishes the whole activity rather than just
                    // hiding the overlay.
                    finish()
                }
            })
        }

        override fun initView(savedInstanceState: View?) {
            titlePullIv = findViewById(R.id.qbank_home_title_pull_iv)
            shadowView = findViewById(R.id.qbank_home_shadow_iv)
            titleText = findViewById(R.id.qbank_home_title_tv)
            handIv = findViewById(R.id.qbank_home_head_iv)
            day1 = findViewById(R.id.qbank_home_exam_day1)
            day2 = findViewById(R.id.qbank_home_exam_day2)
            day3 = findViewById(R.id.qbank_home_exam_day3)
            daytv1 = findViewById(R.id.qbank_home_exam_tv1)
            daytv2 = findViewById(R.id.qbank_home_exam_tv2)
            srl = findViewById(R.id.qbank_home_srl)
            sv = findViewById(R.id.qbank_home_sv)
            maintainClose = findViewById(R.id.qbank_maintain_close)
            maintainTime = findViewById(R.id.qbank_maintain_time)
            maintainView = findViewById(R.id.qbank_home_maintain_view)
            maintainLl = findViewById(R.id.qbank_maintain_ll)
            // The server-busy dialog is built once and reused; its refresh button retries the full
            // data load.
            serverBusyDialog = QbankServerBusyDialog(mContext)
                .setRefreshListener(object :
                    QbankServerBusyDialog.OnRefreshClickListener {
                    override fun onClick(dialog: DialogInterface) {
                        requestData()
                    }
                })
        }

        override fun initViewModel(): QbankBaseViewModel {
            // Each observer is tied to this activity's lifecycle, so updates stop while the
            // activity is not active.
            qbankHomeViewModel = ViewModelProviders.of(this).get(QbankHomeViewModel::class.java)
            with(qbankHomeViewModel) {
                qbankRequestSubjectLiveData.observe(this@QbankHomeActivity, subjectObserver)
                qbankRequestExamInfosData.observe(this@QbankHomeActivity, examInfosObserver)
                qbankRequestUserInfoData.observe(this@QbankHomeActivity, userInfoObserver)
                qbankRequestModelInfosData.observe(this@QbankHomeActivity, modelInfosObserver)
                qbankRequestPointsUpdateLivaData.observe(
                    this@QbankHomeActivity,
                    pointsUpdateObserver
                )
                qbankRequestMaintainLivaData.observe(this@QbankHomeActivity, maintainObserver)
                qbankServerBusyMaintainLivaData.observe(    //服务器繁忙页面
                    this@QbankHomeActivity,
                    Observer {
                        // The flag is reset to false after showing, so LiveData's redelivery of
                        // the last value when the activity becomes active again does not reopen
                        // the dialog; a null value would throw here.
                        if (it!!) {
                            serverBusyDialog.show()
                            qbankServerBusyMaintainLivaData.value = false
                        }
                    })
                requestModelPointLivaData.observe(this@QbankHomeActivity,
                    Observer {
                        if (it != null && it) {
                            QbankErrorExportGuideDialog().show(supportFragmentManager, "dialog_qbankerror_export")
                            // Turning off the first-show flag makes the export guide appear at
                            // most once, because initAfterView checks this flag before requesting.
                            SPUtils.getInstance("qbank-setting").put("qbank_first_show_export_pdf_dialog", false)
                        }
                    })
            }
            return qbankHomeViewModel
        }

        /**
         * head点击更多title
         */
        fun homeClick(view: View) {
            //判断登录
            when (view.id) {
                // Tapping the avatar or name only prompts login for logged-out users; for
                // logged-in users it does nothing.
                R.id.qbank_home_head_iv, R.id.qbank_home_name_tv -> {
                    if (!LoginHelper.isLogin()) {
                        QbankLoginDialog(this, "r_tiku")
                            .show()
                    }
                }
                R.id.qbank_home_back_iv -> { //返回
                    finish()
                }
                // The more popup requires login as well.
                R.id.qbank_home_more_iv -> {
                    if (!LoginHelper.isLogin()) {
                        QbankLoginDialog(this, "r_tiku")
                            .show()
                        return
                    }
                    qbankHomeMorePopup.showPopupWindow(view)
                }
                R.id.qbank_home_title_pull_cl -> {  //展开subject数据
                    // Only works once a subject popup exists. It flips the pull arrow, shows the
                    // popup and fades in the shadow, and the popup's dismiss listener reverses
                    // each of these steps.
                    if (subjectListPopup != null) {
                        qbankHomeViewModel.clickPull(titlePullIv, true)
                        subjectListPopup?.showPopupWindow(view)
                        shadowView.startAnimation(AnimationUtils.loadAnimation(this@QbankHomeActivity,
                            R.anim.nqbank_home_pop_fade_in))
                        shadowView.visibility = View.VISIBLE
                    }
                }
                R.id.qbank_home_exam_count_down_ll -> { //弹出城市选择列表
                    // Safe call: with zero or one exam city, no dialog exists and the tap is
                    // ignored.
                    cityListDialog?.show()
                }
            }
        }

        /**
         * 用户信息设置
         */
        fun setUserInfo() {
            // Loads the avatar with a circle crop and falls back to the default user image while
            // loading or on error.
            Glide.with(this@QbankHomeActivity).load(QbankImageUtils.getPicUrl(LoginHelper.getUserPic()))
                .placeholder(R.drawable.nqbank_user_img)
                .error(R.drawable.nqbank_user_img).apply(RequestOptions.bitmapTransform(CircleCrop())).into(handIv)
            val name = LoginHelper.getUserName()
            // The name view shows the user name only when logged in; otherwise, it shows the
            // login/register prompt.
            if (LoginHelper.isLogin()) {
                findViewById<TextView>(R.id.qbank_home_name_tv).text = name
            } else {
                findViewById<TextView>(R.id.qbank_home_name_tv).text = "登录/注册"
            }
        }

        override fun onADHide() {
            // Called by the ad banner through ADListener; hides the banner container when no ad is
            // shown.
            findViewById<FrameLayout>(R.id.qbank_home_banner_gg).visibility = View.GONE
        }

        override fun onADShow() {
            findViewById<FrameLayout>(R.id.qbank_home_banner_gg).visibility = View.VISIBLE
        }

        override fun onResume() {
            super.onResume()
            if (NetworkUtils.isConnected()) {
                // An unchanged login state only refreshes user stats and the header. A change
                // triggers a full reload and stores the new state, so the next resume compares
                // against it.
                if (LoginHelper.isLogin() == userStatus) {
                    qbankHomeViewModel.requestUserInfo(AppConfig.skuCode, AppConfig.subjectId)
                    setUserInfo()
                } else {
                    requestData()
                    setUserInfo()
                    userStatus = LoginHelper.isLogin()
                }
            }else{
                // Offline, requestData swaps in the network-error fragment.
                requestData()
            }

        }


        /**
         * 请求网络数据
         */
        fun requestData() {
            // Issues the exam-info, user-info and module requests for the current AppConfig sku
            // and subject; the results are applied by the observers registered in initViewModel.
            if (NetworkUtils.isConnected()) {
                qbankHomeViewModel.requestExamInfos(AppConfig.skuCode, AppConfig.subjectId)
                qbankHomeViewModel.requestUserInfo(AppConfig.skuCode, AppConfig.subjectId)
                qbankHomeViewModel.requestModelInfos(AppConfig.skuCode, AppConfig.subjectId)
                //积分兑换
                IntegralVipHelper.getVipBySkuAndTime(1,object : IntegralVipCallback {
                    override fun onSuccess(vipSkuEntity: IntegralVipSkuEntity?) {
                        if(vipSkuEntity != null){
                            integralVipSkuEntity = vipSkuEntity
                            SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop",true)
                        }else{
                            SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop",false)
                        }
                    }

                    override fun onException(version: Int) {}
                    override fun onError(throwable: Throwable?) {}
                })
            } else {
                //网络异常显示提示
                supportFragmentManager.beginTransaction()
                    .replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment().getInstance(bundle))
                    .commit()
            }
            // Called on both the online and offline paths so the pull-to-refresh indicator never
            // stays spinning.
            srl.finishRefresh()

        }
    }

/*
 * Shows the topic list produced by a forum filter or keyword search. openMe packs the entry point
 * (useWhere), label type, keyword and title into intent extras, and handleView reads them back to
 * set the title and choose which initialiser configures the list view. business starts the first
 * load and connects pull-to-refresh and load-more on the refresh layout to the list, ending each
 * spinner or animation in the list's completion callback. The PlaceholderView callbacks swap in
 * empty, no-network or failure states, and the last two offer a retry through reLoad. A
 * LoginSuccessEvent refreshes the list automatically.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants.CONSTANTS
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.tencent.mars.xlog.Log
import kotlinx.android.synthetic.main.lt_activity_filtrate_search_topic_result.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals
import unnamed.LunTanTopicApi
import unnamed.PlaceholderView

/**
 * 筛选及关键词搜索结果的帖子列表展示页面
 */
class FiltrateSearchResultActivity : BaseActivity(), PlaceholderView {

    companion object Launcher{
        val INTENT_USE_WHERE = "useWhere"
        val INTENT_LABEL_TYPE = "labelType"
        val INTENT_SEARCH_VALUE = "searchValue"
        val INTENT_SHOW_VALUE = "showLabel"
        /**
         * useWhere 具体见[com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants.CONSTANTS]
         * labelType 筛选类型，见LabelLunTanHomeSearch
         * searchValue为搜索内容
         * showLabel 页面标题
         * */
        fun openMe(activity: Activity, useWhere: Int, labelType: Long = LabelLunTanHomeSearch.TYPE_KEY_WORD, showLabel: String = "") {
            // Passes an empty searchValue, so callers that filter only by label still send a
            // keyword extra.
            openMe(activity,useWhere,labelType,"",showLabel)
        }
        fun openMe(activity: Activity, useWhere: Int, labelType: Long = LabelLunTanHomeSearch.TYPE_KEY_WORD, searchValue: String = "", showLabel: String = "") {
            // handleView reads useWhere with getIntExtra and labelType with getLongExtra, so these
            // values must stay Int and Long or the reads fall back to their defaults.
            val pairs = arrayOf(
                    Pair(INTENT_USE_WHERE, useWhere),
                    Pair(INTENT_LABEL_TYPE, labelType),
                    Pair(INTENT_SHOW_VALUE, showLabel),
                    Pair(INTENT_SEARCH_VALUE, searchValue))
            AnkoInternals.internalStartActivity(activity, FiltrateSearchResultActivity::class.java, pairs)
        }
    }

    override fun setLayoutRes(): Int = R.layout.lt_activity_filtrate_search_topic_result

    override fun handleView() {
        val intent = intent
        val mUseWhere = intent.getIntExtra(INTENT_USE_WHERE, CONSTANTS.USE_WHERE_HOME_PAGE_NONE)
        val mLabelType = intent.getLongExtra(INTENT_LABEL_TYPE, LabelLunTanHomeSearch.TYPE_KEY_WORD)
        // getStringExtra gives null for an absent key; openMe always puts both strings, and the
        // answer-hall branch below depends on that through its non-null assertion.
        val searchValue = intent.getStringExtra(INTENT_SEARCH_VALUE)
        val showLabel = intent.getStringExtra(INTENT_SHOW_VALUE)
        bang_tool_bar_title_tv.text = showLabel

        // Each entry point needs its own list initialiser, and only the forum home page search
        // passes the label type as well as the keyword.
        if (mUseWhere == CONSTANTS.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH) {//论坛首页的搜索

            lt_activity_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageFiltrate(this
                    , mUseWhere, mLabelType, searchValue)

        } else if (mUseWhere == CONSTANTS.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH){//求助首页的搜索
            lt_activity_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageSearch(this,mUseWhere,searchValue)
        } else if (mUseWhere==CONSTANTS.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH){//答疑殿堂主页的搜索
            lt_activity_filtrate_search_topic_result_frv.initForumListRVByDianTaiSearch(this,mUseWhere,searchValue!!)
        }else if (mUseWhere == CONSTANTS.USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX) {//帖子
            // TYPE_FIXED selects the fixed-topic action; TYPE_NO_FIX and any other label value
            // fall back to the no-fix action.
            val topicType = if (mLabelType == LabelLunTanHomeSearch.TYPE_NO_FIX) {
                LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX()
            } else if (mLabelType == LabelLunTanHomeSearch.TYPE_FIXED) {
                LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_FIXED()
            } else {
                LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX()
            }

            lt_activity_filtrate_search_topic_result_frv.initForumListRVByQiuZhuFiltrate(this, mUseWhere, topicType)
        } else {
            // In non-release builds an unsupported useWhere throws so it shows up during testing;
            // release builds only log it and close the page.
            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                throw IllegalArgumentException("暂不支持该搜索类型 mUseWhere = " + mUseWhere)
            }
            Log.e("FiltrateSearchResultActivity", "暂不支持该搜索类型 mUseWhere = " + mUseWhere)
            finish()
        }
    }

    override fun click(view: View) {
        when (view) {
            bang_tool_bar_back_itv -> finish()
        }
    }

    override fun business() {
        ViewClickUtils.clicks(bang_tool_bar_back_itv, this)
        // The progress indicator stays up until the list reports that its first load has finished.
        showLodding()
        lt_activity_filtrate_search_topic_result_frv.startLoad {
            dismissLodding()
        }
        lt_activity_filtrate_search_topic_result_srl.setOnRefreshListener {
            // Clears any earlier empty or error placeholder so it does not cover the refreshed
            // results.
            dismissEmpty()
            lt_activity_filtrate_search_topic_result_frv.pullRefresh {
                // Ends the header animation with no delay once the list has finished refreshing.
                lt_activity_filtrate_search_topic_result_srl.finishRefresh(0)
            }
        }
        lt_activity_filtrate_search_topic_result_srl.setOnLoadMoreListener {
            lt_activity_filtrate_search_topic_result_frv.pullDownLoadMore {
                // Ends the footer animation with no delay once the next page has been handled.
                lt_activity_filtrate_search_topic_result_srl.finishLoadMore(0)
            }
        }
    }



    override fun showLodding() {
        showProgress()
    }

    override fun dismissLodding() {
        hideProgress()
    }

    override fun showToast(toastString: String) {
        DuiaToastUtil.show(applicationContext,toastString)
    }

    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {//自动刷新
        // autoRefresh triggers the refresh listener set in business, so the list reloads after a
        // login.
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // Posting to the list view runs the state change on the UI thread after pending view work
        // has finished.
        lt_activity_filtrate_search_topic_result_frv.post {
            this.showEmpty(BaseSubstituteEnum.dataEmpty)
            // Turning off both gestures leaves the empty state fixed, with no pull action left to
            // start a load.
            lt_activity_filtrate_search_topic_result_srl.setEnableLoadMore(false)
            lt_activity_filtrate_search_topic_result_srl.setEnableRefresh(false)
        }


    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Other errors only show a toast and leave the current list and gestures unchanged.
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun mContext(): Context {
        return applicationContext
    }

    /**
     * 页面结束时释放帖子列表
     */
    override fun onStop() {
        super.onStop()
        // The list is released only when the page is really closing, so a stop caused by
        // backgrounding keeps its state.
        if (isFinishing) {
            lt_activity_filtrate_search_topic_result_frv?.onDestroy()
        }
    }
    override fun showNoNetPlaceholder(throwable: Throwable) {
        // The retry shows progress and reloads the list; the placeholder is removed only when the
        // reload returns a non-empty result and the adapter has at least one item, otherwise it
        // stays.
        showEmpty(BaseSubstituteEnum.noNet) {
            showLodding()
            lt_activity_filtrate_search_topic_result_frv.reLoad {
                dismissLodding()
                if (it != null && !it.isEmpty()) {
                    if (lt_activity_filtrate_search_topic_result_frv.adapter!!.getItemCount() > 0) {
                        dismissEmpty()
                    }
                }
            }
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        // Same retry flow as the no-network case, starting from the loading-failure placeholder.
        this.showEmpty(BaseSubstituteEnum.loadingFail) {
            showLodding()
            lt_activity_filtrate_search_topic_result_frv.reLoad {
                dismissLodding()
                if (it != null && !it.isEmpty()) {
                    if (lt_activity_filtrate_search_topic_result_frv.adapter!!.getItemCount() > 0) {
                        dismissEmpty()
                    }
                }
            }
        }
    }
}

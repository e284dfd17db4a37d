/*
 * Shows the signed-in user's own replies as a paged list with pull-to-refresh, load-more, single
 * delete and clear-all, while ReplyPresenter does the requests and answers through the MyReplyView
 * callbacks. business() checks the network and asks for a FIRSTLOAD page. The presenter's answer
 * comes back in getMyReplyList(refreshType, list), which sends it on to the first-load, refresh or
 * load-more handler. Paging depends on mLastMinTopicId, which must be set before each request:
 * refresh resets it and load-more takes it from the last row shown. Subscriptions handed over by
 * the presenter are collected in mDisposables and cleared when the view is destroyed.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.duiba.base_core.view.ParentViewDontInterceptRecyclerView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.reply.adapter.ReplyMeAdapter
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.DialogHelper
import unnamed.MyReplyView
import unnamed.ReplyPresenter

/**
 * Implements RemoveClickListener so that a row's delete button in ReplyMeAdapter calls back into
 * OnRemoveClickListener here.
 */
class MyReplyFragment: BaseFragment(), MyReplyView, ReplyMeAdapter.RemoveClickListener {
    companion object Constants2 {
        val FRAGMENT_TAG = MyReplyFragment::class.java.name
        val FIRSTLOAD = 0       // 第一次加载
        val REFRESH = 1     // 刷新
        val LOADMORE = 2     // 加载更多

        /**
         * The paging cursor goes back to this value on refresh, and load-more falls back to it
         * when the adapter list is empty.
         */
        val DEFAULT_LAST_MIN_TOPIC_ID = 0L
        val APP_TYPE = AppTypeHelper.APP_TYPE
        /**
         * Lives in the companion object, so every instance of this fragment shares it. It is set
         * true when the list is built or refreshed with rows and false after an empty refresh, and
         * loadMoreData reads it to choose whether to show the empty placeholder.
         */
        var HAS_DATA = false        // 已请求数据，且返回值不为空
        val REPLY_LIST_LOAD_NUM = 20      // 每次加载的回复列表条件
    }

    ////////////////////////////////////////////////////////////////
    // View层数据
    ////////////////////////////////////////////////////////////////
    // 清除所有回复中
    var mClearAllRepluIng: Boolean = false
    // 上一次加载我的回复下标最新的主题的id，用于判断加载更多
    var mLastMinTopicId: Long = DEFAULT_LAST_MIN_TOPIC_ID
    // 回复列表adapter
    private var adapter: ReplyMeAdapter? = null
    // 这里是View主要通信对象
    val replyPresenterImpl: ReplyPresenter by lazy { ReplyPresenter(mContext, this) }

    // 批量request的Disposable的管理
    override fun addRetrofitDisposable(disposable: Disposable) {
        mDisposables.add(disposable)
    }

    override fun mContext(): Context {
        return mContext
    }


    /**
     * clear(), not dispose(), is used in onDestroyView, so this same container can still take new
     * subscriptions if the view is created again.
     */
    var mDisposables = CompositeDisposable()
    ////////////////////////////////////////////////////////////////
    // DialogUtils的封装
    ////////////////////////////////////////////////////////////////
    // 显示加载中
    override fun showLodding() {
        // The loading state is shown only when the host is MyReplyActivity, so with any other host
        // these calls do nothing.
        if (activity != null && activity is MyReplyActivity) {
            (activity as BaseActivity).showEmpty(BaseSubstituteEnum.loading)
        }
    }

    // 关闭加载中
    override fun dismissLodding() {
        if (activity != null && activity is MyReplyActivity) {
            (activity as MyReplyActivity).dismissEmpty()
        }
    }

    ////////////////////////////////////////////////////////////////
    // 布局
    ////////////////////////////////////////////////////////////////
    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_my_reply
    }

    override fun handleView() {
        // 设置下拉刷新和上拉加载监听
        refreshAndLoadMore()

    }

    ////////////////////////////////////////////////////////////////
    // 事件
    ////////////////////////////////////////////////////////////////
    override fun click(view: View) {
    }

    // 清除所有回复事件
    override fun clickClearAllReply() {
        val dataList = adapter?.data
        // 回复列表不为空且没有在清除中才能操作
        if (dataList != null && dataList.size != 0) {
            // This stops a second clear-all while one is still running. The flag is set in the
            // confirm lambda and reset by both deleteAllReplySuccess and deleteAllReplyFailure.
            if (mClearAllRepluIng) {
                DuiaToastUtil.show(context, "正在清除，请稍后")
                return
            }
            activity?.let {
                val replyDialog = getString(R.string.lt_mine_reply_dialog)
                // The lambda ends with Unit, so its value is Unit rather than whatever
                // deleteAllReply returns.
                val onConfirmClick = {
                    mClearAllRepluIng = true
                    replyPresenterImpl.deleteAllReply(UserHelper.USERID, this)
                    Unit
                }
                // The cancel action is an empty lambda, so declining leaves the list and the flag
                // unchanged.
                DialogHelper.showTwoChoseDialog(it, "再想想吧", "是", replyDialog, false, onConfirmClick, {})
            }
        }
    }

    // 删除所有回复success
    override fun deleteAllReplySuccess() {
        // The flag is reset first so a later clear-all is allowed, and then the rows are dropped
        // and the empty placeholder is shown.
        mClearAllRepluIng = false
        DuiaToastUtil.show(context, "删除成功！")
        adapter?.removeAllData()
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    // 删除所有回复failure
    override fun deleteAllReplyFailure() {
        mClearAllRepluIng = false
    }

    // 删除回复点击事件
    override fun OnRemoveClickListener(id: Long, position: Int) {
        // 直接请求网络
        replyPresenterImpl.deleteReply(position, LoginUserInfoHelper.getInstance().getUserId(), id.toInt(), this)
    }

    // 删除回复success
    override fun deleteReply(position: Int) {
        // Removes the row at the position reported when its delete button was pressed. If no rows
        // remain, the no-data placeholder is shown.
        adapter?.removeSuccess(position)
        DuiaToastUtil.show(context, "删除成功！")
        // 没有数据了则显示暂无数据
        if (adapter?.data == null || adapter?.data?.size == 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    ////////////////////////////////////////////////////////////////
    // 网络请求
    ////////////////////////////////////////////////////////////////
    override fun business() {
        // 判断网络，无网络显示无网络占位图
        if (!NetWorkUtils.hasNetWorkConection(context)) {
            // The retry action calls business() again, so the network check runs again before any
            // request is made.
            showEmpty(BaseSubstituteEnum.noNet) {
                business()
            }
            return
        }
        getMyReplyList(FIRSTLOAD)
    }

    private fun getMyReplyList(refreshType: Int) {
        // Sends the current mLastMinTopicId, so callers must set the cursor first. A FIRSTLOAD
        // uses whatever value is held, which starts at DEFAULT_LAST_MIN_TOPIC_ID.
        replyPresenterImpl.getMyReplyList(refreshType, LoginUserInfoHelper.getInstance().userId, mLastMinTopicId, REPLY_LIST_LOAD_NUM, APP_TYPE)
    }

    // 网络请求success
    override fun getMyReplyList(refreshType: Int, dataList: MutableList<TopicGeneralRelyMe>?) {
        // A refreshType that is not one of the three constants is ignored without any change.
        if (refreshType == FIRSTLOAD) {// 第一次加载
            firstLoadData(dataList)
        } else if (refreshType == REFRESH) {// 刷新数据
            refreshData(dataList)
        } else if (refreshType == LOADMORE) { // 加载更多
            loadMoreData(dataList)
        }

    }

    private fun firstLoadData(dataList: MutableList<TopicGeneralRelyMe>?) {
        if (dataList == null || dataList.size == 0) {// 不加载
            // showNoDataPlaceholder only shows the dataEmpty state, so the failure cause placed on
            // this Throwable has no effect on what is displayed.
            showNoDataPlaceholder(Throwable().apply { setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO) })
        } else {
            initFragment_mine_reply_rv(dataList)
        }
    }

    private fun refreshData(refreshData: MutableList<TopicGeneralRelyMe>?) {
        when {
            refreshData != null && refreshData.isNotEmpty() -> {// 数据不为空
                // The adapter is still null when the first load came back empty, so a refresh that
                // returns rows builds the list at this point.
                if (adapter == null) {// 如果为空则初始化
                    initFragment_mine_reply_rv(refreshData)
                } else {
                    HAS_DATA = true
                    adapter?.replaceData(refreshData)
                }
            }
            else -> {// 数据不存在
                // An empty refresh clears the list and marks the fragment as having no data, so a
                // later empty load-more will show the placeholder.
                HAS_DATA = false
                adapter?.removeAllData()
                showNoDataPlaceholder(Throwable().apply { setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO) })
            }
        }
        // 关闭下拉刷新
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.finishRefresh(0)
    }

    private fun loadMoreData(dataList: MutableList<TopicGeneralRelyMe>?) {

        // An empty page always shows the "no more data" toast. The empty placeholder is added only
        // when nothing has been loaded at all.
        if (dataList == null || dataList.isEmpty()) {// 数据为空
            if (!HAS_DATA) {// 无数据显示无数据界面
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }
            DuiaToastUtil.show(context, getString(R.string.duia_base_no_more_data))
        } else {
            // Any placeholder is hidden before the new rows are appended below the existing ones.
            dismissEmpty()
            adapter?.addData(dataList)// 数据不为空添加进adapter
        }
        // 关闭加载更多
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.finishLoadMore(0)
    }

    // 下拉刷新
    private fun refresh() {
        // Resetting the cursor makes the refresh ask for the first page again instead of
        // continuing after the last row shown.
        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
        getMyReplyList(REFRESH)
    }

    // 下拉刷新，上拉加载更多
    private fun refreshAndLoadMore() {
        // 下拉刷新
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.setOnRefreshListener { refresh() }
        // 上拉加载更多
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.setOnLoadMoreListener {
            // If the adapter has not been built, the cursor keeps its previous value. Example:
            // rows with ids 930, 870 and 812 give a cursor of 812 for the next page.
            adapter?.data?.let {
                mLastMinTopicId = if (it.isEmpty()) {
                    DEFAULT_LAST_MIN_TOPIC_ID
                } else {
                    it[it.size - 1].id
                }
            }
            getMyReplyList(LOADMORE)
        }


    }


    override fun showNoDataPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        // Same retry path as the offline check in business(): it reruns the first load.
        showEmpty(BaseSubstituteEnum.noNet) {
            business()
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        // Retrying hides the placeholder and starts the layout's refresh with no delay. That calls
        // the refresh listener, which resets the cursor and requests a REFRESH.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.autoRefresh(0)
        }
    }

    ////////////////////////////////////////////////////////////////
    // 初始化recyclerView
    ////////////////////////////////////////////////////////////////
    // 初始化回复列表
    private fun initFragment_mine_reply_rv(dataList: MutableList<TopicGeneralRelyMe>?) {
        // The adapter is created again on each call, replacing any earlier adapter on the same
        // RecyclerView.
        HAS_DATA = true
        adapter = ReplyMeAdapter(mContext, dataList)
        adapter?.setRemoveListener(this)
        requireView().findViewById<ParentViewDontInterceptRecyclerView>(R.id.fragment_mine_reply_rv).adapter = adapter
        //创建默认的线性LayoutManager
        requireView().findViewById<ParentViewDontInterceptRecyclerView>(R.id.fragment_mine_reply_rv).layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL, false)
        // The animator makes the single-row removals from deleteReply animate.
        requireView().findViewById<ParentViewDontInterceptRecyclerView>(R.id.fragment_mine_reply_rv).itemAnimator = DefaultItemAnimator()
        // The divider is 0.5dp, converted to pixels for the current screen density.
        requireView().findViewById<ParentViewDontInterceptRecyclerView>(R.id.fragment_mine_reply_rv).addItemDecoration(RecyclerViewDividerDecoration(ScreenUtil.dip2px(context, 0.5f), ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)))
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.let {
                // Looks up the row by the clicked position in the adapter's live list, so rows
                // removed earlier are not returned.
                val item = it.data[position] as TopicGeneralRelyMe
                val intent = Intent(context, TopicDetailActivity::class.java)
                intent.putExtra(TopicDetailActivity.TOPIC_ID, item.topicId.toLong())
                intent.putExtra(TopicDetailActivity.TOPIC_TYPE_NAME, "")
                // Request code 0. onActivityResult does not check the code or the result, so
                // coming back from the topic always causes a refresh.
                startActivityForResult(intent, 0)
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    // onActivityResult里刷新
    ////////////////////////////////////////////////////////////////
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes on every return from an activity started here, so changes made in the topic
        // detail screen show up in the list.
        refresh()
    }

    override fun onDestroyView() {
        // Disposes of every subscription passed in through addRetrofitDisposable before the base
        // class tears the view down.
        mDisposables.clear()
        super.onDestroyView()
    }
}

/*
 * Shows a user's published topics as a paged list, fetching pages through PostPresenter and
 * drawing the results, empty states and deletions. business() reads the target user and entry flag
 * from the arguments, turns off pull-to-refresh and asks for the first page. The presenter answers
 * through getMyPostList(requestType, list), which routes the result by the FIRSTLOAD, REFRESH or
 * LOADMORE constant. Load-more requests page by mLastMinTopicId, the id of the last item shown.
 * Subscriptions the presenter hands back are collected in mDisposables and cleared when the view
 * is destroyed.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.fragment

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.ui.post.adapter.MyPostAdapter
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_fragment_post.*
import unnamed.PostPresenter
import unnamed.PostView

/**
 * ================================================
 * 【话题列表-我的发布】
 * ================================================
 */
class PostFragment : BaseFragment(), PostView, MyPostAdapter.RemoveClickListener {

    companion object {
        val IS_PWERSION_CENTER_ENTERED = "persionCenterEntered"
        val REFRESH = 1
        val LOADMORE = 2
        val FIRSTLOAD = 0
        val TAG = javaClass.simpleName
        val REPLY_LIST_LOAD_NUM: Int = 20
        val APP_TYPE: Int = AppTypeHelper.APP_TYPE
        val DEFAULT_LAST_MIN_TOPIC_ID: Long = 0
        /**
         * Kept in the companion object, so every PostFragment instance shares one flag. It is set
         * true when a non-empty list is shown and false when a refresh comes back empty.
         */
        var HAS_DATA = false//是否有话题数据
    }

    private var adapter: MyPostAdapter? = null
    var mDisposables = CompositeDisposable()
    /**
     * Built lazily, so mContext is first read when the first request runs, not when the fragment
     * is constructed.
     */
    val postPresenterImpl by lazy { PostPresenter(mContext, this) }
    private var userId: Long = 0
    var mPersionCenterEntered = true
    /**
     * Sent as the paging cursor. It is 0 for the first request and is reset to 0 by the retry in
     * showWrongStatePlaceholder.
     */
    var mLastMinTopicId: Long = DEFAULT_LAST_MIN_TOPIC_ID//最后滑动到的话题id


    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_post
    }


    override fun business() {
        val args = arguments
        if (args != null) {
            // Falls back to the logged-in user's id when no "uid" argument is given.
            userId = args.getLong("uid", UserHelper.USERID.toLong())
            mPersionCenterEntered =
                args.getBoolean(IS_PWERSION_CENTER_ENTERED, true)
        } else {
            userId = UserHelper.USERID.toLong()
            mPersionCenterEntered = true
        }
        // Pull-to-refresh is switched off. Inside this class, REFRESH requests come only from the
        // retry action in showWrongStatePlaceholder.
        fragment_mine_post_refresh_layout.setEnableRefresh(false)
        fragment_mine_post_refresh_layout.setEnablePureScrollMode(false)
        fragment_mine_post_refresh_layout.setEnableHeaderTranslationContent(false)
        getMyPostList(FIRSTLOAD)
    }

    /**
     * The adapter is created only here, and only when the first page has items. After an empty
     * first page the adapter stays null, and later adapter?. calls do nothing.
     */
    private fun firstLoadData(list: List<TopicGeneral>) {
        if (list.size == 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        } else {
            HAS_DATA = true
            adapter = MyPostAdapter(activity!!, list)
            fragment_mine_post_rv.adapter = adapter
            fragment_mine_post_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL, false)
            fragment_mine_post_rv.itemAnimator = DefaultItemAnimator()
            fragment_mine_post_rv.addItemDecoration(
                RecyclerViewDividerDecoration(
                    ScreenUtil.dip2px(
                        ApplicationHelper.mAppContext,
                        0.5f
                    ), ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)
                )
            )
            // Delete buttons are wired up only when the list was opened from the personal center
            // and the shown user is the logged-in user. Both ids are compared after toInt().
            if (mPersionCenterEntered && userId.toInt() == UserHelper.USERID.toInt()) {
                adapter?.setRemoveListener(this)
            }
            adapter?.setOnItemClickListener { _, _, position ->
                adapter?.let {
                    // Each row is cast to TopicPublic so its id, type name and cover can be passed
                    // to the detail screen.
                    val topicPublic: TopicPublic = it.data[position] as TopicPublic
                    TopicDetailActivity.open(
                        context,
                        topicPublic.id,
                        topicPublic.typeName,
                        topicPublic.topicCoverUrl
                    )
                }
            }
        }

    }

    private fun getMyPostList(requestType: Int) {
        // Without a network, the load-more footer is stopped and the no-network placeholder is
        // requested. That placeholder is skipped when the list already has rows.
        if (!NetWorkUtils.hasNetWorkConection(context)) { //无网络连接停止请求
            fragment_mine_post_refresh_layout?.finishLoadMore()
            showNoNetPlaceholder(Throwable("no net"))
            return
        }
        postPresenterImpl.getMyPostList(requestType, userId, mLastMinTopicId, REPLY_LIST_LOAD_NUM, APP_TYPE)

    }

    private fun loadMoreData(list: List<TopicGeneral>) {
        if (list.isEmpty()) {
            // An empty extra page always shows the toast. The empty placeholder appears only if
            // nothing has been shown so far.
            if (!HAS_DATA) {
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }
            DuiaToastUtil.show(activity, getString(R.string.duia_base_no_more_data))
        } else {//加载到数据
            dismissEmpty()
            adapter?.addData(list)
        }
        fragment_mine_post_refresh_layout?.finishLoadMore()
    }

    private fun refreshAndLoadMore() { //上拉加载更多
        fragment_mine_post_refresh_layout?.setOnLoadMoreListener {
            adapter?.data?.let { data ->
                mLastMinTopicId = if (data.isEmpty()) DEFAULT_LAST_MIN_TOPIC_ID else data[data.size - 1].id
            }
            getMyPostList(LOADMORE)
        }
    }

    private fun refreshData(list: List<TopicGeneral>) {
        // An empty refresh clears both the flag and the rows, so the placeholder is not left drawn
        // over stale items.
        if (list.isEmpty()) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            HAS_DATA = false
            adapter?.removeAllData()
        } else {
            HAS_DATA = true
            adapter?.replaceData(list)
        }
    }

    override fun click(view: View) {

    }

    override fun handleView() {
        refreshAndLoadMore()
    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }

    override fun showPullDownRefresh() {
        fragment_mine_post_refresh_layout?.autoRefresh(0)
    }

    override fun finishPullDownRefresh() {
        fragment_mine_post_refresh_layout?.finishRefresh(0)
    }


    override fun showNoDataPlaceholder(throwable: Throwable) {
        // Elvis binds tighter than >, so this reads (itemCount or 0) > 0. Placeholders appear only
        // while the list has no rows.
        if (adapter?.itemCount ?: 0 > 0) return
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        if (adapter?.itemCount ?: 0 > 0) return
        // The retry reruns business(), which reads the arguments again and sends a FIRSTLOAD
        // request.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            business()
        }
    }
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        if (adapter?.itemCount ?: 0 > 0) return
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            // The retry resets the cursor. It sends FIRSTLOAD when no adapter exists yet, and
            // otherwise REFRESH, whose result replaces the adapter's data.
            mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
            getMyPostList(if (adapter == null) FIRSTLOAD else REFRESH)
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showWrongStatePlaceholder(throwable)//先使用加载失败暂代其它异常
    }

    override fun showToast(toastString: String) {
        if (context != null) {
            DuiaToastUtil.show(context, toastString)
        }
    }

    override fun addRetrofitDisposable(disposable: Disposable) {mDisposables.add(disposable)}

    override fun getMyPostList(
        requestType: Int,
        list: List<TopicGeneral>?
    ) {
        if (null != list) {
            // Request types other than the three constants are ignored.
            when {
                requestType == FIRSTLOAD -> //第一次加载
                    firstLoadData(list)
                requestType == REFRESH -> //下拉刷新
                    refreshData(list)
                requestType == LOADMORE -> //加载更多
                    loadMoreData(list)
            }

        } else {
            // A null list marks a failed request. Here only a failed load-more does anything,
            // stopping the footer's loading state.
            when {
                requestType == FIRSTLOAD -> { //第一次加载失败
                }
                requestType == REFRESH -> { //刷新异常
                }
                requestType == LOADMORE ->        //加载更多失败
                    fragment_mine_post_refresh_layout?.finishLoadMore()
            }
        }
    }

    override fun mContext(): Context {
        return mContext
    }

    override fun onDestroyView() {
        // clear() disposes the pending requests but keeps the container usable, so requests made
        // after the view is rebuilt can still be added.
        mDisposables.clear()
        super.onDestroyView()
    }

    //删除帖子
    override fun OnRemoveClickListener(topicId: Long, position: Int) {
        // The position is passed through the presenter and comes back in deleteMyPost so the
        // matching row can be removed.
        postPresenterImpl.deleteMyPost(position, userId, topicId, activity as RxAppCompatActivity)
    }

    override fun deleteMyPost(position: Int) {
        adapter?.removeSuccess(position)
        // Once the last row is deleted, the no-data placeholder is shown. That method checks the
        // row count again before drawing it.
        val itemCount = adapter?.itemCount
        if (itemCount == null || itemCount == 0) {
            showNoDataPlaceholder(Throwable("adapter itemCount is 0"))
        }
        DuiaToastUtil.show(context, "删除成功！")
    }
}

/*
 * A vertical RecyclerView that both shows a topic list and acts as the view side of
 * TopicListLoaderImpl. The loader reads the scene, filter values and paging cursors through the
 * getters, fetches rows, and hands them back through onDataChange. On the first result
 * onDataChange builds the TopicListAdapter; later results replace or append rows. Callers choose a
 * scene through the constructor, an XML attribute or an init method, then drive loading with
 * startLoad, pullRefresh and pullDownLoadMore. Item clicks record a position and topic id that the
 * EventBus subscribers use to patch one row. onDestroy must be called, because the constructor
 * registers with EventBus.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.click.OnItemChildClickListenerNoDouble
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.setIndex
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.DianTaiPreferenceKeys
import unnamed.ForumListView
import unnamed.MediaPlayEvent2
import unnamed.NumberFormatUtil
import unnamed.PlaceholderView
import unnamed.PlayingState
import unnamed.LunTanTopicApi
import unnamed.TopicListLoaderImpl

/**
 * Implements ForumListView so the loader can call back into this view, and UseWhereConstants for
 * the scene values read through instance.
 */
class ForumListRV : RecyclerView, ForumListView, UseWhereConstants{

    /**
     * 使用场景
     */
    var mUseWhere = instance.USE_WHERE_HOME_PAGE_NONE

    /**
     * 上一次刷新的groupId + 用来判断切换sku后是否需要切换帖子列表的数据
     */
    var mLastTimeRefreshGroupId = SkuHelper.GROUP_ID

    /**
     * ForumListRvPrecenter用到
     */
    var mDisposables = CompositeDisposable()
    /**
     * Stays null until onDataChange receives the first page; every access below goes through ?. or
     * let, so calls made before that do nothing.
     */
    var topicListAdapter: TopicListAdapter? = null
    /**
     * Keeps -1 unless initForumListRVByCollect sets it; the loader reads it through
     * getWillSelectedUserId.
     */
    var mWillSelectedUserId : Long = -1L  //外部传入的 变量（收藏列表过来的）

    /**
     * ForumListRvPrecenter用到的 外部传入的参数
     */
    //首页帖子搜索类型
    var mLunTanHomePageSearchType: Long = -1
    //首页帖子搜索 搜索关键字搜索专有课程id/专有课程name/活动id/示例id/综合专区id
    var mLunTanHomePageSearchValue: String? = null
    //电台的帖子列表中搜索关键字
    var mDianTaiSearchTopicKeyWord = ""

    /**
     * ForumListRvPrecenter用到的 外部传入的参数----仅用于使用场景是求助，求助界面有固定/非固定筛选参数的
     */
    var mFixedNoFixType = LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX()

    /**
     * ForumListRvPrecenter用到的 控制变量
     */
    var mLastMinTopicId: Long = DEFAULT_LAST_MIN_TOPIC_ID
    /**
     * Load-more cursors: pullDownLoadMore recomputes all three from the adapter's last rows before
     * each request, and pullRefresh resets them to the zero defaults.
     */
    var mLastInsertMinMMId: Long = DEFAULT_INSERT_TOPIC_MIN_MM_ID
    var mLastMinCollectId: Long = DEFAULT_LAST_MIN_COLLECT_ID

    /**
     * Starts at 1. isFirstOrRefreshLoad compares against this value, so it decides whether
     * onDataChange replaces the rows or appends to them.
     */
    var mPageIndex = DEFAULT_PAGE_INDEX

    /**
     * 变色所需的变量
     */
    var mClickPosition = -1  //用来记录从哪个位置点击进帖子详情的
    /**
     * Stored with mClickPosition so the event handlers act only when the event's topic id matches;
     * a position alone could point at a different row after the list changes.
     */
    var mClickPositionTopicId: Long = -1 // 点击 所对应的topicId
    /**
     * A separate pair, set only by the audio-cover click and read only by
     * onDianTaiLessonedSuccess, so opening a detail page does not overwrite it.
     */
    var mDianTaiTopicClickPosition = -1
    var mDianTaiTopicClickPositionTopicId: Long = -1L

    /**
     * 帖子列表数据的加载
     */
    private var mForumListRvPrecenter: TopicListLoaderImpl? = null


    // 一般构造，带加所需的属性
    constructor(context: Context, useWhere: Int) : this(context, null) {
        // Runs after the two-argument constructor, where attrs is null and the XML attribute is
        // skipped, so the passed scene value is the one kept.
        mUseWhere = useWhere
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Registration happens at construction, so every instance receives the @Subscribe events
        // below until onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // The layout manager is built with the application context rather than the view's own
        // context.
        setLayoutManager(LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.VERTICAL, false))
        itemAnimator = DefaultItemAnimator()

        // The loader is given this view, which it uses for parameters, data callbacks and
        // placeholders.
        mForumListRvPrecenter = TopicListLoaderImpl(this)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.lt_forumlist_RV)
            typedArray?.let {
                // Falls back to USE_WHERE_HOME_PAGE_NONE when the attribute is absent; the
                // TypedArray is recycled right after the single read.
                mUseWhere = it.getLayoutDimension(R.styleable.lt_forumlist_RV_lt_use_where, instance.USE_WHERE_HOME_PAGE_NONE)
                it.recycle()
            }
        }
    }

    /**
     * 宿主视图
     */
    private var mHostView: PlaceholderView? = null

    /**
     * 初始化帖子列表
     *
     */
    fun initForumListRV(placeholderView: PlaceholderView? = null, useWhere: Int = instance.USE_WHERE_HOME_PAGE_NONE) {
        mHostView = placeholderView
        // All init methods share this rule: passing the NONE default keeps the scene already set
        // by the constructor or XML, so an init call cannot reset it to NONE.
        if (useWhere != instance.USE_WHERE_HOME_PAGE_NONE) {
            mUseWhere = useWhere
        }
    }

    /**
     * 初始化帖子列表(收藏)
     *
     */
    fun initForumListRVByCollect(placeholderView: PlaceholderView? = null, useWhere: Int = instance.USE_WHERE_HOME_PAGE_NONE,willSelectedUserId : Long) {
        mHostView = placeholderView
        if (useWhere != instance.USE_WHERE_HOME_PAGE_NONE) {
            mUseWhere = useWhere
        }
        // Saved for the collect scenes; the loader reads it through getWillSelectedUserId.
        mWillSelectedUserId = willSelectedUserId
    }

    /**
     * 初始化帖子列表(电台搜索)
     *
     */
    fun initForumListRVByDianTaiSearch(placeholderView: PlaceholderView? = null, useWhere: Int = instance.USE_WHERE_HOME_PAGE_NONE, topicKeyWord: String) {
        mHostView = placeholderView
        if (useWhere != instance.USE_WHERE_HOME_PAGE_NONE) {
            mUseWhere = useWhere
        }
        // Read by the loader through getDianTaiSearchTopicKeyWord; it defaults to an empty string,
        // not null.
        mDianTaiSearchTopicKeyWord = topicKeyWord
    }

    /**
     * 初始化帖子列表(求助)
     * 求助过滤----固定、非固定
     *
     */
    fun initForumListRVByQiuZhuFiltrate(placeholderView: PlaceholderView? = null, useWhere: Int = instance.USE_WHERE_HOME_PAGE_NONE, qiuZhuFixedNoFixType: Int) {
        mHostView = placeholderView
        if (useWhere != instance.USE_WHERE_HOME_PAGE_NONE) {
            mUseWhere = useWhere
        }
        // Overrides the initial value taken from LunTanTopicApi.CONSTANTS; the loader reads it
        // through getQiuZhuFixedNoFixType.
        mFixedNoFixType = qiuZhuFixedNoFixType
    }

    /**
     * 初始化帖子列表(社区 新版本主页面)
     * 首页帖子筛选
     *
     */
    fun initForumListRVBySheQuHomePageFiltrate(placeholderView: PlaceholderView? = null, useWhere: Int = instance.USE_WHERE_HOME_PAGE_NONE,type : Long, searchValue: String?) {
        mHostView = placeholderView
        if (useWhere != instance.USE_WHERE_HOME_PAGE_NONE) {
            mUseWhere = useWhere
        }
        // The type and value are stored as given; the getters below parse the same value as a
        // number when the loader needs an id.
        mLunTanHomePageSearchType = type
        mLunTanHomePageSearchValue = searchValue
    }

    /**
     * 初始化帖子列表(社区 新版本主页面)
     * 首页帖子搜索
     * datalist类型的 TYPE_KEY_WORD
     *
     */
    fun initForumListRVBySheQuHomePageSearch(placeholderView: PlaceholderView? = null, useWhere: Int = instance.USE_WHERE_HOME_PAGE_NONE, searchValue: String?) {
        // Keyword search reuses the filter path with the type fixed to
        // LabelLunTanHomeSearch.TYPE_KEY_WORD, so getTopicKeyword returns the search text.
        initForumListRVBySheQuHomePageFiltrate(placeholderView,useWhere,LabelLunTanHomeSearch.TYPE_KEY_WORD,searchValue)
    }

    //ForumListView接口内的实现
    override val isFirstOrRefreshLoad: Boolean
        get() = mPageIndex == DEFAULT_PAGE_INDEX

    /**
     * Resets the page and all cursors before calling the loader, so isFirstOrRefreshLoad is true
     * when data comes back and onDataChange takes its replace branch.
     */
    override fun pullRefresh(function: (List<MultiItemEntity>) -> Unit) {
        Log.d("ForumListRV", "下拉刷新")
        mPageIndex = DEFAULT_PAGE_INDEX
        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
        mLastInsertMinMMId = DEFAULT_INSERT_TOPIC_MIN_MM_ID
        mLastMinCollectId = DEFAULT_LAST_MIN_COLLECT_ID
        mForumListRvPrecenter?.pullRefresh(function)
    }

    override fun pullDownLoadMore(function: (List<MultiItemEntity>) -> Unit) {
        Log.d("ForumListRV", "上拉加载")
        // With no adapter or an empty list there is no last row to page from, so load-more falls
        // back to a full refresh.
        if (topicListAdapter?.data == null || topicListAdapter!!.data!!.size == 0) {
            pullRefresh { function(it) }
        } else {

            topicListAdapter?.data?.let {
                if (it.isNotEmpty()) {
                    // Both checks repeat the same condition; the page index advances only when
                    // rows exist.
                    mPageIndex++
                }
                if (it.isNotEmpty()) {
                    // Cursors come from the list tail. Example: ids 90, 80, 70 with the last isCut
                    // == 1 row having redId 55 give mLastMinTopicId 70 and mLastInsertMinMMId 55;
                    // with no cut row it is 0. Every row is cast to TopicPublic, so the adapter
                    // must hold only that type.
                    mLastMinTopicId = (it[it.size - 1] as TopicPublic).id
                    //最后一条插入的帖子
                    mLastInsertMinMMId = (it.lastOrNull { topic -> (topic as TopicPublic).isCut == 1 } as TopicPublic?)?.redId ?: 0L
                    mLastMinCollectId = (it[it.size - 1] as TopicPublic).collectId
                } else {
                    mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
                    mLastInsertMinMMId = DEFAULT_INSERT_TOPIC_MIN_MM_ID
                    mLastMinCollectId = DEFAULT_LAST_MIN_COLLECT_ID
                }
            }
            // The loader is called only after the cursors are updated, because it reads them
            // through the getters below.
            mForumListRvPrecenter?.pullDownLoadMore(function)
            Log.d("ForumListRV", "上拉加载 mPageIndex = " + mPageIndex + " , mLastMinTopicId = " + mLastMinTopicId + "  , mLastInsertMinMMId = " + mLastInsertMinMMId + " ")
        }
    }

    override fun startLoad(function: (List<MultiItemEntity>) -> Unit) {
        Log.d("ForumListRV", "首次开始加载")

        // A decoration is added on each startLoad call. The TOP3 main-page scene gets a 0.5dp
        // divider with 15dp values on both sides; every other scene gets a 5dp divider.
        addItemDecoration(if (mUseWhere == instance.USE_WHERE_SHE_QU_MAIN_PAGE_TOP3) RecyclerViewDividerDecoration(ScreenUtil.dip2px(context, 0.5f), context.resources.getColor(R.color.bang_color3), false, ScreenUtil.dip2px(context, 15f), ScreenUtil.dip2px(context, 15f))
        else RecyclerViewDividerDecoration(ScreenUtil.dip2px(context, 5f), context.resources.getColor(R.color.bang_color3), true))

        //请求数据
        mForumListRvPrecenter?.startLoad(function)
    }

    /**
     * Reloading is a full pull refresh, so it also resets the page and cursors.
     */
    override fun reLoad(function: (List<MultiItemEntity>) -> Unit) {
        Log.d("ForumListRV", "重新加载")
        pullRefresh(function)
    }

    /**
     * Clears the adapter's list in place and redraws; the adapter and its listeners stay attached
     * for the next load.
     */
    override fun clearAllData() {
        topicListAdapter?.apply {
            data?.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Branches by page: on page 1 it creates the adapter, or replaces the rows when isAddOrReplace
     * is true, or replaces them only after a group change; on later pages the rows are appended.
     */
    override fun onDataChange(datas: List<MultiItemEntity>, isAddOrReplace: Boolean) {
        Log.d("ForumListRV", "帖子列表数据发生了变化")
        Log.d("ForumListRV", "isFirstOrRefreshLoad = $isFirstOrRefreshLoad")
        if (isFirstOrRefreshLoad) {
            // The adapter and both click listeners are created only once, on the first page-1
            // result; later refreshes reuse them.
            if (null == topicListAdapter) {
                topicListAdapter = TopicListAdapter(this, datas)
                topicListAdapter?.setOnItemChildClickListener(object : OnItemChildClickListenerNoDouble() {
                    override fun itemChildClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        when (view.id) {
                            R.id.lt_item_topic_list_dianta_pic_layout ->
                                //判断是否无网络，导致无法播放
                                if (!NetWorkUtils.hasNetWorkConection(mContext())) {
                                    DuiaToastUtil.show(context, "无网络链接")
                                } else topicListAdapter?.let {
                                    // The clicked row is cast to TopicSpecial, so this child view
                                    // must exist only on that row type.
                                    val specialTopic = it.data?.get(position) as TopicSpecial

                                    mDianTaiTopicClickPosition = position
                                    mDianTaiTopicClickPositionTopicId = specialTopic.id

                                    //播放的电台帖变了则通知并保存新的id
                                    var DiantaiTopicId by DelegatesExt.preference(context, DianTaiPreferenceKeys.DIANTAITOPICID, DianTaiPreferenceKeys.DIANTAITOPICIDDEFAULT)
                                    // MediaPlayEvent2 is posted only when a different topic starts
                                    // than the one last stored; clicking the same topic again
                                    // neither posts nor rewrites the preference.
                                    if (DiantaiTopicId != specialTopic.id.toString()) {
                                        EventBus.getDefault().post(MediaPlayEvent2())
                                        DiantaiTopicId = specialTopic.id.toString()
                                    }
                                    //对象赋值
                                    PlayingState.PLAYING_ID = specialTopic.id.toString()
                                    PlayingState.PLAYING_URL = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(specialTopic.fileUrl)
                                    // Each URL passes through checkTuUrlIsCompleteAlsoCompletion
                                    // before it is handed to the player, for the same file URL
                                    // stored above and for the cover.
                                    VoicePlayActivity.open(this@ForumListRV.context, specialTopic.listenNum, HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(specialTopic.topicCoverUrl), HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(specialTopic.fileUrl), specialTopic.title)
                                }
                        }
                    }
                })

                topicListAdapter?.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        topicListAdapter?.let {
                            //点击item的统计事件
                            if ((it.data!![position] as MultiItemEntity).itemType == TopicListAdapter.TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3) MobclickAgent.onEvent(this@ForumListRV.context, SkuHelper.GROUP_ID.toString() + "zhidingtie")
                            val topicPublic = it.data!![position] as TopicPublic

                            // Records which row opened the detail page; the EventBus handlers
                            // below compare both values before editing that row.
                            mClickPosition = position
                            mClickPositionTopicId = topicPublic.id

                            // The topic type is found by comparing typeName with a localized
                            // string resource, so the server's type name must match that text.
                            if (topicPublic.typeName == context.getString(R.string.lt_topic_type_diantai)) {
                                val diantai = topicPublic as TopicSpecial
                                // A static field that carries the listen count into
                                // TopicDetailActivity before it opens.
                                TopicDetailActivity.S_LAST_DIAN_TAI_LESSON_NUM = diantai.listenNum
                            }

                            //当使用场景是‘主页置顶’时，限制,不和其他使用场景行为统计混淆
                            run {
                                // The scene-specific analytics below fire only in
                                // USE_WHERE_HOME_PAGE_TOT3, so other scenes are not counted under
                                // these keys.
                                if (mUseWhere == instance.USE_WHERE_HOME_PAGE_TOT3) {
                                    if (topicPublic.typeName == this@ForumListRV.context.getString(R.string.lt_topic_type_huodong)) {
                                        MobclickAgent.onEvent(this@ForumListRV.context, SkuHelper.GROUP_ID.toString() + "huodong")
                                        MobclickAgent.onEvent(this@ForumListRV.context, SkuHelper.GROUP_ID.toString() + "shouyehuodong")

                                    } else if (topicPublic.typeName == this@ForumListRV.context.getString(R.string.lt_topic_type_diantai)) {
                                        MobclickAgent.onEvent(this@ForumListRV.context, SkuHelper.GROUP_ID.toString() + "shouyediantai")
                                    } else if (topicPublic.typeName == this@ForumListRV.context.getString(R.string.lt_topic_type_zixun)) {
                                        MobclickAgent.onEvent(this@ForumListRV.context, SkuHelper.GROUP_ID.toString() + "shouyefucai")
                                    }
                                }

                            }


                            // Opens the detail page for every row type once the bookkeeping above
                            // is done.
                            TopicDetailActivity.open(this@ForumListRV.context, topicPublic.id, topicPublic.typeName, topicPublic.topicCoverUrl, topicPublic.activityStatus)
                        }
                    }
                })
                // Attaching the adapter happens only on this first creation; later data goes
                // through replaceData or addData.
                adapter = topicListAdapter
            } else if (isAddOrReplace)
                // A page-1 result flagged isAddOrReplace replaces every row.
                topicListAdapter?.replaceData(datas)
            else if (!isAddOrReplace && mLastTimeRefreshGroupId != SkuHelper.GROUP_ID) {
                Log.d("ForumListRV", "当帖子列表接口失败&有缓存时，切换了sku也应该把列表数据换成已缓存的数据")
                topicListAdapter?.replaceData(datas)
            }
        } else
            topicListAdapter?.addData(datas)


        //将本次的sku保存起来
        mLastTimeRefreshGroupId = SkuHelper.GROUP_ID

    }

    /**
     * getSpecialType, getLabelId, getExampleId and getCategoryId all parse the same search value
     * with toLongNoException; a null value gives -1.
     */
    override fun getSpecialType(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1
    }

    override fun getLunTanHomePageSearchType(): Long {
        return mLunTanHomePageSearchType
    }

    override fun getTopicKeyword(): String? {
        return mLunTanHomePageSearchValue
    }

    override fun getLabelId(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1
    }

    override fun getExampleId(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1
    }

    override fun getLastMinTopicId(): Long {
        return mLastMinTopicId
    }

    override fun getLastInsertMinId(): Long {
        return mLastInsertMinMMId
    }

    override fun getLastMinCollectId(): Long {
        return mLastMinCollectId
    }

    override fun getPageIndex(): Int {
        return mPageIndex
    }

    override fun getQiuZhuFixedNoFixType(): Int {
        return mFixedNoFixType
    }

    override fun getDianTaiSearchTopicKeyWord(): String {
        return mDianTaiSearchTopicKeyWord
    }

    override fun getCategoryId(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1
    }

    override fun getUseWhere(): Int {
        return mUseWhere
    }
    /**
     * The loader adds its Rx subscriptions to this shared container, which onDestroy clears.
     */
    override fun getDisposables(): CompositeDisposable {
        return mDisposables
    }

    override fun getWillSelectedUserId(): Long {
        return mWillSelectedUserId
    }

    /**
     * Casts the adapter's list to TopicPublic, or returns a new empty list when no adapter exists
     * yet.
     */
    override fun getDatas(): List<TopicPublic> {
        return topicListAdapter?.data as MutableList<TopicPublic>? ?: mutableListOf()
    }


    /**
     * True for the four collect scenes; onCancelCollectSuccess uses it to ignore events in every
     * other list.
     */
    override fun useWhereIsCollect(): Boolean {
        return mUseWhere == instance.USE_WHERE_COLLECT_SPECIAL_ZI_XUN ||
                mUseWhere == instance.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI ||
                mUseWhere == instance.USE_WHERE_COLLECT_SPECIAL_HUO_DONG ||
                mUseWhere == instance.USE_WHERE_COLLECT_GENERAL
    }

    /**
     * Empty on purpose here: neither loading callback shows any indicator.
     */
    override fun dismissLodding() {

    }

    override fun showLodding() {

    }

    /**
     * With no host view set through an init method, this toast and all the placeholders below are
     * dropped.
     */
    override fun showToast(toastString: String) {
        mHostView?.showToast(toastString)
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // The first three placeholder methods call setIndex(-1) on the throwable before forwarding
        // it; showOtherWrongPlaceholder forwards it unchanged.
        throwable.setIndex(-1)
        mHostView?.showNoDataPlaceholder(throwable)
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        throwable.setIndex(-1)
        mHostView?.showWrongStatePlaceholder(throwable)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        throwable.setIndex(-1)
        mHostView?.showNoNetPlaceholder(throwable)
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        mHostView?.showOtherWrongPlaceholder(throwable)
    }


    //Rx相关
    fun onDestroy() {
        Log.d("ForumListRV", "onDestroy")
        // CompositeDisposable.clear disposes the pending subscriptions but leaves the container
        // reusable; unregistering stops the @Subscribe handlers below.
        mDisposables.clear()
        EventBus.getDefault().unregister(this)
    }

    override fun mContext(): Context {
        return context
    }


    /**
     * EventBus回调区
     * eventbus 回调 是否成功参与活动
     */
    @Subscribe
    fun onJoinHuoDongSuccess(eventBusJoinHuoDongSuccess: EventBusJoinHuoDongSuccess) {
        Log.e("ForumListRV", "onJoinHuoDongSuccess 收到参与活动后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")

        // This guard is shared by the detail-page handlers: it ignores events when this list never
        // opened a detail page, or when it opened a different topic.
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusJoinHuoDongSuccess.topicId) {
            Log.e("ForumListRV", "onJoinHuoDongSuccess mClickPosition < 0 证明该列表没进入过帖子详情， mClickPositionTopicId != eventBusJoinHuoDongSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }

        topicListAdapter?.data?.let {
            // Assumes the stored row is a TopicSpecial; it is marked joined before the count is
            // updated.
            val specialTopic = it[mClickPosition] as TopicSpecial
            specialTopic.isJoin = TopicSpecial.HUO_DONG_JOIN_STATE_ALREADY_JOIN
            //更新参与人数
            specialTopic.actNum = if (eventBusJoinHuoDongSuccess.newHuoDongJoinNum > specialTopic.actNum) eventBusJoinHuoDongSuccess.newHuoDongJoinNum else specialTopic.actNum + 1
            //更新ui
            (findViewHolderForAdapterPosition(mClickPosition) as? BaseViewHolder)?.getView<TextView>(R.id.lt_item_topic_list_huodong_join_num_tv)?.text = NumberFormatUtil().formatNumberToW(specialTopic.actNum)
        }
    }

    /**
     * EventBus回调区
     *eventbus 回调 是否成功赞
     */
    @Subscribe
    fun onZanSuccess(eventBusZanSuccess: EventBusZanSuccess) {
        Log.e("ForumListRV", "onZanSuccess 收到点赞后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusZanSuccess.topicId) {
            Log.e("ForumListRV", "onZanSuccess mClickPosition < 0 证明该列表没进入过帖子详情， mClickPositionTopicId != eventBusZanSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        topicListAdapter?.data?.let {
            val topicPublic = it[mClickPosition] as TopicPublic
            topicPublic.praise = TopicPublic.ALREADY_PRAISE
            // Same rule as the join count: event 30 over stored 25 gives 30, otherwise stored plus
            // one.
            topicPublic.upNum = if (eventBusZanSuccess.newUpNum > topicPublic.upNum) eventBusZanSuccess.newUpNum else topicPublic.upNum + 1

            //更新ui
            val holder = findViewHolderForAdapterPosition(mClickPosition) as? BaseViewHolder
            holder?.getView<TextView>(R.id.lt_item_topic_list_zan_num_tv)?.let { textView ->
                textView.text = NumberFormatUtil().formatNumberToW(topicPublic.upNum)
                // The count and icon are both recolored so the row shows the liked state.
                textView.setTextColor(context?.resources?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
            }

            holder?.getView<TextView>(R.id.lt_item_topic_list_zan_ictv)?.setTextColor(context?.resources?.getColor(R.color.bang_color5) ?: R.color.bang_color8)


        }
    }

    /**
     * EventBus回调区
     *eventbus 回调 是否成功浏览
     */
    @Subscribe
    fun onViewSuccess(eventBusViewSuccess: EventBusViewSuccess) {
        Log.e("ForumListRV", "onViewSuccess 收到点赞后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusViewSuccess.topicId) {
            Log.e("ForumListRV", "onViewSuccess mClickPosition < 0 证明该列表没进入过帖子详情， mClickPositionTopicId != eventBusViewSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        topicListAdapter?.data?.let {
            val topicPublic = it[mClickPosition] as TopicPublic
            // The view count follows the same larger-or-plus-one rule, so a stale event still
            // raises the count by one.
            topicPublic.viewNum = if (eventBusViewSuccess.newViewNum > topicPublic.viewNum) eventBusViewSuccess.newViewNum else topicPublic.viewNum + 1

            //更新ui
            (findViewHolderForAdapterPosition(mClickPosition) as? BaseViewHolder)?.getView<TextView>(R.id.lt_item_topic_list_read_num_tv)?.text = NumberFormatUtil().formatNumberToW(topicPublic.viewNum)
        }
    }

    /**
     * EventBus回调区
     *eventbus 回调 是否成功回复
     */
    @Subscribe
    fun onReplySuccess(eventBusReplySuccess: EventBusReplySuccess) {
        Log.e("ForumListRV", "onReplySuccess 收到回复成功的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusReplySuccess.topicId) {
            Log.e("ForumListRV", "onReplySuccess mClickPosition < 0 证明该列表没进入过帖子详情， mClickPositionTopicId != eventBusReplySuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        topicListAdapter?.data?.let {
            val newData = it[mClickPosition] as TopicPublic
            // The reply count always goes up by exactly one; the event carries no total.
            newData.replyNum += 1
            (findViewHolderForAdapterPosition(mClickPosition) as? BaseViewHolder)?.getView<TextView>(R.id.lt_item_topic_list_common_num_tv)?.text = NumberFormatUtil().formatNumberToW(newData.replyNum)
        }
    }

    /**
     * EventBus回调区
     *eventbus 取消收藏后的回调
     */
    @Subscribe
    fun onCancelCollectSuccess(eventBusCancelCollectSuccess: EventBusCancelCollectSuccess) {
        Log.e("ForumListRV", "onCancelCollectSuccess 取消收藏成功 topicId = ${eventBusCancelCollectSuccess.topicId}")
        // Only collect lists react, so other lists keep their rows after a topic is uncollected.
        if (!useWhereIsCollect()) {
            return
        }
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusCancelCollectSuccess.topicId) {
            Log.e("ForumListRV", "onCancelCollectSuccess mClickPosition < 0 证明该列表没进入过帖子详情， mClickPositionTopicId != eventBusCancelCollectSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        topicListAdapter?.data?.let {
            val topicPublic = it[mClickPosition] as TopicPublic
            topicPublic.replyNum += 1
            // Removing the row shifts the rows after it up by one, so mClickPosition is cleared
            // here.
            topicListAdapter?.remove(mClickPosition)
            mClickPosition = -1
        }

        // An empty collect list after the removal switches the host to its no-data placeholder.
        if (topicListAdapter?.data.isNullOrEmpty()) {
            //收藏列表点取消后到空界面
            mHostView?.showNoDataPlaceholder(Throwable("data is null"))
        }
    }

    /**
     * EventBus回调区
     * eventbus 回调 是否成功听课
     */
    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess) {
        Log.e("ForumListRV", "onDianTaiLessonedSuccess 当电台帖的语音被收听后会发eventbus 即将刷新ui mClickPosition = $mDianTaiTopicClickPosition useWhere = $mUseWhere")
        // Uses the audio-click pair instead of mClickPosition, because listening starts from the
        // cover button, not from opening the detail page.
        if (mDianTaiTopicClickPosition < 0 || mDianTaiTopicClickPositionTopicId != eventBusDianTaiLessonedSuccess.topicId) {
            Log.e("ForumListRV", "onDianTaiLessonedSuccess mClickPosition < 0 证明该列表没进入过帖子详情， mClickPositionTopicId != onDianTaiLessonedSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        topicListAdapter?.data?.let {
            val specialTopic = it[mDianTaiTopicClickPosition] as TopicSpecial
            // Same larger-or-plus-one rule for the listen count: event 8 over stored 5 gives 8,
            // and event 3 over stored 5 gives 6.
            specialTopic.listenNum = if (eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum > specialTopic.listenNum) eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum else specialTopic.listenNum + 1
            (findViewHolderForAdapterPosition(mDianTaiTopicClickPosition) as? BaseViewHolder)?.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv)?.text = NumberFormatUtil().formatNumberToW(specialTopic.listenNum)
        }
    }

    companion object {
        /**
         * Zero cursors are the start state; pullRefresh restores all three.
         */
        val DEFAULT_INSERT_TOPIC_MIN_MM_ID = 0L
        val DEFAULT_LAST_MIN_COLLECT_ID = 0L
        val DEFAULT_LAST_MIN_TOPIC_ID = 0L
        /**
         * The first page is 1, not 0; isFirstOrRefreshLoad depends on this value.
         */
        val DEFAULT_PAGE_INDEX = 1
    }
}

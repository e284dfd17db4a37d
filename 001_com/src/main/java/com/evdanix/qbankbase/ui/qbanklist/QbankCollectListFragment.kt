/*
 * Shows a paged list of the user's collected questions, filtered by a paper-type string, and lets
 * the user open one in the answer screen or remove one that is sold out. onCreateView reads the
 * arguments and picks the starting filter type. onViewCreated then builds the views, wires the
 * listeners and LiveData observers, fetches the VIP module list (which is what creates the filter
 * popup), and requests page 1. Requests go through QbankCollectListViewModle and results come back
 * through the observer fields. pageIndex is shared state: each request sets or advances it first,
 * and the observers roll it back when a load-more fails or returns nothing.
 */
package com.evdanix.qbankbase.ui.qbanklist

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankCollectListAdapter
import com.evdanix.qbankbase.bean.ASList
import com.evdanix.qbankbase.bean.CollectListVo
import com.evdanix.qbankbase.bean.Subject
import com.evdanix.qbankbase.bean.Title
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.base.QbankBaseFragment
import com.evdanix.qbankbase.ui.qbanklist.viewmodle.QbankCollectListViewModle
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbankbase.filter.OnFilterPopClickListener
import com.evdanix.qbankbase.filter.FilterPopupHelper
import com.evdanix.qbankbase.filter.PaperDataManager
import com.evdanix.qbankbase.view.MessageDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import java.io.Serializable
import java.util.HashMap
import com.evdanix.qbankbase.net.ApiObserver
import unnamed.CollectListState
import unnamed.LoadStateObserver
import com.evdanix.qbankbase.manager.UserManager
import com.evdanix.qbankbase.manager.QbankNavigator
import com.evdanix.qbankbase.manager.SubjectApi

class QbankCollectListFragment : QbankBaseFragment(), View.OnClickListener, OnLoadMoreListener {
    private var primaryKey: String? = null
    private var defaultType: String? = null
    private lateinit var qbankCollectListAdapter: QbankCollectListAdapter
    private var filterPop: PopupWindow? = null
    private lateinit var currentType: String
    /**
     * Filled from getA() of each result and passed to the answer screen as QBANK_PAPER_TITLE_NUM.
     */
    private var paperTitleNum: Long = 0//收藏题目的数量
    private lateinit var collectListViewModle: QbankCollectListViewModle
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var messageDialog: MessageDialog
    private lateinit var rootView: View

    private var classInfo: HashMap<String, Any?>? = null
    private val paperTypes = FilterPopupHelper()
    private var pageIndex = 1
    private val pageSize = 10
    /**
     * Stays -1 when the arguments carry no QBANK_PAPER_SOURCE. The value 14 switches off the
     * filter and sends class info with every request.
     */
    private var paperSource = -1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.qbank_fragment_collect_list, container, false)
        collectListViewModle = ViewModelProviders.of(this).get(QbankCollectListViewModle::class.java)
        messageDialog = MessageDialog(context)
        arguments?.let {
            primaryKey = it.getString("QBANK_PRIMARY_KEY")
            defaultType = it.getString("QBANK_DEFAULT_TYPE")
            paperSource = it.getInt("QBANK_PAPER_SOURCE", -1)
            // Unchecked cast. A value of any other type stored under this key would throw here.
            classInfo = it.getSerializable("QBANK_CLASS_INFO") as HashMap<String, Any?>?
        }
        // The checks run in this order, so paperSource 14 wins over a primary key, and a primary
        // key wins over a default type. Only when none of them apply does the joined list of all
        // filter types get used.
        if (paperSource == 14) {
            //题库作业进入，不带入过滤器
            currentType = 18.toString()
        } else if (!TextUtils.isEmpty(primaryKey)) {
            //家庭版内部收藏
            currentType = FilterPopupHelper.typeOne.toString()
        } else if (!TextUtils.isEmpty(defaultType)) {
            // The isEmpty check just above means defaultType is non-null and non-empty here.
            currentType = defaultType!!
        } else {
            currentType = getFilterDefautType()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(rootView)
        initListener()
        initVipModule()
        initDate()
    }

    // 初始化pop过滤器
    private fun initpop() {
        // Runs only from the initVipModule callback. Until it runs, filterPop is null and tapping
        // the filter button does nothing. Picking an item reloads the list and then closes the
        // popup.
        filterPop = paperTypes.createListFilterPopup(context, object : OnFilterPopClickListener {
            override fun onClick(clickItem: Int) {
                selectedFilter(clickItem)
                filterPop?.dismiss()
            }
        })
    }

    fun selectedFilter(type: Int) {
        // -1 stands for "all", so the type becomes the joined list of every filter type instead of
        // a single number.
        if (type == -1) {
            currentType = getFilterDefautType()
        } else {
            currentType = type.toString()
        }
        // A new filter always starts again from page 1, though getCollectList would reset the page
        // anyway for a non-load-more call.
        pageIndex = 1
        getCollectList(false)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initView(view: View) {
        //内部才显示过滤器
        if (TextUtils.isEmpty(primaryKey) && paperSource != 14) {
            // The filter button shows only in the same case where onCreateView chose a filterable
            // type, meaning no primary key and paperSource not 14.
            requireView().findViewById<RelativeLayout>(R.id.rl_right).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_right).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.bar_title).setText("收藏夹")
        // The action bar, with its back and filter buttons, is hidden unless the caller passes
        // true.
        if (arguments?.getBoolean("QBANK_IS_SHOW_LIST_TITLE", false) == true) {
            requireView().findViewById<View>(R.id.qbank_collect_list_action_bar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.qbank_collect_list_action_bar).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.iv_bar_right).setImageResource(R.drawable.qbank_home_lb)
        requireView().findViewById<RecyclerView>(R.id.qbank_rc_collect_list).layoutManager = LinearLayoutManager(context)
        qbankCollectListAdapter = QbankCollectListAdapter()
        requireView().findViewById<RecyclerView>(R.id.qbank_rc_collect_list).adapter = qbankCollectListAdapter
        refreshLayout = view.findViewById(R.id.refresh_layout)
    }

    private fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // A tapped item takes one of two paths. An item with soldOutTag -1 gets a confirm dialog
        // that removes it from the collection. Any other item opens the answer screen at that
        // question.
        qbankCollectListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            var title = adapter.getItem(position) as Title
            if (title.soldOutTag == -1) {
                //被下架了
                messageDialog.setTitle("该题已被下架")
                messageDialog.setPositiveButton("确认", object : MessageDialog.DialogButtonListener {
                    override fun onClick(di: DialogInterface) {
                        var map = HashMap<String, Any?>()
                        map["a"] = UserManager.getVersionInfo().skuCode
                        map["b"] = UserManager.getVersionInfo().subjectCode
                        map["c"] = title.paperType
                        map["d"] = title.belongPaperId//所属的试卷Id
                        map["e"] = title.titleTemplate//题型
                        map["f"] = title.titleId//题Id
                        /**
                         * 收藏状态
                         * 2=取消收藏
                         */
                        map["g"] = 2
                        // The map is built with nullable values and cast to a non-null map type.
                        // The position goes with it so the view model knows which row was removed.
                        collectListViewModle.removeTitleCollection(map as HashMap<String, Any>, position)
                    }
                })
                messageDialog.show()
            } else {
                var intent = Intent(context, QbankAnswerActivity::class.java)
                intent.putExtra("QBANK_PAPER_SOURCE", 7) //收藏
                var titleId: Int
                if (title.titleTemplate == 4) {
                    // For template 4 the jump target is the first entry of dataTitles when there
                    // is one. Otherwise it falls back to the item's own titleId.
                    titleId = if (title.dataTitles != null && title.dataTitles!!.size > 0) {
                        title.dataTitles!!.get(0).titleId
                    } else {
                        title.titleId
                    }
                } else {
                    titleId = title.titleId
                }
                intent.putExtra("QBANK_PAPER_TITLE_NUM", paperTitleNum)
                intent.putExtra("QBANK_JUMP_TITLE_ID", titleId)
                if (paperSource == 14) {
                    intent.putExtra("QBANK_CLASS_INFO", classInfo as Serializable?)
                    intent.putExtra("QBANK_LIST_HOMEWORK_AI", true)
                }
                // The result of this launch is handled in onActivityResult. That method ignores
                // the request and result codes.
                startActivityForResult(intent, 999)
            }
        }
        // The observers are property initializers declared further down. They are already built
        // when the fragment is constructed, so they exist before this runs. The fragment is the
        // lifecycle owner, so updates stop once it is destroyed.
        collectListViewModle.collectListLiveData.observe(this, collectListObserver)
        collectListViewModle.collectLiveData.observe(this, collectObserver)
        collectListViewModle.removeCollectionLiveData.observe(this, removeCollectionObserver)
        collectListViewModle.removeCollectionsLiveData.observe(this, removeCollectionsObserver)
        collectListViewModle.changePageInfoLivewData.observe(this, changePageObserver)
    }

    /**
     * Every return from a launched activity reloads the list from the view model's cache instead
     * of requesting page 1 again. super is not called here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //重新查一次数据
        collectListViewModle.getCollectList4Cache()
    }

    private fun initDate() {
        pageIndex = 1
        getCollectList(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> activity!!.finish()
            R.id.rl_right -> showPop()
        }
    }

    private fun showPop() {
        if (filterPop != null) {
            // The x offset moves the popup left by the button's width plus 11dp. For example, a
            // 100px-wide button at density 3 gives an x offset of -(100 + 33) = -133px.
            filterPop?.showAsDropDown(requireView().findViewById<RelativeLayout>(R.id.rl_right), -requireView().findViewById<RelativeLayout>(R.id.rl_right).width - ScreenUtil.dip2px(context, 11f), 0)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getCollectList(true)
    }

    /**
     * @param loadMore  true  上拉加载更多
     * false 刷新
     */
    private fun getCollectList(loadMore: Boolean) {
        // The request map always carries keys a to e. The value of b depends on the entry path: -1
        // with class info for paperSource 14, the user's subject code when there is no primary
        // key, and the primary key otherwise.
        var map = HashMap<String, Any>()
        map["a"] = UserManager.getVersionInfo().skuCode
        if (paperSource == 14) {
            map["b"] = -1
            // Throws if paperSource is 14 but no QBANK_CLASS_INFO argument was given.
            map["info"] = classInfo!!
        } else if (TextUtils.isEmpty(primaryKey)) {
            map["b"] = UserManager.getVersionInfo().subjectCode
        } else {
            map["b"] = primaryKey.toString()
        }
        map["c"] = currentType//过滤器试卷类型
        // The page moves before the request is sent. Load-more from page 2 asks for page 3, and a
        // refresh always asks for page 1.
        if (loadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        map["d"] = pageIndex//页码
        map["e"] = pageSize//每页大小
        collectListViewModle.getCollectList(map, loadMore, paperSource)
    }

    /**
     * Joins every filter type except -1, each followed by a comma. For example, types -1, 1 and 3
     * give "1,3,".
     */
    private fun getFilterDefautType(): String {
        var result = ""
        val list = QbankUtils.getFilterList(context)
        for (item in list) {
            if (item.type != -1) {
                result += item.type.toString() + ","
            }
        }
        return result
    }

    private fun initVipModule() {
        SubjectApi().getHomeSubjectList(this, QbankNavigator.getSkuCode2(), QbankNavigator.getSubjectCode2(), 0, object : ApiObserver<ASList<Subject>>() {
            override fun onSuccess(subjectASList: ASList<Subject>) {
                try {
                    // Only the VIP modules of the first subject are kept. An empty VIP list skips
                    // the remapping and saving and goes straight to building the popup.
                    var list = subjectASList.getAs()[0].modules.filter { it.isVipModule }
                    if (list.isEmpty()) {
                        initpop()
                    } else {
                        // 将接口返回的模块id转换为本地使用的模块id
                        for (it in list) {
                            // The when runs once per module, so remapped ids do not chain. A
                            // module with id 15 becomes 10 and is not then turned into 2. Ids not
                            // listed stay as they are.
                            when {
                                it.getModuleId() == 15 -> {
                                    it.setModuleId(10)
                                }

                                it.getModuleId() == 13 -> {
                                    it.setModuleId(8)
                                }

                                it.getModuleId() == 10 -> {
                                    it.setModuleId(2)
                                }

                                it.getModuleId() == 11 -> {
                                    it.setModuleId(3)
                                }

                                it.getModuleId() == 14 -> {
                                    it.setModuleId(5)
                                }

                                it.getModuleId() == 12 -> {
                                    it.setModuleId(-213)
                                }
                            }
                        }
                        // The remapped list is saved before the popup is built, so the popup is
                        // created only after the save.
                        QbankUtils.saveVipModuleList(list, context)
                        initpop()
                    }
                } catch (exception: NullPointerException) {
                    // A null anywhere in the response still builds the popup, so the filter button
                    // keeps working without the VIP data.
                    initpop()
                }
            }
        })
    }

    /**
     * 收藏列表信息
     */
    private val collectListObserver = object : LoadStateObserver<CollectListState>() {
        override fun onSuccess() {
            dismissProgressDialog()
        }

        override fun onLoading() {
            showProgressDialog()
        }

        override fun onFailure(msg: String, code: Int) {
            // The page was already advanced before a load-more request, so a failed load-more steps it back.
            // For example, page 3 becomes 4 on load-more, and a failure returns it to 3, so the
            // next attempt asks for page 4 again.
            if (pageIndex > 1) {
                pageIndex--
            }
            dismissProgressDialog()
        }
    }

    /**
     * 请求数据后的回调
     */
    private val collectObserver = Observer<CollectListVo> { vo ->
        refreshLayout.finishLoadMore()
        // Any finished request stops the load-more spinner first, then the result is read.
        vo!!.let {
            paperTitleNum = vo.getA()
            Log.e("listlist", "aaaaaaaaaaa")
            // For a load-more the new rows have already reached the adapter's data, so only a
            // redraw is needed here.
            if (it.isLoadMore) {
                if (it.moreDataSize != 0) {
                    //表示还有更多数据
                    qbankCollectListAdapter.data
                    qbankCollectListAdapter.notifyDataSetChanged()
                } else {
                    showToast("没有更多了")
                    // An empty next page undoes the page step taken in getCollectList. For
                    // example, asking for page 3 and getting nothing puts pageIndex back to 2, and
                    // load-more is then switched off.
                    pageIndex--
                    refreshLayout.setEnableLoadMore(false)
                }
            } else {
                if (it.moreDataSize != 0) {
                    qbankCollectListAdapter.setNewData(vo.list as List<Any>)
                    // Load-more is switched on only when a refresh returns at least a full page.
                    // For example, 10 rows with pageSize 10 turns it on, while 7 rows leaves the
                    // setting as it was.
                    if (it.moreDataSize >= pageSize) {
                        refreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    // An empty refresh shows the empty-view layout inside the RecyclerView's
                    // parent and clears the old rows.
                    qbankCollectListAdapter.setEmptyView(R.layout.qbank_list_empty_view, requireView().findViewById<RecyclerView>(R.id.qbank_rc_collect_list).parent as ViewGroup)
                    qbankCollectListAdapter.setNewData(null)
                    refreshLayout.finishLoadMore()
                    refreshLayout.setEnableLoadMore(false)
                }
            }
        }
    }

    /**
     * 移除单个收藏后观察者
     */
    private val removeCollectionObserver = object : LoadStateObserver<CollectListState>() {
        // Removing a single item only shows and hides the progress dialog. Any update to the list
        // itself happens in the view model.
        override fun onSuccess() {
            dismissProgressDialog()
        }

        override fun onLoading() {
            showProgressDialog()
        }

        override fun onFailure(msg: String, code: Int) {
            dismissProgressDialog()
        }
    }

    /**
     * 移除多个收藏后观察者
     */
    private val removeCollectionsObserver = object : LoadStateObserver<CollectListState>() {
        override fun onSuccess() {
            dismissProgressDialog()
            // After a batch removal the pending cancel list is cleared before page 1 is fetched
            // again.
            PaperDataManager.getInstance().clearCancelList()
            initDate()
        }

        override fun onLoading() {
            showProgressDialog()
        }

        override fun onFailure(msg: String, code: Int) {
            dismissProgressDialog()
        }
    }
    /**
     * 改变页面通知
     */
    private val changePageObserver = Observer<Int> { integer ->
        if (integer == -1) {
            initDate()
        } else {
            pageIndex = integer!!
            qbankCollectListAdapter.notifyDataSetChanged()
            // The list scrolls to the position kept in PaperDataManager, so it lines up with where
            // the answer screen left off.
            requireView().findViewById<RecyclerView>(R.id.qbank_rc_collect_list).scrollToPosition(PaperDataManager.getInstance().getmCurrentIndex())
        }
    }

    override fun onDestroy() {
        // Clears the shared paper data that PaperDataManager holds for the list and the answer
        // screen when this fragment goes away.
        PaperDataManager.getInstance().clearPaper()
        super.onDestroy()
    }
}

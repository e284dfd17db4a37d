/*
 * Shows a paged list of previously wrong questions, lets the user narrow it with a type filter
 * popup, remove withdrawn questions, and open one in the answer screen. onViewCreated sets up
 * views, registers LiveData observers on the view model, fetches the subject's VIP modules (which
 * then builds the filter popup), and requests page 1. Each request goes through getErrorList,
 * which packs the fields a to e into a map for the view model. Results come back through the
 * observers, which update the adapter, pageIndex and the load-more switch. pageIndex and
 * currentType are shared by all request paths, and the PaperDataManager singleton links the list
 * to the answer screen.
 */
package com.evdanix.qbankbase.ui.qbanklist

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankErrorListAdapter
import com.evdanix.qbankbase.bean.ASList
import com.evdanix.qbankbase.bean.ErrorListVo
import com.evdanix.qbankbase.bean.Subject
import com.evdanix.qbankbase.bean.Title
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.base.QbankBaseFragment
import com.evdanix.qbankbase.ui.qbanklist.viewmodle.QbankErrorListViewModle
import com.evdanix.qbankbase.filter.FilterPopupHelper
import com.evdanix.qbankbase.filter.OnFilterPopClickListener
import com.evdanix.qbankbase.filter.PaperDataManager
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbankbase.view.MessageDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.tencent.mars.xlog.Log

import java.io.Serializable
import java.util.HashMap

import kotlinx.android.synthetic.main.qbank_fragment_error_list.*

import com.evdanix.qbankbase.manager.UserManager
import com.evdanix.qbankbase.manager.QbankNavigator
import com.evdanix.qbankbase.manager.SubjectApi
import com.evdanix.qbankbase.net.ApiObserver
import unnamed.CollectListState
import unnamed.LoadStateObserver

/**
 * Acts as its own click listener for the back and filter buttons and as the refresh layout's
 * load-more listener.
 */
class QbankErrorListFragment : QbankBaseFragment(), View.OnClickListener, OnLoadMoreListener {

    private lateinit var rootView: View
    private lateinit var qbankErrorListAdapter: QbankErrorListAdapter
    /**
     * Builds the filter popup once initVipModule has finished.
     */
    private var paperTypes: FilterPopupHelper = FilterPopupHelper()
    /**
     * Type filter sent as field "c". It holds one type number or a comma-joined list of types, and
     * is set before any request is made.
     */
    private lateinit var currentType: String


    /**
     * Page index starting at 1. It is raised before a load-more request and lowered again when
     * that page fails or comes back empty.
     */
    private var pageIndex: Int = 1
    private val pageSize: Int = 10

    /**
     * When set, it replaces the subject code in requests and locks the filter to typeOne.
     */
    private var primaryKey: String? = null

    private lateinit var errorListViewModel: QbankErrorListViewModle
    private lateinit var refreshLayout: SmartRefreshLayout
    //筛选类型
    private var errorListType: String? = null

    /**
     * Stays null until initVipModule's callback runs, so showPop does nothing before then.
     */
    private var filterPop: PopupWindow? = null

    private lateinit var messageDialog: MessageDialog
    /**
     * The value 14 switches the fragment to class-info mode: fixed type "18", subject -1, filter
     * button hidden, and extra extras for the answer screen.
     */
    private var paperSource = -1
    private var classInfo: HashMap<String, Any>? = null
    /**
     * Taken from the latest list result and passed on to the answer screen.
     */
    private var paperTitleNum: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater!!.inflate(R.layout.qbank_fragment_error_list, container, false)
        errorListViewModel = ViewModelProviders.of(this).get(QbankErrorListViewModle::class.java)
        messageDialog = MessageDialog(context)
        if (arguments != null) {
            primaryKey = arguments!!.getString("QBANK_PRIMARY_KEY")
            errorListType = arguments!!.getString("QBANK_ERROR_LIST_CURRENT_TYPE")
            paperSource = arguments!!.getInt("QBANK_PAPER_SOURCE", -1)
            classInfo = arguments!!.getSerializable("QBANK_CLASS_INFO") as HashMap<String, Any>?
        }
        // Picks the filter in priority order: paper source 14, then primaryKey, then an empty
        // errorListType (every saved filter type), else the passed type.
        if (paperSource == 14) {
            currentType = "18"
        } else if (!TextUtils.isEmpty(primaryKey)) {
            currentType = FilterPopupHelper.typeOne.toString()
        } else if (TextUtils.isEmpty(errorListType)) {
            currentType = this.filterDefautType
        } else {
            currentType = this.errorListType!!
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

    /**
     * Each popup click applies the filter first and then closes the popup.
     */
    private fun initpop() {
        filterPop = paperTypes.createListFilterPopup(context, object : OnFilterPopClickListener {
            override fun onClick(clickItem: Int) {
                selectedFilter(clickItem)
                if (filterPop != null) {
                    filterPop!!.dismiss()
                }
            }
        })
    }

    /**
     * -1 means "all", which expands to every saved filter type. Any other value filters on that
     * one type and restarts at page 1.
     */
    fun selectedFilter(type: Int) {
        if (type == -1) {
            currentType = filterDefautType
        } else {
            currentType = type.toString()
        }
        pageIndex = 1
        getErrorList(false)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initView(view: View) {
        // The filter button shows only in the plain subject mode. A passed errorListType hides it
        // again below.
        if (TextUtils.isEmpty(primaryKey) && paperSource != 14) {
            rl_right.visibility = View.VISIBLE
        } else {
            rl_right.visibility = View.GONE
        }
        bar_title.text = "错题集"
        if (!TextUtils.isEmpty(errorListType)) {
            // Integer.parseInt throws if the passed type is not numeric.
            bar_title!!.text = getDefaultTitle(Integer.parseInt(errorListType!!))
            rl_right.visibility = View.GONE
        }
        val arguments = arguments
        if (arguments != null) {
            // The action bar is hidden unless the caller asks for it.
            val isShowListTitle = arguments.getBoolean("QBANK_IS_SHOW_LIST_TITLE", false)
            if (isShowListTitle) {
                qbank_error_list_action_bar.visibility = View.VISIBLE
            } else {
                qbank_error_list_action_bar.visibility = View.GONE
            }
        } else {
            qbank_error_list_action_bar.visibility = View.GONE
        }
        iv_bar_right.setImageResource(R.drawable.qbank_home_lb)
        qbank_rc_error_list.layoutManager = LinearLayoutManager(context)
        qbankErrorListAdapter = QbankErrorListAdapter()
        qbank_rc_error_list.adapter = qbankErrorListAdapter
        refreshLayout = view.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout
    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this)
        rl_right.setOnClickListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        qbankErrorListAdapter.setOnItemClickListener { adapter, view, position ->
            val errorBean = adapter.getItem(position) as Title
            // A soldOutTag of -1 marks a withdrawn question. Confirming the dialog asks the view
            // model to remove it at this adapter position instead of opening it.
            if (errorBean.soldOutTag == -1) {
                messageDialog.setTitle("该题已被下架")
                messageDialog.setPositiveButton("确认", object : MessageDialog.DialogButtonListener {
                    override fun onClick(messageDialog1: DialogInterface) {
                        // Keys a to f identify the question to remove: sku, subject, paper type,
                        // paper id, template and title id.
                        val hashMap = HashMap<String, Any>()
                        hashMap.put("a", UserManager.getVersionInfo().skuCode)
                        hashMap.put("b", UserManager.getVersionInfo().subjectCode)
                        hashMap.put("c", errorBean.paperType)
                        hashMap.put("d", errorBean.belongPaperId)
                        hashMap.put("e", errorBean.titleTemplate)
                        hashMap.put("f", errorBean.titleId)
                        errorListViewModel.removeEerror(hashMap, position)
                    }
                })
                messageDialog.show()
            } else {
                val intent = Intent(context, QbankAnswerActivity::class.java)
                intent.putExtra("QBANK_PAPER_SOURCE", 6)
                // For template 4, the answer screen jumps to the first child in dataTitles. If
                // that list is empty or null, it falls back to the parent's titleId.
                val titleId: Int = when {
                    errorBean.titleTemplate == 4 -> when {
                        errorBean.dataTitles != null && errorBean.dataTitles.size > 0 -> errorBean.dataTitles[0]
                                .titleId
                        else -> errorBean.titleId
                    }
                    else -> errorBean.titleId
                }

                intent.putExtra("QBANK_JUMP_TITLE_ID", titleId)
                intent.putExtra("QBANK_PAPER_TITLE_NUM", paperTitleNum)

                if (paperSource == 14) {
                    intent.putExtra("QBANK_CLASS_INFO", classInfo as Serializable?)
                    //AI作业跳转过来的
                    intent.putExtra("QBANK_LIST_HOMEWORK_AI", true)
                }
                // Any return from the answer screen is handled in onActivityResult, whatever the
                // request code.
                startActivityForResult(intent, 999)
            }
        }
        // The fragment is the lifecycle owner, so the observers stay attached until it is
        // destroyed.
        errorListViewModel.errorListLiveData.observe(this, errorListObserver)
        errorListViewModel.errorLiveData.observe(this, errorObserver)
        errorListViewModel.removeErrorLiveData.observe(this, removeErrorObserver)
        errorListViewModel.removeErrorsLiveData.observe(this, removeErrorsObserver)
        errorListViewModel.changePageInfoLivewData.observe(this, changePageObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores requestCode and resultCode and reloads the list from the view model's cache.
        errorListViewModel.getErrorList4Cache()
    }

    /**
     * 更新页码
     */
    private val changePageObserver = Observer<Int> {
        // The view model sends -1 to ask for a full reload from page 1. Any other value is the
        // page it has already loaded up to.
        if (it == -1) {  //刷新
            initDate()
        } else {
            pageIndex = it!!
            qbankErrorListAdapter.notifyDataSetChanged()
            // Scrolls to the item position stored in the PaperDataManager singleton.
            qbank_rc_error_list.scrollToPosition(PaperDataManager.getInstance().getmCurrentIndex())
        }
    }

    private fun initDate() {
        getErrorList(false)
    }

    /**
     * 加载vip模块
     */
    private fun initVipModule() {
        SubjectApi().getHomeSubjectList(this, QbankNavigator.getSkuCode2(), QbankNavigator.getSubjectCode2(),
                0, object : ApiObserver<ASList<Subject>>() {
            // Every outcome of a successful response builds the popup, including an exception such
            // as an empty `as` list. A request that never succeeds leaves filterPop null.
            override fun onSuccess(subjectASList: ASList<Subject>) {
                try {
                    val subject = subjectASList.`as`[0]
                    var list: List<Subject.Module> = subject.modules

                    list = list.filter {
                        it.isVipModule
                    }
                    if (list.isNotEmpty()) {
                        //转换vip模块id
                        list.forEach {
                            // `when` stops at its first match, so each id is remapped once. For
                            // example, 15 becomes 10 and is not then turned into 2 by the next
                            // branch.
                            when {
                                it.moduleId == 15 -> it.moduleId = 10
                                it.moduleId == 13 -> it.moduleId = 8
                                it.moduleId == 10 -> it.moduleId = 2
                                it.moduleId == 11 -> it.moduleId = 3
                                it.moduleId == 14 -> it.moduleId = 5
                                it.moduleId == 12 -> it.moduleId = -213
                            }
                        }
                        QbankUtils.saveVipModuleList(list, context)
                        initpop()
                    } else {
                        initpop()
                    }
                } catch (e: Exception) {
                    initpop()
                }
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> {
                // `activity` is used without a null check.
                activity.finish()
            }
            R.id.rl_right -> {
                this.showPop()
            }
        }
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        Log.v("aaaa", "加载更多了。。。")
        getErrorList(true)
    }


    private fun showPop() {
        if (filterPop != null) {
            // Shifts the popup left by the button's width plus 11dp, so it opens beside the button
            // instead of under its left edge.
            filterPop?.showAsDropDown(rl_right, -rl_right.width - ScreenUtil.dip2px(context, 11f), 0)
        }
    }

    fun getErrorList(loadMore: Boolean) {
        val map = HashMap<String, Any>()
        map.put("a", UserManager.getVersionInfo().skuCode)
        // Class-info mode sends subject -1 plus the class map. classInfo!! throws if that argument
        // was missing.
        if (paperSource == 14) {
            map.put("b", -1)
            map.put("info", classInfo!!)
        } else {
            if (TextUtils.isEmpty(primaryKey)) {
                map.put("b", UserManager.getVersionInfo().subjectCode)
            } else {
                map.put("b", primaryKey.toString())
            }
        }
        map.put("c", currentType)
        // Load-more moves to the next page, e.g. 1 to 2. Anything else restarts at 1.
        if (loadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        map.put("d", pageIndex)
        map.put("e", pageSize)

        // paperSource is passed through so the view model can treat mode 14 on its own path.
        errorListViewModel.getErrorList(map, loadMore, paperSource)
    }


    /**
     * Joins every saved filter type except -1, each followed by a comma. For types -1, 1 and 2
     * this gives "1,2,".
     */
    private val filterDefautType: String
        get() {
            var currentType: String = ""
            val listFilter = QbankUtils.getFilterList(context)
            for (item in listFilter) {
                if (item.type != -1) {
                    currentType += item.type
                    currentType += ","
                }
            }
            return currentType
        }

    /**
     * Maps a type constant to its list title and falls back to the generic title for unknown
     * types.
     */
    private fun getDefaultTitle(type: Int): String {
        if (type == FilterPopupHelper.typeOne) {
            return "家庭作业错题"
        } else if (type == FilterPopupHelper.typeTwo) {
            return "章节错题"
        } else if (type == FilterPopupHelper.typeThree) {
            return "历年真题卷错题"
        } else if (type == FilterPopupHelper.typeFive) {
            return "内部押题卷错题"
        } else if (type == FilterPopupHelper.typeEight) {
            return "专项错题"
        } else if (type == FilterPopupHelper.typeNine) {
            return "模考大赛错题"
        } else if (type == FilterPopupHelper.typeTen) {
            return "考点错题"
        } else if (type == FilterPopupHelper.typeTwelve) {
            return "刷一刷错题"
        } else if (type == FilterPopupHelper.typeMinusThree) {
            return "押题卷错题"
        }
        return "错题集"
    }


    private val errorObserver = Observer<ErrorListVo> {
        refreshLayout.finishLoadMore()
        // it!! throws if the LiveData emits null.
        this.paperTitleNum = it!!.a

        if (it.isLoadMore) {
            if (it.moreDataSize != 0) {
                qbankErrorListAdapter.notifyDataSetChanged()
            } else {
                // An empty load-more page undoes the increment made in getErrorList and turns
                // load-more off.
                showToast("没有更多了")
                pageIndex--
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            if (it.moreDataSize != 0) {
                qbankErrorListAdapter.setNewData(it.list as List<Any>)
                // Load-more is turned on only when page 1 came back full, e.g. 10 of 10. With 7
                // items it is left as it was.
                if (it.moreDataSize >= pageSize) {
                    refreshLayout.setEnableLoadMore(true)
                }
            } else {
                // No results shows the empty view and clears the adapter data.
                qbankErrorListAdapter.setEmptyView(R.layout.qbank_list_empty_view, qbank_rc_error_list.parent as ViewGroup)
                qbankErrorListAdapter.setNewData(null)
                refreshLayout.finishLoadMore()
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    /**
     * Shows the progress dialog while a list request runs and hides it when the request finishes.
     */
    private val errorListObserver = object : LoadStateObserver<CollectListState>() {

        override fun onSuccess() {
            dismissProgressDialog()
        }

        override fun onLoading() {
            showProgressDialog()
        }

        override fun onFailure(msg: String, code: Int) {
            // Undoes the page step made in getErrorList when a load-more request fails.
            if (pageIndex > 1) {
                pageIndex--
            }
            dismissProgressDialog()
        }

    }

    /**
     * Only the progress dialog is handled here. Removing the item from the list is left to the
     * view model.
     */
    private val removeErrorObserver = object : LoadStateObserver<CollectListState>() {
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

    private val removeErrorsObserver = object : LoadStateObserver<CollectListState>() {
        override fun onSuccess() {
            dismissProgressDialog()
            // After a bulk removal succeeds, it clears the manager's cancel list and reloads from
            // page 1.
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

    override fun onDestroy() {
        // Clears the shared paper data before the fragment is torn down.
        PaperDataManager.getInstance().clearPaper()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

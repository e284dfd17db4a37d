/*
 * Shows the user's practice records in a two-column grid, filtered by paper type. When the view is
 * created, the first entry of the record filter list becomes the default filter, and the list is
 * requested through the presenter. Results come back through showPaperDetails into the adapter.
 * The filter popup is built only after the VIP subject modules load. Choosing an entry in the
 * popup updates the label and filterType and reloads the list, and every onResume reloads with the
 * current filterType.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankTestRecordAdapter
import com.evdanix.qbankbase.bean.ASList
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.bean.QbankListFilterVo
import com.evdanix.qbankbase.bean.Subject
import com.evdanix.qbankbase.ui.base.QbankBaseFragment
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbankbase.filter.OnFilterPopClickListener
import com.evdanix.qbankbase.filter.FilterPopupHelper

import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.manager.UserManager
import com.evdanix.qbankbase.manager.QbankNavigator
import com.evdanix.qbankbase.manager.SubjectApi

class QbankTestRecordFragment : QbankBaseFragment(), View.OnClickListener, PaperListContract.PaperListView {
    /**
     * Holds -1 until onViewCreated sets the default type. After that, each popup choice replaces
     * it, and every onResume reload reuses it.
     */
    private var filterType = -1

    private lateinit var adapter: QbankTestRecordAdapter
    private val filterPopHelper = FilterPopupHelper()


    /**
     * Stays null until initpop runs from the VIP module callback, so taps on the right button do
     * nothing before then.
     */
    private var filterPopup: PopupWindow? = null


    /**
     * The fragment acts as the presenter's view, so loaded papers arrive in showPaperDetails.
     */
    private val presenter = PaperListPresenter(this)

    private lateinit var rootView: View
    private lateinit var titleView: TextView
    private lateinit var typeView: TextView
    private lateinit var rightIcon: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var backButton: LinearLayout
    private lateinit var rightLayout: RelativeLayout
    private lateinit var actionBarList: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.qbank_activity_test_record, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The type must be set before initDate, and initView must run before initDate because
        // getList uses the lateinit adapter.
        filterType = filterDefautType
        initView()
        initListener()
        initVipModule()
        initDate()
    }

    private fun initpop() {
        // The listener applies the chosen type first and then dismisses the popup.
        filterPopup = filterPopHelper.createTestRecordPopup(activity!!, object : OnFilterPopClickListener {
            override fun onClick(clickItem: Int) {
                selectedFilter(clickItem)
                if (filterPopup != null) {
                    filterPopup!!.dismiss()
                }
            }
        })
    }


    /**
     * Compares the choice against QbankNavigator.getPaperType for each known code. If none match,
     * the label keeps its old text, but filterType still changes and the list still reloads.
     */
    fun selectedFilter(clickItem: Int) {
        if (clickItem == QbankNavigator.getPaperType(5)) {
            typeView.text = "章节测试"
        } else if (clickItem == QbankNavigator.getPaperType(2)) {
            typeView.text = "考点练习"
        } else if (clickItem == QbankNavigator.getPaperType(1)) {
            typeView.text = "专项练习"
        } else if (clickItem == QbankNavigator.getPaperType(8)) {
            typeView.text = "刷刷题"
        } else if (clickItem == QbankNavigator.getPaperType(11)) {
            typeView.text = "内部押题卷"
        } else if (clickItem == QbankNavigator.getPaperType(4)) {
            typeView.text = "历年真题卷"
        } else if (clickItem == QbankNavigator.getPaperType(13)) {
            typeView.text = "绝密押题"
        }

        this.filterType = clickItem
        getList(clickItem)
    }

    private fun initView() {
        titleView = rootView.findViewById(R.id.bar_title) as TextView
        typeView = rootView.findViewById(R.id.qbank_tv_type) as TextView
        rightIcon = rootView.findViewById(R.id.iv_bar_right) as ImageView
        recyclerView = rootView.findViewById(R.id.qbank_rc_test_record) as RecyclerView
        backButton = rootView.findViewById(R.id.action_bar_back) as LinearLayout
        rightLayout = rootView.findViewById(R.id.rl_right) as RelativeLayout
        actionBarList = rootView.findViewById(R.id.qbank_record_list_action_bar) as View
        // The title bar is shown only when the argument is true; missing arguments hide it.
        if (arguments?.getBoolean("QBANK_IS_SHOW_LIST_TITLE", false) == true) {
            actionBarList.visibility = View.VISIBLE
        } else {
            actionBarList.visibility = View.GONE
        }
        titleView.text = "做题记录"
        typeView.text = filterDefautText
        rightIcon.setImageResource(R.drawable.qbank_home_lb)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        adapter = QbankTestRecordAdapter()
        recyclerView.adapter = adapter


    }

    /**
     * Reads the record filter list again on each access and returns its first entry's name. The
     * list must be non-empty and start with a FilterItem, or the index or cast throws.
     */
    private val filterDefautText: CharSequence
        get() {
            val list = QbankUtils.getTestRecordFilterList(activity)
            return (list[0] as QbankListFilterVo.FilterItem).name
        }

    /**
     * Reads the same first entry as filterDefautText, so the initial label and the initial type
     * stay consistent.
     */
    private val filterDefautType: Int
        get() {
            val list = QbankUtils.getTestRecordFilterList(activity)
            return (list[0] as QbankListFilterVo.FilterItem).type
        }

    private fun initListener() {
        backButton.setOnClickListener(this)
        rightLayout.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Back finishes the whole host activity, not just this fragment.
        if (v?.id == R.id.action_bar_back) {
            activity!!.finish()
        } else if (v?.id == R.id.rl_right) {
            showPop()
        }
    }


    private fun initDate() {
        getList(filterType)
    }

    /**
     * Because onViewCreated already called initDate, the first display sends two list requests.
     */
    override fun onResume() {
        super.onResume()
        initDate()
    }

    private fun getList(type: Int) {
        // The adapter learns the type before the data arrives, so the incoming rows are bound
        // under that type.
        adapter.setListType(type)

        val map = HashMap<String, Any>()

        // Each request sends the version's sku and subject codes, the paper type and two fixed
        // values, 0 and 1.
        map["a"] = UserManager.getVersionInfo().skuCode
        map["b"] = UserManager.getVersionInfo().subjectCode
        map["c"] = type
        map["d"] = 0
        map["f"] = 1
        presenter.loadPaperListDetail(this, map)
    }

    private fun showPop() {
        if (filterPopup != null) {
            // The x offset is measured from the anchor's left edge. For example, a 120px-wide
            // layout with 11dp equal to 22px gives -142, placing the popup 142px left of the
            // anchor's left edge.
            filterPopup!!.showAsDropDown(rightLayout, -rightLayout.width - ScreenUtil.dip2px(activity, 11f), 0)
        }
    }

    override fun showPaperDetails(paperList: PaperList) {
        // The empty view is attached on every response, so an empty or null result shows it.
        adapter.setEmptyView(R.layout.qbank_list_empty_view, recyclerView.parent as ViewGroup)

        // A null paper list clears the adapter instead of keeping the previous filter's rows.
        if (paperList?.paperList != null) {
            adapter.setNewData(paperList.paperList as List<Any>)
        } else {
            adapter.setNewData(null)
        }


    }


    private fun initVipModule() {
        // The modules are fetched for the navigator's sku and subject codes, and only the first
        // returned entry's modules are examined.
        SubjectApi().getHomeSubjectList(this, QbankNavigator.getSkuCode2(), QbankNavigator.getSubjectCode2(), 0, object : ApiObserver<ASList<Subject>>() {
            public override fun onSuccess(subjectASList: ASList<Subject>) {
                var mlist: MutableList<Subject.Module>? = null
                var list: MutableList<Subject.Module>? = null
                try {

                    mlist = subjectASList.`as`[0].modules
                    list = ArrayList()
                    // Only VIP modules are kept; the ids of these kept modules are rewritten in
                    // place below.
                    for (mm in mlist) {
                        if (mm.isVipModule) {
                            list.add(mm)
                        }
                    }
                    if (list.isNotEmpty()) {
                        // map the server's VIP module ids onto local paper types
                        for (m in list) {
                            // Each module passes through the chain once, so 15 becomes 10 and is
                            // not remapped again to 2. Ids not listed stay unchanged.
                            if (m.moduleId== 15) {
                                m.moduleId = 10
                            }else if (m.moduleId== 13) {
                                m.moduleId = 8
                            }else if (m.moduleId== 10) {
                                m.moduleId = 2
                            } else if (m.moduleId== 11) {
                                m.moduleId = 3
                            } else if (m.moduleId== 14) {
                                m.moduleId = 5
                            } else if (m.moduleId== 12) {
                                m.moduleId = -213
                            }
                        }
                        // The remapped list is saved before the popup is built. Every branch,
                        // including an empty list or a null pointer, still ends in initpop.
                        QbankUtils.saveVipModuleList(list, activity)
                        initpop()

                    } else {
                        initpop()
                    }
                } catch (e: NullPointerException) {

                    initpop()

                }

            }


        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

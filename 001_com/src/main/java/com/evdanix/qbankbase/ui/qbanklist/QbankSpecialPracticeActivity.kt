/*
 * Shows special-practice papers as an expandable list with one group per top-level paper, loading
 * each group's children on demand. onCreate sends a top-level request with "d" = 0, and the
 * presenter answers through showPapers. showPapers fills the groups, then requests the first
 * group's children. Those arrive through showPaperDetails and go into the group at clickPosition.
 * clickPosition and fatherId record the last request, so the latest request decides which group a
 * child response fills, and onResume repeats it.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.SpecialPracticeLev1Adapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.bean.SpecialPracticeLev0
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import java.util.ArrayList
import java.util.HashMap
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.manager.UserManager

class QbankSpecialPracticeActivity : QbankBaseActivity(), View.OnClickListener,
        PaperListContract.PaperListView {

    private val presenter: PaperListPresenter = PaperListPresenter(this)
    private val lev0List: ArrayList<SpecialPracticeLev0> = ArrayList()
    /**
     * Group index that the next showPaperDetails fills and expands; it is set before each child
     * request.
     */
    private var clickPosition = 0
    /**
     * Stays empty until the first child request, which lets onResume skip reloading before any
     * group exists.
     */
    private var fatherId: String = ""
    private lateinit var adapter:SpecialPracticeLev1Adapter
    lateinit var qbank_empty_view: LinearLayout
    lateinit var action_bar_back: LinearLayout
    lateinit var expandablelistview: ExpandableListView
    lateinit var bar_title: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_special_practice)
        initView()
        initListener()
        initDate()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the top-level list has not arrived yet, so nothing is sent. Later
        // resumes refetch the children of the last opened group.
        if(fatherId.length >0){
            getSpecialLev2List(fatherId,clickPosition)
        }
    }

    /**
     * Records the position and parent number before sending, because the child response does not
     * say which group it belongs to. If two requests overlap, the later position receives both
     * responses.
     */
    fun getSpecialLev2List(fatherId:String,position:Int){
        clickPosition = position
        this.fatherId = fatherId
        val map = HashMap<String, Any>()
        map["a"] = UserManager.getVersionInfo().skuCode
        map["b"] = UserManager.getVersionInfo().subjectCode
        map["c"] = 8
        // Same parameters as the top-level request, except that "d" carries the parent's
        // paperNumber instead of 0.
        map["d"] = fatherId
        presenter.loadPaperListDetail(this, map)
    }

    private fun initView() {
        qbank_empty_view = findViewById(R.id.qbank_empty_view) as LinearLayout
        action_bar_back = findViewById(R.id.action_bar_back) as LinearLayout
        expandablelistview = findViewById(R.id.expandablelistview) as ExpandableListView
        bar_title = findViewById(R.id.bar_title) as TextView
        bar_title.text = "专项练习"
        adapter = SpecialPracticeLev1Adapter(this)
        expandablelistview.setAdapter(adapter)

    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this)

        expandablelistview.setOnGroupClickListener(object: ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
                // A request is sent only when the group is about to open, so a click that
                // collapses it sends nothing.
                if(!parent.isGroupExpanded(groupPosition)){
                    val fatherId = adapter.getData().get(groupPosition).specialPracticealVo.paperNumber
                    getSpecialLev2List(fatherId,groupPosition)
                }
                // Returning false keeps the list's own expand and collapse toggle.
                return false
            }
        })

        // When group 2 of 4 expands, groups 0, 1 and 3 are collapsed, so at most one group is
        // open.
        expandablelistview.setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener { groupPosition ->
            val expandableListAdapter = expandablelistview.expandableListAdapter
            //选中之外的都收起
            (0 until expandableListAdapter.groupCount)
                    .filter { it != groupPosition }
                    .forEach { expandablelistview.collapseGroup(it) }
        })
    }

    private fun initDate() {
        val map = HashMap<String, Any>()
        map["a"] = UserManager.getVersionInfo().skuCode
        map["b"] = UserManager.getVersionInfo().subjectCode
        map["c"] = 8
        map["d"] = 0
        presenter.loadPaperList(this, map)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.action_bar_back) {
            finish()
        }
    }

    override fun showPapers(list: PaperList) {
        // A null or empty list shows the empty view. Otherwise the first group's children are loaded and
        // opened at position 0.
        if(list?.paperList?.isEmpty() != false){
            qbank_empty_view.visibility = View.VISIBLE
            expandablelistview.visibility = View.GONE
            return
        }
        qbank_empty_view.visibility = View.GONE
        expandablelistview.visibility = View.VISIBLE
        // Each paper is wrapped with a null child list until updateChildData fills it.
        list?.paperList?.forEach { lev0List.add(SpecialPracticeLev0(it, null)) }
        adapter.setmData(lev0List)
        getSpecialLev2List(list?.paperList?.get(0)?.paperNumber!!, 0)
    }

    override fun showPaperDetails(paperList: PaperList) {
        // Children go to the last requested group. expandGroup also covers the first group, which
        // is opened from showPapers without any click.
        adapter.updateChildData(clickPosition,paperList?.paperList)
        expandablelistview.expandGroup(clickPosition)
        // The scroll runs 200 ms later, after expandGroup has returned and the new children can be
        // laid out.
        expandablelistview.postDelayed({
            expandablelistview.smoothScrollToPosition(clickPosition)
        },200)
    }

}

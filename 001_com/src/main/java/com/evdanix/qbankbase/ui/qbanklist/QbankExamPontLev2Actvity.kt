/*
 * Shows a horizontally paged set of exam points under one parent point, and fetches the list again
 * each time the screen resumes. onCreate reads the parent id, title and year from the intent, then
 * builds the pager with its adapter. The request goes through ExamPointListPresenter, which
 * answers through the ExamPointListView callbacks. showExamPoints puts the new list into the one
 * adapter instance and keeps the current page when it still exists.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.view.View

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.ExamPointPagerAdapter
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.duiabang.mainpage.main.DuiaScaleTransformer

import kotlinx.android.synthetic.main.qbank_activity_exam_pint_lev2.*

import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.ExamPointListPresenter
import com.evdanix.qbankbase.manager.UserManager

import java.util.ArrayList

class QbankExamPontLev2Actvity : QbankBaseActivity(), View.OnClickListener, ExamPointListContract.ExamPointListView {

    private val presenter = ExamPointListPresenter(this)

    /**
     * Intent extra keys read in onCreate; a missing parent id or year falls back to 0.
     */
    companion object extraKeys {
        val EXTRAL_FATHERID = "fatherid"
        val EXTRAL_TITLE = "title"
        val EXRTAL_YEAR = "year"
    }


    lateinit var testList: ArrayList<ExamPointVo>
    lateinit var qbankExamPonitLev2Adapter: ExamPointPagerAdapter
    private var fatherId = 0L
    private var year = 0
    private lateinit var title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_exam_pint_lev2)
        fatherId = intent.getLongExtra(EXTRAL_FATHERID, 0)
        title = intent.getStringExtra(EXTRAL_TITLE)
        year = intent.getIntExtra(EXRTAL_YEAR, 0)
        initTest()
        initView()
        initListener()
    }

    /**
     * Loading before super.onResume means a fresh list is requested on first start and again
     * whenever the user returns here.
     */
    override fun onResume() {
        initDate()
        super.onResume()
    }

    private fun initTest() {
        testList = arrayListOf(ExamPointVo(), ExamPointVo(), ExamPointVo(), ExamPointVo())
    }

    private fun initView() {
        bar_title.text = title
        // Keeps three pages on each side of the current one alive, so neighbouring pages stay laid
        // out for the scale transformer.
        qbank_vp_secondtesting.offscreenPageLimit = 3
        // Passing true draws pages from last to first, so an earlier page paints over a later one
        // where they overlap.
        qbank_vp_secondtesting.setPageTransformer(true, DuiaScaleTransformer())
        qbank_vp_secondtesting.pageMargin = 10
        // forward touches on the container to the pager so neighbouring pages can be swiped
        qbank_ll_container.setOnTouchListener { v, event -> qbank_vp_secondtesting.dispatchTouchEvent(event) }
        qbankExamPonitLev2Adapter = ExamPointPagerAdapter(this)
        qbank_vp_secondtesting.adapter = qbankExamPonitLev2Adapter
    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this)
    }

    private fun initDate() {
        getExamPointList()
    }

    private fun getExamPointList() {
        val map = hashMapOf<String, Any>()
        map.put("a", UserManager.getVersionInfo().skuCode)
        map.put("b", UserManager.getVersionInfo().subjectCode)
        map.put("c", fatherId)
        map.put("d", year)
        // Besides the two version codes, the parent id and the year, every request carries the
        // fixed values 2 and 1 under their own keys.
        map.put("e", 2)
        map.put("f", 1)
        presenter.loadExamPointList(this, map)
    }

    fun getCurrentPagerIdx(): Int {
        return qbank_vp_secondtesting.currentItem
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.action_bar_back) {
            finish()
        }
    }

    override fun showExamPoints(list: List<ExamPointVo>) {
        if (list != null) {
            // Reassigning the adapter rebuilds every page and resets the pager to page 0, so the
            // index is saved first. It is restored without animation only if the new list is long
            // enough: index 2 with 4 points returns to page 2, but with 2 points the pager stays
            // on page 0.
            val index = qbank_vp_secondtesting.currentItem
            qbankExamPonitLev2Adapter.setExamPoints(list)
            qbank_vp_secondtesting.adapter = null
            qbank_vp_secondtesting.adapter = qbankExamPonitLev2Adapter
            if (qbankExamPonitLev2Adapter.count > index) {
                if (qbankExamPonitLev2Adapter.count != 0)
                    qbank_vp_secondtesting.setCurrentItem(index, false)
            }
        }
    }

    /**
     * The loading, year, empty and child-point callbacks of the view contract do nothing on this
     * screen.
     */
    override fun showLoading() {

    }

    override fun showYears(list: List<ListYearVo.Year>) {
    }

    override fun showEmptyView() {
    }

    override fun showChildPoints(list: List<ExamPointVo>) {
    }

}

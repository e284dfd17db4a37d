/*
 * Shows the exam-point practice home screen: a list of exam points that can be filtered by year,
 * with a popup for picking the year. Loading starts by fetching the years. Each year is then
 * probed in turn with the checking request and showChildPoints, until one has exam points; if none
 * do, an empty list is shown. selectedYear, listYearPosition and needReload carry this state
 * across the presenter callbacks, the popup and onResume. Tapping an exam point opens the
 * second-level screen for it with the current year.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankChoiceYearAdapter
import com.evdanix.qbankbase.adpater.QbankExamPointAdapter
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.ExamPointListPresenter
import com.evdanix.qbankbase.manager.UserManager

/**
 * 描述： 考点练习首页
 */
class QbankExamPointActivity : QbankBaseActivity(), View.OnClickListener, ExamPointListContract.ExamPointListView {

    private lateinit var pointAdapter: QbankExamPointAdapter
    /**
     * The presenter receives this activity, which implements the contract's list view interface.
     */
    private val presenter: ExamPointListPresenter = ExamPointListPresenter(this)
    /**
     * Index 0 always holds the Year(-1) entry added by initDefault, and the years given to
     * showYears are appended after it.
     */
    private lateinit var listYear: ArrayList<ListYearVo.Year>
    /**
     * -1 means no year filter; the value is sent as "d" in list requests and passed on to the
     * second-level screen.
     */
    private var selectedYear = -1
    private lateinit var yearSelectPop: PopupWindow
    private lateinit var choiceYearAdapter: QbankChoiceYearAdapter
    private lateinit var yearListView: ListView
    /**
     * Index in listYear of the year being probed; it starts at 1 to skip the -1 entry and is set
     * back to 1 whenever a probe run ends.
     */
    private var listYearPosition = 1 //-1之后默认的近1年默认从1开始
    /**
     * Stays false until the first load settles, so onResume sends no extra request while the
     * initial probing is still running.
     */
    private var needReload = false //标记考点返回是否重新加载首页


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examination_site_practice)
        // initView must run before initListener, because it creates pointAdapter, which
        // initListener then gives a click listener.
        initView()
        initListener()
        initDate()
    }

    private fun initView() {
        // listYear must exist before the year adapter is given it; at this point it only holds the
        // -1 entry.
        initDefault()
        choiceYearAdapter = QbankChoiceYearAdapter(this)
        choiceYearAdapter.setData(listYear)
        initPop()
        var title: TextView = findViewById(R.id.bar_title)
        title.text = "考点练习"
        pointAdapter = QbankExamPointAdapter()
        var rc: RecyclerView = findViewById(R.id.rc_examination_sit)
        rc.layoutManager = LinearLayoutManager(this)
        rc.adapter = pointAdapter
        //绑定事件
        findViewById<RelativeLayout>(R.id.rl_choic_year).setOnClickListener(this)

    }

    private fun initListener() {
        pointAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                var mVo: ExamPointVo = adapter!!.getItem(i) as ExamPointVo
                var intent = Intent(this@QbankExamPointActivity, QbankExamPontLev2Actvity::class.java)
                // The second-level screen receives the tapped point's a and b plus the year
                // currently selected, -1 when unfiltered.
                intent.putExtra(QbankExamPontLev2Actvity.extraKeys.EXTRAL_FATHERID, mVo.a)
                intent.putExtra(QbankExamPontLev2Actvity.extraKeys.EXTRAL_TITLE, mVo.b)
                intent.putExtra(QbankExamPontLev2Actvity.extraKeys.EXRTAL_YEAR, selectedYear)
                startActivity(intent)
            }
        }
        //action bar
        findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener(this)
    }

    private fun initPop() {
        yearListView = ListView(this)
        yearListView.setBackgroundColor(getResources().getColor(R.color.qbank_daynight_group2))
        yearListView.adapter = choiceYearAdapter
        yearListView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
                //选择了自定义学年，需要重新拉取数据
                var o: ListYearVo.Year = listYear.get(i)
                // The -1 entry shows 全部 and clears the filter; any other entry shows its own year
                // number and filters by it.
                if (o.a == -1) {
                    findViewById<TextView>(R.id.tv_choice_year).setText("全部")
                    selectedYear = -1
                } else {
                    findViewById<TextView>(R.id.tv_choice_year).setText(listYear.get(i).a.toString())
                    selectedYear = listYear.get(i).a
                }
                // A manual choice loads without the empty check, so a year with no points simply
                // shows the empty view.
                getExamPointList(false)
                yearSelectPop.dismiss()
            }
        })
        yearSelectPop = PopupWindow(yearListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        var drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.qbank_bg_filter)
        yearSelectPop.setBackgroundDrawable(drawable)
        yearSelectPop.isFocusable = true//如果不设置焦点无法响应点击弹出框外事件
        // Together with focusable, this lets a touch outside the popup dismiss it.
        yearSelectPop.isOutsideTouchable = true
        yearSelectPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Hides the shade that showPop made visible, whichever way the popup was
                // dismissed.
                findViewById<View>(R.id.v_shade).visibility = (View.GONE)
            }
        })
    }

    private fun initDate() {
        getListYear()
    }

    //首页支持返回重新刷新数据
    override fun onResume() {
        // Reloads with the current selectedYear, without probing, so the list reflects whatever
        // year the user last settled on.
        if (needReload) {
            getExamPointList(false)
        }
        super.onResume()
    }

    //获取考点的年份(按年筛选)
    private fun getListYear() {
        val map: HashMap<String, Any> = HashMap()
        map.put("a", UserManager.getVersionInfo().skuCode)
        map.put("b", UserManager.getVersionInfo().subjectCode)
        presenter.loadListYear(this, map)
    }

    //获取考点列表
    private fun getExamPointList(check: Boolean) {
        val map: HashMap<String, Any> = HashMap()
        map.put("a", UserManager.getVersionInfo().skuCode)
        map.put("b", UserManager.getVersionInfo().subjectCode)
        // c, e and f are fixed values; only d, the year filter, varies between requests.
        map.put("c", 0)
        map.put("d", selectedYear)
        map.put("e", 1)
        map.put("f", 2)
        // true is used only while probing years automatically; choices made by the user take the
        // direct load.
        if (check) {
            //需要验证列表是否为空
            presenter.checkExamPointList(this, map)
        } else {
            presenter.loadExamPointList(this, map)
        }
    }

    private fun initDefault() {
        listYear = ArrayList()
        listYear.add(ListYearVo.Year(-1))
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.rl_choic_year -> showPop()
            R.id.action_bar_back -> finish()
        }
    }

    private fun showPop() {
        findViewById<View>(R.id.v_shade).setVisibility(View.VISIBLE)
        // The shade is shown first, then the popup opens below the year bar.
        yearSelectPop.showAsDropDown(findViewById<RelativeLayout>(R.id.rl_choic_year))
    }

    override fun showExamPoints(list: List<ExamPointVo>) {
        // Registers the empty-state layout in the recycler's parent before the data is set, so an
        // empty list displays it.
        pointAdapter.setEmptyView(R.layout.qbank_list_empty_view, findViewById<RecyclerView>(R.id.rc_examination_sit)?.parent as ViewGroup)
        pointAdapter.setNewData(list)
    }

    override fun showLoading() {
    }

    override fun showYears(list: List<ListYearVo.Year>) {
        if (list != null) {
            // Appending after the -1 entry makes index 1 the first year returned.
            listYear.addAll(list)
            choiceYearAdapter.setData(listYear)
            // With two years returned, listYear has size 3, so index 1 is probed first; with none
            // returned the size is 1 and the unfiltered list loads instead.
            if (listYearPosition < listYear.size) {
                selectedYear = listYear.get(listYearPosition).a
                getExamPointList(true)
            } else {
                // No real years: load the unfiltered list for the "all" entry.
                needReload = true
                getExamPointList(false)
            }
        }
    }

    override fun showEmptyView() {
    }

    override fun showChildPoints(list: List<ExamPointVo>) {
        if (list != null && list.size > 0) {
            //有数据，直接生成列表
            selectedYear = listYear.get(listYearPosition).a
            findViewById<TextView>(R.id.tv_choice_year).setText(selectedYear.toString())
            pointAdapter.setEmptyView(R.layout.qbank_list_empty_view, findViewById<RecyclerView>(R.id.rc_examination_sit)?.parent as ViewGroup)
            pointAdapter.setNewData(list)
            //恢复默认选中对象
            listYearPosition = 1
            needReload = true
        } else {
            //没有考点历史数据，再次验证下一年
            listYearPosition++
            if (listYearPosition < listYear.size) {
                // Example: with three years, listYear has size 4; if indexes 1 and 2 come back
                // empty, index 3 is probed, and if it is empty too, the index becomes 4, fails the
                // check, and the else branch runs.
                selectedYear = listYear.get(listYearPosition).a
                getExamPointList(true)
            } else {
                // Every year was empty: reset for the next run and show the empty list, leaving
                // selectedYear at the last year probed.
                listYearPosition = 1
                needReload = true
                pointAdapter.setEmptyView(R.layout.qbank_list_empty_view, findViewById<RecyclerView>(R.id.rc_examination_sit)?.parent as ViewGroup)
                pointAdapter.setNewData(list)
            }

        }
    }

}

/*
 * Shows a two-column grid of exam papers that can be filtered by year and, optionally, by city,
 * with each list loaded through its own presenter. onCreate reads the paper type and the
 * city-filter flag from the intent, builds the views and both popups (the city request is sent
 * while the city popup is built), and then asks for the years. onResume reloads the paper list
 * every time. Picking an entry in either popup stores selectedYear or selectedCityCode and reloads
 * the list. listYear and cityList back the popup adapters, and the click handlers index into them
 * by position.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankChoiceCityAdapter
import com.evdanix.qbankbase.adpater.QbankChoiceYearAdapter
import com.evdanix.qbankbase.adpater.QbankRealQuestionsAdapter
import com.evdanix.qbankbase.bean.CityList
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.bean.UserSubjectStatistics
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbanklib.api.LibConstants
import com.evdanix.qbankbase.filter.FilterPopupHelper
import com.evdanix.qbankbase.view.QbankDataExplanDialog
import kotlinx.android.synthetic.main.qbank_activity_real_qestions.*

import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.contract.CityListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListCityPresenter
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.manager.UserManager
import com.evdanix.qbankbase.manager.SubjectApi
import com.evdanix.qbankbase.ui.qbanklist.contract.YearListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListYearPresenter

/**
 * 卷列表activity
 */

class QbankRealQuestionsActivity : QbankBaseActivity(), View.OnClickListener, CityListContract.CityListView, PaperListContract.PaperListView, YearListContract.YearListView {

    private lateinit var questionsAdapter: QbankRealQuestionsAdapter
    private lateinit var yearSelectPop: PopupWindow
    private lateinit var citySelectPop: PopupWindow
    lateinit var headView: View
    lateinit var tv_do_number: TextView
    lateinit var tv_right_number: TextView
    lateinit var iv_bar_right: ImageView
    /**
     * The presenters are built with this activity as their view, so their results come back
     * through showPapers, showYears and showCities.
     */
    private val pagerPresenter: PaperListPresenter = PaperListPresenter(this)
    private val yearPresenter: PaperListYearPresenter = PaperListYearPresenter(this)
    private val cityPresenter: PaperListCityPresenter = PaperListCityPresenter(this)
    private lateinit var yearListView: ListView
    private lateinit var cityListView: ListView
    lateinit var qbank_real_line: View
    private lateinit var yearChoiceAdapter: QbankChoiceYearAdapter
    private lateinit var cityChoiceAdapter: QbankChoiceCityAdapter
    /**
     * Starts with one entry whose year is -1, so position 0 of the year popup is always that
     * entry; showYears appends after it.
     */
    private var listYear: ArrayList<ListYearVo.Year> = arrayListOf(ListYearVo.Year(-1))
    /**
     * This seed entry is only a placeholder: showCities clears the list before adding the server
     * cities.
     */
    private var cityList: ArrayList<CityList.City> = arrayListOf(CityList.City(-1, ""))
    /**
     * Both filters start at -1, and getList sends them on every request as "d" and "e" until the
     * user picks an entry in a popup.
     */
    private var selectedYear = -1
    private var selectedCityCode = -1
    private lateinit var bottomLayout: LinearLayout
    private lateinit var errorLayout: LinearLayout
    private lateinit var collectLayout: LinearLayout
    /**
     * This default is overwritten in onCreate by the intent extra, which itself falls back to
     * FilterPopupHelper.typeThree.
     */
    private var paperType = 3
    /**
     * Only the value 2 shows the city selector; any other value hides it and centres the year
     * selector.
     */
    private var cityFilterEnabled = 1

    override fun showPaperDetails(list: PaperList) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_real_qestions)
        paperType = this.intent.getIntExtra("QBANK_PAPERTYPE", FilterPopupHelper.typeThree)
        cityFilterEnabled = this.intent.getIntExtra("QBANK_CITY_FILTER_ENABLE", 1)
        // initView must run first: it assigns errorLayout, collectLayout and iv_bar_right, which
        // initListener uses, and it builds both popups before any click can open them.
        initView()
        initListener()
        initDate()
    }

    private fun initView() {
        qbank_real_line = findViewById(R.id.qbank_real_line)
        // Inflated with no parent; it is added to the grid only when SHOW_RALE_QUESTION_HEAD is
        // set, but its count views are still filled by getTestNumAndRightPart.
        headView = layoutInflater.inflate(R.layout.qbank_item_real_head, null)
        tv_do_number = headView.findViewById(R.id.tv_do_number) as TextView
        tv_right_number = headView.findViewById(R.id.tv_right_number) as TextView
        iv_bar_right = findViewById(R.id.iv_bar_right) as ImageView
        if (paperType == FilterPopupHelper.typeFive) {
            bar_title.text = "内部押题卷"
        } else {
            bar_title.text = "历年真题卷"
        }
        bottomLayout = findViewById(R.id.ll_bottom) as LinearLayout
        errorLayout = findViewById(R.id.ll_error) as LinearLayout
        collectLayout = findViewById(R.id.ll_collect) as LinearLayout
        if (LibConstants.SHOW_RALE_QUESTION_BOTTOM) {
            bottomLayout.visibility = View.VISIBLE
        } else {
            bottomLayout.visibility = View.GONE
        }
        if (cityFilterEnabled == 2) {
            rl_choic_city.visibility = View.VISIBLE
            qbank_real_vv_line.visibility = View.VISIBLE
        } else {
            rl_choic_city.visibility = View.GONE
            qbank_real_vv_line.visibility = View.GONE
            // Without the city selector, the year selector's layout params are replaced so that it
            // sits centred in its RelativeLayout.
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            tv_choice_year.layoutParams = params
        }

        qbank_rc_real_question.layoutManager = GridLayoutManager(this, 2)
        questionsAdapter = QbankRealQuestionsAdapter(this, paperType, fragmentManager)
        qbank_rc_real_question.adapter = questionsAdapter
        if (LibConstants.SHOW_RALE_QUESTION_HEAD) {
            questionsAdapter.addHeaderView(headView)
            iv_bar_right.setImageResource(R.drawable.qbank_tk_gd)
            iv_bar_right.visibility = View.VISIBLE
        } else {
            iv_bar_right.visibility = View.GONE
        }
        // The year adapter must exist before initPop, which attaches it to the year ListView.
        yearChoiceAdapter = QbankChoiceYearAdapter(this)
        yearChoiceAdapter.setData(listYear)
        initPop()
        initCityPop()
    }


    /**
     * Sends the city request first and then builds the city popup over cityList; each row click
     * updates the label and the code, reloads the papers and closes the popup.
     */
    private fun initCityPop() {
        //获取城市列表
        val map = HashMap<String, Any>()
        //sku
        map.put("a", UserManager.getVersionInfo().skuCode)
        //subjectId
        map.put("b", UserManager.getVersionInfo().subjectCode)
        // Any paper type other than typeFive is sent as typeThree. For example, an intent value of
        // 4 still requests typeThree data.
        if (paperType == FilterPopupHelper.typeFive) {
            //类型
            map.put("c", FilterPopupHelper.typeFive)
        } else {
            //类型
            map.put("c", FilterPopupHelper.typeThree)
        }
        cityPresenter.loadPaperListCity(this, map)


        //城市Adapter
        cityChoiceAdapter = QbankChoiceCityAdapter(this)
        cityChoiceAdapter.setData(cityList)
        cityListView = ListView(this)
        cityListView.setBackgroundColor(resources.getColor(R.color.qbank_daynight_group2))
        cityListView.adapter = cityChoiceAdapter
        // The position indexes cityList directly, so the adapter and this list must stay the same
        // object or the same contents; showCities keeps them in step.
        cityListView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            tv_choice_city.text = cityList[position].name.toString()
            selectedCityCode = cityList[position].id
            getList()
            citySelectPop.dismiss()
        }
        // The trailing true makes the popup focusable, and together with isOutsideTouchable a tap
        // outside the popup dismisses it.
        citySelectPop = PopupWindow(cityListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true)
        val drawable = ContextCompat.getDrawable(this, R.drawable.qbank_bg_filter)
        citySelectPop.setBackgroundDrawable(drawable)
        citySelectPop.isFocusable = true
        citySelectPop.isOutsideTouchable = true
        // Runs on every dismiss, whether after a selection or a tap outside, and hides the shade
        // that the show methods made visible.
        citySelectPop.setOnDismissListener {
            qbank_vv_shade.visibility = View.GONE
        }
    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this)
        rl_choic_year.setOnClickListener(this)
        rl_choic_city.setOnClickListener(this)
        errorLayout.setOnClickListener(this)
        collectLayout.setOnClickListener(this)
        iv_bar_right.setOnClickListener(this)
    }

    private fun initDate() {
        getListYear()
    }

    /**
     * Runs on first start and again on each return, for example from the error or collect list, so
     * the papers and stats are reloaded each time. The requests are sent before super.onResume.
     */
    override fun onResume() {
        getList()
        if (LibConstants.SHOW_RALE_QUESTION_HEAD) {
            getTestNumAndRightPart()
        }
        super.onResume()
    }

    /**
     * Builds the full paper query: the version codes, the normalised type, and the current year
     * and city filters.
     */
    private fun getList() {
        val map = HashMap<String, Any>()
        //sku
        map.put("a", UserManager.getVersionInfo().skuCode)
        //subjectId
        map.put("b", UserManager.getVersionInfo().subjectCode)
        if (paperType == FilterPopupHelper.typeFive) {
            //类型
            map.put("c", FilterPopupHelper.typeFive)
        } else {
            //类型
            map.put("c", FilterPopupHelper.typeThree)
        }
        //年份
        map.put("d", selectedYear)
        //城市
        map.put("e", selectedCityCode)
        pagerPresenter.loadPaperList(this, map)
    }


    /**
     * Uses the same base keys as getList but without the year or city filter.
     */
    private fun getListYear() {
        val map = HashMap<String, Any>()
        //sku
        map.put("a", UserManager.getVersionInfo().skuCode)
        //subjectId
        map.put("b", UserManager.getVersionInfo().subjectCode)
        if (paperType == FilterPopupHelper.typeFive) {
            //类型
            map.put("c", FilterPopupHelper.typeFive)
        } else {
            //类型
            map.put("c", FilterPopupHelper.typeThree)
        }
        yearPresenter.loadPaperListYear(this, map)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> {
                finish()
            }
            R.id.rl_choic_year -> {
                showPop()
            }
            R.id.rl_choic_city -> {
                showChoiceCityPop()
            }
            R.id.ll_error -> {
                startActivity(Intent(this, QbankErrorListActivity::class.java))
            }
            R.id.ll_collect -> {
                startActivity(Intent(this, QbankCollectListActivity::class.java))
            }
            R.id.iv_bar_right -> {
                showDialogFragment()
            }
        }
    }

    /**
     * Any existing dialog with the same tag is removed in the same transaction that shows the new
     * one, so repeated taps leave a single dialog.
     */
    fun showDialogFragment() {
        val ft = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentByTag("data_explan_dialog")
        if (fragment != null) {
            ft.remove(fragment)
        }
        val dialog = QbankDataExplanDialog()
        dialog.show(ft, "data_explan_dialog")
    }

    /**
     * Below API 24 the popup is anchored with showAsDropDown. From API 24 on, it is placed at the
     * screen position just below qbank_real_line instead.
     */
    private fun showChoiceCityPop() {
        //弹出选城市
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            citySelectPop.showAsDropDown(qbank_real_line)
        } else {
            val location = IntArray(2)
            qbank_real_line.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            // The y offset is the line's screen top plus its height. For example, a line at y=300
            // with a height of 2 puts the popup's top at 302.
            citySelectPop.showAtLocation(qbank_real_line, Gravity.NO_GRAVITY, 0, y + qbank_real_line.height)
        }
        qbank_vv_shade.visibility = View.VISIBLE
    }

    private fun showPop() {
        //下拉选择年份
        yearSelectPop.showAsDropDown(qbank_real_line)
        qbank_vv_shade.visibility = View.VISIBLE
    }

    override fun showPapers(paperList: PaperList) {
        // The empty view is set before the data, so an empty or null paper list shows the
        // qbank_list_empty_view layout.
        questionsAdapter.setEmptyView(R.layout.qbank_list_empty_view, qbank_rc_real_question.parent as ViewGroup)
        questionsAdapter.setNewData(paperList?.paperList as List<Any>?)
    }

    /**
     * Years are appended without clearing first, so the -1 entry stays at position 0 ahead of the
     * server years.
     */
    override fun showYears(list: List<ListYearVo.Year>) {
        if (list != null) {
            listYear.addAll(list)
            yearChoiceAdapter.setData(listYear)
        }

    }

    /**
     * The list is cleared first, so the server cities replace the City(-1, "") seed entirely.
     */
    override fun showCities(list: List<CityList.City>) {
        if (list != null) {
            cityList.clear()
            cityList.addAll(list)
            cityChoiceAdapter.setData(cityList)
        }
    }

    override fun showLoading() {
    }


    private fun initPop() {
        yearListView = ListView(this)
        yearListView.setBackgroundColor(resources.getColor(R.color.qbank_daynight_group2))
        yearListView.adapter = yearChoiceAdapter
        // The -1 entry is labelled "全部" and keeps selectedYear at -1. Any other entry shows its
        // year and sends that value as "d".
        yearListView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (listYear[position].a == -1) {
                tv_choice_year.text = "全部"
                selectedYear = -1
            } else {
                tv_choice_year.text = listYear[position].a.toString()
                selectedYear = listYear[position].a
            }
            getList()
            yearSelectPop.dismiss()
        }
        yearSelectPop = PopupWindow(yearListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true)
        val drawable = ContextCompat.getDrawable(this, R.drawable.qbank_bg_filter)
        yearSelectPop.setBackgroundDrawable(drawable)
        yearSelectPop.isFocusable = true
        yearSelectPop.isOutsideTouchable = true
        yearSelectPop.setOnDismissListener {
            qbank_vv_shade.visibility = View.GONE
        }
    }

    /**
     * Fills the header counts from the user's subject statistics. The total is clamped to the
     * range 0–99999: 123456 shows "99999", 42 shows "42", and 0 or a negative value shows "0".
     */
    fun getTestNumAndRightPart() {
        SubjectApi()
                .getUserSubjectStatistics(this, UserManager.getVersionInfo().skuCode, UserManager.getVersionInfo().subjectCode, object :
                        ApiObserver<UserSubjectStatistics>() {
                    override fun onSuccess(data: UserSubjectStatistics?) {
                        if (data != null) {
                            val number = data.userTotalNum
                            tv_do_number.text = if (number > 99999) "99999" else if (number > 0)
                                number.toString()
                            else
                                "0"
                            // The rate is shown as converted by toString, without any formatting
                            // or clamping.
                            tv_right_number.text = data.userCorrectRate.toString()
                        } else {
                            tv_do_number.text = "0"
                            tv_right_number.text = "0"
                        }
                    }

                    // super.onFailure runs first; both counts are then reset to "0", the same as
                    // for a null response.
                    override fun onFailure(code: Int, message: String, ssoUrl: String) {
                        super.onFailure(code, message, ssoUrl)
                        tv_do_number.text = "0"
                        tv_right_number.text = "0"
                    }
                })

    }


}

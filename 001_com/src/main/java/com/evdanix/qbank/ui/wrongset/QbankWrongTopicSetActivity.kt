package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankRandomWrongListFragment
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import unnamed.AppConfig

/**
 * The wrong set of a subject (extras "mId" the subject, "type" the paper type, "info" the class): its newest
 * and random pages, and the removal of its titles (all, or those added over a week, a month or three months
 * ago). The pages call emptyData() when the set is empty and refreshView() when a first page came.
 */
class QbankWrongTopicSetActivity : QbankBaseActivity() {
    lateinit var viewModel: QbankWrongTopicSetViewModel
    private lateinit var clearView: TextView
    private lateinit var newsetTab: TextView
    private lateinit var randomTab: TextView

    override fun getLayoutId(): Int = R.layout.nqbank_activity_wrong_topic_set

    override fun getBaseLayoutId(): Int = R.layout.nqbank_fragment_not_title

    override fun initViewModel(): QbankBaseViewModel {
        viewModel = ViewModelProviders.of(this).get(QbankWrongTopicSetViewModel::class.java)
        return viewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View?) {
        findViewById<TextView>(R.id.qbank_wrong_set_title).text = "错题集"
        clearView = findViewById(R.id.qbank_wrong_set_clear)
        newsetTab = findViewById(R.id.qbank_wrong_set_tab_newset)
        randomTab = findViewById(R.id.qbank_wrong_set_tab_random)
    }

    override fun initListener() {
        findViewById<View>(R.id.qbank_wrong_set_back).setOnClickListener { finish() }
        newsetTab.setOnClickListener { show(QbankNewsetWrongListFragment(), newsetTab) }
        randomTab.setOnClickListener { show(QbankRandomWrongListFragment(), randomTab) }
        clearView.setOnClickListener {
            AlertDialog.Builder(this)
                .setItems(RANGES) { _, which ->
                    viewModel.deleteWrongs(intent.getLongExtra("mId", AppConfig.subjectId), which)
                }
                .show()
        }
    }

    override fun initAfterView() {
        show(QbankNewsetWrongListFragment(), newsetTab)
    }

    private fun show(page: Fragment, tab: TextView) {
        newsetTab.isSelected = tab == newsetTab
        randomTab.isSelected = tab == randomTab
        supportFragmentManager.beginTransaction().replace(R.id.qbank_wrong_set_frame, page).commitNow()
    }

    /** The set is empty: nothing to remove. */
    fun emptyData() {
        clearView.visibility = View.GONE
    }

    /** A first page came: its titles can be removed. */
    fun refreshView() {
        clearView.visibility = View.VISIBLE
    }

    companion object {
        /** The removal choices, in the order of their ranges 0..3. */
        val RANGES = arrayOf("清空全部", "删除一周前的", "删除一个月前的", "删除三个月前的")
    }
}

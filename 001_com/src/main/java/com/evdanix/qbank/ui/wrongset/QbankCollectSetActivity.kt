package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import unnamed.AppConfig

/**
 * The collect set of a subject (extras "mId" the subject, "type" the paper type, "info" the class), newest
 * first, and the removal of its titles by the wrong set's ranges. The page calls emptyData() when the set is
 * empty and refreshView() when a first page came.
 */
class QbankCollectSetActivity : QbankBaseActivity() {
    lateinit var viewModel: QbankWrongTopicSetViewModel
    private lateinit var clearView: TextView

    override fun getLayoutId(): Int = R.layout.nqbank_activity_wrong_topic_set

    override fun getBaseLayoutId(): Int = R.layout.nqbank_fragment_not_title

    override fun initViewModel(): QbankBaseViewModel {
        viewModel = ViewModelProviders.of(this).get(QbankWrongTopicSetViewModel::class.java)
        return viewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View?) {
        findViewById<TextView>(R.id.qbank_wrong_set_title).text = "收藏集"
        findViewById<View>(R.id.qbank_wrong_set_tabs).visibility = View.GONE
        clearView = findViewById(R.id.qbank_wrong_set_clear)
    }

    override fun initListener() {
        findViewById<View>(R.id.qbank_wrong_set_back).setOnClickListener { finish() }
        clearView.setOnClickListener {
            AlertDialog.Builder(this)
                .setItems(QbankWrongTopicSetActivity.RANGES) { _, which ->
                    viewModel.deleteCollects(intent.getLongExtra("mId", AppConfig.subjectId), which)
                }
                .show()
        }
    }

    override fun initAfterView() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.qbank_wrong_set_frame, QbankNewsetCollectListFragment()).commitNow()
    }

    /** The set is empty: nothing to remove. */
    fun emptyData() {
        clearView.visibility = View.GONE
    }

    /** A first page came: its titles can be removed. */
    fun refreshView() {
        clearView.visibility = View.VISIBLE
    }
}

/*
 * Hosts the wrong-question list in one frame through QbankErrorListFragment, in the same order as
 * the collection screen. It looks up the fragment by tag, builds it from the intent's extras only
 * if absent, adds it when it is not yet in the manager, then shows it and commits. It differs by
 * also forwarding the current error list type.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

/**
 * 错题列表
 */

class QbankErrorListActivity : QbankBaseActivity() {

    private var fragment:Fragment?=null
    private val fragmentTag = "ERROR_LIST_FRAGMENT_TAG"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qbank_list_frame)
        // A non-null result means the manager restored the fragment with its earlier arguments.
        // The bundle below is then skipped, so new intent extras are not applied.
        fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment == null) {
            val bundle = Bundle().apply {
                putString("QBANK_PRIMARY_KEY", intent.getStringExtra("QBANK_PRIMARY_KEY"))
                // The type is passed through as read, and is null if the intent lacks it.
                putString("QBANK_ERROR_LIST_CURRENT_TYPE",
                        intent.getStringExtra("QBANK_ERROR_LIST_CURRENT_TYPE"))
                putBoolean("QBANK_IS_SHOW_LIST_TITLE", true)
                // -1 stands in for a missing source extra.
                putInt("QBANK_PAPER_SOURCE", intent.getIntExtra("QBANK_PAPER_SOURCE", -1))
                putSerializable("QBANK_CLASS_INFO", intent.getSerializableExtra("QBANK_CLASS_INFO"))
            }
            fragment = QbankErrorListFragment().apply {
                arguments = bundle
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null)
            transaction.add(R.id.list_frame_content, fragment!!, fragmentTag)
        // show is called for both new and restored fragments. The commit is asynchronous, so the
        // fragment is attached after onCreate returns.
        transaction.show(fragment!!)
        transaction.commit()
    }
}

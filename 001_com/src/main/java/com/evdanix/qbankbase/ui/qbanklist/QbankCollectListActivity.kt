/*
 * Hosts the collection list in a single frame by wrapping QbankCollectListFragment. onCreate first
 * looks for a fragment already registered under the tag, as happens after recreation. It builds a
 * new fragment from the intent's extras only when none is found, then adds it if needed, shows it
 * and commits.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

/**
 * 收藏列表
 */

class QbankCollectListActivity : QbankBaseActivity() {

    private var fragment:Fragment?=null
    private val fragmentTag = "COLLECT_LIST_FRAGMENT_TAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qbank_list_frame)
        // After recreation the fragment manager restores the fragment under this tag, so reusing
        // it avoids stacking a second copy in the frame.
        fragment =  supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment == null) {
            val bundle = Bundle().apply {
                putString("QBANK_PRIMARY_KEY", intent.getStringExtra("QBANK_PRIMARY_KEY"))
                putBoolean("QBANK_IS_SHOW_LIST_TITLE", true)
                // A missing source extra is passed on as -1.
                putInt("QBANK_PAPER_SOURCE", intent.getIntExtra("QBANK_PAPER_SOURCE", -1))
                putSerializable("QBANK_CLASS_INFO", intent.getSerializableExtra("QBANK_CLASS_INFO"))
            }
            fragment= QbankCollectListFragment().apply {
                arguments = bundle
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        // add runs only for a new fragment; a restored one is already attached and is only shown.
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null)
            transaction.add(R.id.list_frame_content, fragment!!, fragmentTag)
        transaction.show(fragment!!)
        transaction.commit()
    }
}

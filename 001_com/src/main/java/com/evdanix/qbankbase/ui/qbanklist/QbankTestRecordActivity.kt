/*
 * Hosts QbankTestRecordFragment in list_frame_content with QBANK_IS_SHOW_LIST_TITLE set to true. A
 * fragment already registered under the tag, for example after recreation, is reused rather than
 * built again.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

class QbankTestRecordActivity : QbankBaseActivity() {
    private val fragmentTag = "RECORD_LIST_FRAGMENT_TAG"
    private var fragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qbank_list_frame)
        fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment == null) {
            val bundle = Bundle()
            bundle.putBoolean("QBANK_IS_SHOW_LIST_TITLE", true)
            fragment = QbankTestRecordFragment().also { it.arguments = bundle }
        }

        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added only when the tag is not yet registered, which avoids a duplicate.
        // Otherwise the existing fragment is just shown.
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            transaction.add(R.id.list_frame_content, fragment!!, fragmentTag)
        }
        transaction.show(fragment!!)
        transaction.commit()

    }

}

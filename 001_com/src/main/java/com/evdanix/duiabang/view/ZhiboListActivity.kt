/*
 * Shows today's open live classes under a header titled in code, whose back icon finishes the
 * activity. The list itself comes from an OpenLivePageFragment created with argument 1. click is
 * left empty.
 */
package com.evdanix.duiabang.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.openlive.view.OpenLivePageFragment
import com.evdanix.duiba.R
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity

class ZhiboListActivity:BaseActivity() {
    override fun setLayoutRes(): Int {
        return R.layout.activity_zhibolist
    }

    override fun handleView() {
        findViewById<TextView>(R.id.tv_center_title).text="今日直播公开课"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun business() {
        // add, not replace, is used, so each call to business puts another fragment into
        // fl_content.
        supportFragmentManager.beginTransaction().add(R.id.fl_content,OpenLivePageFragment.getInstance(1)).commit()
    }

    override fun click(view: View) {

    }
}

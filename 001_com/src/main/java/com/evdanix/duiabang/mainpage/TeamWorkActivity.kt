/*
 * Shows a fixed team-work page whose only action is going back. handleView() registers the back
 * icon with ViewClickUtils and sets the page title. Taps then reach click(), which finishes the
 * activity when the tapped view is that icon.
 */
package com.evdanix.duiabang.mainpage

import android.view.View
import android.widget.TextView

import com.evdanix.bang.R
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView

class TeamWorkActivity : BaseActivity() {


    override fun setLayoutRes(): Int = com.evdanix.duiba.R.layout.activity_teamwork


    override fun business() {
    }

    override fun handleView() {
        setLister()
        val tvTitle : TextView? = findViewById(com.evdanix.duiba.R.id.tv_pagetitle)
        tvTitle?.text = getString(com.evdanix.duiba.R.string.main_slide_teamwork)
    }

    override fun click(view: View) {
        // The tapped view is compared with a fresh lookup of the back icon, so taps on any other
        // view are ignored.
        when (view) {
            findViewById<IconFontTextView>(R.id.tv_if_back) -> finish()
        }
    }

    fun setLister() {
        val back: IconFontTextView? = findViewById(R.id.tv_if_back)
        back?.let { ViewClickUtils.clicks(it, this) }
    }


}

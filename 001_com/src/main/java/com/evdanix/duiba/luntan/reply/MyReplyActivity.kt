/*
 * Hosts the reply list screen. onCreate creates a MyReplyFragment, setLayoutRes supplies the
 * layout, and business() places that fragment in its container under its tag. The back icon
 * finishes the activity. click() asks the fragment to clear all replies whichever view was tapped,
 * and the right-hand text view is handed to ViewClickUtils with this activity. The toolbar is
 * looked up only on the first getToolbar call.
 */
package com.evdanix.duiba.luntan.reply

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment
import unnamed.ToolbarHost

class MyReplyActivity : BaseActivity(), ToolbarHost {

    private val toolbarLazy = lazy { findViewById<View>(R.id.toolbar) as Toolbar }
    var mMyReplyFragment: MyReplyFragment? = null



    override fun handleView() {
        findViewById<IconFontTextView>(R.id.wodehuodong_back)?.setOnClickListener { finish() }
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment must exist before the base class builds the view and calls business()
        mMyReplyFragment = MyReplyFragment()
        super.onCreate(savedInstanceState)
    }

    private fun initListener() {
        findViewById<IconFontTextView>(R.id.tvRightText)?.run {
            ViewClickUtils.clicks(this,this@MyReplyActivity)
        }
    }

    override fun getToolbar(): Toolbar {
        return toolbarLazy.value
    }

    override fun enableHomeAsUp(up: () -> Unit) = super<ToolbarHost>.enableHomeAsUp(up)


    override fun setLayoutRes() = R.layout.lt_activity_my_reply

    override fun business() {

        // The !! relies on onCreate having assigned the fragment before super.onCreate runs.
        // replace swaps out any fragment already in the container.
        supportFragmentManager.beginTransaction().replace(R.id.lt_my_reply_fragment_layout, mMyReplyFragment!!,MyReplyFragment.FRAGMENT_TAG).commit()
    }

    override fun click(view: View) {
        mMyReplyFragment?.clickClearAllReply()
    }


}

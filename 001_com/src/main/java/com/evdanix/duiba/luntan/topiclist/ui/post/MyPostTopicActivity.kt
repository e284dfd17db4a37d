/*
 * Shows the current user's posts by hosting a single PostFragment in a container, and provides the
 * toolbar to ToolbarHost callers. Before super.onCreate, onCreate looks for a fragment already
 * registered under the shared tag. handleView looks it up again if needed and adds a new one only
 * when none exists, so a recreated activity does not stack duplicate fragments.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import unnamed.ToolbarHost

class MyPostTopicActivity : BaseActivity(), ToolbarHost {

    companion object {
        /**
         * The same tag is used by every lookup and by the add, so changing it here changes it
         * everywhere together.
         */
        val MY_POSE_FRAGMENT_TAG = MyPostTopicActivity::class.java.simpleName + "." + PostFragment::class.java.name
    }

    private var postFragment: PostFragment? = null

    /**
     * The view is found on the first getToolbar call, so that call must come after the layout is
     * set; the cast throws if the toolbar id is not a Toolbar.
     */
    private val toolbarLazy: Toolbar by lazy { findViewById<View>(R.id.toolbar) as Toolbar }

    override fun getToolbar(): Toolbar = toolbarLazy


    override fun business() {}

    override fun click(view: View) {}

    override fun handleView() {
        findViewById<IconFontTextView>(R.id.wodehuodong_back)?.setOnClickListener { finish() }
        // The back view uses a safe call and may be absent, but the title view must exist or this
        // throws.
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "我的帖子"
        if (postFragment == null) {
            // This covers a fragment that onCreate did not pick up.
            postFragment = supportFragmentManager.findFragmentByTag(MY_POSE_FRAGMENT_TAG) as? PostFragment
        }
        // A new fragment is created and added only when none was recovered from saved state.
        if (postFragment == null) {
            postFragment = PostFragment()
            supportFragmentManager.beginTransaction()
                    .add(R.id.activity_mine_post_container_fl, postFragment!!, MY_POSE_FRAGMENT_TAG)
                    .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lookup runs only when the activity is being recreated from saved state.
        if (null != savedInstanceState) {
            val savedFragment = supportFragmentManager.findFragmentByTag(MY_POSE_FRAGMENT_TAG)
            if (savedFragment != null && savedFragment is PostFragment) {
                postFragment = savedFragment
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_my_post
    }


}

/*
 * Hosts the forum home screen by placing one ForumHomeFragment in the layout's root container,
 * under a tag built from the fragment's class name. The fragment's back-click callback finishes
 * the activity. The BaseActivity hooks for view setup, business logic and clicks do nothing here.
 */
package com.evdanix.duiba.luntan.forumhome

import android.os.Bundle
import android.view.View

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.view.ForumHomeFragment

import unnamed.OnForumHomeFragmentClickBackListener


class ForumHomeActivity : BaseActivity(), OnForumHomeFragmentClickBackListener{

    override fun onClickBack() {
        finish()

    }

    override fun handleView() {

    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_forum_home
    }

    override fun business() {

    }

    override fun click(view: View) {

    }


    private val fragmentTag = ForumHomeFragment::class.java.name

    val mForumHomeFragmentTag:String
        get() = fragmentTag

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        var fragment:  ForumHomeFragment? = null
        // Only a restored activity can already hold the fragment, so looking it up by tag avoids
        // adding a second copy after recreation.
        if (bundle != null){
            fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as ForumHomeFragment?
        }
        if (fragment == null) {
            fragment = ForumHomeFragment()
            supportFragmentManager.beginTransaction().add(R.id.lt_forum_home_activity_root_view, fragment,fragmentTag).commit()
        }
    }

    override fun onDestroy() {

        super.onDestroy()

    }




}

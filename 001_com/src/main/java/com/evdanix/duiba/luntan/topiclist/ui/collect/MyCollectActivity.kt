/*
 * Shows the favourites of one user by hosting a single MyCollectFragment. openMe puts the user id
 * into the intent under OTHER_USER_ID. business reads it back and passes it on in the fragment's
 * argument bundle under the same key. The fragment is tagged with its class name, and onCreate and
 * business look that tag up first.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import unnamed.bundleOf
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment
import kotlinx.android.synthetic.main.lt_activity_my_collect.*

class MyCollectActivity : BaseActivity() {
    // Holds the one hosted fragment; business creates and adds a new instance only while this is
    // still null after the tag lookup.
    var mMyCollectFragment: MyCollectFragment? = null

    companion object {
        val OTHER_USER_ID = "ohter_user_id"

        //不传默认为自己的
        fun openMe(
                context: Context,
                userId: Long = UserHelper.USERID.toLong()
        ) {
            val intent = Intent(context, MyCollectActivity::class.java)
            intent.putExtra(
                    OTHER_USER_ID,
                    userId
            )
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK because there is no calling task to join.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun business() {
        // The id is 0 when the extra is missing, and the fragment treats any id not above 0 as the
        // signed-in user's own.
        val otherId = intent.getLongExtra(OTHER_USER_ID, 0L)
        if (mMyCollectFragment == null) {
            mMyCollectFragment = supportFragmentManager.findFragmentByTag(MyCollectFragment::class.java.getName()) as? MyCollectFragment
        }
        if (mMyCollectFragment == null) {
            mMyCollectFragment = MyCollectFragment()
            val bundle = bundleOf()
            bundle.putLong(OTHER_USER_ID, otherId)
            mMyCollectFragment?.arguments = bundle
            // The tag is the class name, which is what the lookup above searches for after recreation.
            supportFragmentManager.beginTransaction()
                    .add(
                            R.id.lt_mycollection_fragment_layout,
                            mMyCollectFragment!!, MyCollectFragment::class.java.getName()
                    )
                    .commit()
        }
    }

    override fun click(view: View) {
    }

    override fun handleView() {
        fragment_exchange_score_back_tv.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On recreation a fragment under the class-name tag may already exist, and keeping its
        // reference stops business from adding a duplicate.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentByTag(MyCollectFragment::class.java!!.getName())
            if (fragment != null) {
                mMyCollectFragment = fragment as MyCollectFragment
            }
        }
        super.onCreate(savedInstanceState)
    }


    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_my_collect
    }
}

/*
 * Shows a forum list, configured with USE_WHERE_USER_JOIN_HUO_DONG, inside a SmartRefreshLayout,
 * along with a back button and a toolbar title. business() checks connectivity. If the device is
 * offline it shows a no-network placeholder; otherwise it sets up the list and starts loading.
 * handleView() wires pull-to-refresh and load-more to the list's paging calls, and each callback
 * ends the refresh layout's animation. The placeholder overrides turn load errors into empty
 * states or toasts. When the activity is finishing, onStop releases the list through its
 * onDestroy.
 */
package com.evdanix.duiabang.mainpage.mine

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evdanix.bang.R
import com.evdanix.duiba.base_core.kt.ext.getBaseModleNoInfo
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import com.evdanix.library.duia_utils.NetWorkUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.ToolbarHost
import unnamed.PlaceholderView

class ParticipateActivity : BaseActivity(), ToolbarHost, PlaceholderView {

    /**
     * Resolved on first access, so the layout must already be set by then; otherwise findViewById
     * yields null and assigning it to the non-null Toolbar type throws.
     */
    private val toolbarLazy: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    override fun getToolbar(): Toolbar = toolbarLazy

    override fun setLayoutRes(): Int {
        return com.evdanix.duiba.R.layout.activity_paticipate_activity
    }

    override fun mContext(): Context {
        return this
    }

    override fun click(view: View) {

    }

    override fun showLodding() {
    }

    override fun dismissLodding() {
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet)
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        var stateInfo = throwable.getBaseModleNoInfo().stateInfo

        // Falls back to the generic server-error text when the throwable carries no stateInfo, so
        // the toast always gets a string.
        if (stateInfo == null) {
            stateInfo = getString(R.string.mobile_wrong_server_exception)
        }

        showToast(stateInfo!!)
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        val error = getString(R.string.mobile_wrong_server_exception)
        showToast(error)
    }

    override fun business() {
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            // The retry action removes the placeholder and reruns business(), so every retry
            // checks connectivity again and may show the placeholder again.
            showEmpty(BaseSubstituteEnum.noNet) {
                dismissEmpty()
                business()
            }
        } else {
            findViewById<ForumListRV>(com.evdanix.duiba.R.id.fragment_mine_activity_rv)?.run {
                initForumListRV(this@ParticipateActivity, UseWhereConstants.USE_WHERE_USER_JOIN_HUO_DONG)
                startLoad()
            }
        }
    }

    override fun handleView() {

        findViewById<IconFontTextView>(R.id.wodehuodong_back)?.run {
            setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.toolbarTitle).setText("我参加的活动")

        findViewById<SmartRefreshLayout>(com.evdanix.duiba.R.id.fragment_mine_activity_refresh_layout)?.run {
            setOnRefreshListener{
                this@ParticipateActivity.findViewById<ForumListRV>(com.evdanix.duiba.R.id.fragment_mine_activity_rv)?.run {
                    // Only a non-null empty result shows the data-empty placeholder; a null result
                    // skips it. finishRefresh runs in both cases, so the refresh indicator always
                    // stops.
                    pullRefresh {list->
                        if(list!=null&&list.isEmpty()){
                            showEmpty(BaseSubstituteEnum.dataEmpty)
                        }
                        this@ParticipateActivity.findViewById<SmartRefreshLayout>(com.evdanix.duiba.R.id.fragment_mine_activity_refresh_layout)?.run {
                            finishRefresh()
                        }
                    }
                }
            }
        }


        findViewById<SmartRefreshLayout>(com.evdanix.duiba.R.id.fragment_mine_activity_refresh_layout)?.run {
            setOnLoadMoreListener{
                this@ParticipateActivity.findViewById<ForumListRV>(com.evdanix.duiba.R.id.fragment_mine_activity_rv)?.run {
                    // An empty page means there is nothing further to fetch, so it shows a
                    // no-more-data toast instead of a placeholder. finishLoadMore still runs
                    // afterward.
                    pullDownLoadMore { list ->
                        if(list!=null&&list.isEmpty()){
                            com.evdanix.library.duia_utils.DuiaToastUtil.show(this@ParticipateActivity,getString(R.string.duia_base_no_more_data))
                        }
                        this@ParticipateActivity.findViewById<SmartRefreshLayout>(com.evdanix.duiba.R.id.fragment_mine_activity_refresh_layout)?.run {
                            finishLoadMore()
                        }
                    }
                }
            }
        }



    }

    override fun onStop() {
        super.onStop()

        // The list is released only when the activity is finishing, not on every stop, so a screen
        // that is merely covered keeps its list state.
        if (isFinishing) {
            findViewById<ForumListRV>(com.evdanix.duiba.R.id.fragment_mine_activity_rv)?.run {
                onDestroy()
            }
        }
    }

    override fun showToast(toastString: String) {
        // Uses the application context rather than the activity for the toast.
        com.evdanix.library.duia_utils.DuiaToastUtil.show(applicationContext, toastString)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}

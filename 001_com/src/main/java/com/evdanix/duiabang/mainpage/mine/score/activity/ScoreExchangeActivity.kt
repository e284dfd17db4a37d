/*
 * Shows a two-page tabbed pager of exchange fragments, records an analytics event when the view is
 * set up, and closes on the back view. handleView logs the event, sets the tab titles and wires
 * the back click. business then attaches the adapter and binds the tab strip to the pager. The
 * lazy fields chain together: the adapter pulls in the fragment list, which creates both fragments
 * on first access.
 */
package com.evdanix.duiabang.mainpage.mine.score.activity

import android.view.View
import com.evdanix.duiabang.mainpage.mine.collect.adapter.ViewPagerAdapter
import com.evdanix.duiabang.mainpage.ui.maintabfragments.ScoreExchangePayFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.ScoreExchangeUnpayFragment
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_score_exchange.*

class ScoreExchangeActivity : BaseActivity() {

     // Reading this first builds the fragment list and both fragments through their own lazy
     // delegates, so all three exist once business assigns the adapter.
     private val collectAdapter by lazy {
        ViewPagerAdapter(supportFragmentManager, scoreExchange)
    }

    private val scoreExchange by lazy {
        // List order sets the page index: the unpay fragment is page 0 and the pay fragment page
        // 1, matching the order of the two titles given in handleView.
        arrayListOf<BaseFragment>(scoreExchangeUnpayFragment, scoreExchangepayFragment)
    }

    private  val scoreExchangeUnpayFragment by lazy {
        ScoreExchangeUnpayFragment()
    }

    private val scoreExchangepayFragment by lazy {
        ScoreExchangePayFragment()
    }

    override fun handleView() {
        // The event id is the group id with a fixed suffix appended, so a group id of 5 gives
        // "5duihuan".
        MobclickAgent.onEvent(this,SkuHelper.GROUP_ID.toString()+  "duihuan")
        fragment_exchange_score_nts?.setTitles(arrayOf("未兑换","已兑换"))

        fragment_exchange_score_back_tv.setOnClickListener {
            finish()
        }
    }

    override fun business() {
        activity_mine_score_exchange_vp?.adapter = collectAdapter
        activity_mine_score_exchange_vp?.offscreenPageLimit = 0
        // The adapter is assigned first and the tab strip is bound afterwards; when the pager view
        // is null, the binding is skipped.
        activity_mine_score_exchange_vp?.let { pager ->
            fragment_exchange_score_nts?.setViewPager(pager)
        }
    }

    override fun click(view: View) {

    }

    override fun setLayoutRes(): Int  = R.layout.activity_score_exchange

}

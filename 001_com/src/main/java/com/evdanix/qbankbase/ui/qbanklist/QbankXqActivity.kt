/*
 * Lists groups of items for the current subject, each item with a score field e, in a
 * RecyclerView, alongside a header that tallies stars earned out of stars possible. onCreate
 * builds the presenter, reads the saved mode flag and binds views and listeners. onResume calls
 * getXqList, which hands the user's sku and subject codes to the presenter. The presenter answers
 * through showXqList or noNetwork. showXqList totals the possible stars first, then parseXqList
 * unlocks items and adds up earned stars, rewriting the header as it goes.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.library.duia_utils.SharePreUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankXqAdapter
import com.evdanix.qbankbase.bean.XqListVo
import com.evdanix.qbankbase.bean.XqVo
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

import com.evdanix.qbankbase.manager.UserManager
import com.evdanix.qbankbase.manager.QbankNavigator
import com.evdanix.qbankbase.ui.qbanklist.contract.XqListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.XqListPresenter

class QbankXqActivity : QbankBaseActivity(), XqListContract.XqListView {


    lateinit var presenter: XqListPresenter
    
    lateinit var iv_state_icon: ImageView
    lateinit var tv_state_text: TextView
    lateinit var ll_advance: LinearLayout
    lateinit var ll_error: LinearLayout
    lateinit var ll_collect: LinearLayout
    lateinit var rv_xq: RecyclerView
    lateinit var xqAdapter: QbankXqAdapter
    /**
     * When true, rl_top is hidden and the adapter gets setTypeModle(true). It is saved under
     * qbank_xq_test_modle in the "qbank-setting" preferences.
     */
    var xqTestModle = false
    lateinit var rl_top: RelativeLayout
    lateinit var tv_star_part: TextView
    lateinit var qbank_home_select_subject_no_net_iv: ImageView

    /**
     * Running total fed by starCount(item). It is reset to zero at the start of each showXqList.
     */
    var starCount: Int = 0
    /**
     * Each item can earn 3 stars, so groups of 4 and 2 items give 18.
     */
    var allStar: Int = 0
    lateinit var bar_title: TextView
    lateinit var ll_back: LinearLayout
    lateinit var rl_right: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_xq)
        presenter = XqListPresenter(this)
        // Defaults to false when no value has been saved yet.
        xqTestModle = SharePreUtil.getBooleanData(this, "qbank-setting", "qbank_xq_test_modle", false)
        initView()
        initListener()
    }

    private fun initView() {
        qbank_home_select_subject_no_net_iv = this.findViewById(R.id.qbank_home_select_subject_no_net_iv)
        bar_title = this.findViewById(R.id.bar_title)
        rl_right = this.findViewById(R.id.rl_right)
        ll_back = this.findViewById(R.id.ll_back)
        bar_title.text = QbankNavigator.getSubjectName2()
        ll_error = this.findViewById(R.id.ll_error)
        ll_collect = this.findViewById(R.id.ll_collect)

        iv_state_icon = this.findViewById(R.id.iv_state_icon)
        tv_state_text = this.findViewById(R.id.tv_state_text)
        ll_advance = this.findViewById(R.id.ll_advance)
        rv_xq = this.findViewById(R.id.rv_xq)
        rv_xq.layoutManager = LinearLayoutManager(this)
        initXqHeadView()
        xqAdapter = QbankXqAdapter(false)
        rv_xq.adapter = xqAdapter
        // The empty view is hung on the RecyclerView's parent. It is what shows when showXqList
        // passes null to setNewData.
        xqAdapter.setEmptyView(R.layout.qbank_list_empty_view, rv_xq.parent as ViewGroup)
       
        // Sets up the same icon, label, adapter mode and header visibility that the ll_advance
        // toggle sets, so a restored flag looks the same as a freshly toggled one.
        if (xqTestModle) {
            iv_state_icon.setImageResource(R.drawable.qbank_ktxq_cg_cg)
            tv_state_text.text = "闯关"
            xqAdapter.setTypeModle(true)
            rl_top.visibility =  View.GONE
        } else {
            iv_state_icon.setImageResource(R.drawable.qbank_ktxq_cg_lx)
            tv_state_text.text = "练习"
            xqAdapter.setTypeModle(false)
            rl_top.visibility =  View.VISIBLE
        }
    }

    private fun initXqHeadView() {
        rl_top = this.findViewById(R.id.rl_top)
        tv_star_part = this.findViewById(R.id.tv_star_part)
    }

    /**
     * Reloading on every resume refreshes the list after returning from the error or collect
     * screens.
     */
    override fun onResume() {
        getXqList()
        super.onResume()
    }


    private fun initListener() {
        // Flips the flag and saves it straight away, so the next onCreate starts in the new mode.
        // Only the adapter mode and the header change here; the list is not reloaded.
        ll_advance.setOnClickListener {
            if (xqTestModle) {
                xqTestModle = false
                iv_state_icon.setImageResource(R.drawable.qbank_ktxq_cg_lx)
                tv_state_text.text = "练习"
                SharePreUtil.saveBooleanData(this, "qbank-setting", "qbank_xq_test_modle", xqTestModle)
                showToast("已切换到闯关模式")
                xqAdapter.setTypeModle(false)
                rl_top.visibility =  View.VISIBLE
            } else {
                xqTestModle = true
                iv_state_icon.setImageResource(R.drawable.qbank_ktxq_cg_cg)
                tv_state_text.text = "闯关"
                SharePreUtil.saveBooleanData(this, "qbank-setting", "qbank_xq_test_modle", xqTestModle)
                showToast("已切换到练习模式")
                xqAdapter.setTypeModle(true)
                rl_top.visibility =  View.GONE
            }
        }
        ll_error.setOnClickListener {
            startActivity(Intent(this@QbankXqActivity, QbankErrorListActivity::class.java))
        }
        ll_collect.setOnClickListener {
            startActivity(Intent(this@QbankXqActivity, QbankCollectListActivity::class.java))
        }
         
        ll_back.setOnClickListener { finish() }
        // throttleFirst keeps the first click and drops any others within the next 2 seconds.
        RxView.clicks(rl_right).throttleFirst(2, TimeUnit.SECONDS).subscribe(object : Observer<Any> {
            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {
                val intent = Intent()
                // Sent through LocalBroadcastManager, so only receivers registered for this action
                // inside this app process get it.
                intent.action = "com.evdanix.qbankbase.xqph"
                val mLocalBroadcastManager = LocalBroadcastManager.getInstance(this@QbankXqActivity)
                mLocalBroadcastManager.sendBroadcast(intent)
            }

            override fun onComplete() {

            }
        })
    }


    fun getXqList() {
        val map = HashMap<String, Any>()
        map["a"] = UserManager.getVersionInfo().skuCode
        map["b"] = UserManager.getVersionInfo().subjectCode
        // The constant 2 always goes out under key "c", next to the two codes.
        map["c"] =  2
        presenter.loadXqList(this, map)
    }


    override fun showXqList(t: XqListVo) {
        qbank_home_select_subject_no_net_iv.visibility = View.GONE
        starCount = 0
        // starCount is cleared before this check, so an empty answer leaves the tally at zero.
        if (t == null || t.list == null) {
            xqAdapter.setNewData(null)
            showToast("暂无星球数据")
            return
        }
        // This must run before parseXqList, because every starCount call writes allStar into the
        // header text.
        addAllStar(t)
        xqAdapter.setNewData(parseXqList(t))

    }

    private fun parseXqList(t: XqListVo): List<XqListVo.AsBeanX> {
        // Walks groups and items in order. Each item with e above 30 is unlocked and counted. The
        // first item with e of 30 or less is also unlocked and counted, and then the labeled break
        // leaves both loops, so later items are neither counted nor have canDo set. For example, e
        // values 95, 40, 20, 80 unlock the first three and total 3+1+0 = 4 stars.
        forFirst@ for (i in t.list.indices) {
            for (k in t.list[i].list.indices) {
                //判断条件可改
                if (t.list[i].list[k].e > 30) {
                    starCount(t.list[i].list[k])
                    t.list[i].list[k].canDo = true
                } else {
                    // The first item that is not passed yet is unlocked, the rest stay locked
                    t.list[i].list[k].canDo = true
                    starCount(t.list[i].list[k])
                    break@forFirst
                }
            }

        }
        // Returns the same list it was given, with canDo now set in place.
        return t.list
    }

    private fun addAllStar(t: XqListVo) {
        allStar = 0
        if (t.list != null) {
            for (i in t.list.indices) {
                allStar += t.list[i].list.size * 3
            }
        }
    }

    /**
     * Stars by score: 30–59 gives 1, 60–89 gives 2, 90 or more gives 3, and below 30 gives 0. An
     * item with e exactly 30 stops parseXqList yet still earns 1 star.
     */
    private fun starCount(item: XqVo) {
        if (item.e >= 30 && item.e < 60) {
            starCount++
        } else if (item.e >= 60 && item.e < 90) {
            starCount += 2
        } else if (item.e >= 90) {
            starCount += 3
        }

        // Rewritten after every counted item, so after parseXqList it shows the final total.
        tv_star_part.text = "$starCount / $allStar"

    }

    override fun noNetwork() {
        // Stays visible until the next showXqList hides it.
        qbank_home_select_subject_no_net_iv.visibility = View.VISIBLE
    }
}

/*
 * Lists recite entries for a set of knowledge point ids, under a header that shows the collected
 * and remembered counts. Tapping either count opens QbankReciteCollectActivity in the matching
 * mode. The ids come from the intent, with a fallback set when absent, and are sent through
 * QbankRecitePresenter on every resume; its success callback fills the header numbers and the
 * list. Tapping an entry stores its detail list in the shared QbankReciteDataManager and opens
 * QbankRecitePageActivity.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankReciteListAdapter
import com.evdanix.qbankbase.bean.AiExampointListVo
import com.evdanix.qbankbase.bean.ReciteEntryListVo
import com.evdanix.qbankbase.ui.answer.QbankRecitePageActivity
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.utils.QbankReciteDataManager

import unnamed.QbankReciteContract
import unnamed.QbankRecitePresenter

import java.util.HashMap

class QbankReciteActivity : QbankBaseActivity(), View.OnClickListener, QbankReciteContract.ReciteView {

    lateinit var action_bar_back: LinearLayout
    lateinit var bar_title: TextView
    lateinit var rc_recite_list: RecyclerView
    lateinit var reciteAdapter: QbankReciteListAdapter
    lateinit var headView: View

    lateinit var tv_collect_num: TextView
    lateinit var tv_remember_num: TextView
    lateinit var rl_recite_collect: RelativeLayout
    lateinit var rl_recite_rember: RelativeLayout
    val presenter = QbankRecitePresenter(this)
    /**
     * Id string sent with every request and passed on to the collect screen; after onCreate it is
     * never null or empty, which the !! in initData relies on.
     */
    var aiPointIds: String? = ""//知识点id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qbank_recite)
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")
        if (TextUtils.isEmpty(aiPointIds)) {
            // fall back to default point ids
            aiPointIds = "414,415,418,421,424,425,426"
        }

        initView()
        initListener()
    }

    private fun initView() {
        // The header is built by hand and added to the adapter, so its counters and its two rows
        // are looked up on headView rather than on the activity layout.
        headView = layoutInflater.inflate(R.layout.qbank_item_recite_head, null)

        tv_collect_num = headView.findViewById(R.id.tv_collect_num)
        tv_remember_num = headView.findViewById(R.id.tv_remember_num)
        rl_recite_collect = headView.findViewById(R.id.rl_recite_collect)
        rl_recite_rember = headView.findViewById(R.id.rl_recite_rember)

        action_bar_back = findViewById(R.id.action_bar_back) as LinearLayout
        bar_title = findViewById(R.id.bar_title) as TextView
        bar_title.text = "知识背诵"
        rc_recite_list = findViewById(R.id.rc_recite_list)
        reciteAdapter = QbankReciteListAdapter()
        rc_recite_list.layoutManager = LinearLayoutManager(this)
        rc_recite_list.adapter = reciteAdapter
        reciteAdapter.addHeaderView(headView)
    }

    /**
     * Reloading after super.onResume refreshes the counts and entries whenever the user comes
     * back, for instance from the collect or recite screens.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        val map = HashMap<String, Any>()
        map["aiPointIds"] = aiPointIds!!
        presenter.getAiExampointList(this, map)
    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this)
        rl_recite_collect.setOnClickListener(this)
        rl_recite_rember.setOnClickListener(this)

        // The entry's detail list travels through the shared QbankReciteDataManager instance
        // rather than the intent, and it is set before the page screen starts; only page type 3
        // goes in as an extra.
        reciteAdapter.setOnItemClickListener { adapter, p1, position ->
            QbankReciteDataManager.getInstance().setRecites((adapter.data[position] as ReciteEntryListVo).reciteDetailList)
            var intent = Intent(this, QbankRecitePageActivity::class.java)
            intent.putExtra("QBANK_RECITE_PAGE_TYPE", 3)
            startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> finish()
            R.id.rl_recite_collect -> {
                // Both header rows open the same screen with the same point ids; only the list
                // type constant, COLLECT_TYPE or REMBER_TYPE, differs.
                var intent = Intent(this, QbankReciteCollectActivity::class.java)
                intent.putExtra(QbankReciteCollectActivity.KEY_RECITE_LIST_TYPE, QbankReciteCollectActivity.COLLECT_TYPE)
                intent.putExtra("QBANK_AI_POINT_IDS", aiPointIds)
                startActivity(intent)
            }
            R.id.rl_recite_rember -> {
                var intent = Intent(this, QbankReciteCollectActivity::class.java)
                intent.putExtra(QbankReciteCollectActivity.KEY_RECITE_LIST_TYPE, QbankReciteCollectActivity.REMBER_TYPE)
                intent.putExtra("QBANK_AI_POINT_IDS", aiPointIds)
                startActivity(intent)
            }
        }
    }

    /**
     * A null result still updates the header: Kotlin's toString on a null receiver yields the text
     * "null", and the adapter receives null through the nullable cast.
     */
    override fun getAiExampointListSuceess(t: AiExampointListVo?) {
        tv_collect_num.text = t?.reciteCollectNum.toString()
        tv_remember_num.text = t?.reciteRemberNum.toString()
        reciteAdapter.setNewData(t?.reciteEntryList as List<Any>?)
    }

}

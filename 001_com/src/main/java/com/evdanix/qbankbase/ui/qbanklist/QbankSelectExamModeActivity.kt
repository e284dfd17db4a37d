/*
 * Lets the user choose between browsing a paper and sitting it as a mock exam. The title comes
 * from the QBANK_EXAM_NAME extra when it is non-empty, and otherwise stays at the default text.
 * Either choice goes through goAnswerActivity. It forwards this page's paper source and primary
 * key to the chosen screen, adds the browse flag and closes this page.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankStartExamActivity
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

/**
 * des:选择模拟考还是浏览模式
 */
class QbankSelectExamModeActivity:QbankBaseActivity(){
    var mTitleStr = "选择模式"
    lateinit var mTitleTv:TextView
    lateinit var mBrowseModeTv:TextView
    lateinit var mExamModeTv:TextView
    lateinit var mBackV:View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qbank_select_exam_mode_activity)
        val name = intent.getStringExtra("QBANK_EXAM_NAME")
        // isEmpty is true for both null and an empty string, so both keep the default title.
        if (!TextUtils.isEmpty(name)){
            mTitleStr = name.toString()
        }
        initView()
        initListener()
    }

    fun initView(){
        mTitleTv = findViewById(R.id.bar_title) as TextView
        mBrowseModeTv = findViewById(R.id.qbank_select_exam_mode_browse_tv) as TextView
        mExamModeTv = findViewById(R.id.qbank_select_exam_mode_exam_tv) as TextView
        mBackV = findViewById(R.id.action_bar_back) as View

        // This relies on onCreate setting mTitleStr first, which is why initView is called only
        // after the extra is read.
        mTitleTv.text = mTitleStr
    }

    fun initListener(){
        mBrowseModeTv.setOnClickListener { goBrowseMode() }
        mExamModeTv.setOnClickListener { goExamMode() }
        mBackV.setOnClickListener { finish() }
    }

    fun goBrowseMode(){
        goAnswerActivity(true)
    }

    fun goExamMode(){
        goAnswerActivity(false)
    }

    fun goAnswerActivity(isBrowse:Boolean){
        val intent:Intent
        if (isBrowse){
            intent = Intent(this, QbankAnswerActivity::class.java)
        }else{
            intent = Intent(this, QbankStartExamActivity::class.java)
        }
        // When the incoming intent has no QBANK_PAPER_SOURCE, 13 is forwarded instead.
        intent.putExtra("QBANK_PAPER_SOURCE",getIntent().getIntExtra("QBANK_PAPER_SOURCE", 13))
        intent.putExtra("QBANK_PRIMARY_KEY", getIntent().getStringExtra("QBANK_PRIMARY_KEY"))

        // This is true only for QbankAnswerActivity; QbankStartExamActivity always receives false.
        intent.putExtra("QBANK_IS_BROWSE",isBrowse)
        startActivity(intent)
        // Because this page finishes here, going back from the answer or exam screen skips this
        // chooser.
        finish()
    }
}

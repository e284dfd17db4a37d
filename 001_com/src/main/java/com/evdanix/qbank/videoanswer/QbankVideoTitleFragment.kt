/*
 * Shows one question of a paper that a parent fragment holds, and lets the user answer it and open
 * its analysis. The question comes from the parent-scoped answer view model by the index stored in
 * the arguments. initViewModel must run before initBeforeView, or the title lookup yields null and
 * the later `!!` reads throw. initAfterView may grade a pending question, then initAnswerData
 * fills the header, stem, options and analysis panel from the entity. Option clicks and the
 * check-analysis button set analysisState and rebuild every section, while each TimerManager tick
 * adds a second to the question's useTime.
 */
package com.evdanix.qbank.videoanswer

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.videoanswer.view.QbankVideoAnalyzeView
import com.evdanix.qbank.videoanswer.view.QbankVideoSelectView
import com.evdanix.qbank.videoanswer.viewmodel.QbankVideoTitleViewModel
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView as QbankRichTextView
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import unnamed.AnswerJudge
import unnamed.DensityUtils
import unnamed.OrientationUtils
import unnamed.PreferenceStore
import unnamed.TimerManager

class QbankVideoTitleFragment : QbankBaseFragment(), TimerManager.OnSecondListener {

    companion object {
        /**
         * The index is stored under "title_index", which initBeforeView reads back to look the
         * question up in the shared answer view model.
         */
        fun newInstance(index: Int): QbankVideoTitleFragment {
            val fragment = QbankVideoTitleFragment()
            val bundle = Bundle()
            bundle.putInt("title_index", index)
            fragment.arguments = bundle
            return fragment
        }
    }


    lateinit var qbank_vanswer_nsv_title: NestedScrollView
    lateinit var qbank_vanswer_cl_title: ConstraintLayout
    lateinit var qbank_vanswer_tv_paper_name: TextView

    lateinit var qbank_vanswer_tv_index: TextView

    lateinit var qbank_vanswer_tv_sum: TextView
    lateinit var qbank_vanswer_tv_title_type: TextView
    lateinit var qbank_vanswer_tv_title_type_landscape: TextView
    lateinit var qbank_vanswer_rtv_title_stem: QbankRichTextView
    lateinit var qbank_vanswer_sl_title_option: QbankVideoSelectView

    lateinit var qbank_vanswer_tv_title_check_analyze: TextView
    lateinit var qbank_vanswer_av_title_analyze: QbankVideoAnalyzeView

    lateinit var mTitleViewModle: QbankVideoTitleViewModel
    /**
     * Stays null when there is no parent fragment, so every `?.` call on it then yields null.
     */
    var mAnswerViewModle: QbankAnswerViewModel? = null
    var mTitleIndex: Int = 0
    /**
     * status, analysisState and useTime are written straight onto the object that getTitle
     * returned.
     */
    var mTitleEntity: TitleEntity?=null

    override fun getLayoutId(): Int = R.layout.fragment_qbank_video_title

    override fun initAfterView() {

        // In landscape the header block is hidden and the landscape type label replaces the
        // portrait one. The portrait label is INVISIBLE, so it still takes up space. The
        // check-analysis button is re-anchored to be vertically centred on the landscape label and
        // 20dp from the parent's right edge.
        if (OrientationUtils.isLandscape()) {
            qbank_vanswer_cl_title.visibility = View.GONE
            qbank_vanswer_tv_title_type_landscape.visibility = View.VISIBLE
            qbank_vanswer_tv_title_type.visibility = View.INVISIBLE
            val linearParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            linearParams.bottomToBottom = R.id.qbank_vanswer_tv_title_type_landscape
            linearParams.topToTop = R.id.qbank_vanswer_tv_title_type_landscape
            linearParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            linearParams.rightMargin = DensityUtils.dp2px(20f)
            qbank_vanswer_tv_title_check_analyze.layoutParams = linearParams
            var drawble = context?.getDrawable(R.drawable.nqbank_ckjx_icon)
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            if (drawble != null) {
                drawble.setBounds(0, 0, drawble.minimumWidth, drawble.minimumHeight)
            }
            qbank_vanswer_tv_title_check_analyze.setCompoundDrawables(drawble, null, null, null)

        }

        initLiveData()
        // For typeModel 1 or 3 with status 5, the question is graded here. JudgeToDanXuan true
        // sets status 1, and false or missing userAnswers sets 0. Both cases switch the analysis
        // on, for example status 5 with null userAnswers becomes status 0 with analysisState true.
        if (mTitleEntity!!.typeModel == 1 || mTitleEntity!!.typeModel == 3) {
            if (mTitleEntity!!.status == 5) {
                if (mTitleEntity!!.userAnswers != null) {
                    val boo = AnswerJudge.JudgeToDanXuan(mTitleEntity!!.answers, mTitleEntity!!.userAnswers)
                    if (boo) {
                        mTitleEntity!!.status = 1
                    } else
                        mTitleEntity!!.status = 0
                } else {
                    mTitleEntity!!.status = 0
                }
                mTitleEntity!!.analysisState = true
            }
            initAnswerData()

        } else {
            initAnswerData()
        }
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // Throws if the fragment was created without arguments, as newInstance would supply.
        mTitleIndex = arguments!!.getInt("title_index")
        mTitleEntity = mAnswerViewModle?.getTitle(mTitleIndex)
    }

    override fun initListener() {

        // throttleFirst passes only the first click in each 2-second window, so rapid taps rebuild
        // the views once.
        RxView.clicks(qbank_vanswer_tv_title_check_analyze)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                changeTitleToAnalyze()
            }

        // When status is anything but 0, null included, the parent is asked to turn the page. The
        // cast fails unless the parent is a QbankVideoAnswerFragment, and the analysis is shown in
        // every case.
        qbank_vanswer_sl_title_option.setOnAnswerClickLis {
            if(mTitleEntity?.status!=0){
                val answerFragment = parentFragment as QbankVideoAnswerFragment
                answerFragment.nextPage()
            }
            changeTitleToAnalyze()
        }
    }

    override fun initView(view: View) {

        qbank_vanswer_nsv_title = view!!.findViewById(R.id.qbank_vanswer_nsv_title)
        qbank_vanswer_cl_title = view!!.findViewById(R.id.qbank_vanswer_cl_title)
        qbank_vanswer_tv_paper_name = view!!.findViewById(R.id.qbank_vanswer_tv_paper_name)
        qbank_vanswer_tv_index = view!!.findViewById(R.id.qbank_vanswer_tv_index)
        qbank_vanswer_tv_sum = view!!.findViewById(R.id.qbank_vanswer_tv_sum)
        qbank_vanswer_tv_title_type = view!!.findViewById(R.id.qbank_vanswer_tv_title_type)
        qbank_vanswer_tv_title_type_landscape = view!!.findViewById(R.id.qbank_vanswer_tv_title_type_landscape)
        qbank_vanswer_rtv_title_stem = view!!.findViewById(R.id.qbank_vanswer_rtv_title_stem)
        qbank_vanswer_sl_title_option = view!!.findViewById(R.id.qbank_vanswer_sl_title_option)
        qbank_vanswer_tv_title_check_analyze = view!!.findViewById(R.id.qbank_vanswer_tv_title_check_analyze)
        qbank_vanswer_av_title_analyze = view!!.findViewById(R.id.qbank_vanswer_av_title_analyze)
    }

    override fun initViewModel(): QbankBaseViewModel? {
        // The answer view model is fetched with the parent as owner, so every question fragment
        // under that parent gets the same instance.
        mTitleViewModle = ViewModelProviders.of(this).get(QbankVideoTitleViewModel::class.java)
        mAnswerViewModle = if (parentFragment != null)
            ViewModelProviders.of(parentFragment!!).get(QbankAnswerViewModel::class.java)
        else null
        return mTitleViewModle
    }

    private fun initLiveData(){


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        stopAnswerVoice()
    }

    override fun onResume() {
        super.onResume()
        // Registering on each resume makes onSecond count time only after this fragment has
        // resumed.
        TimerManager.getInstance().setOnSecondListener(this)
        // The guide check defaults to true when the preference is missing. The layout listener
        // removes itself after its first call, so initGuide runs once per resume.
        val isFirstTime = PreferenceStore.getInstance("qbank-setting").getBoolean("QBANK_VIDEO_IS_NEED_GUIDE", true)
        if (isFirstTime) {
            qbank_vanswer_sl_title_option.getViewTreeObserver()
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        initGuide()
                        qbank_vanswer_sl_title_option.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    }

                })

        }
    }

    private fun initGuide() {
        // The guide applies only in landscape. getLocalVisibleRect returns false when no part of
        // the option list is visible. In that case, 150 ms later, the guide is shown and the list
        // scrolled so the options' top sits 500px below the scroll origin, e.g. top 1200 scrolls
        // to 700.
        if (OrientationUtils.isLandscape()) {
            val width = OrientationUtils.getScreenWidth()
            val height = OrientationUtils.getScreenHeight()
            val rect = Rect(0, 0, width, height)
            val location =  IntArray(2)
            qbank_vanswer_sl_title_option.getLocationInWindow(location)
            val flag = qbank_vanswer_sl_title_option.getLocalVisibleRect(rect)
            if(!flag){
                qbank_vanswer_nsv_title.postDelayed({
                    mAnswerViewModle?.showVideoGuide()
                    qbank_vanswer_nsv_title.smoothScrollTo(0,qbank_vanswer_sl_title_option.top-500)
                },150)
            }
        }
    }

    /**
     * Rebuilds every section from the current entity and is called again each time the analysis is
     * opened.
     */
    private fun initAnswerData() {

        initPaperTitle()
        initQuestionStem()
        initVideoState()
        initSelectLayout()
        initAnalyzeView()
    }

    /**
     * Status 1 and status 0 get two different colour sets, and any other status leaves the colours
     * as they were.
     */
    private fun ShowPaperTitleAnalysis() {
        if (mTitleEntity != null && mTitleEntity!!.status == 1) {
            qbank_vanswer_cl_title.setBackgroundColor(resources.getColor(R.color.qbank_c_e5f9f4))
            qbank_vanswer_tv_paper_name.setTextColor(resources.getColor(R.color.qbank_c_00c693))
            qbank_vanswer_tv_index.setTextColor(resources.getColor(R.color.qbank_c_00c693))

        } else if (mTitleEntity != null && mTitleEntity!!.status == 0) {
            qbank_vanswer_cl_title.setBackgroundColor(resources.getColor(R.color.qbank_c_fee3e4))
            qbank_vanswer_tv_paper_name.setTextColor(resources.getColor(R.color.qbank_c_f5444b))
            qbank_vanswer_tv_index.setTextColor(resources.getColor(R.color.qbank_c_f5444b))
        }
    }

    private fun initPaperTitle() {

        qbank_vanswer_tv_paper_name.text = mAnswerViewModle?.mPaper?.name
        // The displayed number is looked up by titleId rather than taken from mTitleIndex. With no
        // view model the text reads "null", and the sum reads "/null".
        var index = mAnswerViewModle?.getTitleIndex(mTitleEntity!!.titleId)
        qbank_vanswer_tv_index.text = "$index"
        qbank_vanswer_tv_sum.text = "/" + mAnswerViewModle?.getTitleSum()
        // Neutral colours are used while the paper state is not 100 and the analysis is off or
        // status is -1. Within that case typeModel 1/3 with a set status goes to
        // ShowPaperTitleAnalysis. Otherwise ShowPaperTitleAnalysis decides, so paper state 100
        // with status -1 keeps the current colours.
        if (mAnswerViewModle?.mPaperState != 100 && (!mTitleEntity!!.isAnalysisState || mTitleEntity!!.status == -1)) {

            if (mTitleEntity!!.typeModel == 1 || mTitleEntity!!.typeModel == 3) {
                if (mTitleEntity!!.status == -1) {
                    qbank_vanswer_cl_title.setBackgroundColor(resources.getColor(R.color.qbank_c_ffffff))
                    qbank_vanswer_tv_paper_name.setTextColor(resources.getColor(R.color.qbank_c_909399))
                } else {
                    ShowPaperTitleAnalysis()
                }
            } else {
                qbank_vanswer_cl_title.setBackgroundColor(resources.getColor(R.color.qbank_c_ffffff))
                qbank_vanswer_tv_paper_name.setTextColor(resources.getColor(R.color.qbank_c_909399))
            }
        } else {
            ShowPaperTitleAnalysis()

        }
    }

    private fun initQuestionStem() {

        qbank_vanswer_tv_title_type.text = mTitleEntity?.getTypeName()
        qbank_vanswer_tv_title_type_landscape.text = mTitleEntity?.getTypeName()
        val content = mTitleEntity!!.getDes()
        qbank_vanswer_rtv_title_stem.setTitleBody(content)
    }

    private fun initSelectLayout() {

        // Paper state 100 passes (true, false). Otherwise status 0 or 1 passes false for typeModel
        // 2 and true for other types, and every other status passes false.
        if (mAnswerViewModle?.mPaperState == 100) {
            qbank_vanswer_sl_title_option.setTieleEntity(mTitleEntity!!, true, false)
        } else {
            // 判断是否可点击
            if (mTitleEntity!!.status == 1 || mTitleEntity!!.status == 0) {
                if (mTitleEntity!!.typeModel == 2) {
                    qbank_vanswer_sl_title_option.setTieleEntity(mTitleEntity!!,
                            false);

                } else {
                    qbank_vanswer_sl_title_option.setTieleEntity(mTitleEntity!!,
                            true);
                }
            } else {
                qbank_vanswer_sl_title_option.setTieleEntity(mTitleEntity!!, false);
            }
        }
    }

    private fun initAnalyzeView() {

        // The analysis panel replaces the check button once the paper state is 100 or the
        // question's analysisState is set.
        if (mAnswerViewModle?.mPaperState == 100 || mTitleEntity!!.isAnalysisState) {
            qbank_vanswer_tv_title_check_analyze.visibility = View.GONE
            qbank_vanswer_av_title_analyze.visibility = View.VISIBLE
            qbank_vanswer_av_title_analyze.setAnalyzeData(mTitleEntity!!, mAnswerViewModle!!.mPaperState)
        } else {
            qbank_vanswer_av_title_analyze.visibility = View.GONE
            qbank_vanswer_tv_title_check_analyze.visibility = View.VISIBLE
        }
    }

    /**
     * Called from outside this class to scroll back to the top 150 ms after the guide closes.
     */
    fun hideGuide(){
        qbank_vanswer_nsv_title.postDelayed({
            qbank_vanswer_nsv_title.smoothScrollTo(0,0)
        },150)
    }

    /**
     * The flag is set before initAnswerData so the header colours, options and analysis panel are
     * rebuilt in analysis mode. In landscape the scroll runs 300 ms later, after the newly shown
     * analysis panel has been laid out and has a top to scroll to.
     */
    private fun changeTitleToAnalyze(){
        mTitleEntity?.analysisState = true
        initAnswerData()
        if (OrientationUtils.isLandscape()){
            qbank_vanswer_nsv_title.postDelayed({
                qbank_vanswer_nsv_title.smoothScrollTo(0,qbank_vanswer_av_title_analyze.top)
            },300)
        }
    }


    private fun initVideoState() {

    }


    private fun stopAnswerVoice() {
    }

    /**
     * Adds one second per timer tick and is skipped while no question is loaded.
     */
    override fun onSecond() {
        if (mTitleEntity != null)
            mTitleEntity!!.useTime = mTitleEntity!!.useTime + 1.toLong()
    }
}

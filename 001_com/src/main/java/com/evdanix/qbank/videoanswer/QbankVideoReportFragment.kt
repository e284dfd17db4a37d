/*
 * Shows a practice report for a video-linked exercise and routes the user to the next step.
 * Arguments supply a user paper id and an optional ordered list of point paper ids; the view model
 * is asked for report data, and each emitted ReportEntity fills the counts, submit time and
 * accuracy. The report's id is then looked up in the point list to decide whether the next button
 * opens the following point's exercise or posts an event and closes. The buttons swap or overlay
 * QbankVideoAnswerFragment instances in this fragment's parent container. mPaperId is set only
 * when the first report arrives, so the do-exercise handler throws if tapped before then.
 */
package com.evdanix.qbank.videoanswer

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.viewmodel.QbankPractiesViewModel
import com.evdanix.qbank_transfer.bean.QbankVideoAnswerEvent
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import unnamed.AccuracyUtils
import unnamed.OrientationUtils

class QbankVideoReportFragment : QbankBaseFragment() {
    /**
     * Ordered point paper ids; null when the argument is absent or is not an ArrayList.
     */
    var mVideoPointList: ArrayList<String>? = null
    private var contentLayout: ConstraintLayout? = null
    private var closeIcon: ImageView? = null
    private var nameText: TextView? = null
    private var timeText: TextView? = null
    private var countText: TextView? = null
    private var finishCountText: TextView? = null
    private var rightCountText: TextView? = null
    private var accuracyText: TextView? = null
    private var nextText: TextView? = null
    private var doExerciseText: TextView? = null
    private var analysisText: TextView? = null

    private var landscapeLoadingBg: ImageView? = null
    private var loadingImage: ImageView? = null
    /**
     * Kept in a field so dismissProgressDialog can cancel the running rotation.
     */
    private var loadingAnimation: RotateAnimation? = null


    lateinit var mViewModel: QbankPractiesViewModel
    lateinit var mUserPaperId: String
    lateinit var mPaperId: String
    /**
     * Position of the current paper in mVideoPointList; initNextInfo sets it only when mNextType
     * becomes 2.
     */
    var mCurrentPointIndex = 0
    /**
     * Scales both the angle and the duration, so the speed stays at 360 degrees per 2000 ms while
     * one cycle lasts 20,000,000 ms.
     */
    private var loadingRotateFactor = 10000
    // 1代表下一节课，2代表下一个考点
    var mNextType = 1


    companion object Factory {
        /**
         * These keys must match the ones read in initBeforeView.
         */
        fun newInstance(userPaperId: String, pointList: ArrayList<String>?): QbankVideoReportFragment {
            val fragment = QbankVideoReportFragment()
            val bundle = Bundle()
            bundle.putString("QBANK_USERPAPERNUMBER", userPaperId)
            bundle.putSerializable("QBANK_VIDEO_POINT_LIST", pointList)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * A landscape-only error layout; portrait returns 0.
     */
    override fun getErrorLayoutId() = if (OrientationUtils.isLandscape()) R.layout.nqbank_fragment_net_error_data_landscape else 0

    override fun getEmptyLayoutId() = if (OrientationUtils.isLandscape()) R.layout.nqbank_fragment_not_data_landscape else 0

    override fun getLayoutId() = R.layout.fragment_qbank_video_report

    override fun initAfterView() {
        // The observer is registered before the request so that the emitted report reaches it.
        initLiveData()
        mViewModel.getPractiesData(mUserPaperId)
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // The double-bang throws if the fragment was built without newInstance arguments.
        mUserPaperId = arguments!!.getString("QBANK_USERPAPERNUMBER")!!

        arguments!!.get("QBANK_VIDEO_POINT_LIST").apply {
            // Unchecked cast: the element types are not verified to be String.
            mVideoPointList = if (this is ArrayList<*>) this as ArrayList<String> else null
        }

    }

    override fun initListener() {
        // throttleFirst lets the first tap through and drops further taps for 2 seconds.
        RxView.clicks(closeIcon!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            thisClose()
        }

        RxView.clicks(nextText!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            if (mNextType == 1) { // 下一节课
                EventBus.getDefault().post(QbankVideoAnswerEvent(1))
                thisClose()
            } else if (mNextType == 2) { // 下一个考点
                // Index + 1 is in range because mNextType is set to 2 only when the index is below
                // size - 1.
                val paperId = mVideoPointList?.get(mCurrentPointIndex + 1)!!
                val fragment = QbankVideoAnswerFragment.newInstance(paperId, -1, mVideoPointList)

                // The parent container's id is the transaction target; replace removes this report
                // fragment.
                view?.parent
                        .run {
                            this as ViewGroup
                            activity?.supportFragmentManager!!.beginTransaction()
                                    .replace(this.id, fragment)
                                    .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                                    .show(fragment)
                                    .commit()
                        }
            }
        }

        RxView.clicks(doExerciseText!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            val fragment = QbankVideoAnswerFragment.newInstance(mPaperId, -1, mVideoPointList)

            view?.parent
                    .run {
                        this as ViewGroup
                        activity?.supportFragmentManager!!.beginTransaction()
                                .replace(this.id, fragment)
                                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                                .show(fragment)
                                .commit()
                    }
        }

        RxView.clicks(analysisText!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // The report is hidden rather than removed, so it stays in the fragment manager
            // beneath the added analysis fragment.
            val fragment = QbankVideoAnswerFragment.newInstance(mUserPaperId, 100, mVideoPointList, false)

            view?.parent
                    .run {
                        this as ViewGroup
                        activity?.supportFragmentManager!!.beginTransaction()
                                .hide(this@QbankVideoReportFragment)
                                .add(this.id, fragment)
                                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                                .show(fragment)
                                .commit()
                    }
        }

    }

    override fun initView(view: View) {
        contentLayout = view?.findViewById(R.id.qbank_vreport_cl_content)
        closeIcon = view?.findViewById(R.id.qbank_vreport_title_iv_close)
        nameText = view?.findViewById(R.id.qbank_vreport_tv_name)
        timeText = view?.findViewById(R.id.qbank_vreport_tv_time)
        countText = view?.findViewById(R.id.qbank_vreport_tv_title_count)
        finishCountText = view?.findViewById(R.id.qbank_vreport_tv_title_finish_count)
        rightCountText = view?.findViewById(R.id.qbank_vreport_tv_title_right_count)
        accuracyText = view?.findViewById(R.id.qbank_vreport_paper_accuracy)
        nextText = view?.findViewById(R.id.qbank_vreport_tv_paper_next)
        doExerciseText = view?.findViewById(R.id.qbank_vreport_tv_paper_do_exercise)
        analysisText = view?.findViewById(R.id.qbank_vreport_tv_analysis)
        if (OrientationUtils.isLandscape()) {
            landscapeLoadingBg = view?.findViewById(R.id.qbank_loading_image_bg)
            loadingImage = view?.findViewById(R.id.qbank_loading_image)
        }
    }

    override fun initViewModel(): QbankBaseViewModel {
        mViewModel = ViewModelProviders.of(this).get(QbankPractiesViewModel::class.java)
        return mViewModel
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onRetry() {
        super.onRetry()
        mViewModel.getPractiesData(mUserPaperId)
    }

    override fun showProgressDialog(cancelable: Boolean) {
        if (OrientationUtils.isLandscape()) {
            landscapeLoadingBg?.visibility = View.VISIBLE
            loadingImage?.visibility = View.VISIBLE
            // Rotates from 3,600,000 degrees down to 0 around the view centre, counterclockwise;
            // the linear interpolator keeps the speed constant.
            loadingAnimation = RotateAnimation((360 * loadingRotateFactor).toFloat(), 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                interpolator = LinearInterpolator()
            }
            // -1 equals Animation.INFINITE, so the rotation repeats until it is cancelled.
            loadingAnimation?.repeatCount = -1
            loadingAnimation?.duration = (2000 * loadingRotateFactor).toLong()
            loadingAnimation?.fillAfter = true
            loadingImage?.setImageResource(R.drawable.nqbank_loading_iv)
            loadingImage?.startAnimation(loadingAnimation)
        } else {
            super.showProgressDialog(cancelable)
        }


    }


    override fun dismissProgressDialog() {
        if (OrientationUtils.isLandscape()) {
            landscapeLoadingBg?.visibility = View.GONE
            loadingImage?.visibility = View.GONE
            loadingAnimation?.cancel()
        } else {
            super.dismissProgressDialog()
        }
    }

    // Percentage of correctly answered questions
    fun getBarProgress(it: ReportEntity): Double {
        return if (it.rightCount > 0) it.rightCount * (100.0 / it.count) else 0.0
    }

    private fun initLiveData() {
        mViewModel.getReportLiveData().observe(this, Observer<ReportEntity> {
            // Must be assigned before initNextInfo, which compares the list entries against it.
            mPaperId = it.id
            initNextInfo()

            contentLayout?.visibility = View.VISIBLE
            nameText?.text = it.name
            timeText?.text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)
            countText?.text = it.count.toString()
            // The finished count is the right answers plus the wrong ones.
            finishCountText?.text = (it.rightCount + it.errorCount).toString()
            rightCountText?.text = it.rightCount.toString()
            accuracyText?.text = AccuracyUtils.instance.mathAccuracy(getBarProgress(it)) + "%"
        })
    }

    private fun initNextInfo() {
        mVideoPointList?.let {
            if (it.isNotEmpty()) {
                // Every entry is scanned, so a duplicate id lets the last match win. Example: with
                // list [a, b, c] and id b, index 1 < 2 gives type 2 and the next paper is c; with
                // id c, type 1. With no match, the button stays as it was and mNextType keeps its
                // earlier value.
                for (index in it.indices) {
                    if (it.get(index) == mPaperId) {
                        if (index < it.size - 1) {
                            mNextType = 2
                            mCurrentPointIndex = index
                            nextText?.text = "下个考点练习"
                        } else {
                            mNextType = 1
                            nextText?.text = "看下节课程"
                        }
                        nextText?.visibility = View.VISIBLE
                    }
                }

            }
        }


    }


    fun thisClose() {
        // The fragment is removed, the activity is finished, and then event 2 is posted. The
        // double-bang throws once the fragment is detached from its activity.
        activity?.supportFragmentManager!!.beginTransaction().remove(this).commit()
        activity?.finish()
        EventBus.getDefault().post(QbankVideoAnswerEvent(2))
    }
}

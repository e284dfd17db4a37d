/*
 * Runs a paged practice paper: a ViewPager of per-question fragments with page, submit and close
 * controls, in either a portrait or a landscape layout. initBeforeView passes the bundle built by
 * newInstance to QbankAnswerViewModel. initAfterView registers the LiveData observers and then
 * calls getPaper, and those observers build the pager, fill the header, start the timer, show
 * dialogs by code, or replace this fragment with a QbankVideoReportFragment. Clicks and page
 * changes call submitBefore or submit on the view model, and the results come back through the
 * same observers. The view model's mTitles, mPaperState, isNeedSave and isDragging are shared by
 * the UI callbacks and the lifecycle methods.
 */
package com.evdanix.qbank.videoanswer

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank_transfer.bean.QbankVideoAnswerEvent
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import unnamed.AnimationHelper
import unnamed.DensityUtils
import unnamed.OrientationUtils
import unnamed.PlayerManager
import unnamed.PreferenceStore
import unnamed.QbankCommonDialog
import unnamed.RefreshDialog
import unnamed.ThemeManager
import unnamed.TimerManager

/**
 * 视频随堂练习
 */
class QbankVideoAnswerFragment : QbankBaseFragment() {

    /**
     * Multiplies both the rotation angle and the duration of the landscape loading spinner: 360 ×
     * 10000 degrees over 2000 × 10000 ms is one full turn every 2 seconds.
     */
    private var rotateSpeed: Int = 10000

    /**
     * Assigned in initViewModel; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: QbankAnswerViewModel

    private var contentLayout: ConstraintLayout? = null
    private var titleLayout: RelativeLayout? = null
    private var submitContainer: ConstraintLayout? = null
    private var landscapeTitleLayout: ConstraintLayout? = null
    private var paperNameText: TextView? = null
    private var marginView: View? = null
    //横屏标题栏结束按钮
    private var finishLandButton: ImageView? = null
    //竖屏标题栏结束按钮
    private var finishPortButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var viewPager: ViewPager? = null
    private var guideLayout: FrameLayout? = null
    private var guideTipLayout: ConstraintLayout? = null
    private var titleNumText: TextView? = null
    private var previousButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var nextText: TextView? = null
    private var loadingBackground: ImageView? = null
    private var loadingImage: ImageView? = null
    private var submitButton: TextView? = null
    /**
     * Created anew on each landscape showProgressDialog call, and kept so that
     * dismissProgressDialog can cancel it.
     */
    private var loadingAnimation: RotateAnimation?=null

    /**
     * Built lazily by the first mDataLiveData emission; stays null until the title list arrives.
     */
    private var pagerAdapter: QbankVAnswerAdapter? = null

    /**
     * 关闭随堂练习页
     */
    private fun finishReport() {
        // The `!!` throws if the fragment is no longer attached to an activity.
        val transaction = activity?.supportFragmentManager!!.beginTransaction()
        //本fragment与宿主Activity分离 同时触发生命周期
        transaction.remove(this)
        //找到练习结果页
        val manager = activity?.supportFragmentManager!!
        // Only the first QbankVideoReportFragment found is shown. If none exists, the transaction
        // only removes this fragment.
        for (fragment in manager.fragments) {
            //找到此Fragment实例
            if (fragment is QbankVideoReportFragment) {
                transaction.show(fragment)
                break
            }
        }
        transaction.commit()
    }

    private fun initLiveData() {
        //获取数据
        mViewModel.mDataLiveData.observe(this, Observer<ArrayList<TitleEntity>> { t ->
            if (pagerAdapter == null) {
                // The adapter keeps the list from the first emission. Later emissions only call
                // notifyDataSetChanged, so the page count keeps following that first list object.
                pagerAdapter = QbankVAnswerAdapter(t!!, childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                viewPager!!.adapter = pagerAdapter
            }else{
                pagerAdapter!!.notifyDataSetChanged()
            }
        })
        //启动视频随堂练习答题
        mViewModel.mStartLiveData.observe(this, Observer<PaperEntity> {
            // Header, bottom bar and guide are filled for whatever page the pager is on. mTitles
            // must not be empty here, or indexing currentItem throws.
            paperNameText?.text = it.name
            loadTitle(viewPager!!.currentItem)
            loadBottom(viewPager!!.currentItem)
            loadGuide(mViewModel.mTitles[viewPager!!.currentItem])
            //数据获取完毕开始计时
            TimerManager.getInstance().startTimer(mViewModel.mPaper, mViewModel.mPaperMode,
                    mViewModel.mPaperState)
            // The two finish buttons are shown only when mPaperState is 100, and hidden in every
            // other state.
            val visible = if (mViewModel.mPaperState == 100) View.VISIBLE else View.GONE
            finishLandButton?.visibility = visible
            finishPortButton?.visibility = visible
        })
        //提交试卷
        mViewModel.mSubmitLiveData.observe(this, Observer<PaperEntity> {
            // Cleared first, so the onPause that the removal below triggers does not call submit
            // again.
            mViewModel.isNeedSave = false
            if (it?.status == 2) {
                //直接关闭页面
                thisClose()
                return@Observer
            }

            //提交成功之后紧接着进入结果页
            val reportFragment = QbankVideoReportFragment.newInstance(it.userPaperId, mViewModel.mVideoPointList)
            // The report fragment goes into the same parent container. The cast throws if this
            // fragment's view is already null.
            val container = view?.parent as ViewGroup
            //本fragment与宿主Activity分离 同时触发生命周期
            val transaction = activity?.supportFragmentManager!!.beginTransaction()
            transaction
                    .remove(this)
                    .add(container.id, reportFragment)
                    .setMaxLifecycle(reportFragment, Lifecycle.State.RESUMED)
                    .show(reportFragment)
                    .commit()
        })
        //试卷状态错误 进入结果页
        mViewModel.mStateErrorLiveData.observe(this, Observer<String> {
            // Here the emitted string itself serves as the report fragment's id. Otherwise this
            // follows the same remove-and-add transaction as a successful submit.
            val reportFragment = QbankVideoReportFragment.newInstance(it, mViewModel.mVideoPointList)
            val container = view?.parent as ViewGroup
            val transaction = activity?.supportFragmentManager!!.beginTransaction()
            transaction
                    .remove(this)
                    .add(container.id, reportFragment)
                    .setMaxLifecycle(reportFragment, Lifecycle.State.RESUMED)
                    .show(reportFragment)
                    .commit()
        })
        //更新引导显示状态
        mViewModel.mVideoGuideLiveData.observe(this, Observer<Int>{
            // Writes the QBANK_VIDEO_IS_NEED_GUIDE key, which loadGuide does not read; loadGuide
            // uses the QBANK_VIDEO_IS_NEED_GUIDE1 key. The emitted Int is used directly as a View
            // visibility constant.
            PreferenceStore.getInstance("qbank-setting").put("QBANK_VIDEO_IS_NEED_GUIDE", false)
            guideLayout?.visibility = it
        })
        mViewModel.mDialogLiveData.observe(this, Observer<Int> {
            // Any value of zero or below is ignored, including the -1 written back at the end. A
            // null value throws because of `!!`.
            if (it!! > 0) {
                when (it) {
                    // Code 1: asks whether to submit with nothing answered. The left button
                    // submits with 3, and the right button only dismisses. In landscape the dialog
                    // also gets a title.
                    1 -> QbankCommonDialog(mActivity)
                            .setContent("您尚未作答，是否交卷？")
                            .setBottomType(2)
                            .setLeftText("交卷")
                            .setRightText("继续做题")
                            .onCancelable(false)
                            .onClickListener(object : QbankCommonDialog.DialogClickListener {
                                override fun onClickLeft() {
                                    mViewModel.submit(3)
                                }

                                override fun onClickRight() {}
                            })
                            .apply {
                                if (OrientationUtils.isLandscape()) setTitle("交卷")
                            }
                            .show()
                    // Code 3: asks whether to go on submitting. Here the buttons are reversed: the
                    // left button only dismisses, and the right button submits with 3.
                    3 ->QbankCommonDialog(mActivity)
                            .setContent("是否继续交卷？")
                            .setBottomType(2)
                            .setLeftText("检查")
                            .setRightText("交卷")
                            .onCancelable(false)
                            .onClickListener(object : QbankCommonDialog.DialogClickListener {
                                override fun onClickLeft() {}
                                override fun onClickRight() {
                                    mViewModel.submit(3)
                                }
                            })
                            .apply {
                                if (OrientationUtils.isLandscape()) setTitle("交卷")
                            }
                            .show()
                    // Code 2: warns that some questions are unanswered. It has the same buttons
                    // and actions as code 1.
                    2 -> QbankCommonDialog(mActivity)
                            .setContent("您还有试题尚未完成，是否交卷？")
                            .setBottomType(2)
                            .setLeftText("交卷")
                            .setRightText("继续做题")
                            .onCancelable(false)
                            .onClickListener(object : QbankCommonDialog.DialogClickListener {
                                override fun onClickLeft() {
                                    mViewModel.submit(3)
                                }

                                override fun onClickRight() {}
                            })
                            .apply {
                                if (OrientationUtils.isLandscape()) setTitle("交卷")
                            }
                            .show()
                    // Code 4: a no-network notice. The left button closes the page without saving,
                    // and the right button retries with submit(2).
                    4 -> QbankCommonDialog(mActivity)
                            .setContent("当前无网络,如您退出,做题记录将不被保存,请谅解!")
                            .setBottomType(2)
                            .setLeftText("放弃练习")
                            .setRightText("再次提交")
                            .onCancelable(false)
                            .onClickListener(object : QbankCommonDialog.DialogClickListener {
                                override fun onClickLeft() {
                                    thisClose()
                                }

                                override fun onClickRight() {
                                    mViewModel.submit(2)
                                }
                            })
                            .show()
                    // Code 5: the same layout as code 4, but the retry submits with 3 instead of
                    // 2.
                    5->QbankCommonDialog(mActivity)
                            .setContent("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                            .setBottomType(2)
                            .setLeftText("放弃练习")
                            .setRightText("再次提交")
                            .onCancelable(false)
                            .onClickListener(object : QbankCommonDialog.DialogClickListener {
                                override fun onClickLeft() {
                                    thisClose()
                                }

                                override fun onClickRight() {
                                    mViewModel.submit(3)
                                }
                            })
                            .show()
                    // Codes 9, 10 and 11 each show a RefreshDialog. Its button calls getPaper,
                    // submit(2) or submit(3) respectively.
                    9 ->RefreshDialog(mActivity)
                            .setRefreshListener(object : RefreshDialog.RefreshListener{
                                override fun onClick(dialog: DialogInterface) {
                                    mViewModel.getPaper()
                                }
                            })
                            .show()
                    10->RefreshDialog(mActivity)
                            .setRefreshListener(object : RefreshDialog.RefreshListener{
                                override fun onClick(dialog: DialogInterface) {
                                    mViewModel.submit(2)
                                }
                            })
                            .show()
                    11->RefreshDialog(mActivity)
                            .setRefreshListener(object : RefreshDialog.RefreshListener{
                                override fun onClick(dialog: DialogInterface) {
                                    mViewModel.submit(3)
                                }
                            })
                            .show()
                    // Code 8: a single-button notice for a paper submitted twice. Confirming
                    // closes the page.
                    8 -> //再次提交，直接关闭页面
                        QbankCommonDialog(mActivity)
                                .setContent("试卷重复提交!")
                                .setBottomType(0)
                                .setBottomText("确定")
                                .onCancelable(false)
                                .onClickListener(object : QbankCommonDialog.OnDialogClickListener {
                                    override fun onClick() {
                                        thisClose()
                                    }
                                })
                                .show()
                }
                // Resets the code after a dialog is shown. Without this, LiveData would hand the
                // last code to the observer again when it next becomes active and show the dialog
                // a second time. Codes that match no branch are reset as well.
                mViewModel.mDialogLiveData.postValue(-1)
            }
        })
    }

    private fun loadBottom(position: Int) {
        // In landscape the submit bar is never shown or hidden here.
        if (OrientationUtils.isLandscape())return
        val size = mViewModel.mTitles.size
        //如果是最后一页 显示交卷按钮
        if (position == size - 1) {
            submitContainer?.visibility = View.VISIBLE
            submitContainer?.animation = AnimationHelper.moveToViewLocation()
        } else if (submitContainer?.visibility == View.VISIBLE) {
            submitContainer?.visibility = View.GONE
            submitContainer?.animation = AnimationHelper.moveToViewBottom()
        }
    }

    private fun loadTitle(position: Int) {
        // Example: position 9 of 12 gives "10/12". numberLength is 2, so characters 0–1 get the
        // main color and "/12" gets the grey color.
        var content = "${position + 1}/${mViewModel.mTitles.size}"
        val span = SpannableString(content)
        //当前题号的长度
        val numberLength = (position + 1).toString().length
        span.setSpan(ForegroundColorSpan(mActivity.resources.getColor(R.color.qbank_color_main)), 0, numberLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(Color.parseColor("#C1C3C9")), numberLength, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        titleNumText?.text = span
        //上一页移动图标
        if (position == 0)
            previousButton?.setImageResource(R.drawable.qbank_vanswer_drawable_un_previous)
        else
            previousButton?.setImageResource(R.drawable.qbank_vanswer_drawable_previous)
        //下一页移动图标
        if (position == mViewModel.mTitles.size - 1) {
            // On the last page with mPaperState 100 there is nothing left to submit, so the "next"
            // text stays hidden. In any other state the text is shown and the method returns
            // early, skipping the GONE at the end.
            if (mViewModel.mPaperState == 100) {
                nextButton?.setImageResource(R.drawable.qbank_vanswer_drawable_un_next1)
            } else {
                nextButton?.setImageResource(R.drawable.qbank_vanswer_drawable_un_next)
                nextText?.visibility = View.VISIBLE
                return
            }
        } else {
            nextButton?.setImageResource(R.drawable.qbank_vanswer_drawable_next)
        }
        nextText?.visibility = View.GONE
    }


    /**
     * 关闭本页面
     */
    private fun thisClose() {
        //本fragment与宿主Activity分离 同时触发生命周期
        val transaction = activity?.supportFragmentManager!!.beginTransaction()
        // Ends the host activity as well as this fragment. Listeners elsewhere get a
        // QbankVideoAnswerEvent with value 2 through the default EventBus.
        transaction.remove(this)
                .commit()
        activity?.finish()
        EventBus.getDefault().post(QbankVideoAnswerEvent(2))
    }

    override fun dismissProgressDialog() {
        // Landscape uses the loading views inside this layout instead of the base class dialog.
        // This must match the branch in showProgressDialog.
        if(OrientationUtils.isLandscape()){
            loadingBackground?.visibility = View.GONE
            loadingImage?.visibility = View.GONE
            loadingAnimation?.cancel()
        }else{
            super.dismissProgressDialog()
        }

    }

    override fun getNotDataLayoutId(): Int {
        // In landscape this supplies landscape-specific empty-state layouts; in portrait it
        // returns 0, and the base class decides what that means.
        return if(OrientationUtils.isLandscape()) R.layout.nqbank_fragment_not_data_landscape else 0
    }

    override fun getNetErrorLayoutId(): Int {
        return if(OrientationUtils.isLandscape()) R.layout.nqbank_fragment_net_error_data_landscape else 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qbank_video_answer
    }

    override fun initAfterView() {
        // In landscape the portrait title bar is swapped for the landscape one, marginView is
        // shown, and the content is narrowed to 500dp.
        if (OrientationUtils.isLandscape()) {
            //加载横版皮肤
            ThemeManager.getInstance().loadSkin("landscape", 1)
            titleLayout?.visibility = View.GONE
            marginView?.visibility = View.VISIBLE
            landscapeTitleLayout?.visibility = View.VISIBLE
            val layoutParams = contentLayout?.layoutParams
            layoutParams?.width = DensityUtils.dp2px(500f)
            contentLayout?.layoutParams = layoutParams
        } else {
            ThemeManager.getInstance().restoreDefaultTheme()
        }
        // Observers are attached before the paper is requested, so the pager and header respond to
        // the first load.
        initLiveData()
        mViewModel.getPaper()
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        //读取传入参数
        arguments?.let {
            // The bundle carries the keys written by newInstance. With no arguments, the view
            // model is left uninitialised from here.
            mViewModel.initParametersByBundle(it)
        }
    }

    /**
     * Every `!!` below requires initView to have found the view. A missing id makes this throw.
     * Close and finish clicks are limited to one per 2 seconds, and paging clicks to one per 200
     * ms.
     */
    override fun initListener() {
        //关闭按钮
        RxView.clicks(closeButton!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { readyClose() }
        //结束 横屏
        RxView.clicks(finishLandButton!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { finishReport() }
        //结束 竖屏
        RxView.clicks(finishPortButton!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { finishReport() }
        //保存退出
        RxView.clicks(marginView!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { readyClose() }
        //上一页
        RxView.clicks(previousButton!!)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    // On the first page the click does nothing.
                    if (viewPager!!.currentItem > 0)
                        previousPage()
                }
        //下一页
        RxView.clicks(nextText!!)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    //最后一页交卷，其余翻页
                    if (viewPager?.currentItem == mViewModel.mTitles.size  - 1) {
                        // On the last page, "next" starts the submit flow, unless mPaperState is
                        // 100, in which case it does nothing.
                        if (mViewModel.mPaperState != 100) {
                            mViewModel.submitBefore()
                        }
                    } else {
                        nextPage()
                    }
                }
        //下一页
        RxView.clicks(nextButton!!)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    //最后一页交卷，其余翻页
                    if (viewPager?.currentItem == mViewModel.mTitles.size  - 1) {
                        if (mViewModel.mPaperState != 100) {
                            mViewModel.submitBefore()
                        }
                    } else {
                        nextPage()
                    }
                }
        //点击关闭引导
        RxView.clicks(guideLayout!!)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Closing the full guide overlay also tells the page fragment currently on
                    // screen to hide its own guide.
                    pagerAdapter?.getCurrentFragment()?.hideGuide()
                    guideLayout?.visibility = View.GONE
                }
        //点击关闭引导提示
        RxView.clicks(guideTipLayout!!)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    guideTipLayout?.visibility = View.GONE
                }
        //交卷按钮
        RxView.clicks(submitButton!!)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mViewModel.mPaperState != 100) {
                        mViewModel.submitBefore()
                    }
                }
        //viewPager 滑动变化
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                        //手动滑动交卷操作
                        if (viewPager?.currentItem == pagerAdapter?.count?.minus(1) && mViewModel.isDragging && mViewModel.mPaperState != 100) {
                            mViewModel.submitBefore()
                        }
                        mViewModel.isDragging = false
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        //标记：用户手动滑动
                        mViewModel.isDragging = true
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        //手动滑动抬起
                        mViewModel.isDragging = false
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Any scroll hides the soft keyboard of whatever view has focus, so the keyboard
                // does not stay over the next question. Exceptions are only printed.
                try {
                    //获取系统输入法管理器
                    var boardManager: InputMethodManager? = null
                    //获取当前获得焦点的控件
                    //可能为空
                    mActivity?.currentFocus?.apply {
                        val manager = mActivity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                        if (manager is InputMethodManager) {
                            boardManager = manager
                        }
                        //隐藏软键盘
                        boardManager?.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onPageSelected(position: Int) {
                // Stores the page in the view model, then refreshes the header, bottom bar and
                // guide in the same way as the initial load.
                mViewModel.currentPosition = position
                loadTitle(position)
                loadBottom(position)
                loadGuide(mViewModel.mTitles[position])
            }
        })
    }

    override fun initView(view: View) {
        contentLayout = view?.findViewById(R.id.qbank_vanswer_cl_content)
        submitContainer = view?.findViewById(R.id.qbank_vanswer_submit_container)
        titleLayout = view?.findViewById(R.id.qbank_vanswer_rl_title)
        marginView = view?.findViewById(R.id.qbank_vanswer_v_margin)
        finishLandButton = view?.findViewById(R.id.qbank_vanswer_title_iv_finish_land)
        finishPortButton = view?.findViewById(R.id.qbank_vanswer_title_iv_finish_port)
        landscapeTitleLayout = view?.findViewById(R.id.qbank_vanswer_cl_landscape_title)
        paperNameText = view?.findViewById(R.id.qbank_vanswer_tv_paper_name)
        titleNumText = view?.findViewById(R.id.qbank_vanswer_tv_paper_title_num)
        previousButton = view?.findViewById(R.id.qbank_vanswer_iv_previous)
        nextText = view?.findViewById(R.id.qbank_vanswer_tv_next)
        nextButton = view?.findViewById(R.id.qbank_vanswer_iv_next)
        closeButton = view?.findViewById(R.id.qbank_vanswer_title_iv_close)
        viewPager = view?.findViewById(R.id.qbank_vanswer_vp_title)
        guideLayout = view?.findViewById(R.id.qbank_vanswer_fl_guide)
        guideTipLayout = view?.findViewById(R.id.qbank_vanswer_cl_guide1)
        loadingBackground = view?.findViewById(R.id.qbank_loading_image_bg)
        loadingImage = view?.findViewById(R.id.qbank_loading_image)
        submitButton = view?.findViewById(R.id.qbank_vanswer_submit_btn)
    }

    override fun initViewModel(): QbankBaseViewModel {
        // The view model is scoped to this fragment, so it survives configuration changes such as
        // a rotation. The base class receives the same instance.
        mViewModel = ViewModelProviders.of(this).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    /**
     * 加载当前题目操作引导
     */
    fun loadGuide(titleEntity: TitleEntity) {
        // Reads the QBANK_VIDEO_IS_NEED_GUIDE1 key, which defaults to true. Only questions with
        // typeModel 2 can show the tip.
        val isNeedGuide = PreferenceStore.getInstance("qbank-setting").getBoolean("QBANK_VIDEO_IS_NEED_GUIDE1", true)
        if (isNeedGuide && titleEntity.typeModel == 2) {
            //立刻修改状态，避免重复
            PreferenceStore.getInstance("qbank-setting").put("QBANK_VIDEO_IS_NEED_GUIDE1", false)
            guideTipLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 下一页
     */
    fun nextPage() {
        val currentItem = viewPager?.currentItem
        // The new index is passed to ViewPager.setCurrentItem, which clamps it to the adapter's
        // range.
        if (currentItem != null && currentItem <= mViewModel.mTitles.size - 1) {
            viewPager?.currentItem = currentItem + 1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player when this fragment is destroyed.
        PlayerManager.getInstance().destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()
        //保存计时
        TimerManager.getInstance().stopTimer()
        //有题目且需要保存时提交
        if (mViewModel.mTitles?.isNotEmpty() == true && mViewModel.mPaperState != 100 && mViewModel.isNeedSave) {
            mViewModel.submit(2,false)
        }
    }

    override fun onResume() {
        super.onResume()
        TimerManager.getInstance().startTimer(mViewModel.mPaper, mViewModel.mPaperMode,
                mViewModel.mPaperState)
    }

    override fun onRetry() {
        mViewModel.getPaper()
    }

    /**
     * 上一页
     */
    fun previousPage() {
        // On the first page nothing changes.
        val currentItem = viewPager?.currentItem
        if (currentItem != null && currentItem > 0) {
            viewPager?.currentItem = currentItem - 1
        }
    }

    fun readyClose() {
        // With questions loaded and state not 100, closing goes through submit(2), and its result
        // arrives through the LiveData observers. Otherwise the page closes at once.
        if (mViewModel.mTitles?.isNotEmpty() == true && mViewModel.mPaperState != 100) {
            mViewModel.submit(2)
        } else {
            thisClose()
        }
    }

    override fun showProgressDialog(cancelable: Boolean) {
        if(OrientationUtils.isLandscape()){
            loadingBackground?.visibility = View.VISIBLE
            loadingImage?.visibility = View.VISIBLE
            // The angle runs down from 3,600,000 degrees to 0, so the spin runs opposite to
            // Android's positive, clockwise direction. Repeating forever with fillAfter keeps it
            // going until cancelled.
            loadingAnimation = RotateAnimation(360f * rotateSpeed, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            loadingAnimation?.setInterpolator(LinearInterpolator())
            loadingAnimation?.setRepeatCount(Animation.INFINITE)
            loadingAnimation?.setDuration(2000L * rotateSpeed)
            loadingAnimation?.setFillAfter(true)
            loadingImage?.setImageResource(R.drawable.nqbank_loading_iv)
            loadingImage?.startAnimation(loadingAnimation)
        }else{
            super.showProgressDialog(cancelable)
        }
    }

    companion object {

        /**
         * Builds the argument bundle that initBeforeView passes to the view model. isCloseView is
         * stored as a Serializable Boolean and defaults to true.
         */
        fun newInstance(id: String, mPaperState: Int, mVideoPointList: ArrayList<String>?, isCloseView: Boolean = true): QbankVideoAnswerFragment {
            val fragment = QbankVideoAnswerFragment()
            val bundle = Bundle()
            bundle.putString("QBANK_ID", id)
            bundle.putInt("QBANK_PAPER_STATE", mPaperState)
            bundle.putSerializable("QBANK_VIDEO_POINT_LIST", mVideoPointList)
            bundle.putSerializable("QBANK_IS_CLOSE_VIEW", isCloseView)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page and caps the other pages
     * at STARTED.
     */
    inner class QbankVAnswerAdapter(val titles: ArrayList<TitleEntity>, fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

        /**
         * Holds the page the pager last made primary; null until the first setPrimaryItem call.
         */
        var mCurrentFragment: QbankVideoTitleFragment? = null

        fun getCurrentFragment(): QbankVideoTitleFragment? {
            return mCurrentFragment
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): Fragment {
            return getFragment(position)
        }

        fun getFragment(position: Int): Fragment {
            // Each page receives only its index, not its TitleEntity.
            return QbankVideoTitleFragment.newInstance(position)
        }

        /**
         * Every page is reported as changed, so notifyDataSetChanged makes the pager drop and
         * re-instantiate all its items.
         */
        override fun getItemPosition(`object`: Any): Int {
            //每次刷新都重新加载
            return PagerAdapter.POSITION_NONE
        }

        //记录当前的fragment
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast throws if a page object is not a QbankVideoTitleFragment.
            mCurrentFragment = `object` as QbankVideoTitleFragment
            super.setPrimaryItem(container, position, `object`)
        }

    }
}

package com.evdanix.qbank.ui.answer.viewmodel

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.api.QbankPracticeApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.google.gson.Gson
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The in-lesson video practice: opens the paper (QBANK_ID: a paper's id, or the user's copy when reviewing a
 * handed-in one in state 100), holds its titles for the question pages, and saves (submit 2) or hands in
 * (submit 3) the user's answers.
 *
 * Results go to the live data: the titles (mDataLiveData) and the paper (mStartLiveData) once opened; a copy
 * that turns out handed in already gives its id to mStateErrorLiveData (the page shows its report); a saved or
 * handed-in paper goes to mSubmitLiveData; mDialogLiveData asks for a dialog: 1/2/3 before handing in (nothing,
 * part, all answered), 4/5 no network while saving/handing in, 8 handed in already, 9 the paper did not load,
 * 10/11 saving/handing in failed.
 */
class QbankAnswerViewModel : QbankBaseViewModel() {

    val mDataLiveData = MutableLiveData<ArrayList<TitleEntity>>()
    val mStartLiveData = MutableLiveData<PaperEntity>()
    val mSubmitLiveData = MutableLiveData<PaperEntity>()
    val mStateErrorLiveData = MutableLiveData<String>()
    val mVideoGuideLiveData = MutableLiveData<Int>()
    val mDialogLiveData = MutableLiveData<Int>()

    var mId: String = ""
    var mPaper: PaperEntity? = null
    var mTitles = ArrayList<TitleEntity>()
    /** The answer mode the timer runs in (the practice has one). */
    var mPaperMode: Int = 0
    /** -1 a practice to answer, 100 a handed-in copy to review. */
    var mPaperState: Int = -1
    var mVideoPointList: ArrayList<String>? = null
    var isCloseView = true
    /** Whether leaving the page still saves the answers (cleared once the paper was saved or handed in). */
    var isNeedSave = true
    var isDragging = false
    var currentPosition = 0

    private val disposables = CompositeDisposable()
    private val api get() = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankPracticeApi::class.java)

    @Suppress("UNCHECKED_CAST")
    fun initParametersByBundle(bundle: Bundle) {
        mId = bundle.getString("QBANK_ID") ?: ""
        mPaperState = bundle.getInt("QBANK_PAPER_STATE", -1)
        mVideoPointList = bundle.getSerializable("QBANK_VIDEO_POINT_LIST") as? ArrayList<String>
        isCloseView = bundle.getSerializable("QBANK_IS_CLOSE_VIEW") as? Boolean ?: true
    }

    fun getPaper() {
        disposables.add(api.getPaper(LoginUserInfoHelper.getInstance().userId, mId, mPaperState)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val paper = it.resInfo
                if (it.state != 0 || paper == null) {
                    showEmptyView()
                    return@subscribe
                }
                if (paper.status == 100 && mPaperState != 100) {
                    mStateErrorLiveData.value = paper.userPaperId
                    return@subscribe
                }
                mPaper = paper
                mTitles = paper.titles ?: ArrayList()
                if (mTitles.isEmpty()) {
                    showEmptyView()
                    return@subscribe
                }
                showContentView()
                mDataLiveData.value = mTitles
                mStartLiveData.value = paper
            }, { mDialogLiveData.value = 9 }))
    }

    /** Asks to confirm handing in, by how many titles are answered. */
    fun submitBefore() {
        val answered = mTitles.count { it.status != -1 }
        mDialogLiveData.value = when (answered) {
            0 -> 1
            mTitles.size -> 3
            else -> 2
        }
    }

    /**
     * Saves (2) or hands in (3) the answers. Without notify (the save on leaving the page) the result is not
     * reported and the request outlives the page.
     */
    fun submit(submitType: Int, notify: Boolean = true) {
        val paper = mPaper ?: return
        val answers = mTitles.filter { !it.userAnswers.isNullOrEmpty() }.map {
            mapOf("titleId" to it.titleId, "userAnswers" to it.userAnswers, "useTime" to it.useTime)
        }
        val request = api.submit(LoginUserInfoHelper.getInstance().userId, paper.userPaperId, submitType,
            paper.usedTime, Gson().toJson(answers))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        if (!notify) {
            request.subscribe({}, {})
            return
        }
        disposables.add(request.subscribe({
            val result = it.resInfo
            mDialogLiveData.value = when {
                it.state == 0 && result != null -> {
                    mSubmitLiveData.value = result
                    return@subscribe
                }
                it.state == -3 -> 8
                submitType == 2 -> 10
                else -> 11
            }
        }, { mDialogLiveData.value = if (submitType == 2) 4 else 5 }))
    }

    fun getTitle(index: Int): TitleEntity? = mTitles.getOrNull(index)

    /** The title's number in the paper, from 1. */
    fun getTitleIndex(titleId: Long): Int = mTitles.indexOfFirst { it.titleId == titleId } + 1

    fun getTitleSum(): Int = mTitles.size

    fun showVideoGuide() {
        mVideoGuideLiveData.value = View.VISIBLE
    }

    override fun onCleared() {
        disposables.clear()
    }
}

package com.evdanix.qbank.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the question bank's view models: the page state the screen shows (content, empty, network
 * error) and the "server busy / under maintenance" flag.
 */
open class QbankBaseViewModel : ViewModel() {

    val viewState = MutableLiveData<Int>()
    val qbankServerBusyMaintainLivaData = MutableLiveData<Boolean>()

    fun showContentView() {
        viewState.value = STATE_CONTENT
    }

    fun showEmptyView() {
        viewState.value = STATE_EMPTY
    }

    fun showNetErrorView() {
        viewState.value = STATE_NET_ERROR
    }

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_EMPTY = 1
        const val STATE_NET_ERROR = 2
    }
}

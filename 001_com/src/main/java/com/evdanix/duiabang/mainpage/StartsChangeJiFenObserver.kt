/*
 * Result handler for the stars-for-points request: on success it sets a per-user flag to 1, shows
 * a success toast and closes the activity; failures are ignored.
 */
package com.evdanix.duiabang.mainpage

import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.library.duia_utils.DuiaToastUtil

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.disposables.Disposable

import unnamed.AppConstants

/**
 * Marks the stars as exchanged for points for the current user and closes the activity.
 */
class StartsChangeJiFenObserver(private val activity: StartsChangeJiFenActivity) : ApiObserver<BaseModleNoinfo?>(false) {
    override fun onSubscribe(d: Disposable) {}
    /**
     * Failure does nothing, so the activity stays open with no message.
     */
    override fun onFailure(baseModleNoinfo: BaseModleNoinfo?, e: Throwable) {}
    override fun onSuccess(baseModule: BaseModleNoinfo?) {
        // The key appends the user id, so each account on the device keeps its own flag; assigning
        // the local hands the value to the preference delegate.
        var starsJifen by DelegatesExt.preference(activity.currentContext, AppConstants.STARSJIFENG + LoginUserInfoHelper.getInstance().userId, 0)
        starsJifen = 1
        DuiaToastUtil.show(activity.applicationContext, R.string.learn_jifeng_success)
        activity.finish()
    }

    override fun onComplete() {

    }

}

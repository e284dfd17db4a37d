/*
 * Turns each emitted response into a call to either onSuccess or onFailure, so subclasses only
 * implement those two callbacks. onNext checks the response's own state, and for models carrying
 * resInfo also requires that field, before reporting success. onError drops cancellations, tags
 * unreachable-network errors, and otherwise can show a toast. Every onFailure call receives a
 * Throwable tagged with a failure cause, plus the parsed model when one exists, so handlers can
 * tell the cases apart.
 */
package com.evdanix.duiba.base_core.http

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.evdanix.duiba.base_core.R
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setBaseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.library.duia_utils.DuiaToastUtil
import io.reactivex.Observer
import java.util.Locale

/**
 * Api请求体Observer.
 * @property mIsShowErrorToast 出错时是否弹出提示
 */
abstract class ApiObserver<T>(val mIsShowErrorToast: Boolean = false) : Observer<T> {

    /**
     * T must be a BaseModleNoinfo subtype, or the cast below throws ClassCastException; each
     * failed check returns, so onSuccess never also runs.
     */
    override fun onNext(t: T) {
        //先取出STATE判断一下server接口是否正确请求
        val baseModleNoinfo = t as BaseModleNoinfo
        if (baseModleNoinfo.state != ResponseCode.STATE_SUCCESS) {
            //如果STATE不等于STATE_SUCCESS进入onFailure.
            onFailure(t, Throwable().apply {
                setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE)
                setBaseModleNoInfo(baseModleNoinfo)
            })
            return
        }
        //resInfo为空则进入onFailure.
        if (t is BaseModle<*>) {
            // Only BaseModle carries resInfo; a successful state with null resInfo still fails,
            // with cause NO_INFO.
            if (t.resInfo == null) {
                onFailure(t, Throwable().apply {
                    setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
                    setBaseModleNoInfo(baseModleNoinfo)
                })
                return
            }
        }
        //执行onSuccess方法.
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        XlogApi.e("ApiObserver","onError " + Log.getStackTraceString(e))
        //throwable之类发生错误了进入onFailure.
        val msg = e.message?.lowercase(Locale.getDefault()) ?: ""
        if (!TextUtils.isEmpty(msg)) {
            //过滤掉一些不想处理的错误
            if (msg.contains("cancel") || msg.contains("socket closed")) {
                return
            } else if (msg.contains("no address") || msg.contains("failed to connect to")) {
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
                onFailure(null, e)
                return
            }
        }
        // Network-unreachable errors returned above, so only the remaining errors can reach this
        // toast.
        if (mIsShowErrorToast) {
        	DuiaToastUtil.show(
        		ApplicationHelper.mAppContext,
        		ApplicationHelper.mAppContext!!.getString(R.string.duia_base_data_error_tip)
        	)
        }
        e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_OHTHER)
        onFailure(null, e)
    }

    /**
     * 请求失败回调
     * @param t          服务器返回的业务实体（不为空的时候才返回）
     * @param throwable  错误对象
     */
    abstract fun onFailure(t: T?, throwable: Throwable = Throwable("STATE_CODE != 0"))

    /**
     * 请求成功回调
     */
    abstract fun onSuccess(t: T)
}

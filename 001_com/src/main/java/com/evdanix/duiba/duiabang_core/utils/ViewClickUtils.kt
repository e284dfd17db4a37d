/*
 * Turns a view's clicks into an RxBinding stream that passes at most one click per two seconds to
 * a listener, and logs stream errors.
 */
package com.evdanix.duiba.duiabang_core.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log
import java.util.concurrent.TimeUnit
import unnamed.ViewClickListener

object ViewClickUtils {

    /** 以 ViewClickUtils.instance.clicks(...) 的写法取用 */
    val instance: ViewClickUtils
        get() = this

    //    单击事件过滤
    fun clicks(view: View?, listener: ViewClickListener?) {
        // With a null view nothing is subscribed, so the listener never fires.
        if (view == null) return
        // throttleFirst passes the first click, then drops clicks for two seconds, so a quick
        // double tap reaches the listener once.
        RxView//RxView.clicks(...)返回Observable
            .clicks(view)//view点击
            .throttleFirst(2, TimeUnit.SECONDS)//操作符(过滤)
            .subscribe(//订阅
                    {
                        if (listener != null) {
                            listener.click(view)
                        }
                    }
                    ) {
                Log.printErrStackTrace("ClickView", it, "UTF-8", "")
                // 非正式版本直接抛出异常
                if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                    // Release builds only log the error here.
                    throw it
                }
            }
    }

    fun itemClick(recyclerView: RecyclerView) {
    }
}

/*
 * Fetches a bottom notice for the signed-in user and shows it in a dialog. fetchData stores a
 * non-empty notice in a companion field and reports success or failure to its callback.
 * onCreateView later puts that stored text into the dialog, so a fetch must succeed before the
 * dialog is shown for it to have content. onStart stretches the dialog window across the bottom of
 * the screen.
 */
package com.android.duia.courses.ui

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.android.duia.courses.R
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ServiceFactory

/**
 * The half-screen course notice at the bottom of the main screen: fetchData asks the course site
 * for the logged-in user's notice of the current SKU and reports whether there is one; the dialog
 * shows the last notice fetched.
 */
class HalfScreenNotifyFragment : DialogFragment() {

    interface FetchCallback {
        fun success()
        fun failure()
    }

    fun fetchData(callback: FetchCallback) {
        ServiceFactory.getKeTang().getHalfScreenNotice(LoginUserInfoHelper.getInstance().userId.toInt(),
                AppTypeHelper.APP_TYPE, SkuHelper.SKU_ID_CURRENT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ modle ->
                    val notice = modle.resInfo
                    // Success needs both state 0 and a non-empty notice. Anything else, including
                    // an error below, calls failure and leaves the stored notice unchanged.
                    if (modle.state == 0 && !notice.isNullOrEmpty()) {
                        lastNotice = notice
                        callback.success()
                    } else {
                        callback.failure()
                    }
                }, { e ->
                    Log.e("HalfScreenNotify", "notice: " + e.message)
                    callback.failure()
                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ssx_dialog_half_screen_notify, container, false)
        // Shows the notice from the last successful fetch by any instance; with none yet, the text
        // is empty.
        view.findViewById<TextView>(R.id.tv_half_notify_content).text = lastNotice
        view.findViewById<View>(R.id.iv_half_notify_close).setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is built, hence the null checks. The attributes
        // are set back so that the full width and bottom gravity take effect.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            window.attributes = params
        }
    }

    companion object {
        /** The notice of the last successful fetch. */
        private var lastNotice: String? = null
    }
}

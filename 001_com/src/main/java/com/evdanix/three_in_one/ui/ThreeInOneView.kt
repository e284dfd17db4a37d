package com.evdanix.three_in_one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.bang.data.BangRepository
import com.evdanix.duiavideomiddle.record.UploadServiceManager
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.google.gson.Gson
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The home feed's three-in-one card: new-user welfare (or the user's study record once logged in: the lesson of
 * the newest watch record kept on the phone) and the public class, the SKU's first live of today or else the next
 * one, by its title. A tap sends the card's THREE_IN_ONE_* broadcast to the host app, which decides where it leads
 * (the record goes with it as THREE_IN_ONE_VIDEO_WATCH_DATA, the public class as THREE_IN_ONE_PUBLIC_CLASS_DATA, in
 * the THREE_IN_ONE_BUNDLE_NAME bundle); refresh() and
 * publicClassRefresh() redraw the cells after the login state or a class booking changed.
 */
class ThreeInOneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val leftCell = TextView(context)
    private val publicClassCell = TextView(context)
    private var publicClass: String? = null
    private var watchRecord: String? = null
    private var publicClassDisposable: Disposable? = null

    init {
        orientation = HORIZONTAL
        addView(leftCell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(publicClassCell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        leftCell.setOnClickListener {
            send(if (LoginUserInfoHelper.getInstance().isLogin()) "THREE_IN_ONE_STUDY_RECORD_VIDEO" else "THREE_IN_ONE_NEW_USER_WELFARE",
                watchRecord?.let { Bundle().apply { putString("THREE_IN_ONE_VIDEO_WATCH_DATA", it) } })
        }
        publicClassCell.setOnClickListener {
            publicClass?.let { send("THREE_IN_ONE_PUBLIC_CLASS_CARD", Bundle().apply { putString("THREE_IN_ONE_PUBLIC_CLASS_DATA", it) }) }
        }
        refresh()
        publicClassRefresh()
    }

    fun refresh() {
        val login = LoginUserInfoHelper.getInstance().isLogin()
        val last = if (!login) null else UploadServiceManager.getUploadManager(context).records().maxByOrNull { it.optLong("updated") }
        watchRecord = last?.toString()
        leftCell.text = if (login) last?.optString("lectureName")?.ifEmpty { null } ?: "学习记录" else "新人福利"
    }

    fun publicClassRefresh() {
        val repository = BangRepository()
        publicClassDisposable?.dispose()
        publicClassDisposable = repository.getTodayLivingList(SkuHelper.SKU_ID_CURRENT).concatWith(repository.getRecentLivingList(SkuHelper.SKU_ID_CURRENT))
            .map { it.resInfo.orEmpty() }.filter { it.isNotEmpty() }.first(emptyList())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lives ->
                publicClass = lives.firstOrNull()?.let { Gson().toJson(it) }
                publicClassCell.text = lives.firstOrNull()?.title ?: "公开课"
            }, { publicClassCell.text = "公开课" })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (publicClassDisposable == null) publicClassRefresh()
    }

    override fun onDetachedFromWindow() {
        publicClassDisposable?.takeIf { !it.isDisposed }?.let { it.dispose(); publicClassDisposable = null }
        super.onDetachedFromWindow()
    }

    private fun send(action: String, bundle: Bundle? = null) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra("THREE_IN_ONE_BUNDLE_NAME", bundle))
    }
}

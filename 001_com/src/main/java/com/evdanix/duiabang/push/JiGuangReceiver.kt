/*
 * Handles JPush broadcasts that carry a custom extra JSON string. Every broadcast with a non-empty
 * extra first gets a score check, which may show a points popup. The broadcast action then decides
 * the rest. A received live-class push opens a live alert dialog, and a received important notice
 * is saved to the notice database. An opened notification either posts a live event or jumps to
 * the saved notice. Push kinds are told apart by substring tests on the raw extra, before any JSON
 * parsing.
 */
package com.evdanix.duiabang.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.evdanix.duiabang.application.BangApplication
import com.evdanix.duiabang.importantnotice.ImportantNoticeJumper
import com.evdanix.duiabang.living.LivingEventBean
import com.evdanix.duiabang.living.ZhiBoAlertDialogActivity
import com.evdanix.duiabang.mainpage.mine.MineScoreEvent
import com.evdanix.duiabang.view.score.ScoreViewBuilder
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.library.duia_utils.SystemUtils
import com.evdanix.notice.model.JpushMessageEntity
import com.evdanix.notice.utils.NoticeHelper
import com.evdanix.puwmanager.DuiaManagedPuwObj
import com.evdanix.puwmanager.PuwManager
import com.evdanix.puwmanager.PuwPriority
import com.tencent.mars.xlog.Log
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import unnamed.RxBus

/**
 * 极光接口
 */
class JiGuangReceiver : BroadcastReceiver() {

    private val logTag = JiGuangReceiver::class.java.simpleName
    val TAG: String
        get() = logTag


    /**
     * This is a substring test on the raw text, not on parsed keys. All five words must appear,
     * and a word found inside a value also counts.
     */
    private fun isImportantNotice(extraStr: String): Boolean {
        return extraStr.contains("sku")
                && extraStr.contains("title")
                && extraStr.contains("image")
                && extraStr.contains("hasContent")
                && extraStr.contains("id")

    }

    /**
     * [判断是否为直播的推送]
     */
    private fun isZhiBoPush(extraStr: String): Boolean {

        // CC pushes must still contain "room" to pass here, even though openLivingActivity reads
        // their room from "ccRoomId".
        return !TextUtils.isEmpty(extraStr)
                && extraStr.contains("startTime")
                && extraStr.contains("endTime")
                && extraStr.contains("urlId")
                && extraStr.contains("courseId")
                && extraStr.contains("room")
                && extraStr.contains("teacherId")
    }


    private fun openLivingActivity(context: Context, extralStr: String, isClickNotification: Boolean) {
        var jsonObject: JSONObject?
        try {
            jsonObject = JSONObject(extralStr)
        } catch (e: JSONException) {
            e.printStackTrace()
            // Malformed JSON ends the method silently, so no event is posted and no dialog is
            // shown.
            return
        }

        /**
         * 开始时间 结束时间 直播间ID 课程ID 直播间名称
         */
        val startTime = jsonObject!!.optString("startTime")
        val endTime = jsonObject.optString("endTime")
        val urlId = jsonObject.optString("urlId")
        val courseId = jsonObject.optString("courseId")
        val className = jsonObject.optString("className")
        /**
         * 0:没有值
         * 1：CC
         * 2：百家云
         */
        val operatorCompany = jsonObject.optInt("operatorCompany", 2)
        var liveId: String? = ""
        if (operatorCompany == 2) {
            liveId = jsonObject.optString("room")
        } else if (operatorCompany == 1) {
            liveId = jsonObject.optString("ccRoomId")
        }
        var courseIdInt = 0
        try {
            // A non-numeric or empty courseId, such as "" or "abc", leaves courseIdInt at 0.
            courseIdInt = Integer.parseInt(courseId)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        if (isClickNotification) {
            // 从通知栏点击过来的
            val event = LivingEventBean()
            event.startTime = startTime
            event.endTime = endTime
            event.liveId = liveId ?: ""
            event.id = courseIdInt
            event.title = className
            event.livetype = operatorCompany
            // A click on the notification only posts the data on EventBus. Some subscriber
            // elsewhere has to open the live page.
            EventBus.getDefault().post(event)
        } else {
            // 非点击通知栏过来
            val intent = Intent(context, ZhiBoAlertDialogActivity::class.java)
            // The context comes from a receiver, not an Activity, so starting an activity needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            bundle.putString("videoTitle", className)
            bundle.putString("zhiBoStartTime", startTime)
            bundle.putString("zhiBoEndTime", endTime)
            bundle.putString("zhiBoLiveId", liveId)
            bundle.putInt("zhiBoCourserId", courseIdInt)
            bundle.putString("zhiBoUrlId", urlId)
            // 直播方式 百家云 还是 CC
            bundle.putInt("operatorCompany", operatorCompany)
            intent.putExtra("bundle", bundle)
            // The dialog is queued through PuwManager at the live-alert priority and is not
            // started directly, so it may wait behind other popups.
            PuwManager.getInstance().add(context, intent, PuwPriority.OPEN_LIVE_ALERT.getmPriority(),
                    DuiaManagedPuwObj.PuwDisplaySpace.ANY_WHERE)
        }


    }

    /**
     * Returns early on a null intent, missing extras, or an empty extra. Only received and opened
     * notifications are acted on, and registration broadcasts do nothing.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

        Log.e(TAG, "onReceive")
        if (intent == null) return
        val bundle = intent.extras ?: return
        val extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA) ?: return
        if (TextUtils.isEmpty(extraStr)) return
        Log.e(TAG, "extraStr = $extraStr")

        //显示积分弹框
        if (!extraStr.isBlank()) {
            // This runs before the action is checked, so a score payload shows its popup on every
            // action type, including both receipt and opening.
            showSocreView(extraStr)
        }

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
            Log.e(TAG, "ACTION_NOTIFICATION_RECEIVED")

            if (isZhiBoPush(extraStr)) { // 收到的是直播的推送
                // A received live push is dropped when SystemUtils.appIsQianTai is false. It is
                // also neither opened nor cleared in that case.
                if (!SystemUtils.appIsQianTai(context)) {
                    return
                }
                if (context == null) throw NullPointerException()
                openLivingActivity(context, extraStr, false)
                // 清除这条通知
                JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID))
                return
            }

            if (isImportantNotice(extraStr)) {
                Log.e(TAG, "isImportantNotice$extraStr")
                val dao = NoticeHelper.getInstance().getDao(context)
                Log.e(TAG, "isImportantNotice   NoticeHelper.getInstance().getDao$extraStr")
                var `object`: JSONObject? = null
                try {
                    `object` = JSONObject(extraStr)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // An unparsable extra is ignored without storing anything.
                if (`object` == null) return
                val sku = `object`.optInt("sku")
                val title = `object`.optString("title")
                val image = `object`.optString("image")
                val content = `object`.optString("content")
                val id = `object`.optInt("id")
                val endTime = `object`.optLong("endTime")
                val type = `object`.optInt("type")

                val jpushMessageEntityFromJson = JpushMessageEntity()
                jpushMessageEntityFromJson.sku = sku
                jpushMessageEntityFromJson.title = title
                jpushMessageEntityFromJson.image = image
                jpushMessageEntityFromJson.typeContent = content
                jpushMessageEntityFromJson.id = id.toLong()
                jpushMessageEntityFromJson.endTime = endTime
                jpushMessageEntityFromJson.type = type
                jpushMessageEntityFromJson.isShow = false
                val notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
                // A missing notification id comes back as 0 and is stored as -1. For example, an
                // extra with no id gives -1, while id 7 stays 7.
                jpushMessageEntityFromJson.notificationId = if (notificationId == 0) -1 else notificationId
                jpushMessageEntityFromJson.createTime = System.currentTimeMillis()
                // Insert-or-replace means a later push with the same id overwrites the earlier
                // row. The string event then tells listeners to show the notice.
                dao.insertOrReplaceInTx(jpushMessageEntityFromJson)
                EventBus.getDefault().post("show_Important_Notice")
                Log.e(TAG, "isImportantNotice   dao.insertOrReplaceInTx(jpushMessageEntityFromJson)$extraStr")
            } else {
                Log.e(TAG, "!isImportantNotice$extraStr")
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            Log.e(TAG, "ACTION_NOTIFICATION_OPENED")
            if (isZhiBoPush(extraStr)) {
                // 是直播的推送 收到的是全局通知的点击事件，是直播推送的
                if (context == null) throw NullPointerException()
                openLivingActivity(context, extraStr, true)
            } else {
                if (isImportantNotice(extraStr)) {
                    //重要通知推送
                    var jsonObject: JSONObject?
                    try {
                        jsonObject = JSONObject(extraStr)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        return
                    }

                    // The id is read as a string and converted with toLongNoException to look up
                    // the row saved on receipt. If no row is found, the click does nothing.
                    val id = jsonObject!!.optString("id")
                    val importantNoticeEntity = NoticeHelper.getInstance().getDateById(context, id.toLongNoException())
                    if (importantNoticeEntity != null) {
                        ImportantNoticeJumper().importantNoticeReceiveJump(context, importantNoticeEntity)

                    }
                }
            }

        } else if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {

        }
    }

    // 显示积分弹框
    fun showSocreView(json: String) {
        try {
            val jsonObject = JSONObject(json)
            val mon = jsonObject.optInt("mon")  //积分数
            val itemName = jsonObject.optString("itemName") //积分的事件名字
            val monType = jsonObject.optInt("monType")
            // A popup needs both a non-zero amount and a non-empty item name. For example, mon 0
            // with itemName "sign" shows nothing.
            if (mon != 0 && !itemName.isNullOrEmpty()) {
                EventBus.getDefault().post(MineScoreEvent(monType))
                //通知刷新服务器积分
                RxBus.getDefault().post("JifenChangeinfo")
                // onReceive runs on the main thread, so this Handler posts to the main looper. The
                // popup appears about 100 ms later on whatever activity is then on top.
                Handler().postDelayed(ScoreDisplayTask(itemName, mon), 100)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    private class ScoreDisplayTask internal constructor(private val itemName: String, private val mon: Int) : Runnable {
        override fun run() {
            // mResumedTopActivity is a weak reference. If it is unset or its activity has been
            // collected, the score is not shown.
            val activity = if (BangApplication.mResumedTopActivity != null)
                BangApplication.mResumedTopActivity!!.get()
            else
                null
            activity?.let { act ->
                val view = act.findViewById<View>(android.R.id.content).rootView
                ScoreViewBuilder().parentView(view)
                        .event(itemName)
                        .socre(mon)
                        .build()
                        .showScoreView()
            }
        }
    }
}

/*
 * Handles the broadcast sent when a push notification is opened. It reads the notification's extra
 * JSON string and routes on plain substring checks. Extras carrying reply markers open the user's
 * reply list; otherwise a topic id and topic type are parsed and the topic detail page opens.
 * Every other action is only logged. If no positive topic id is found, nothing opens.
 */
package com.evdanix.duiba.luntan.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.tencent.mars.xlog.Log
import org.json.JSONException
import org.json.JSONObject

class JpushReceiver : BroadcastReceiver() {

    companion object JpushReceiverCompanion {

    }


    /**
     * 获取极光推送附加字段中的主贴id
     */
    private fun getTopicIdByExtra(extra: String): Long {
        // Zero means no topic. It results when neither key text appears, when the JSON does not
        // parse, or when pageFlag is not 2. {"pageFlag":2,"topicId":15} gives 15, while
        // {"pageFlag":1,"topicId":15} gives 0.
        var topicId: Long = 0
        if (extra.contains("pageFlag") || extra.contains("topicId")) {
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(extra)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            jsonObject?.let {
                val pageFlag: Int = jsonObject.optInt("pageFlag")
                if (pageFlag == 2) {
                        topicId = jsonObject.optLong("topicId")
                }
            }
        }
        return topicId
    }


    /**
     * A raw substring match with no JSON parsing, so a marker found anywhere in the string counts,
     * including inside a value.
     */
    private fun isReplyMe(extra: String?): Boolean {
        if (extra != null &&
                (extra.contains("duiba_normal_topic_") || extra.contains("duiba_share_topic_"))) {
            return true
        }
        return false
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("JpushReceiver", "onReceive")
        val action = intent?.action
        Log.e("JpushReceiver", "onReceive action = $action")
        //处理推送广播
        if (action == "cn.jpush.android.intent.NOTIFICATION_OPENED") {
            val extra = intent?.extras?.getString("cn.jpush.android.EXTRA")!!
            // The reply check runs first, so an extra that has both a marker and topic fields goes
            // to the reply list.
            if (isReplyMe(extra)) {
                val intent = Intent(context, MyReplyActivity::class.java)
                // Starting an activity from a receiver's context needs this flag, because there is
                // no calling activity task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
            } else {
                //进入贴子详情页
                val topicId = getTopicIdByExtra(extra)
                // Zero from getTopicIdByExtra means no usable topic id, so the notification opens
                // nothing.
                if (topicId > 0) {
                    var generalTopicType: Int? = null
                    var specialTopicType: Int? = null
                    var typeName: String?
                    try {
                        val jsonObject = JSONObject(extra)
                        generalTopicType = jsonObject.optInt("genaralTopicType")
                        // has() separates a missing key from a value of 0, so a present
                        // specialTopicType of 0 still replaces the general lookup.
                        specialTopicType = if (jsonObject.has("specialTopicType")) jsonObject.optInt("specialTopicType") else null
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // getTopicIdByExtra already parsed this string, and optInt gives 0 for missing
                    // keys. So the general type is non-null here; the special type is set only when
                    // its key is present, and then its lookup replaces the general one.
                    typeName = if (generalTopicType != null) TopicGeneral.TOPIC_TYPE_TO_NAME_MAP[generalTopicType] else ""
                    // If the special map has no entry for the type, typeName becomes null even
                    // when the general lookup found a name.
                    if (specialTopicType != null) typeName = TopicSpecial.typeToNameMap[specialTopicType]

                    TopicDetailActivity.open(context, topicId, typeName)
                }
            }
        }
    }
}

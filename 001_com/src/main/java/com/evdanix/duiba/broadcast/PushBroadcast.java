/*
 * Handles JPush notification broadcasts and turns their JSON "extra" payload into live-class or
 * page navigation. When a notification arrives while the app is in the foreground and the payload
 * looks like a live push, the fields are repackaged and rebroadcast under the package name plus
 * "_ZhiBo_start_action". When the user opens a notification and the app and SKU data are ready,
 * buildPushIntent decides what to open: an ad web page, a live class started directly, the reply
 * list or a topic detail. isLivePush is the shared test for live payloads on both paths.
 */
package com.evdanix.duiba.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.kjb_lib.utils.DisplayUtil;
import com.evdanix.duiba.kjb_lib.utils.StringUtil;
import com.evdanix.kj.kjb.KjbJumpHelper;
import com.evdanix.duiabang.living.LivingAdvWebview;
import com.evdanix.kj.kjb.cache.CurrentUserCache;
import com.evdanix.kj.kjb.db.SkuInfoDao;
import com.evdanix.kj.kjb.utils.SharedPrefsHelper;
import com.evdanix.kj.kjb.utils.SkuSelectionStore;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PushBroadcast extends BroadcastReceiver {
    String tag = PushBroadcast.class.getSimpleName();
    SharedPrefsHelper shareHelper;
    /**
     * Values of the payload's "pageFlag" that select the reply list (1) and the topic detail (2)
     * pages in buildPushIntent.
     */
    private int replyPageFlag = 1;
    private int topicPageFlag = 2;
    @Override
    public void onReceive(Context context, Intent intent) {
        shareHelper = new SharedPrefsHelper(context);
        Log.e(tag, "onReceive - " + intent.getAction());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Broadcasts with no JPush extra payload, or an empty one, are ignored whatever their
            // action.
            if (TextUtils.isEmpty(extra)) {
                return;
            }
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                if (SkuSelectionStore.isAppForeground(context)) {
                    Log.e(tag, " appIsQianTai");
                    if (isLivePush(extra)) {
                        //直播推送
                        Log.e(tag, " isZhiBoPush");
                        JSONObject jsonExtra = null;
                        try {
                            // A payload that is not valid JSON stops handling here, and no
                            // rebroadcast is sent.
                            jsonExtra = NBSJSONObjectInstrumentation.init(extra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        String startTime = jsonExtra.optString("startTime");
                        String urlId = jsonExtra.optString("urlId");
                        String courserId_Str = jsonExtra.optString("courseId");
                        String room = jsonExtra.optString("room");
                        String teacherId_Str = jsonExtra.optString("teacherId");
                        String VideoTitle = jsonExtra.optString("className");
                        int courserId = 0;
                        int teacherId = 0;
                        // A bad number leaves the remaining id at 0, but the broadcast is still
                        // sent. For example, courseId "12" with teacherId "" gives courserId 12
                        // and teacherId 0.
                        try {
                            courserId = Integer.parseInt(courserId_Str);
                            teacherId = Integer.parseInt(teacherId_Str);
                        } catch (NumberFormatException e) {
                            Log.e(tag, "NumberFormatException");
                        }

                        // The keys put in this bundle are what a receiver of the
                        // "_ZhiBo_start_action" action reads. The payload's "room" is sent as the
                        // live id.
                        Intent intent1 = new Intent();
                        intent1.setAction(StringUtil.concat(context.getPackageName(), "_ZhiBo_start_action"));
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("videoTitle", VideoTitle);
                        bundle1.putString("zhiBoStartTime", startTime);
                        bundle1.putString("zhiBoLiveId", room);
                        bundle1.putInt("zhiBoCourserId", courserId);
                        bundle1.putInt("zhiBoTeacherId", teacherId);
                        bundle1.putString("zhiBoTeacherImg", "");
                        bundle1.putString("zhiBoUrlId", urlId);
                        intent1.putExtra("bundle", bundle1);
                        context.sendBroadcast(intent1);
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // Opened notifications are dropped unless both the app and the stored SKU info
                // report ready, and nothing is kept for later.
                if (DisplayUtil.isAppReady(context) && SkuInfoDao.isInitSkuInfo(context)) {
                    Log.e(tag, "ACTION_NOTIFICATION_OPENED");
                    Intent finalIntent = buildPushIntent(context, extra);
                    if (finalIntent != null) {
                        context.startActivity(finalIntent);
                    }
                }
            }
        }
    }

    /**
     * Returns the Intent for the caller to start, or null when the caller should start nothing.
     * This includes the live case, where the live class is already launched here, and any JSON
     * parse failure.
     */
    private Intent buildPushIntent(Context appContext, String extra) {

        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(extra);
            // These key checks are substring searches on the raw text, so a key name that appears
            // anywhere in the payload counts. With all five present, the ad page is returned only
            // when hasContent is 1. Any other value returns null without falling through to the
            // later cases.
            if (extra.contains("sku") && extra.contains("title") && extra.contains("image") && extra.contains("hasContent") && extra.contains("id")) {
                int sku = json.optInt("sku");
                String title = json.optString("title");
                String image = json.optString("image");
                int hasContent = json.optInt("hasContent");
                int id = json.optInt("id");
                Intent webIntent = new Intent(appContext, LivingAdvWebview.class);
                Bundle bd = new Bundle();
                bd.putInt("htmlID", id);
                bd.putString("title", title);
                bd.putInt("sku", sku);
                webIntent.putExtras(bd);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (hasContent == 1) {
                    return webIntent;
                }
                return null;
            }
            if (isLivePush(extra)) {
                Log.e(tag, " isZhiBoPush");
                String startTime = json.optString("startTime");
                String urlId = json.optString("urlId");
                String courserId_Str = json.optString("courseId");
                String room = json.optString("room");
                String teacherId_Str = json.optString("teacherId");
                String VideoTitle = json.optString("className");

                int courserId = 0;
                int teacherId = 0;
                // Unlike the foreground path in onReceive, any id that fails to parse here cancels
                // the jump.
                try {
                    courserId = Integer.parseInt(courserId_Str);
                    teacherId = Integer.parseInt(teacherId_Str);
                } catch (NumberFormatException e) {
                    Log.e(tag, "NumberFormatException");
                    return null;
                }
                KjbJumpHelper.startLiving(appContext,
                        startTime, 
                        room, 
                        courserId,
                        teacherId, 
                        DisplayUtil.isSkuVip(appContext, CurrentUserCache.getCurrentSku(appContext).getSkuId()),
                        "");
                return null;
            }

            // optInt yields 0 when "pageFlag" is absent or not numeric, and 0 never selects a
            // page. For example, 1 opens MyReplyActivity, 2 opens TopicDetailActivity and 5
            // returns null.
            int pageFlag = json.optInt("pageFlag");
            Log.e(tag, "pageFlag == " + pageFlag);
            Intent intent;
            if ((pageFlag != 0) && (pageFlag == replyPageFlag)) {
                intent = new Intent(appContext, MyReplyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if ((pageFlag != 0) && (pageFlag == topicPageFlag)) {
                int toipicId = json.optInt("topicId");
                Log.e(tag, "toipicId == " + toipicId);

                // A missing or zero topicId gives null. Otherwise the id is put in as a long extra
                // under "topicId".
                if (toipicId != 0) {
                    intent = new Intent(appContext, TopicDetailActivity.class);
                    intent.putExtra("topicId", (long) toipicId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    return null;
                }
            } else {
                return null;
            }
            return intent;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only for a non-empty payload whose text contains all six key names, including
     * "endTime", which neither caller reads. Like the checks in buildPushIntent, these are plain
     * substring matches.
     */
    private boolean isLivePush(String extra) {
        return ((!TextUtils.isEmpty(extra)) &&
                (extra.contains("startTime")) &&
                (extra.contains("endTime")) &&
                (extra.contains("urlId")) &&
                (extra.contains("courseId")) &&
                (extra.contains("room")) &&
                (extra.contains("teacherId")));
    }
}

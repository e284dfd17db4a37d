// Stand-in for Alibaba Baichuan feedback (com.alibaba.sdk.android.feedback, not served): a small working replacement.
// openFeedbackActivity opens a plain feedback screen (FeedbackActivity) whose text is posted to the feedback service
// (the server stand-in keeps it); nobody answers feedback here, so there are never unread replies.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {
    /** The feedback screen while it is open, else null. */
    public static Activity activity;
    static Context context;
    static String appKey;
    static int backIcon;

    private FeedbackAPI() {
    }

    public static void init(Context context, String appKey) {
        FeedbackAPI.context = context.getApplicationContext();
        FeedbackAPI.appKey = appKey;
    }

    /** The back arrow of the feedback screen. */
    public static void setBackIcon(int drawableRes) {
        backIcon = drawableRes;
    }

    /** Opens the feedback screen. */
    public static void openFeedbackActivity() {
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onSuccess(0);
        }
    }
}

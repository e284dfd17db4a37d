// Stand-in for Alibaba Baichuan feedback (com.alibaba.sdk.android.feedback, not served): a vendor feedback service
// with nothing behind it here, so there are never unread replies and no feedback screen is open (activity null).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {
    /** The feedback screen while it is open; none is ever opened here. */
    public static Activity activity;

    private FeedbackAPI() {
    }

    public static void init(Context context, String appKey) {
    }

    public static void setBackIcon(int drawableRes) {
    }

    /** Opens the vendor's feedback screen; there is none here, so nothing opens. */
    public static void openFeedbackActivity() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onSuccess(0);
        }
    }
}

// Stand-in for JPush (cn.jpush.android, not served): a push SDK. Here no push connection is ever made, so no
// message arrives; the intent names are those the push receivers listen to, and clearing a notification
// really cancels it.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    /** Never connected: there is no push service here. */
    public static boolean getConnectionState(Context context) {
        return false;
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    private static java.util.Set<String> tags = new java.util.HashSet<>();
    private static String alias = "";

    /** The device's tags; kept here (no push service) and answered as set (code 0). */
    public static void setTags(Context context, java.util.Set<String> newTags, TagAliasCallback callback) {
        tags = new java.util.HashSet<>(newTags);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** The device's alias ("" clears it); kept here and answered as set (code 0). */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static java.util.Set<String> getTags() {
        return tags;
    }

    public static String getAlias() {
        return alias;
    }
}

package com.evdanix.living_sdk.living;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Helpers of the live screens: sizes, network, and the broadcasts that hand consultation and feedback to the
 * host app.
 */
public class LivingUtils {

    /** Extra names of the broadcasts sent to the host. */
    public static final String EXTRA_CHAT_ID = "chatId";
    public static final String EXTRA_SKU_ID = "skuId";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_TEACHER_IMG = "teacherImg";
    public static final String EXTRA_FEEDBACK = "umeng_feedback";

    /** The consultation channel of the host app. */
    public enum DUIA_CHAT_TYPE {
        XIAONENG, QQ
    }

    private static final String PREFS = "living_setting";
    private static final String KEY_CHAT_TYPE = "duia_chat_type";

    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static String getMobileNamae() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The consultation channel the host set (XiaoNeng unless set to QQ). */
    public static DUIA_CHAT_TYPE getDuiaChatType(Context context) {
        String type = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_CHAT_TYPE, DUIA_CHAT_TYPE.XIAONENG.name());
        return DUIA_CHAT_TYPE.QQ.name().equals(type) ? DUIA_CHAT_TYPE.QQ : DUIA_CHAT_TYPE.XIAONENG;
    }

    public static void setDuiaChatType(Context context, DUIA_CHAT_TYPE type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_CHAT_TYPE, type.name()).apply();
    }

    public static boolean hasNetWorkConection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the host app (package packageName) to open its consultation chat: broadcast
     * {@code <packageName>.living.XIAONENG} with the chat id (XiaoNeng id or QQ number), the SKU, the height the
     * chat panel may take and the teacher's picture.
     */
    public static void xiaonengSendBroadcast(Context context, String packageName, String chatId, int skuId,
                                             int height, String teacherImg) {
        String pkg = packageName == null || packageName.isEmpty() ? context.getPackageName() : packageName;
        Intent intent = new Intent(pkg + ".living.XIAONENG");
        intent.setPackage(pkg);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_SKU_ID, skuId);
        intent.putExtra(EXTRA_HEIGHT, height);
        intent.putExtra(EXTRA_TEACHER_IMG, teacherImg);
        context.sendBroadcast(intent);
    }

    /** Opens the QQ chat with the number qq, if QQ is installed. */
    public static void joinQQ(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LivingToast.showToast(context, "请先安装QQ", Toast.LENGTH_SHORT);
        }
    }

    /** Asks the host app to open its feedback screen: broadcast {@code <package>.living.FEEDBACK}. */
    public static void umengFeedBackBroadCast(Context context, String feedback) {
        Intent intent = new Intent(context.getPackageName() + ".living.FEEDBACK");
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_FEEDBACK, feedback);
        context.sendBroadcast(intent);
    }
}

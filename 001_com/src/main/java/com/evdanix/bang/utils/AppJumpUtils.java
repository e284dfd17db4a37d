package com.evdanix.bang.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import unnamed.AppManager;
import unnamed.MemberLevelUtils;

/**
 * Jumps of the bang modules to screens of other modules. Screens are named by class name, so this
 * class does not tie the bang modules to the modules that hold them.
 */
public final class AppJumpUtils {
    static final String LOGIN_ACTIVITY = "duia.duiaapp.login.ui.userlogin.login.view.LoginActivity";

    private AppJumpUtils() {
    }

    /**
     * Starts the screen with the given class name, adding FLAG_ACTIVITY_NEW_TASK for a context that
     * is not an Activity.
     */
    static void startActivity(Context context, String className, Bundle extras) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the login screen. scene and position (the CRM place the user came from) are passed on
     * only when both are given; otherwise "other"/"r_other" is sent. bundle, if given, carries more
     * extras and is filled in place; the current SKU is always added.
     */
    public static void startDuiaLoginActivity(Context context, String scene, String position, Bundle bundle) {
        Bundle extras = bundle != null ? bundle : new Bundle();
        if (scene != null && !scene.isEmpty() && position != null && !position.isEmpty()) {
            extras.putString("scene", scene);
            extras.putString("position", position);
        } else {
            extras.putString("scene", "other");
            extras.putString("position", "r_other");
        }
        extras.putInt("sku", (int) MemberLevelUtils.getSkuId(context));
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("scheme", extras);
        context.startActivity(intent);
    }

    /**
     * Opens the app's page in the phone's app market (to rate it); a toast says so when no market
     * app is installed.
     */
    public static void openAppMerket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the feedback screen (the Alibaba feedback service).
     */
    public static void jumpFeedbackActivity(Context context) {
        FeedbackAPI.openFeedbackActivity();
    }

    /**
     * The activity in front, or null.
     */
    public static Activity getCurrentActivity() {
        return AppManager.getAppManager().currentActivity();
    }

    /**
     * The home feed's floating robot: opens the consult of the study entry (from 0 the home feed,
     * else another page).
     */
    public static void jumpRobot(Context context, int from) {
        startXiaoNeng(context, false, KefuTalkConstans.getStudyEntNumber(), from == 0 ? "r_zxrk_homerobot" : "r_zxrk_otherrobot");
    }

    /** Opens the consult (customer service) for the entry number entNumber at the position given. */
    public static void startXiaoNeng(Context context, boolean isZfbVip, int entNumber, String position) {
        unnamed.XiaoNengHelper.startXiaoNengActivity(context, isZfbVip, entNumber, position);
    }

    /**
     * A tap on a banner, by its adType: 0 topic, 1 consult, 2 and 9 web page, 4 radio, 5 news and
     * 6 activity topics, 8 book detail, 10 web page for logged-in users (others go to login).
     */
    public static void bannerJump(Context context, com.evdanix.bang.entity.resentity.ResBannerBean banner) {
        String val = banner.getAdVal();
        switch (banner.getAdType()) {
            case 0:
                LunTanAppUtils.openTopicDetail(context, Long.parseLong(val), null);
                break;
            case 1:
                startXiaoNeng(context, true, KefuTalkConstans.getStudyEntNumber(), "c_lbtggxn_consult");
                break;
            case 2:
            case 9:
                LunTanAppUtils.jumpToPromotionWebviewActivity(context, val);
                break;
            case 4:
                LunTanAppUtils.openTopicDetail(context, Long.parseLong(val), context.getString(com.evdanix.bang.R.string.lt_topic_type_diantai));
                break;
            case 5:
                LunTanAppUtils.openTopicDetail(context, Long.parseLong(val), context.getString(com.evdanix.bang.R.string.lt_topic_type_zixun));
                break;
            case 6:
                LunTanAppUtils.openTopicDetail(context, Long.parseLong(val), context.getString(com.evdanix.bang.R.string.lt_topic_type_huodong));
                break;
            case 8:
                pay.freelogin.WapJumpUtils.jumpToBookDetail(context, val, "");
                break;
            case 10:
                if (unnamed.LoginStateHelper.isLogin()) {
                    LunTanAppUtils.jumpToPromotionWebviewActivity(context, val);
                } else {
                    startDuiaLoginActivity(context, "", "", null);
                }
                break;
            default:
                break;
        }
    }
}

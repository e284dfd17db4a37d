/*
 * Receives broadcasts whose action is the app's package name followed by a ".kjb." suffix and
 * turns each one into a jump: restarting the main screen, opening login, the customer chat,
 * sharing, a live class, or one of two feature screens. Actions are compared one by one in order
 * and the first match wins. An action that matches none of them, or is empty or null, is ignored.
 * The share and live actions read their data from a Bundle extra named "bundle" and do nothing
 * when that extra is absent.
 */
package com.evdanix.duiba.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.duiabang.mainpage.MainActivity;
import com.evdanix.duiba.R;
import com.evdanix.duiba.everyday_exercise.helper.CallWarHelper;
import com.evdanix.kj.kjb.KjbJumpHelper;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.kj.kjb.utils.ShareUtils;

public class KjbLibRecever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("KjbLibRecever", "onReceive");
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is set before
            // starting MainActivity.
            if (action.equals(context.getPackageName() + ".kjb.restartApp")) {//打开应用
                Intent newInt = new Intent(context, MainActivity.class);
                newInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newInt);
            } else if (action.equals(context.getPackageName() + ".kjb.login")) {
                // The "isEvery" extra defaults to false. True goes through toLogin with true, and
                // otherwise toLoginPage is used.
                boolean isEvery = intent.getBooleanExtra("isEvery", false);
                if (isEvery) {
                    KjbJumpHelper.toLogin(context, true);
                } else {
                    KjbJumpHelper.toLoginPage(context);
                }

            } else if (action.equals(context.getPackageName() + ".kjb.xiaoneng")) {
                AppJumpUtils.startXiaoNeng(context, true, 0, "");
            } else if (action.equals(context.getPackageName() + ".kjb.share")) {
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    String shareTitle = bundle.getString("shareTitle");
                    // The "shareUrl" value is passed to ShareUtils.share three times. The
                    // description and app name come from string resources, not from the bundle.
                    String shareTitleUrl = bundle.getString("shareUrl");
                    String shareTitleImgUrl = bundle.getString("shareTitleImgUrl");
                    String shareText = bundle.getString("shareText");
                    ShareUtils.share(context.getApplicationContext(),
                            shareTitle,
                            shareTitleUrl,
                            shareText,
                            shareTitleImgUrl
                            , "", shareTitleUrl,
                            context.getString(R.string.kjb_exe_text_kjb_des),
                            context.getString(R.string.kjb_self_app_name),
                            shareTitleUrl);
                }
            } else if (action.equals(context.getPackageName() + ".kjb.livingsdk")) {
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    String startTime = bundle.getString("LivingSDK_StartTime");
                    String liveId = bundle.getString("LivingSDK_liveId");

                    // Missing int or boolean keys read from the Bundle as 0 or false, so the live
                    // class still starts with those defaults.
                    int classId = bundle.getInt("LivingSDK_classId");
                    int teacherId = bundle.getInt("LivingSDK_teacherId");
                    boolean isSkuVip = bundle.getBoolean("LivingSDK_isSkuVip");

                    bundle.getString("LivingSDK_teacher_img");
                    KjbJumpHelper.startLiving(context, startTime, liveId, classId, teacherId, isSkuVip, "");
                }
            } else if (action.equals(context.getPackageName() + ".kjb.CallWarFirstActivity")) {
                CallWarHelper.openCallWarFirst(context);
            } else if (action.equals(context.getPackageName() + ".kjb.ExamTimeActivity")) {
                duia.exem_time_select.ExamTimeHelper.openExamTime(context);
            }
        }
    }

}

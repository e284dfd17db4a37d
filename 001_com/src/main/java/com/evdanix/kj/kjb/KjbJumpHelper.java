package com.evdanix.kj.kjb;

import android.content.Context;
import android.os.Bundle;

import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.kj.kjb.cache.CurrentUserCache;

import unnamed.LoginStateHelper;

/**
 * The kjb variant's jumps asked for by its command and push receivers: the login screen and the live room.
 */
public class KjbJumpHelper {

    /** Opens the login screen; isEvery: asked from the daily practice (its place is then passed on). */
    public static void toLogin(Context context, boolean isEvery) {
        AppJumpUtils.startDuiaLoginActivity(context, isEvery ? "everyday" : "kjb", isEvery ? "everyday_practice" : null, null);
    }

    /** Opens the login screen from a page of the app. */
    public static void toLoginPage(Context context) {
        AppJumpUtils.startDuiaLoginActivity(context, "kjb", null, null);
    }

    /** Opens the live room of a class with the keys the live screen reads. */
    public static void startLiving(Context context, String startTime, String liveId, int classId, int teacherId,
                                   boolean isSkuVip, String teacherImg) {
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putString("liveId", liveId);
        bundle.putInt("id", classId);
        bundle.putString("teacherId", String.valueOf(teacherId));
        bundle.putString("userImage", teacherImg);
        bundle.putInt("userId", (int) LoginStateHelper.getUserId());
        bundle.putString("username", LoginStateHelper.getUserName());
        bundle.putInt("skuId", CurrentUserCache.getCurrentSku(context).getSkuId());
        bundle.putString("env", AppUtils.getEnvironment());
        bundle.putBoolean("isSkuvip", isSkuVip);
        AppUtils.jumpToliving(context, bundle);
    }
}

package com.evdanix.module_frame.living;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.KefuTalkConstans;

import unnamed.AppContextHolder;

/**
 * The host's side of the live rooms' requests. The old live room asks by broadcast
 * {@code <package>.living.XIAONENG} (open the consultation chat) and {@code <package>.living.FEEDBACK}
 * (open feedback); the live SDK's LivingBroadcastReceive passes its requests on locally as
 * {@code duia.living.outside.*} (login, register, consultation). Each opens the host's screen for it.
 */
public class LivingOutsideReceiver extends BroadcastReceiver {
    public static final String OUTSIDE_JUMP_LOGIN = "duia.living.outside.JUMP_LOGIN";
    public static final String OUTSIDE_JUMP_REGISTER = "duia.living.outside.JUMP_REGISTER";
    public static final String OUTSIDE_JUMP_CONSULTATION = "duia.living.outside.JUMP_CONSULTATION";
    public static final String XIAONENG = ".living.XIAONENG";
    public static final String FEEDBACK = ".living.FEEDBACK";

    /** The live SDK's requests passed on locally (registered with LocalBroadcastManager at the start). */
    public static IntentFilter outsideFilter() {
        IntentFilter filter = new IntentFilter(OUTSIDE_JUMP_LOGIN);
        filter.addAction(OUTSIDE_JUMP_REGISTER);
        filter.addAction(OUTSIDE_JUMP_CONSULTATION);
        return filter;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // The screens open from the application, as the live SDK's own receiver sends from it.
        Context context = AppContextHolder.context();
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String location = intent.getStringExtra("location");
        if (OUTSIDE_JUMP_LOGIN.equals(action) || OUTSIDE_JUMP_REGISTER.equals(action)) {
            AppJumpUtils.startDuiaLoginActivity(context, "living", location, null);
        } else if (OUTSIDE_JUMP_CONSULTATION.equals(action) || action.equals(context.getPackageName() + XIAONENG)) {
            AppJumpUtils.startXiaoNeng(context, true, KefuTalkConstans.getStudyEntNumber(), location);
        } else if (action.equals(context.getPackageName() + FEEDBACK)) {
            AppJumpUtils.jumpFeedbackActivity(context);
        }
    }
}

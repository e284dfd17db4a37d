package com.evdanix.duiba.everyday_exercise.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Entry of the daily-exercise module's challenge: opens its first screen (CallWarFirstActivity, in that
 * module; a non-activity context starts it in a new task).
 */
public class CallWarHelper {
    static final String CALL_WAR_FIRST = "com.evdanix.duiba.everyday_exercise.CallWarFirstActivity";

    public static void openCallWarFirst(Context context) {
        Intent intent = new Intent().setClassName(context, CALL_WAR_FIRST);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

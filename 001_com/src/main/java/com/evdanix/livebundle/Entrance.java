package com.evdanix.livebundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.LoginStateHelper;

/**
 * Entry of the live module: opens the live room or the replay with the given bundle as extras.
 */
public final class Entrance {
    static final String LIVING_ACTIVITY = "duia.living.sdk.living.play.view.LivingActivity";
    static final String RECORD_ACTIVITY = "com.evdanix.living_sdk.living.RecordPlayActivity";

    private Entrance() {
    }

    public static void jumpToliving(Context context, Bundle bundle) {
        start(context, LIVING_ACTIVITY, bundle);
    }

    public static void toRecord(Context context, Bundle bundle) {
        if (bundle != null && !bundle.containsKey("action")) {
            bundle.putString("action", "record_online");
        }
        if (bundle != null) {
            // The replay screen reads the start time, course and teacher under its own names, as ints.
            bundle.putString("DIVIDE", bundle.getString(Args.START_TIME));
            bundle.putInt("COURSE_ID", (int) bundle.getLong(Args.COURDER_ID));
            String teacher = bundle.getString(Args.TEACHER_ID);
            bundle.putInt("TEACHER_ID", teacher != null && teacher.matches("\\d{1,9}") ? Integer.parseInt(teacher) : 0);
            // Its reports go out for the live (the list's id) and the logged-in student.
            bundle.putInt("LIVEID", bundle.getInt(Args.CLASS_ID));
            bundle.putInt("STUDENT_ID", (int) LoginStateHelper.getUserId());
        }
        start(context, RECORD_ACTIVITY, bundle);
    }

    private static void start(Context context, String activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

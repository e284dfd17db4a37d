package com.evdanix.ai_class.hepler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui_new.report.view.LearnReportActivity;
import com.evdanix.qbankbase.filter.AudioPlayer;
import com.google.gson.Gson;

/**
 * The ai_class module's side of AiClassFrameHelper: the host calls it by reflection, handing classes over as
 * Gson JSON.
 */
public class AiClassHelper {

    /**
     * Opens the class's page of the ai_class module: the class learning screen (LearnReportActivity) with the
     * class as extra "classBean". A non-activity context starts it in a new task.
     */
    public static void jumpAiClassActivity(Context context, String classJson) {
        ClassListBean classBean = new Gson().fromJson(classJson, ClassListBean.class);
        Intent intent = new Intent(context, LearnReportActivity.class);
        intent.putExtra("classBean", classBean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Makes the module's audio lessons' player ready (the app's one audio player). */
    public static void initAudioPlayer() {
        AudioPlayer.getInstance();
    }
}

/*
 * Each method starts an activity by class name from the application context held by
 * AppContextHolder, so it works without a current Activity.
 */
package com.evdanix.video.utils;

import android.content.Intent;

import unnamed.AppContextHolder;

/**
 * Opens the video module's download screens: the running downloads, and the downloaded videos of a course.
 */
public class VideoUtils {
    private static VideoUtils instence;

    public static synchronized VideoUtils getInstence() {
        if (instence == null) {
            instence = new VideoUtils();
        }
        return instence;
    }

    public void goToDownloadActivity() {
        Intent intent = new Intent();
        // The class is named as a string, so a renamed activity is not caught at compile time;
        // NEW_TASK is needed to start an activity from a non-Activity context.
        intent.setClassName(AppContextHolder.context(), "com.evdanix.video.download.NewDownloadActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.context().startActivity(intent);
    }

    public void goToHasCacheActivity(int type, int courseId, int taskType) {
        Intent intent = new Intent();
        intent.setClassName(AppContextHolder.context(), "com.evdanix.video.cache.NewHasCacheActivity");
        intent.putExtra("type", type);
        intent.putExtra("courseId", courseId);
        intent.putExtra("taskType", taskType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.context().startActivity(intent);
    }
}

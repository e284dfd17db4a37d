/*
 * Builds explicit Intents for a caller-supplied target class and starts them, mostly to open a
 * video player. Each player overload writes its data under one shared set of extra keys:
 * videoName, id, chapterId, ccVideoId, play_progress, chapterRank, and fromapp set to true. Those
 * values come either from a Lecture or from loose arguments. Overloads that take an Activity and a
 * View add a shared-element transition on that view. The Fragment variant instead starts the
 * target for a result with request code 1.
 */
package com.evdanix.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;

public class StartActivityUtils {
    /**
     * Copies every entry of bundle into the Intent's extras; a null bundle starts the activity
     * with no extras. FLAG_ACTIVITY_NEW_TASK is what Android requires when the context is not an
     * Activity, such as the application context.
     */
    public static void toActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same launch as toActivity with a null bundle.
     */
    public static void toAppDialog(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The lecture's name, id, chapterId and ccVideoId all come from the Lecture object. With a
     * null lecture, only play_progress, chapterRank and fromapp travel.
     */
    public static void toPLayVideo(Context context, Class<?> clazz, Course course,
                                   long chapterId, Lecture lecture,
                                   String chapterRank, long playProgress) {
        Intent intent = new Intent(context, clazz);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("chapterId", lecture.getChapterId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Here chapterId is the int argument and is set even when lecture is null, and no ccVideoId is
     * sent. The fragment must be attached, since getActivity() is dereferenced twice. The result
     * comes back to that Activity's onActivityResult with request code 1. No NEW_TASK flag is set,
     * because with that flag Android cancels the result at once.
     */
    public static void toPLayVideoForShare(Fragment context, Class<?> clazz, Course course,
                                           int chapterId, Lecture lecture,
                                           String chapterRank, long playProgress) {
        Intent intent = new Intent(context.getActivity(), clazz);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
        }
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        context.getActivity().startActivityForResult(intent, 1);
    }

    public static void toPLayVideo(Activity context, Class<?> clazz, Course course,
                                   long chapterId, Lecture lecture,
                                   String chapterRank, long playProgress,
                                   View videoOpen
    ) {
        Intent intent = new Intent(context, clazz);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
            intent.putExtra("chapterId", lecture.getChapterId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The transition pairs videoOpen with the view in the target that carries the transition
        // name "share". toBundle() hands that animation to startActivity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, videoOpen, "share");
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Fills the same extras as the Course-based Context overload above.
     */
    public static void toPLayVideo(Context context, Class<?> clazz, int courseId,
                                   Lecture lecture,
                                   String chapterRank, long playProgress, String palyType) {
        Intent intent = new Intent(context, clazz);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
            intent.putExtra("chapterId", lecture.getChapterId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toPLayVideo(Activity context, Class<?> clazz, int courseId,
                                   Lecture lecture,
                                   String chapterRank, long playProgress,
                                   String palyType, View videoOpen
    ) {
        Intent intent = new Intent(context, clazz);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
            intent.putExtra("chapterId", lecture.getChapterId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The shared-element name here is "video", not "share" as in the Course overload, so the
        // target's matching view must use this name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, videoOpen, "video");
        context.startActivity(intent, options.toBundle());
    }

    /**
     * For a video known only by id: no videoName or chapterId extra is set, and the videoName
     * argument is stored under the chapterRank key.
     */
    public static void toPLayVideo(Context context, Class<?> clazz, long videoId, String videoName, long playProgress) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("id", videoId);
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", videoName);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toPLayVideo(Context context, Class<?> clazz, long videoId, String videoName) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("id", videoId);
        // Always starts from the beginning.
        intent.putExtra("play_progress", 0);
        intent.putExtra("chapterRank", videoName);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toPLayVideo(Activity context, Class<?> clazz, int videoId, String videoName, long playProgress, View videoOpen) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("id", videoId);
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", videoName);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Shared-element variant of the id-based launch, using the transition name "video".
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, videoOpen, "video");
        context.startActivity(intent, options.toBundle());
    }
}

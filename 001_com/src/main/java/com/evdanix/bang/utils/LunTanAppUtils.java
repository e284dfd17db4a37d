package com.evdanix.bang.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evdanix.duiba.base_core.api.fresco.FrescoApi;

import unnamed.PlayingState;

/**
 * Jumps from the bang modules to the forum (luntan) module's screens: topic detail, voice player,
 * my replies/posts/collections, search, the daily-prize list and web pages.
 */
public final class LunTanAppUtils {
    private static final String VOICE_PLAY_ACTIVITY = "com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity";

    private LunTanAppUtils() {
    }

    /** Starts what the forum module needs at app start: its image loader. */
    public static void initApplication(Application application) {
        FrescoApi.INSTANCE.initialize(application);
    }

    /**
     * Opens a promotion web page.
     */
    public static void jumpToPromotionWebviewActivity(Context context, String url) {
        Bundle extras = new Bundle();
        extras.putString("extraUrl", url);
        AppJumpUtils.startActivity(context, "com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity", extras);
    }

    /**
     * Opens a forum topic; typeName is the topic's kind shown by the detail screen.
     */
    public static void openTopicDetail(Context context, long topicId, String typeName) {
        openTopicDetail(context, topicId, typeName, "", -1);
    }

    /**
     * Opens a forum topic from an advert: typeName is the advert's kind, picUrl its picture and
     * activityStatus the state of the activity the topic belongs to.
     */
    public static void openTopicDetail(Context context, long topicId, String typeName, String picUrl, int activityStatus) {
        if (context == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putLong("topicId", topicId);
        extras.putString("topicTypeName", typeName);
        extras.putLong("topicExeTiId", -1L);
        extras.putInt("topicExeTiNo", 1);
        extras.putString("topicFirstPicUrl", picUrl);
        extras.putInt("from", -1);
        extras.putInt("activity_status", activityStatus);
        AppJumpUtils.startActivity(context, "com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity", extras);
    }

    /**
     * Opens a plain web page of the forum module.
     */
    public static void jumpToWebActivity(Context context, String url) {
        Bundle extras = new Bundle();
        extras.putString("url", url);
        AppJumpUtils.startActivity(context, "com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity", extras);
    }

    /**
     * Remembers the audio that is about to play, so the player and the lists show it as playing.
     */
    public static void setVoicePlayUrl(String url) {
        PlayingState.INSTANCE.setPLAYING_URL(url);
    }

    /**
     * Plays an audio lesson: cover (blurred background), audio URL, name and listen count.
     */
    public static void startVoicePlayActivity(Context context, String blurUrl, String voiceUrl, String voiceName, int lessonNum) {
        Bundle extras = new Bundle();
        extras.putString("blururl", blurUrl);
        extras.putString("from_where", "not_topic_etail");
        extras.putString("voiceurl", voiceUrl);
        extras.putString("voicename", voiceName);
        extras.putInt("lessonNum", lessonNum);
        AppJumpUtils.startActivity(context, VOICE_PLAY_ACTIVITY, extras);
    }

    /**
     * Plays the audio of a radio topic; a topic id other than 0 becomes the playing id.
     */
    public static void startVoicePlayActivityWithTopicId(Context context, String blurUrl, String voiceUrl, String voiceName, int lessonNum, int topicId) {
        Bundle extras = new Bundle();
        extras.putString("blururl", blurUrl);
        extras.putInt("topicId", topicId);
        if (topicId != 0) {
            PlayingState.INSTANCE.setPLAYING_ID(String.valueOf(topicId));
        }
        extras.putString("from_where", "not_topic_etail");
        extras.putString("voiceurl", voiceUrl);
        extras.putString("voicename", voiceName);
        extras.putInt("lessonNum", lessonNum);
        AppJumpUtils.startActivity(context, VOICE_PLAY_ACTIVITY, extras);
    }

    public static void jumpMyReplyActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.duiba.luntan.reply.MyReplyActivity", null);
    }

    public static void jumpMyPostTopicActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity", null);
    }

    public static void jumpCollectActivity(Context context) {
        Bundle extras = new Bundle();
        extras.putLong("ohter_user_id", unnamed.LoginStateHelper.getUserId());
        AppJumpUtils.startActivity(context, "com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity", extras);
    }

    public static void jumpEveryDayPriseListActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.everydayprise.EverydayPriseListActivity", null);
    }

    /**
     * Opens the forum search; useWhere tells the search which list it searches.
     */
    public static void jumpToSearchTopicActivity(Activity activity, int useWhere) {
        Bundle extras = new Bundle();
        extras.putInt("useWhere", useWhere);
        extras.putBoolean("isNewBang", true);
        AppJumpUtils.startActivity(activity, "com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity", extras);
    }
}

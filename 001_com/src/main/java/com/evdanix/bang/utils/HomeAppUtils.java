/*
 * Static jump helpers that open the home module's screens, naming each activity by its fully
 * qualified class name as a string instead of by a class reference. Most methods hand that name
 * and null extras to AppJumpUtils.startActivity. jump2Reply instead builds a bundle from an
 * OpenLive plus the member's sku data and the environment, and passes it to Entrance.toRecord.
 */
package com.evdanix.bang.utils;

import android.content.Context;
import android.os.Bundle;

import com.evdanix.livebundle.Args;
import com.evdanix.livebundle.Entrance;
import com.evdanix.openlive.bean.OpenLive;

import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;

/**
 * Jumps from the bang tabs to the home module's screens (live list, replay, points, settings,
 * rank).
 */
public final class HomeAppUtils {
    private HomeAppUtils() {
    }

    /**
     * Opens the live list screen with no extras.
     */
    public static void startZhiBoListActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.duiabang.view.ZhiboListActivity", null);
    }

    /**
     * Opens the replay of a finished live class.
     */
    public static void jump2Reply(Context context, OpenLive openLive) {
        // Each key comes from Args, so the replay screen reads the same names; the values are
        // copied straight from the OpenLive with no null or range checks.
        Bundle bundle = new Bundle();
        bundle.putInt(Args.CLASS_ID, openLive.getId());
        bundle.putString(Args.START_TIME, openLive.getStartTime());
        bundle.putString(Args.END_TIME, openLive.getEndTime());
        // The live id goes under the VOD_PLAY_URL key as it stands.
        bundle.putString(Args.VOD_PLAY_URL, openLive.getLiveId());
        bundle.putString(Args.TITLE, openLive.getTitle());
        bundle.putInt(Args.LIVE_TYPE, openLive.getOperatorCompany());
        bundle.putString(Args.TEACHER_ID, openLive.getAuthorityUserId());
        // The sku id is narrowed to int for this extra, while isSkuVip below receives the value as
        // MemberLevelUtils returns it.
        bundle.putInt(Args.SKU_ID, (int) MemberLevelUtils.getSkuId(context));
        bundle.putString(Args.SKU_NAME, MemberLevelUtils.getSkuName(context));
        bundle.putString(Args.ENV, AppUtils.getEnvironment());
        bundle.putBoolean(Args.IS_VIP, LoginStateHelper.isSkuVip(MemberLevelUtils.getSkuId(context)));
        // Entrance.toRecord receives the full bundle and decides which replay screen to open.
        Entrance.toRecord(context, bundle);
    }

    /**
     * This and the jump methods below start their screen by class name alone, with no extras.
     */
    public static void jumpScoreTaskActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.duiabang.mainpage.mine.score.activity.ScoreTaskActivity", null);
    }

    public static void jumpScoreExchangeActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.duiabang.mainpage.mine.score.activity.ScoreExchangeActivity", null);
    }

    public static void jumpParticipateActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.duiabang.mainpage.mine.ParticipateActivity", null);
    }

    public static void jumpSettingActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.duiabang.mainpage.mine.setting.SettingActivity", null);
    }

    public static void jumpRankMoreActivity(Context context) {
        AppJumpUtils.startActivity(context, "com.evdanix.duiabang.mainpage.RankMoreActivity", null);
    }
}

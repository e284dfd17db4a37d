package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.evdanix.living_sdk.living.cache.HistoryRecord;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

/**
 * Where each replay was left, by VOD id ("living_record_history" preferences).
 */
public class RecordHistoryUtils {
    private static final String PREFS = "living_record_history";
    private static final Gson GSON = new Gson();

    public static HistoryRecord getHistoryRecord(Context context, String vodId) throws DbException {
        if (vodId == null) {
            return null;
        }
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(vodId, null);
        try {
            return json == null ? null : GSON.fromJson(json, HistoryRecord.class);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public static void saveHistory(Context context, String vodId, int progress, int duration) throws DbException {
        if (vodId == null) {
            throw new DbException("no vod id");
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(vodId, GSON.toJson(new HistoryRecord(vodId, progress, duration))).apply();
    }
}

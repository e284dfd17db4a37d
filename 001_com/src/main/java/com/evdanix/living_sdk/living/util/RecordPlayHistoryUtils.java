package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The list of replays a user watched (newest first, one entry per VOD), kept in the "living_play_history"
 * preferences by user.
 */
public class RecordPlayHistoryUtils {
    private static final String PREFS = "living_play_history";
    private static final Gson GSON = new Gson();

    /** One watched replay. */
    public static class PlayRecord {
        public int skuId;
        public String vodId;
        public int position;
        public String title;
        public int duration;
        public int classId;
        public long playTime;
        public int userId;
    }

    public static void saveData(Context context, int skuId, String vodId, int position, String title, int duration,
                                int classId, long playTime, int userId) throws DbException {
        if (vodId == null) {
            throw new DbException("no vod id");
        }
        List<PlayRecord> list = getData(context, userId);
        Iterator<PlayRecord> it = list.iterator();
        while (it.hasNext()) {
            if (vodId.equals(it.next().vodId)) {
                it.remove();
            }
        }
        PlayRecord record = new PlayRecord();
        record.skuId = skuId;
        record.vodId = vodId;
        record.position = position;
        record.title = title;
        record.duration = duration;
        record.classId = classId;
        record.playTime = playTime;
        record.userId = userId;
        list.add(0, record);
        prefs(context).edit().putString(String.valueOf(userId), GSON.toJson(list)).apply();
    }

    public static List<PlayRecord> getData(Context context, int userId) {
        String json = prefs(context).getString(String.valueOf(userId), null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<PlayRecord> list = GSON.fromJson(json, new TypeToken<List<PlayRecord>>() { }.getType());
        return list == null ? new ArrayList<PlayRecord>() : list;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

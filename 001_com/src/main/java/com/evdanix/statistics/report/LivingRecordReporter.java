package com.evdanix.statistics.report;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppEnvironment;

/**
 * Reports of time spent in live classes and replays, posted to the statistics host of the environment. A
 * report that cannot be sent is dropped (logged).
 */
public class LivingRecordReporter {
    private static final String TAG = "LivingRecordReporter";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public static String host() {
        switch (AppEnvironment.getEnvironment()) {
            case 127474:
                return "http://tongji.test.example/";
            case 193010:
                return "http://tongji.rd.example/";
            default:
                return "http://tongji.example/";
        }
    }

    /** Entering a free live room (type 1 live). */
    public static void doAppEntity(int userId, String liveId, int skuId, String mac, int type) {
        send("living/appEntity", "userId", userId, "liveId", liveId, "skuId", skuId, "mac", mac, "type", type);
    }

    /** Time (s) spent in a free live room. */
    public static void doLiveEntity(int userId, String liveId, String courseId, int skuId, int type, String title,
                                    String startTime, int seconds, String mac) {
        send("living/liveEntity", "userId", userId, "liveId", liveId, "courseId", courseId, "skuId", skuId,
                "type", type, "title", title, "startTime", startTime, "time", seconds, "mac", mac);
    }

    /** Time (s) a student spent in a live lesson of a class. */
    public static void doClassEntity(int userId, int studentId, int classId, int courseId, int seconds) {
        send("living/classEntity", "userId", userId, "studentId", studentId, "classId", classId,
                "courseId", courseId, "time", seconds);
    }

    /** Time (s) a student spent in a replay of a class lesson. */
    public static void reportRecordOnlineTime(int userId, int studentId, int classId, int courseId, int seconds) {
        send("living/recordOnlineTime", "userId", userId, "studentId", studentId, "classId", classId,
                "courseId", courseId, "time", seconds);
    }

    /** Time (s) spent watching a replay. */
    public static void reportWatchTime(int userId, String liveId, String courseId, int skuId, int type, String title,
                                       String startTime, int seconds, String mac) {
        send("living/watchTime", "userId", userId, "liveId", liveId, "courseId", courseId, "skuId", skuId,
                "type", type, "title", title, "startTime", startTime, "time", seconds, "mac", mac);
    }

    private static void send(String path, Object... keyValues) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.add(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
        }
        Request request = new Request.Builder().url(host() + path).post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "report not sent: " + path + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}

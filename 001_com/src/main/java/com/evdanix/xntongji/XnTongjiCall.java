/*
 * Builds form-encoded POST bodies for each kind of event and hands them to one shared OkHttp
 * client. consultation, record and see differ only in their fields, and all three go through send,
 * which resolves the host at call time. Every call returns at once because enqueue runs the
 * request on OkHttp's own threads. Null strings are replaced by empty ones, so the form builder
 * never receives null.
 */
package com.evdanix.xntongji;

import android.content.Context;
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
 * Statistics of customer consultations: each open ("oconsult") or message sent ("econsult") is posted to the
 * statistics host of the environment; a record that cannot be sent is dropped (logged).
 */
public class XnTongjiCall {
    private static final String TAG = "XnTongjiCall";
    /**
     * A single client serves every event, so all requests share its connection pool and
     * dispatcher. Both timeouts are ten seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    /**
     * send calls this for every record, so an environment change applies to the next request. Any
     * code other than the two listed falls through to the default host.
     */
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

    /**
     * skuId and xnType are ints turned into strings. A null context sends an empty appPackage
     * rather than failing.
     */
    public static void consultation(Context context, int skuId, String scene, String position, String type,
                                    String time, String userId, String mobile, String wx, int xnType) {
        FormBody body = new FormBody.Builder()
                .add("skuId", String.valueOf(skuId))
                .add("scene", nullToEmpty(scene))
                .add("position", nullToEmpty(position))
                .add("type", nullToEmpty(type))
                .add("time", nullToEmpty(time))
                .add("userId", nullToEmpty(userId))
                .add("mobile", nullToEmpty(mobile))
                .add("wx", nullToEmpty(wx))
                .add("xnType", String.valueOf(xnType))
                .add("appPackage", context == null ? "" : context.getPackageName())
                .build();
        // Every consultation, whatever its type, is posted to the same consult/record path.
        send("consult/record", body);
    }

    /** An app start (after the splash) of a user in a SKU. */
    public static void startup(Context context, int skuId, String time, String userId) {
        record(context, "app/startup", skuId, time, userId);
    }

    /** A SKU chosen by the user (the SKU switch of the main screen). */
    public static void chooseSkuSL(Context context, int skuId, String time, String userId) {
        record(context, "sku/choose", skuId, time, userId);
    }

    /**
     * Shared by startup and chooseSkuSL. Only the path differs, so both post the same four fields.
     */
    private static void record(Context context, String path, int skuId, String time, String userId) {
        FormBody body = new FormBody.Builder()
                .add("skuId", String.valueOf(skuId))
                .add("time", nullToEmpty(time))
                .add("userId", nullToEmpty(userId))
                .add("appPackage", context == null ? "" : context.getPackageName())
                .build();
        send(path, body);
    }

    /** A user starts viewing a paper of the question bank (scene/position of the entry, the paper's ids). */
    public static void startSee(Context context, int skuId, String scene, String position, String time, String userId,
                                String subjectId, String paperType, String type, String mode, String paperId) {
        see(context, "see/start", skuId, scene, position, time, userId, subjectId, paperType, type, mode, paperId);
    }

    /** The viewing session that {@link #startSee} opened (same start time) ends. */
    public static void endSee(Context context, int skuId, String scene, String position, String time, String userId,
                              String subjectId, String paperType, String type, String mode, String paperId) {
        see(context, "see/end", skuId, scene, position, time, userId, subjectId, paperType, type, mode, paperId);
    }

    /**
     * Posts eleven fields. Nothing in this class links a start record to its end record, so the
     * caller must keep the values given to startSee and pass them again to endSee.
     */
    private static void see(Context context, String path, int skuId, String scene, String position, String time,
                            String userId, String subjectId, String paperType, String type, String mode, String paperId) {
        FormBody body = new FormBody.Builder()
                .add("skuId", String.valueOf(skuId))
                .add("scene", nullToEmpty(scene))
                .add("position", nullToEmpty(position))
                .add("time", nullToEmpty(time))
                .add("userId", nullToEmpty(userId))
                .add("subjectId", nullToEmpty(subjectId))
                .add("paperType", nullToEmpty(paperType))
                .add("type", nullToEmpty(type))
                .add("mode", nullToEmpty(mode))
                .add("paperId", nullToEmpty(paperId))
                .add("appPackage", context == null ? "" : context.getPackageName())
                .build();
        send(path, body);
    }

    private static void send(final String path, FormBody body) {
        // Each host ends in a slash and each path has none at the front, so simple concatenation
        // yields exactly one separator.
        Request request = new Request.Builder().url(host() + path).post(body).build();
        // enqueue returns immediately. The callback runs on an OkHttp worker thread, not the main
        // thread, so it must not touch views.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged. There is no retry and no queue, so the record is lost.
                Log.w(TAG, path + " not sent: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection. The body is never read and the
                // status code is not checked.
                response.close();
            }
        });
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}

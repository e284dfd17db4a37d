package com.evdanix.onlineconfig.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppEnvironment;

/**
 * The app's online configuration: string parameters fetched from the config server for this app type and kept
 * in preferences, so the last values stay readable offline.
 */
public final class OnlineConfigAgent {
    private static final String PREFS = "online_config";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private final OkHttpClient client = new OkHttpClient();

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    static String getHost() {
        switch (AppEnvironment.getEnvironment()) {
            case 127474:
                return "http://config.test.example/";
            case 193010:
                return "http://config.rd.example/";
            default:
                return "https://config.example/";
        }
    }

    /** The stored value of a parameter, or "" when the server never sent it. */
    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** Fetches the parameters now, off the main thread; onDone (may be null) runs after the fetch. */
    public void update(Context context, Runnable onDone) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            updateOnlineConfig(app);
            if (onDone != null) {
                onDone.run();
            }
        }, "online-config-update").start();
    }

    /** Fetches the parameters now and stores them; a failed fetch keeps the stored ones. */
    public void updateOnlineConfig(Context context) {
        Request request = new Request.Builder()
                .url(getHost() + "api/config/params?appType=" + AppEnvironment.getAppType())
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (body.get("state").getAsInt() != 0 || !body.has("resInfo")) {
                return;
            }
            SharedPreferences.Editor editor = prefs(context).edit();
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("resInfo").entrySet()) {
                editor.putString(entry.getKey(), entry.getValue().getAsString());
            }
            editor.apply();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

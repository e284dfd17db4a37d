package com.evdanix.onlineconfig.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppEnvironment;

/**
 * App updates: asks the config server whether a newer version than this one exists (for this app
 * type) and keeps the answer; the main screen then builds the update dialog from it.
 */
public final class OnlineUpdateAgent {
    private static final OnlineUpdateAgent INSTANCE = new OnlineUpdateAgent();
    private final OkHttpClient client = new OkHttpClient();

    /** Whether the update dialog may be shown (the settings screen turns it off while it checks). */
    public boolean showUpdateDialog = true;

    private volatile String newVersionName;
    private volatile String description;
    private volatile String downloadUrl;
    private volatile boolean force;

    private OnlineUpdateAgent() {
    }

    public static OnlineUpdateAgent getInstance() {
        return INSTANCE;
    }

    /** Asks the server (in the background) for the newest version of this app. */
    public void getUpdataInfo() {
        String url = OnlineConfigAgent.getHost() + "api/config/update?appType=" + AppEnvironment.getAppType()
                + "&versionName=" + Uri.encode(AppEnvironment.getVersionName());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        return;
                    }
                    JsonObject body = JsonParser.parseString(r.body().string()).getAsJsonObject();
                    if (body.get("state").getAsInt() != 0 || !body.has("resInfo") || !body.get("resInfo").isJsonObject()) {
                        return;
                    }
                    JsonObject info = body.getAsJsonObject("resInfo");
                    String version = info.has("versionName") ? info.get("versionName").getAsString() : null;
                    if (version == null || version.equals(AppEnvironment.getVersionName())) {
                        return;
                    }
                    description = info.has("description") ? info.get("description").getAsString() : "";
                    downloadUrl = info.has("downloadUrl") ? info.get("downloadUrl").getAsString() : "";
                    force = info.has("force") && info.get("force").getAsBoolean();
                    newVersionName = version;
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The update dialog when a newer version is known and the dialog may be shown, else null.
     * "Update" opens the download link.
     */
    public Dialog getUpdateDialog(final Activity activity) {
        if (!showUpdateDialog || newVersionName == null) {
            return null;
        }
        final String url = downloadUrl;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + newVersionName)
                .setMessage(description)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    if (url != null && !url.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            activity.startActivity(intent);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss());
        }
        return builder.create();
    }
}

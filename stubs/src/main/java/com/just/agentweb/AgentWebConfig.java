// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): clearing the WebView's cache on disk.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {
    private AgentWebConfig() {
    }

    /** Deletes the WebView cache folders in the app's cache directory. */
    public static void clearDiskCache(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return;
        }
        for (String name : new String[]{"org.chromium.android_webview", "WebView", "agentweb-cache"}) {
            delete(new File(cacheDir, name));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

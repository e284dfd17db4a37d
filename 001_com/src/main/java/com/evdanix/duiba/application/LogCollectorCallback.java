package com.evdanix.duiba.application;

import android.content.Context;
import android.util.Log;

import com.evdanix.logcollector.LogCollector;

import java.io.File;

/**
 * Told by the log collector which folder holds the logs to send; records it in preferences "kjb_log" for the
 * feedback upload.
 */
public class LogCollectorCallback implements LogCollector.Callback {
    private final Context context;

    public LogCollectorCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onLogsReady(File dir) {
        Log.i("KJBApplication", "logs ready in " + dir);
        context.getSharedPreferences("kjb_log", Context.MODE_PRIVATE).edit().putString("readyDir", dir.getAbsolutePath()).apply();
    }
}

package com.evdanix.logcollector;

import android.content.Context;

import java.io.File;

/**
 * Collects the app's log files: it keeps the log folders (under the app's files folder) and tells its
 * callback which folder holds the logs to be sent.
 */
public class LogCollector {
    private static final LogCollector INSTANCE = new LogCollector();
    private File logDir;
    private File uploadDir;
    private Callback callback;

    /** Told the folder whose logs are ready to be sent. */
    public interface Callback {
        void onLogsReady(File dir);
    }

    public static LogCollector getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String logPath, String uploadPath) {
        logDir = new File(context.getFilesDir(), logPath);
        uploadDir = new File(context.getFilesDir(), uploadPath);
        logDir.mkdirs();
        uploadDir.mkdirs();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public File getLogDir() {
        return logDir;
    }

    /** Hands the collected logs to the callback. */
    public void collect() {
        if (callback != null && uploadDir != null) {
            callback.onLogsReady(uploadDir);
        }
    }
}

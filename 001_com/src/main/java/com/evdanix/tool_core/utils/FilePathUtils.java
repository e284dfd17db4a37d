package com.evdanix.tool_core.utils;

import java.io.File;

import unnamed.AppContextHolder;

/**
 * Where the app keeps its own files.
 */
public final class FilePathUtils {
    private FilePathUtils() {
    }

    /** The app's files folder, ending in a separator (made when missing). */
    public static String getPath() {
        File dir = AppContextHolder.getContext().getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}

package com.evdanix.video.utils;

import java.io.File;

/** File helpers of the video module. */
public class FileUtils {
    /** Deletes the file at the path; true when it is gone afterwards. */
    public static boolean deleteOneFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}

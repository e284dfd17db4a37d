// Stand-in for the Bokecc cloud-class SDK's FileLogUtil (com.bokecc.sskt, vendor AAR, not served): appends a line
// to a log file of the app; here the line goes to logcat under the file name.
package com.bokecc.sskt.base.util;

import android.util.Log;

public class FileLogUtil {
    private static final FileLogUtil INSTANCE = new FileLogUtil();

    public static FileLogUtil getInstance() {
        return INSTANCE;
    }

    public void writeTxtToFile(String fileName, String text) {
        Log.i(fileName, String.valueOf(text));
    }
}

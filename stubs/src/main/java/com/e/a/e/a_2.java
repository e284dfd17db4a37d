// Stand-in for an obfuscated logging library's printer (com.e.a.e.a_2, not served): prints to logcat.
package com.e.a.e;

import android.util.Log;

public class a_2 {
    public void println(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}

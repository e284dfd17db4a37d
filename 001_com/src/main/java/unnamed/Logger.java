package unnamed;

import android.util.Log;

/**
 * The request SDK's log: a message is written (debug level) only when the SDK runs in debug mode.
 */
public class Logger {
    public static void log(String tag, String msg, boolean debug) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

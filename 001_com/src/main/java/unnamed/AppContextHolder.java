/*
 * init keeps the application context of whatever it is given. The getters return null before init
 * runs, and getResouseString then throws.
 */
package unnamed;

import android.content.Context;

/**
 * Holds the application context from the start on.
 */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context context() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static String getResouseString(int resId) {
        return context.getString(resId);
    }
}

package unnamed;

import android.content.Context;

/** Keeps the version of the dictionary (map) JSON last fetched. */
public final class MapJsonPrefs {
    private static final String PREFS = "map_json";
    private static final String KEY_VERSION = "version";

    private MapJsonPrefs() {
    }

    public static void setMApJsonVersion(Context context, String version) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_VERSION, version).apply();
    }
}

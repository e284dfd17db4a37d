/*
 * Reads and writes one flag in the private "report_share_settings" preferences file, and each
 * write is applied asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a report offers its share picture; kept in preferences.
 */
public final class ReportShareSettings {
    private static final String KEY_SHARE_PIC = "report_share_pic_state";
    private final SharedPreferences preferences;

    private ReportShareSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("report_share_settings", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new instance on each call; all instances read the same file, so they agree.
     */
    public static ReportShareSettings getInstance(Context context) {
        return new ReportShareSettings(context);
    }

    public void setReportSharePicState(boolean show) {
        preferences.edit().putBoolean(KEY_SHARE_PIC, show).apply();
    }

    public boolean getReportSharePicState() {
        // Stays false until setReportSharePicState has stored a value.
        return preferences.getBoolean(KEY_SHARE_PIC, false);
    }
}

package com.evdanix.module_frame.wulivideo;

import androidx.fragment.app.Fragment;

/**
 * Entry to the T-speak (speech video) module's screens. That module is not part of this app, so it
 * offers no screens: getTSCollectFragment answers null.
 */
public final class TSpeakExportHelper {
    private static volatile TSpeakExportHelper instance;

    private TSpeakExportHelper() {
    }

    public static TSpeakExportHelper getInstance() {
        if (instance == null) {
            synchronized (TSpeakExportHelper.class) {
                if (instance == null) {
                    instance = new TSpeakExportHelper();
                }
            }
        }
        return instance;
    }

    /** The user's collected speeches, or null when the module is absent. */
    public Fragment getTSCollectFragment(int userId) {
        return null;
    }
}

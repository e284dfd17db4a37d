package com.evdanix.tool_core.helper;

import android.content.Context;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;

import unnamed.AppContextHolder;

/**
 * Feature switches read from the online configuration.
 */
public final class ConfigHelper {
    /** Online-config key of the class-report rank push switch. */
    public static final String KEY_CLASS_REPORT_RANK_JPUSH = "class_report_rank_jpush";

    private ConfigHelper() {
    }

    /** Whether the class learning-report rank push is on; off while the config holds no value. */
    public static boolean getClassReportRankJpush() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, KEY_CLASS_REPORT_RANK_JPUSH);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}

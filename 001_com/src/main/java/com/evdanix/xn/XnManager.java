package com.evdanix.xn;

import android.content.Context;

/**
 * Start of the customer-chat module: keeps the app context and the XiaoNeng site id ("" = the default site)
 * for the chat screens.
 */
public class XnManager {
    private static Context appContext;
    private static String siteId = "";

    public static void init(Context context, String xnSiteId) {
        appContext = context.getApplicationContext();
        siteId = xnSiteId == null ? "" : xnSiteId;
        PrefsHelper.saveStringData(appContext, "siteId", siteId);
    }

    public static boolean isInit() {
        return appContext != null;
    }

    public static String getSiteId() {
        return siteId;
    }
}

/*
 * Keeps the selected server code in memory and in shared preferences, and loads it from
 * preferences on first use.
 */
package com.evdanix.qbankbase.manager;

import com.evdanix.library.duia_utils.SharePreUtil;
import unnamed.AppContextHolder;

public class ServerConfig {

    private static int serverCode;
    public static int getServerCode() {
        // A value of 0 means not loaded yet. The stored value, or 3 by default, is read, and a
        // stored 0 is read again on every call.
        if (serverCode == 0) {
            serverCode = SharePreUtil.getIntData(AppContextHolder.getContext(), "qbank-setting", "serverCode", 3);
        }
        return serverCode;
    }

    public static void setServerCode(int serverCode) {
        ServerConfig.serverCode = serverCode;
        SharePreUtil.saveIntData(AppContextHolder.getContext(), "qbank-setting","serverCode", serverCode);
    }


}

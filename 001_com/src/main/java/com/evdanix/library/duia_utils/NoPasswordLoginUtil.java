package com.evdanix.library.duia_utils;

import android.net.Uri;

import unnamed.Md5Utils;

/**
 * The login certificate parameters appended to H5 addresses so that the page knows the user
 * without a login of its own (user id, password digest, ...).
 */
public final class NoPasswordLoginUtil {
    private NoPasswordLoginUtil() {
    }

    /** "uid=..&pwd=..&appType=..". */
    public static String getLoginCertificates(int userId, String password, int appType) {
        return "uid=" + userId + "&pwd=" + Md5Utils.MD5(password) + "&appType=" + appType;
    }

    /** The certificate of a goods page: user, password digest, SKU, goods id, device and page type. */
    public static String getLoginCertificatesTest(int userId, String password, int skuId, int comId, String deviceId,
                                                  int type) {
        return "uid=" + userId + "&pwd=" + Md5Utils.MD5(password) + "&sku=" + skuId + "&comId=" + comId
                + "&sig=" + Uri.encode(deviceId) + "&type=" + type;
    }
}

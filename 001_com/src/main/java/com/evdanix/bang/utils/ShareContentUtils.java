package com.evdanix.bang.utils;

import android.content.Context;

import com.evdanix.library.share.ShareSdkUtil;

import unnamed.AppUtils2;
import unnamed.ShareLoadingView;
import unnamed.ToastUtils;

/**
 * Shares an H5 page: its title, picture and link go to the share panel; a page without a link can't be shared.
 */
public class ShareContentUtils {
    /**
     * shareType is the caller's kind of page ("ShareType" extra, -1 none). Nothing is fetched: the panel opens
     * at once, so loadingView is not shown.
     */
    public static void showWebShareContent(Context context, String title, String picUrl, String url, int shareType,
                                           ShareLoadingView loadingView) {
        if (!AppUtils2.checkString(url)) {
            ToastUtils.showCenterMessage("暂不支持分享");
            return;
        }
        ShareSdkUtil.showShare(context, title, title, url, picUrl);
    }
}

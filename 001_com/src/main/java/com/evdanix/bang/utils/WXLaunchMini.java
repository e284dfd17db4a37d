/*
 * Sends a WeChat request to open a mini program page. The request uses the release build when
 * AppUtils reports "release" and the preview build in any other case.
 */
package com.evdanix.bang.utils;

import android.content.Context;

import com.evdanix.bang.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program page: the release one in the release environment, the preview one otherwise.
 */
public final class WXLaunchMini {
    private WXLaunchMini() {
    }

    public static void launchMiniProgram(Context context, String userName, String path) {
        // The WeChat app id comes from a string resource.
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.diff_ali_wechat_appid));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // The constant comparison also handles a null environment, which gives preview.
        req.miniprogramType = "release".equals(AppUtils.getEnvironment())
                ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        // The request is sent without checking sendReq's result.
        api.sendReq(req);
    }
}

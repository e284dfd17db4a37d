/*
 * Opens a WeChat mini program page through the WeChat Open SDK. Each call builds a new launch
 * request whose page path carries the college id, user id and sku id, along with fixed platform
 * and app type values. On the debug channel the path is shown as a toast. The environment code
 * selects the release or preview build before the request is sent.
 */
package duia.duiaapp.login.ui.wechat

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import duia.duiaapp.login.core.constant.LoginConstants

import unnamed.AppContextHolder
import unnamed.AppEnvironment
import unnamed.AppUtils2
import unnamed.LoginStateHelper
import unnamed.MemberLevelUtils
import unnamed.ToastUtils

class LoginXCXHelper {
    companion object {
        /**
         * 跳转小程序引导页
         */
        fun goXCX_GZ() {

            //小程序
            val APP_ID = LoginConstants.WXOPENID
            val api = WXAPIFactory.createWXAPI(AppContextHolder.context(), APP_ID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = "gh_000000000000" //GH号
            // The ids are read when the method is called, so a user who logs in or switches sku
            // later gets the new values the next time it runs.
            req.path = "guidance/guide/index?collegeId=" + MemberLevelUtils.getSkuParentId(AppContextHolder.context()) + "&userId="+ LoginStateHelper.getUserId()+"&skuId="+MemberLevelUtils.getSkuId(AppContextHolder.context())+"&platform=1&appType="+AppEnvironment.getAppType();

            // checkString runs before the channel is compared, so only a channel that passes that
            // check and equals "debug" shows the path in a long toast.
            if (AppUtils2.checkString(AppEnvironment.getChannel()) && AppEnvironment.getChannel().equals("debug")){
                ToastUtils.showLong(req.path)
            }
            // Only an environment code of exactly 258546 opens the release build; every other
            // value opens the preview build.
            if (AppEnvironment.getEnvironment() == 258546) {
                // 正式版
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            } else {
                // 测试版
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
            }

            api.sendReq(req)
        }
    }
}

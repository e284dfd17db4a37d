/*
 * Runs a WAuth authorization for an activity and acts only when the result code is "C0000000". For
 * type 1 it logs in through WauthLoginApi.wauthlogin with the returned ID-card data. On success it
 * clears the shared LoginConstants fields and saves the user. On failure it finishes the activity,
 * opens the login screen and leaves idCardAuthData, bizSeq and mauthLoginBind set in
 * LoginConstants. For type 2 it stores those same fields and then calls wauthBind. The nested
 * interfaces define the callbacks for login, bind, find-bind and unbind.
 */
package duia.duiaapp.login.core.util

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import cn.wh.auth.WAuthService
import cn.wh.auth.bean.WParams
import duia.duiaapp.login.api.WauthLoginApi
import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage
import unnamed.ActivityRouter
import unnamed.AppEnvironment
import unnamed.AppUtils2
import unnamed.TimeUtils3

/**
 * WAuth 授权登录
 */
class WAuthLoginHelper {

    fun doAuthResult(activity: Activity, type: Int, mauthLoginBind: WauthLoginBind?) {
        // bizSeq is the MD5 of the device id, a "+" and the current milliseconds, so each call
        // produces a new sequence that is passed along to the login call.
        var bizSeq = Md5Util.encoder(AppEnvironment.getDeviceId() + "+" + TimeUtils3.currentTimeMillis())
        println("wauthlogin登录 bizSeq:" + bizSeq + " 33333")
        var wParams =  WParams(LoginConstants.wauthOrgId, LoginConstants.wauthAppId, bizSeq, 0);
        WAuthService(activity, wParams).getAuthResult { result ->
            Log.e("result:..wauthlogin...", result.toString())
            println("-----------" + result.getResultCode())
            println("-----------" + result.getResultDesc())
            var resultCode = result.getResultCode()
            var errMsg = result.getResultDesc()
            // The toast showing the raw result code appears only when the channel is "debug" or
            // empty.
            if(AppUtils2.checkString(AppEnvironment.getChannel()) && AppEnvironment.getChannel() == "debug"
                || TextUtils.isEmpty(AppEnvironment.getChannel())){
                Toast.makeText(activity, "授权" + resultCode, Toast.LENGTH_SHORT).show()
            }
            // Any other result code ends the callback with no further action.
            if ("C0000000" == resultCode) { //认证结果成功，
                println("----extrasData------" + result.getResultData().getExtrasData());

                val idCardAuthData = result.getResultData().getIdCardAuthData()
                val certPwdData = result.getResultData().getCertPwdData()
                val extrasData = result.getResultData().getExtrasData()
                // type表示 1 登陆 2绑定
                if (type == 1){
                    //wauth登录
                    WauthLoginApi.wauthlogin(idCardAuthData, bizSeq, object : WauthLoginTokenCallback {
                        override fun okLoginTokenCallback(userDialogVo: UserInfoEntity) {
                            try {
                                // Clearing these shared fields after a successful login stops a
                                // later flow from reusing this auth data.
                                LoginConstants.idCardAuthData = ""
                                LoginConstants.mauthLoginBind = false
                                LoginConstants.bizSeq = ""
                                LoginUserInfoManage.getInstance().setUserInfo(activity, userDialogVo)
                                UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun faileLoginTokenCallback(it: Int) {
                            // The fields are set after navigating away, so they remain in
                            // LoginConstants once this activity has finished.
                            activity.finish()
                            gotoLogin()
                            LoginConstants.idCardAuthData = idCardAuthData
                            LoginConstants.mauthLoginBind = true
                            LoginConstants.bizSeq = bizSeq
                        }
                    })
                }else if (type == 2){
                    // These fields are filled before wauthBind runs, because wauthBind receives
                    // only the callback and none of this data.
                    LoginConstants.idCardAuthData = idCardAuthData
                    LoginConstants.mauthLoginBind = true
                    LoginConstants.bizSeq = bizSeq
                    WauthLoginApi.wauthBind(mauthLoginBind)
                }
            }
        }
    }

    /**
     * Opens the ActivityRouter destination 61591 with a bundle whose wauthloginback flag is true.
     */
    fun gotoLogin() {
        //跳转登录界面
        val mBundle = Bundle()
        mBundle.putString("type","duiaapp")
        mBundle.putString("task", "finish")
        mBundle.putString("scene", "my_index")
        mBundle.putBoolean("wauthloginback",true)
        mBundle.putString("position", "r_wdzcwz_myregister")
        ActivityRouter.startActivity(61591,mBundle)
    }

    interface WauthLoginTokenCallback {
        fun faileLoginTokenCallback(it: Int)
        fun okLoginTokenCallback(userDialogVo: UserInfoEntity)
    }

    interface WauthLoginBind {
        fun okBind()
    }

    interface WauthLoginFindBind {
        fun faileFindBind(it: Int)
        fun okFindBind(result: Boolean)
    }

    interface WauthLoginUnBind {
        fun faileUnBind(it: Int)
        fun okUnBind()
    }


}

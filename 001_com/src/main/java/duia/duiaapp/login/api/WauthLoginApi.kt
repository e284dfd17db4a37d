/*
 * Wraps four encrypted calls to a REST service: exchanging identity-auth data for a login, binding
 * that identity to the logged-in account, checking bind status, and unbinding. Each method builds
 * a map, serializes it to JSON, encrypts it with SM2Util under AppUtils2.pkey, and sends it with a
 * millisecond timestamp through RestClassApi. Results go back through callback interfaces from
 * WAuthLoginHelper. wauthBind reads pending values from LoginConstants and clears them after a
 * successful bind. The other two bind calls, like wauthBind, send LoginUserInfoHelper's login
 * token as the ticket.
 */
package duia.duiaapp.login.api

import android.text.TextUtils
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.evdanix.signature.encrypt.SM2Util
import com.evdanix.tool_core.dialog.OneBtTitleDialog
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.model.WauthBindEntity
import duia.duiaapp.login.core.util.WAuthLoginHelper

import org.json.JSONObject

import unnamed.ToastUtils
import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.TimeUtils3
import unnamed.AppEnvironment

class WauthLoginApi {

    companion object {

        /**
         *  wauth 获取登录的 token
         */
        fun wauthlogin(idCardAuthData:String,bizSeq:String, wauthLoginCallback:WAuthLoginHelper.WauthLoginTokenCallback) {
            // The whole map becomes one encrypted string, so renaming or retyping a key changes
            // the request body without any compile-time check.
            val map: MutableMap<String, Any> = HashMap()
            map["terminal"] = "APP"
            map["appType"] = AppEnvironment.getAppType()
            map["signtoken"] = AppEnvironment.getDeviceId()
            // platform and authType are put as Ints, so they serialize as JSON numbers rather than
            // strings.
            map["platform"] = 1
            map["appVersion"] = AppEnvironment.getVersionName()
            map["token"] = idCardAuthData
            map["bizSeq"] = bizSeq
            map["appName"] = AppUtils2.getAppName(AppContextHolder.context().packageName)
            map["authType"] = 1

            val jsonString = JSONObject(map).toString()
            // The encrypted string is the only payload argument; none of the plaintext fields are
            // sent separately.
            val encrypt: String = SM2Util.encrypt(AppUtils2.pkey, jsonString)
            println("wauthlogin登录 encrypt:$encrypt 99999")
            // RxSchedulers.compose() is applied before subscribe, so the observer callbacks run on
            // whatever schedulers it configures.
            ServiceGenerator.getService(RestClassApi::class.java)
                .wauthLogin(encrypt, TimeUtils3.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<UserInfoEntity?>() {
                    override fun onSuccess(entity: UserInfoEntity?) {
                        // A null entity on success calls neither callback, so the caller receives
                        // no result in that case.
                        if (entity != null) {
                            Log.e(
                                "wauthlogin登录  wauthlogin", entity.toString()
                            )
                            wauthLoginCallback.okLoginTokenCallback(entity)
                        }
                    }

                    // Errors are reported as code -1, which keeps them apart from the server state
                    // codes that onException forwards.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Log.e(
                            "wauthlogin登录  wauthlogin", e.toString()
                        )
                        wauthLoginCallback.faileLoginTokenCallback(-1)
                    }

                    // The server's state code is passed through unchanged; a null model produces
                    // no callback at all.
                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        if (model != null) {
                            Log.e(
                                "wauthlogin登录  wauthlogin", model.state.toString() + "," + model.stateInfo
                            )
                            wauthLoginCallback.faileLoginTokenCallback(model.state)
                        }
                    }
                })
        }

        /**
         *  wauth 绑定
         */
        fun wauthBind( bind: WAuthLoginHelper.WauthLoginBind?) {
            // All three guards must pass: the pending-bind flag, non-empty auth data and a
            // non-empty bizSeq. If any fails, the method returns without a request and without
            // calling bind.
            if (!LoginConstants.mauthLoginBind) {
                return
            }
            if (TextUtils.isEmpty(LoginConstants.idCardAuthData)) {
                return
            }
            if (TextUtils.isEmpty(LoginConstants.bizSeq)) {
                return
            }
            val map: MutableMap<String, Any> = HashMap()
            // The ticket is the current user's login token, so the bind attaches the identity to
            // whoever is logged in now.
            map["ticket"] = LoginUserInfoHelper.getInstance().loginToken
            map["token"] =LoginConstants.idCardAuthData
            map["bizSeq"] = LoginConstants.bizSeq
            map["appName"] = AppUtils2.getAppName(AppContextHolder.context().packageName)
            map["authType"] = 1
            val jsonString = JSONObject(map).toString()
            val encrypt: String = SM2Util.encrypt(AppUtils2.pkey, jsonString)
            println("wauthlogin登录  wauthBind encrypt:$encrypt 8888")
            ServiceGenerator.getService(RestClassApi::class.java)
                .wauthBind(encrypt, TimeUtils3.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<WauthBindEntity?>() {
                    override fun onSuccess(entity: WauthBindEntity?) {

                        Log.e(
                            "wauthlogin登录  wauthBind", "绑定成功"
                        )
                        // Clearing the three values means a repeat call stops at the first guard
                        // instead of sending the bind again.
                        LoginConstants.idCardAuthData = ""
                        LoginConstants.mauthLoginBind = false
                        LoginConstants.bizSeq = ""
                        bind?.okBind()
                    }

                    // An error leaves the pending LoginConstants values in place and does not
                    // notify bind, so a later call can send the same request again.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Log.e(
                            "wauthlogin登录  wauthBind", "绑定异常:$e"
                        )
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        if (model != null) {
                            Log.e(
                                "wauthlogin登录  wauthBind", "绑定异常:" + model.stateInfo
                            )

                            // State 1 is handled exactly like onSuccess: the values are cleared
                            // and okBind is called. For example, a model with state 1 arriving
                            // here still completes the bind.
                            when(model.state){
                                1->{
                                    Log.e(
                                        "wauthlogin登录  wauthBind", "绑定成功"
                                    )
                                    LoginConstants.idCardAuthData = ""
                                    LoginConstants.mauthLoginBind = false
                                    LoginConstants.bizSeq = ""

                                    bind?.okBind()
                                }
                                // State 204 keeps the pending values and does not call bind. Any
                                // state other than 1 or 204 is only logged.
                                204->{

                                    // The dialog needs a supportFragmentManager, so it is shown
                                    // only when the top activity is a FragmentActivity. Otherwise
                                    // the same text appears as a centered toast.
                                    if(ActivityUtils.getTopActivity() is FragmentActivity){
                                        OneBtTitleDialog.getInstance(false,false, Gravity.CENTER)
                                            .setActionTv("确定")
                                            .setTitleTv("该网络身份已绑定其它对啊平台账号，请在解除对应绑定关系后再尝试~")
                                            .setOnClickListener {  }

                                            .show((ActivityUtils.getTopActivity() as FragmentActivity).supportFragmentManager,null)
                                    }else{
                                        ToastUtils.showCenterMessage("该网络身份已绑定其它对啊平台账号，请在解除对应绑定关系后再尝试~")
                                    }

                                }

                            }

                        }
                    }
                })
        }


        /**
         *  wauth 获取是否绑定
         */
        fun findBind(bind:WAuthLoginHelper.WauthLoginFindBind?) {
            // Only the ticket and authType are sent, so this call does not depend on the pending
            // values in LoginConstants.
            val map: MutableMap<String, Any> = HashMap()
            map["ticket"] = LoginUserInfoHelper.getInstance().loginToken
            map["authType"] = 1
            val jsonString = JSONObject(map).toString()
            val encrypt: String = SM2Util.encrypt(AppUtils2.pkey, jsonString)
            println("wauthlogin登录 encrypt:$encrypt 1111")
            ServiceGenerator.getService(RestClassApi::class.java)
                .wauthFindBind(encrypt, TimeUtils3.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<Boolean?>() {
                    override fun onSuccess(aBoolean: Boolean?) {
                        Log.e("wauthlogin登录  findBind", "绑定状态$aBoolean")
                        // A null result on success leads to no callback, so the caller gets
                        // neither okFindBind nor faileFindBind.
                        if (aBoolean != null) {
                            bind?.okFindBind(aBoolean)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Errors always report -1, and the server state is never forwarded to the
                        // caller.
                        bind?.faileFindBind(-1)
                        Log.e("wauthlogin登录  findBind", "获取绑定状态异常:$e")
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        if (model != null) {
                            Log.e(
                                "wauthlogin登录  findBind", "获取绑定状态异常:" + model.stateInfo
                            )
                        }
                        // This runs outside the null check, so a failure is reported even when the
                        // model is null.
                        bind?.faileFindBind(-1)
                    }
                })
        }

        /**
         *  wauth 解除绑定
         */
        fun cancelBind(bind:WAuthLoginHelper.WauthLoginUnBind?) {
            val map: MutableMap<String, Any> = HashMap()
            map["ticket"] = LoginUserInfoHelper.getInstance().loginToken
            map["authType"] = 1
            val jsonString = JSONObject(map).toString()
            val encrypt: String = SM2Util.encrypt(AppUtils2.pkey, jsonString)
            println("wauthlogin登录 cancelBind encrypt:$encrypt 6666")
            ServiceGenerator.getService(RestClassApi::class.java)
                .wauthUnBind(encrypt, TimeUtils3.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<WauthBindEntity?>() {
                    // A successful unbind shows a toast and calls okUnBind. It does not touch the
                    // LoginConstants bind values.
                    override fun onSuccess(result: WauthBindEntity?) {

                        Log.e("wauthlogin登录  cancelBind", "解除绑定成功")
                        ToastUtils.showCenterMessage("解除绑定成功")
                        bind?.okUnBind()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Log.e(
                            "wauthlogin登录  cancelBind", "解除绑定异常:$e"
                        )
                        // As in the other methods, errors map to -1.
                        bind?.faileUnBind(-1)
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        if (model != null) {
                            Log.e(
                                "wauthlogin登录  cancelBind", "解除绑定异常:" + model.stateInfo
                            )
                            // State 1 counts as success and gets the same toast and okUnBind. Any
                            // other state, or a null model, produces no callback, unlike onError,
                            // which always calls faileUnBind.
                            if (model.state==1){
                                ToastUtils.showCenterMessage("解除绑定成功")
                                bind?.okUnBind()
                            }


                        }
                    }
                })
        }
    }
}

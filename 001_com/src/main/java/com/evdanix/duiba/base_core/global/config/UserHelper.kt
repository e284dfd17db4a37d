/*
 * Holds the current user's id, password and flags as process-wide fields. It also opens the login
 * screen with CRM scene, position and SKU extras.
 */
package com.evdanix.duiba.base_core.global.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import duia.duiaapp.login.core.helper.PerfectWeixinHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import kotlin.properties.Delegates
import unnamed.bundleOf

/**
 * 功    能：用户基本信息缓存类
 */
object UserHelper {

    /**
     * * 当前用户微信
     */
    fun getUserWeiXin():String{
        var weixin = PerfectWeixinHelper.getWeixin()
        if (TextUtils.isEmpty(weixin)){
            // An empty or null value from PerfectWeixinHelper becomes the string "-1".
            weixin = "-1"
        }
        return weixin
    }

    /**
     * CRM使用的用户id，USERID为0时返回"-1"
     */
    val CRMUserId:String
        get() = if (USERID == 0) "-1" else USERID.toString()

    /**
     * 用户的UserId，采用默认值-1
     */
    var USERID = -1

    /**
     * Reading this before any assignment throws IllegalStateException, since Delegates.notNull has
     * no default.
     */
    var POST_PERSON_UID by Delegates.notNull<Long>()

    /**
     * 用户密码
     */
    var PASSWORD = ""



    /**
     * 判断是否是SKUId对应的VIP用户
     */
    var USER_IS_SKUVIP = false

    /**
     * 是否允许使用OCR功能
     */
    var OCR_ALLOW = false

    /**
     * 打开登录页面
     */
    fun startDuiaLoginActivity(
        context: Context,
        crmScene:String = "other",
        crmPosition:String = "r_other",
        bundle: Bundle? = null)
    = startDuiaLoginActivityWithBundle(context, crmScene, crmPosition, bundle)

    /**
     * 打开登录页面
     */
    fun startDuiaLoginActivityWithBundle(
        context: Context,
        crmScene:String = "other",
        crmPosition:String = "r_other",
        bundle: Bundle? = null
    ) {
        val intent = Intent(context, LoginActivity::class.java)
        // A context that is not an Activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // A caller's bundle is filled in place, not copied.
        val bundle = bundle ?: bundleOf()
        // Both values are kept only when neither is its default; e.g. scene "home" with position
        // "r_other" is sent as "other" and "r_other".
        if (crmScene != "other" && crmPosition != "r_other") {
            bundle.putString("scene",crmScene)
            bundle.putString("position",crmPosition)
        }else{
            bundle.putString("scene","other")
            bundle.putString("position","r_other")
        }
        bundle.putInt("sku", SkuHelper.SKU_ID_CURRENT)
        // Everything goes to LoginActivity in one bundle under the "scheme" extra.
        intent.putExtra("scheme", bundle)
        context.startActivity(intent)
    }

}

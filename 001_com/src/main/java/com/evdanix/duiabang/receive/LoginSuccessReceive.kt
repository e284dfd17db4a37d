/*
 * Handles the login-success broadcast by copying the logged-in user's id, password and SKU VIP
 * flag into UserHelper and UserSessionHolder, then notifying listeners over EventBus and RxBus and
 * logging analytics. It then routes the user onward: to a recruit or resume screen when the
 * pending login bundle asks for one, to the main screen and a WeChat mini program for the
 * fast-login scheme, or to the book shop for a wap login. For the book shop, LoginTokenCallback
 * first obtains a login token when none is stored. Finally, a commodity id left in
 * LoginIntentHelper's bundle opens a book or goods detail page, unless the fast-login branch has
 * already returned.
 */
package com.evdanix.duiabang.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.evdanix.bang.entity.bean.LoginSuccessBean
import com.evdanix.bang.entity.event.LoginEvent
import com.evdanix.bang.entity.event.UmengEvent
import com.evdanix.bang.utils.AppUtils
import com.evdanix.bang.utils.CareWxMiniUtils
import com.evdanix.bang.utils.ShareUtil
import com.evdanix.duiabang.mainpage.MainActivity
import com.evdanix.duiba.base_core.broadcast.LoginSucessBroadCastConfig
import com.evdanix.duiba.base_core.eventbus.LoginFirstSuccessEvent
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.guide.event.GuideShowLoginEvent
import com.evdanix.guide.event.LoginTypeEvent
import com.evdanix.recruit.api.ReuseRecruitApi
import com.evdanix.recruit.ui.resume.view.ResumeActivity
import com.evdanix.specialarea.model.bean.UserBean
import com.evdanix.videotransfer.VideoTransferHelper
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginIntentHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import org.greenrobot.eventbus.EventBus

import pay.freelogin.WapJumpUtils

import unnamed.JobDetailUrlHelper
import unnamed.LoginCallbackHelper
import unnamed.LoginStateHelper
import unnamed.RxBus
import unnamed.UserSessionHolder

class LoginSuccessReceive : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (LoginSucessBroadCastConfig.LOGIN_SUCESS == intent.action) {
            // These copies are refreshed from the login helper on every success; a missing
            // userInfo leaves the password empty.
            UserHelper.USERID = LoginUserInfoHelper.getInstance().userId
            UserHelper.PASSWORD = LoginUserInfoHelper.getInstance().userInfo?.password ?: ""
            UserHelper.USER_IS_SKUVIP =
                LoginUserInfoHelper.getInstance().isVipSku(SkuHelper.SKU_ID_CURRENT.toLong())
            Log.e("AAA", LoginUserInfoHelper.getInstance().userInfo.toString())
            // The success is announced on both buses, and RxBus gets both a bean and a plain
            // string, so subscribers of either type are notified.
            EventBus.getDefault().post(LoginSuccessEvent())
            RxBus.getDefault().post(LoginSuccessBean("登录成功"))
            RxBus.getDefault().post("登录成功")
            EventBus.getDefault().post(LoginEvent(1))
            // Only sessions flagged by LoginConstants.is_register_login as register-then-login
            // also get the first-success event.
            if (LoginConstants.is_register_login) EventBus.getDefault()
                .post(LoginFirstSuccessEvent()) //注册登录成功
            /**
             * 登录回调，客户端用于处理登录回调成功之后的操作
             */
            LoginCallbackHelper().onLoginSuccess(context)
            MobclickAgent.onEvent(context, "Login")

            val userId = LoginUserInfoHelper.getInstance().userId
            val username = LoginUserInfoHelper.getInstance().userInfo.username
            val picUrl = LoginUserInfoHelper.getInstance().userInfo.picUrl
            val vip = UserHelper.USER_IS_SKUVIP
            // UserSessionHolder gets the same user, VIP flag and SKU as UserHelper, so both
            // holders match after login.
            UserSessionHolder.user =
                UserBean(userId, username, picUrl)
            UserSessionHolder.vip = vip
            UserSessionHolder.sku = SkuHelper.SKU_ID_CURRENT
            // This runs before the scheme checks below, so a recruit jump can start even when a
            // later branch also opens a screen.
            jumpToRecruit(context)
            VideoTransferHelper.getInstance().uploadVideoHistory()
            VideoTransferHelper.getInstance().downloadVideoHistory(null)

            //登录成功跳转微信小程序
            if (intent.getBundleExtra("scheme") != null && intent.getBundleExtra("scheme")
                    ?.getString("sjjFastLogin") != null && intent.getBundleExtra("scheme")
                    ?.getString("sjjFastLogin") == "sjjFastLogin"
            ) {
                // Reached only when the scheme bundle's sjjFastLogin string equals "sjjFastLogin".
                // This branch opens MainActivity in a new task, hides the guide login prompt, logs
                // which popup button was used based on the is_one_key_login flag, and opens the
                // WeChat mini program.
                AppUtils.setEveryDayStartNumber(
                    context,
                    LoginStateHelper.getUserId().toString()
                )
                val intent2 = Intent(context.applicationContext, MainActivity::class.java)
                intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent2)
                EventBus.getDefault()
                    .post(GuideShowLoginEvent(GuideShowLoginEvent.GuideShowLoginType.FORBID_SHOW))
                EventBus.getDefault().post(LoginTypeEvent(1))
                MobclickAgent.onEvent(
                    context,
                    if (ShareUtil.getBooleanData(context, "is_one_key_login", false))
                        UmengEvent.POP_UP8_BUTTON
                    else
                        UmengEvent.POP_UP9_BUTTON
                )
                CareWxMiniUtils.jumpCareWxMini(context)
                // Returning here skips the wap-login branch and the commodity detail jump at the
                // end of onReceive().
                return
            }

            // The wap-login branch reads all the shop parameters from the same scheme bundle.
            if (intent.getBundleExtra("scheme")
                    ?.getBoolean("wapLogin") == true
            ) {
                Log.d("登录成功", "${intent.getBundleExtra("scheme")}")
                var flashSaleId = intent.getBundleExtra("scheme")?.getString("flashSaleId")
                // An absent or empty flash sale id becomes "0", so the value passed on is never
                // null.
                if (flashSaleId == null || TextUtils.isEmpty(flashSaleId)) {
                    flashSaleId = "0"
                }
                val tabType = intent.getBundleExtra("scheme")?.getInt("tabType")
                val skuId = intent.getBundleExtra("scheme")?.getString("skuId")
                val urlType = intent.getBundleExtra("scheme")?.getString("urlType")
                val bookShopType = intent.getBundleExtra("scheme")?.getInt("bookShop", -1)
                val loginToken = LoginStateHelper.getLoginToken()
                // Without a stored token, the parameters go to LoginTokenCallback, whose
                // okLoginTokenCallback() makes the same book shop jump; with a token the jump
                // happens at once.
                if (loginToken == null || TextUtils.isEmpty(loginToken)) {
                    LoginUserInfoHelper.handleLoginToken(
                        LoginTokenCallback(
                            tabType,
                            bookShopType,
                            context,
                            skuId,
                            urlType,
                            flashSaleId
                        )
                    )
                } else {
                    if (tabType != null && bookShopType != null) {
                        WapJumpUtils.jumpToBookShop(
                            context,
                            skuId,
                            "other",
                            urlType,
                            flashSaleId,
                            tabType,
                            bookShopType
                        )
                    }
                }
            }
        }

        // This check runs for every intent this receiver gets, not only the login-success action,
        // and reads the pending bundle kept by LoginIntentHelper.
        val isBookPay =
            LoginIntentHelper.getInstance().bundle?.getBoolean("isBookPay", false)
        val commodityId =
            LoginIntentHelper.getInstance().bundle?.getString("commodityid", "")
        // An empty or missing commodity id skips the detail jump; otherwise isBookPay chooses
        // between the book and the goods detail page.
        if (!TextUtils.isEmpty(commodityId)) {
            handleLoginFree(context, commodityId!!, isBookPay!!)
        }
    }


    private fun jumpToRecruit(context: Context) {
        // Resume progress is requested with a null argument before any jump is chosen.
        ReuseRecruitApi.getResumeProgress(null)
        var intent: Intent
        // A non-empty sid wins over resume_from_recruit; for example, a bundle with sid "12" opens
        // the job detail web view even if resume_from_recruit is also set.
        if (!TextUtils.isEmpty(LoginIntentHelper.getInstance().bundle.getString("sid", ""))) {
            intent = Intent(context.packageName, Uri.parse("jump://zhaopin_webview:8888"))
            intent.putExtra(
                "url",
                JobDetailUrlHelper.jumpToJobDetail(
                    LoginIntentHelper.getInstance().bundle.getString("sid")
                )
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (intent.resolveActivity(context.packageManager) == null) return
        } else if (!TextUtils.isEmpty(
                LoginIntentHelper.getInstance().bundle.getString(
                    "resume_from_recruit",
                    ""
                )
            )
        ) {
            intent = Intent(context.applicationContext, ResumeActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity and
            // cannot start one into an existing task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } else return
        context.startActivity(intent)
    }

    /**
     * 登录后返回时跳转图书或商品详情页
     */
    private fun handleLoginFree(context: Context, shopId: String, isBookShop: Boolean) {
        // The empty third argument is passed the same way to both detail jumps.
        if (isBookShop) {
            WapJumpUtils.jumpToBookDetail(context, shopId, "")
        } else {
            WapJumpUtils.jumpToGoodsDetail(context, shopId, "")
        }
    }


    /**
     * 获取登录token后跳转书城
     */
    class LoginTokenCallback(
        val tabType: Int?,
        val bookShop: Int?,
        val context: Context,
        val skuId: String?,
        val urlType: String?,
        val flashSaleId: String
    ) :
        LoginUserInfoHelper.SuccessLoginTokenCallback {
        /**
         * The book shop jump needs both tabType and bookShop; if either is null, a successful
         * token fetch does nothing.
         */
        override fun okLoginTokenCallback() {
            if (tabType == null || bookShop == null) {
                return
            }
            WapJumpUtils.jumpToBookShop(
                context,
                skuId,
                "other",
                urlType,
                flashSaleId,
                tabType,
                bookShop
            )
        }

        /**
         * A token failure is only logged: the code is ignored and no jump happens.
         */
        override fun faileLoginTokenCallback(code: Int) {
            Log.e("LoginReceiver", "获取token失败")
        }
    }
}

/*
 * Decides whether to show a learning dialog and hands the dialog to PuwManager for display.
 * showLearningDialog builds a map from the logged-in user's mobile, a platform flag and the app
 * type, then turns it into JSON, encrypts it with AppUtils.encryptWithRSA, URL-encodes it and
 * calls getUserAddWxNew on the IO scheduler. On a 200 reply it either calls showDialogANotRequest
 * or, for the pop-up 1 pair, calls QbankTransferHelper.gotoLNZT. showDialogANotRequest skips the
 * request, finds a FragmentManager, picks the dialog class from the event pair and queues it.
 * hideDialog removes a queued dialog by its tag.
 */
package com.evdanix.bang.dialogmanager

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.evdanix.bang.data.BangRepository
import com.evdanix.bang.entity.event.UmengEvent
import com.evdanix.bang.utils.AppJumpUtils
import com.evdanix.bang.utils.AppUtils
import com.evdanix.puwmanager.DuiaManagedPuwObj
import com.evdanix.puwmanager.PuwManager
import com.evdanix.puwmanager.PuwPriority
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.google.gson.Gson

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.HashMap

import unnamed.AppEnvironment

object GetLearningUtils {

    val bangRepository: BangRepository by lazy { BangRepository() }

    /**
     * Replaced on each showLearningDialog call and set to null after a 200 reply.
     */
    var disposable: Disposable? = null

    /**
     * 隐藏获取领学资格弹窗
     */
    fun hideDialog(tag: String) {
        // The tag must be the simple class name used when the dialog was added in
        // showDialogANotRequest.
        PuwManager.getInstance().removeDialogFragment(tag, true)
    }


    /**
     * 请求接口 判断是否领学
     * context
     * keyEvent   埋点key
     * buttonEvent  按钮点击埋点
     */
    fun showLearningDialog(context: Context, keyEvent: String, buttonEvent: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["mobile"] = LoginUserInfoHelper.getInstance().userMobile
        paramsMap["platform"] = 1
        paramsMap["appType"] = AppEnvironment.getAppType()

        val newParams = AppUtils.encryptWithRSA(
            Gson().toJson(paramsMap), AppEnvironment.rsaPublicKey(
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJGTIkIs1Xb5IWZzIwKSEVXwIYUkcOF29TSGNyWwaMLvm83KPcE5CTkUMa7uW3L47TqEt6M6hdqzMCYauxHzOGHjxFWhz1vuZnjC2liLLYcS3m+8Hb7sTaf+oVljf4reE18wcHku0ZRvh/ZG0xLOXBl2BfycM9TCz0M0pv0XScAwIDAQAB")
        )
        // URL-encoding lets reserved characters in the encrypted string pass through the request
        // unchanged.
        val stringParams: String = URLEncoder.encode(newParams, StandardCharsets.UTF_8.toString())

        // The current time is sent with the params; results are observed on the main thread so the
        // callback can add fragments.
        val observable = bangRepository.getUserAddWxNew(stringParams, System.currentTimeMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposable = observable.subscribe({ wxun ->
            if (wxun.code == 200){
                if (!wxun.data) {
                    //未领学 弹个人微信领学弹窗
                    if (keyEvent != ""&&buttonEvent!="") {

                        showDialogANotRequest(context,keyEvent,buttonEvent)
                    }
                } else {
                    //已领学且来自弹窗1时跳转题库
                    if (UmengEvent.POP_UP1_PV == keyEvent && UmengEvent.POP_UP1_BUTTON == buttonEvent) {
                        QbankTransferHelper.getInstance().gotoLNZT()
                    }
                }
                // Replies whose code is not 200 leave the subscription set and show nothing.
                disposable = null
            }
        }, { e ->
            Log.e("GetLearningUtils", "getUserAddWxNew failed", e)
        })

    }


    /**
     * 领学  不请求接口参数不走
     * context
     * keyEvent   埋点key
     * buttonEvent  按钮点击埋点
     */
    fun showDialogANotRequest(context: Context,keyEvent: String,buttonEvent: String){

        var manager:FragmentManager?=null
        // The context's own manager is used first, then the current activity from AppJumpUtils; if
        // neither is a FragmentActivity, no dialog is shown.
        if (context is AppCompatActivity) {
            manager=context.supportFragmentManager
        }else {
            val tempActivity = AppJumpUtils.getCurrentActivity()
            if (tempActivity != null && (tempActivity is FragmentActivity)) {
                manager=tempActivity.supportFragmentManager
            }
        }
        Log.v("tankuang","manager："+manager)
        if (manager != null) {


            var getLearningDialog:DialogFragment
            // Only the exact pop_up11 pair selects LivingWeChatDialog; every other pair gets
            // GetLearningDialog.
            if (UmengEvent.pop_up11_pv == keyEvent && UmengEvent.pop_up11_button == buttonEvent){
                //直播机构微信弹窗
                getLearningDialog= LivingWeChatDialog.newInstence(keyEvent, buttonEvent)
            }else{

                //弹窗2横屏时转竖屏
                if (UmengEvent.POP_UP2_PV == keyEvent && UmengEvent.POP_UP2_BUTTON == buttonEvent){

                    val orientation = context.resources.configuration.orientation
                    if (orientation==Configuration.ORIENTATION_LANDSCAPE){

                        val temActivity=if (context is AppCompatActivity) {
                            context
                        } else {
                            AppJumpUtils.getCurrentActivity()
                        }
                        // Portrait is requested before the dialog is queued, and only while the
                        // configuration reports landscape.
                        temActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                }

                //领学微信或领学弹窗
                getLearningDialog= GetLearningDialog.newInstance(keyEvent, buttonEvent)
            }


            PuwManager.getInstance().apply {
                // The dialog is registered under its simple class name, which is the tag each
                // dialog passes to hideDialog; PuwManager receives the IMPORTANCE_NOTIFY priority
                // and the ANY_WHERE display space.
                add(manager,
                    getLearningDialog,
                    getLearningDialog.javaClass.simpleName,
                    PuwPriority.IMPORTANCE_NOTIFY.getmPriority(),
                    DuiaManagedPuwObj.PuwDisplaySpace.ANY_WHERE
                )
            }


        }

    }


}

/*
 * Opens a WeChat mini program page for the signed-in user in two steps. The jumpCareWxMini
 * overloads fetch an id from BangRepository on an io thread and handle the reply on the main
 * thread. On reply code 200, jumpFocusLPWxMini builds the page path and launches it with that id.
 * Other codes are only logged, and errors show a toast. Both overloads store their pending
 * subscription in one shared field.
 */
package com.evdanix.bang.utils

import android.content.Context

import com.evdanix.bang.data.BangRepository

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import unnamed.MemberLevelUtils
import unnamed.AppContextHolder
import unnamed.ToastUtils
import unnamed.AppEnvironment

import com.tencent.mars.xlog.Log

object CareWxMiniUtils {


    /**
     * Created on first access, so the repository is built only when a jump is first requested.
     */
    val bangRepository : BangRepository by lazy { BangRepository() }


    /**
     * Passes sceneC through as source, and leaves scene and position to jumpFocusLPWxMini's
     * defaults "my_index" and "r_zkzxxzc_myregister".
     */
    @JvmStatic
    fun jumpCareWxMini(cxt: Context,sceneC:Int = 1) {
        disposable?.dispose()
        disposable =  bangRepository.userAddWxId
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The reference is cleared whatever the reply code, and an error clears it too.
                if (it.code == 200) {
                    jumpFocusLPWxMini(cxt, sceneC,it.data)
                } else {
                    Log.e("CareWxMiniUtils","userAddWxId code ${it.code}")
                }
                disposable = null
            }){
                disposable = null
                // The toast runs on the main thread because observeOn routes the error callback
                // there as well.
                ToastUtils.showLongSafe("网络异常")
                Log.e("CareWxMiniUtils",it.message)
            }
    }


    /**
     * Same request and reply handling as the overload above, but it forwards the caller's scene
     * and position instead of the defaults.
     */
    @JvmStatic
    fun jumpCareWxMini(cxt: Context, sceneC: Int = 1,scene: String,position:String) {
        disposable = bangRepository.userAddWxId
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 200) {
                    jumpFocusLPWxMini(cxt, sceneC,it.data,scene,position)
                } else {
                    Log.e("CareWxMiniUtils","userAddWxId code ${it.code}")
                }
                disposable = null
            }){
                disposable = null
                ToastUtils.showLongSafe("网络异常")
                Log.e("CareWxMiniUtils",it.message)
            }
    }


    /**
     * Both overloads share this field. The first overload disposes the earlier one before
     * replacing it; the second replaces it without disposing.
     */
    var disposable: Disposable? = null


    /**
     * The path is built by plain string templating with no URL encoding. For example, source 2,
     * scene "a" and position "b" end the query with
     * sceneC=2&scene=a&position=b&action=5&platform=1, after the mobile, appType and sku values.
     */
    fun jumpFocusLPWxMini(cxt: Context,source: Int = 1,ghid: String,scene :String ="my_index",position: String = "r_zkzxxzc_myregister") {
        val skuId = MemberLevelUtils.getSkuId(AppContextHolder.getContext()).toInt()
        val appType = AppEnvironment.getAppType()
        "pages/generalization/index?mobile=${LoginUserInfoHelper.getInstance().getUserMobile()}&appType=$appType&sku=$skuId&sceneC=$source&scene=$scene&position=$position&action=5&platform=1".let {
            // ghid is the id taken from the repository reply; it is passed with the built path to
            // WXLaunchMini.launchMiniProgram.
            WXLaunchMini.launchMiniProgram(cxt, ghid,it)
        }
    }
}

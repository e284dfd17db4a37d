/*
 * Keeps offline-cache state in one shared OfflineFrameHelper: a callback, class info and a
 * special-class flag. Its static methods forward to OfflineHelper, or to a class found by name,
 * through reflection. Each of those calls logs and swallows any Throwable instead of failing the
 * caller. Setup calls init with the callback; destroy clears it, asks OfflineHelper to tear down
 * downloads and drops the instance so the next getInstance starts fresh.
 */
package com.evdanix.module_frame.offline;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.duia_offline.OfflineHelper;

import java.lang.reflect.Method;

import unnamed.ActivityRouter;

/**
 * ================================================
 * description:离线缓存相关配置
 * ================================================
 */
public class OfflineFrameHelper {
    private boolean isSpecialClass = false;  //是否是特殊班级，默认不是。
    private OfflineCallBack callBack;
    private OffLineClassInfo classInfo;


    /**
     * The callback and class info accessors read and write the fields of the current singleton
     * rather than this object, so they need getInstance to have run since the last destroy.
     */
    public OfflineCallBack getCallBack() {
        return mInstance.callBack;
    }
    public OffLineClassInfo getClassInfo() {
        return mInstance.classInfo;
    }
    /**
     * Unlike the callback and class info, this flag lives on this object itself, so a new instance
     * created after destroy starts at false.
     */
    public boolean isSpecialClass() {
        return isSpecialClass;
    }

    public void setCallBack(OfflineCallBack callBack) {
        mInstance.callBack = callBack;
    }

    public void setClassInfo(OffLineClassInfo classInfo) {
        mInstance.classInfo = classInfo;
    }

    public void setSpecialClass(boolean specialClass) {
        isSpecialClass = specialClass;
    }




    private OfflineFrameHelper() {

    }

    /**
     * Double-checked locking; mInstance is declared volatile further down so the unlocked first
     * check sees a completely built object.
     */
    public static OfflineFrameHelper getInstance() {
        if (mInstance == null) {
            synchronized (OfflineFrameHelper.class) {
                if (mInstance == null) {
                    mInstance = new OfflineFrameHelper();
                }
            }
        }
        return mInstance;
    }
    private static volatile OfflineFrameHelper mInstance;

    public static void startOfflineCache(){
        ActivityRouter.startActivity(61556,null);
    }


    /**
     * Looks up the class ne0 by name and calls its public static getAudioFilePathByCCId with the
     * id. Returns whatever that method gives back, which may be null, or an empty string when the
     * lookup or the call fails.
     */
    public static String getAudioFilePathByCCId(String ccid) {
        String path = "";
        try {
            Class<?> audioUtilClass = Class.forName("ne0");
            Method getAudioFilePathByCCId =
                audioUtilClass.getMethod("getAudioFilePathByCCId", String.class);
            // return file path
            path = (String) getAudioFilePathByCCId.invoke(audioUtilClass, ccid);
            return path;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            Log.e("LG", "反射getAudioFilePathByCCId失败:" + localThrowable.getMessage());
        }
        return path;
    }

    /**
     * 离线缓存
     */
    public static void initDown() {
        try {
            // getMethod finds only public methods; the class object is passed as the receiver for
            // the static call, and any failure is logged under the tag LG and otherwise ignored.
            Method initDown = OfflineHelper.class.getMethod("initDown");
            initDown.invoke(OfflineHelper.class);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            Log.e("LG", "反射initDown失败:" + localThrowable.getMessage());
        }
    }

    public static void downDestroy() {
        try {
            Method downDestroy = OfflineHelper.class.getMethod("downDestroy");
            downDestroy.invoke(OfflineHelper.class);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            Log.e("LG", "反射downDestroy失败:" + localThrowable.getMessage());
        }
    }

    public static void changeAllowDownAuto(boolean allow) {
        try {
            // boolean.class matches only a primitive boolean parameter; a method taking Boolean
            // would not be found and the call would just log.
            Method changeAllowDownAuto = OfflineHelper.class.getMethod("changeAllowDownAuto", boolean.class);
            changeAllowDownAuto.invoke(OfflineHelper.class, allow);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            Log.e("LG", "反射changeAllowDownAuto失败:" + localThrowable.getMessage());
        }
    }

    public static void changeAllow234GDown(boolean allow) {
        try {
            Method changeAllow234GDown = OfflineHelper.class.getMethod("changeAllow234GDown",boolean.class);
            changeAllow234GDown.invoke(OfflineHelper.class,allow);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            Log.e("LG", "反射changeAllow234GDown失败:" + localThrowable.getMessage());
        }
    }

    public static void downNetChange() {
        try {
            Method downNetChange = OfflineHelper.class.getMethod("downNetChange");
            downNetChange.invoke(OfflineHelper.class);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            Log.e("LG", "反射downNetChange失败:" + localThrowable.getMessage());
        }
    }

    public void init(@NonNull OfflineCallBack offlineCallBack){
        setCallBack(offlineCallBack);
    }

    public void destroy(){
        // Clears this object's callback, which is the singleton's when destroy is reached through
        // getInstance.
        if (callBack != null){
            callBack = null;
        }
        // downDestroy runs before the reference is dropped; if it fails the failure is only logged
        // and the instance is still cleared.
        downDestroy();
        mInstance = null;
    }



}

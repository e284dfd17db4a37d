package com.evdanix.module_frame.living;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Bridge between the host app and the living module. The module's init singleton is reached only by class
 * name through reflection, so the host builds without the module; when it is absent or a call fails, the
 * failure is logged and the host goes on without live features.
 */
public class APPReflect {
    private static final String LIVING_CREATER = "duia.living.sdk.core.helper.init.LivingCreater";

    /**
     * The living module's activity lifecycle callbacks, told which activity is the host's main page; null when
     * the module cannot give them.
     */
    public static Application.ActivityLifecycleCallbacks initLivingCycle(String mainActivity) {
        try {
            Object creater = getCreater();
            Method method = creater.getClass().getMethod("initLivingCycle", String.class);
            return (Application.ActivityLifecycleCallbacks) method.invoke(creater, mainActivity);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射initLivingCycle失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * Hands the host's environment (env, appType, channel ...) to the living module.
     */
    public static void initLivingCreater(HashMap<String, Object> params) {
        try {
            Object creater = getCreater();
            Method method = creater.getClass().getMethod("initLivingCreater", HashMap.class);
            method.invoke(creater, params);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射initLivingCreater失败:" + e.getMessage());
        }
    }

    /**
     * Lets the living module hook the splash screen.
     */
    public static void initLivingSplash(Activity activity) {
        try {
            Object creater = getCreater();
            Method method = creater.getClass().getMethod("initLivingSplash", Activity.class);
            method.invoke(creater, activity);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射initLivingSplash失败:" + e.getMessage());
        }
    }

    private static Object getCreater() throws Exception {
        Class<?> createrClass = Class.forName(LIVING_CREATER);
        return createrClass.getMethod("getInstance").invoke(createrClass);
    }
}

package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;

/**
 * Starts screens by route id. A module registers the activity class name of each of its route ids; a route
 * with no registered screen is logged and ignored.
 */
public final class RouterHelper {
    private static final Map<Integer, String> ROUTES = new HashMap<>();

    private RouterHelper() {
    }

    public static void register(int routeId, String activityClassName) {
        ROUTES.put(routeId, activityClassName);
    }

    /** The activity class name registered for the route, or null. */
    public static String getActivityClassName(int routeId) {
        return ROUTES.get(routeId);
    }

    public static void startActivity(int routeId, Bundle bundle) {
        String className = ROUTES.get(routeId);
        Context context = AppContextHolder.getContext();
        if (className == null || context == null) {
            Log.e("RouterHelper", "no screen for route " + routeId);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

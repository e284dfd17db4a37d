package com.evdanix.bangcore.base;

import android.app.Application;

/**
 * Holds the Application for the bang modules; the host application hands it over at start.
 */
public class BaseApplication {
    private static Application sInstance;

    public static synchronized void setApplication(Application application) {
        sInstance = application;
    }

    public static Application getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("please call BaseApplication.setApplication(app) first");
        }
        return sInstance;
    }
}

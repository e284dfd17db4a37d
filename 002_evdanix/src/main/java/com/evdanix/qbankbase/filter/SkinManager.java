/*
 * Keeps the day or night theme choice as an int in the "qbank-setting" preferences and applies it
 * through AppCompatDelegate's default night mode. Index 0 means day, and the other stored values
 * select night. getInstance lazily builds one manager holding the application context, and every
 * read and write goes through that context.
 */
package com.evdanix.qbankbase.filter;

import android.content.Context;
import androidx.appcompat.app.AppCompatDelegate;

import com.evdanix.library.duia_utils.SharePreUtil;

/**
 * 换肤管理类
 */

public class SkinManager {
    private String[] dayNightLabels = {"日间", "夜间"};
    private static SkinManager instance;
    private static Context appContext;

    /**
     * The constructor is public, and each construction overwrites the static appContext.
     */
    public SkinManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SkinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager(context);
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return appContext;
    }

    //应用当前保存的换肤方式
    public void applySkin() {
        int index = getSkinType();
        setSkinType(index);
    }

    public int getSkinType() {
        return SharePreUtil.getIntData(getContext(), "qbank-setting", "skin_type", 0);
    }

    private void saveSkinType(int type) {
        SharePreUtil.saveIntData(getContext(), "qbank-setting", "skin_type", type);
    }

    public void setSkinType(int index) {
        // Indexes of 2 and above reset to 0, but negative ones pass through unchanged. For
        // example, -1 is saved as is and gives night mode.
        index = index < dayNightLabels.length ? index : 0;
        saveSkinType(index);
        if (index == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public void toggleSkin() {
        // Any stored value other than 0 counts as night, so toggling switches it to day.
        if (getSkinType() == 0) {
            setSkinType(1);
        } else {
            setSkinType(0);
        }
    }
}

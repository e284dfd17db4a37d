package com.evdanix.ai_class.ui_new.report.view;

import android.util.Log;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Load of the user's picture on the report's share image; a failure is only logged (the placeholder stays).
 */
public class HeadImageLoadCallback extends BaseControllerListener<ImageInfo> {
    @Override
    public void onFailure(String id, Throwable throwable) {
        Log.w("LearnReport", "head image not loaded: " + throwable);
    }
}

/*
 * Checks, after the next layout pass, whether the chat container is still nearly full-screen and,
 * if it is, runs KeyboardHeightChecker$UiTask on the UI thread.
 */
package com.evdanix.xn;

import android.widget.RelativeLayout;

class KeyboardHeightChecker implements Runnable{
    final XNActivity activity;
    final RelativeLayout.LayoutParams params;
    KeyboardHeightChecker(XNActivity act, RelativeLayout.LayoutParams params){
        this.activity = act;
        this.params = params;
    }
    @Override
    public void run() {
        activity.topContainer.post(new Runnable() {
            @Override
            public void run() {
                int  height1 = activity.topContainer.getHeight();
                int margin = ScreenUtils2.dip2px(activity,60);
                // Threshold example: with a 1920px screen, a 60px status bar and a 60dp margin of
                // 180px, any height above 1580 runs the task.
                if (height1 > (activity.screenHeight - activity.statusBarHeight - 100 - margin)) {
                    activity.runOnUiThread(new KeyboardHeightChecker$UiTask(KeyboardHeightChecker.this));
                }
            }
        });
    }
}

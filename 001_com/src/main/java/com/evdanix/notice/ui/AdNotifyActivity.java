/*
 * Hosts the important-notices screen. onCreate requests window features before super.onCreate,
 * applies a white status bar with dark icons, and inflates the layout. It then sets up the title
 * bar: the right icon opens the list fragment's clear-all confirmation and the left icon finishes
 * the activity. Finally it puts a single ImportanceNoticeFragment into the root container.
 */
package com.evdanix.notice.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.notice.R;
import com.evdanix.tool_core.view.TitleView;
import com.gyf.immersionbar.ImmersionBar;

/**
 *  消息列表
 */
public class AdNotifyActivity extends FragmentActivity {
    public ImmersionBar immersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, which is why this runs
        // ahead of super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().requestFeature(12);
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        setContentView(R.layout.notice_activity_ad_notify);

        // The delete listener captures this same instance, which is also committed below, so the
        // title's delete icon always acts on the list that is on screen.
        final ImportanceNoticeFragment fragment = new ImportanceNoticeFragment();

        TitleView titleView = (TitleView) findViewById(R.id.notice_list_title);
        titleView
                .setBgColor(R.color.cl_ffffff)
                .setMiddleTv("重要通知", R.color.cl_333333)
                .setRightImageView(R.drawable.notice_delete, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showClearAllDialog();
                    }
                })
                .setLeftImageView(R.drawable.notice_title_back, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in the container and stores this one under
        // an empty tag.
        fm.replace(R.id.notice_list_root, fragment, "");
        fm.commit();
    }
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        immersionBar = ImmersionBar.with(this);
        // Keeps content below the status bar on a white background with dark status icons, and
        // leaves the navigation bar untouched.
        immersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cl_ffffff)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init();
    }

    /**
     * A subclass can return false here to skip initImmersionBar entirely.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

}

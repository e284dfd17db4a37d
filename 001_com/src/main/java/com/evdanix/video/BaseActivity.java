package com.evdanix.video;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Template of the video module's screens: onCreate sets the layout, reads the extras, finds the views,
 * fills them and hooks the listeners, in that order; taps come to onClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        initResources();
        initView();
        initOpration();
        initListener();
    }

    public abstract void setContentLayout();

    public abstract void initResources();

    public abstract void initView();

    public abstract void initOpration();

    public abstract void initListener();
}

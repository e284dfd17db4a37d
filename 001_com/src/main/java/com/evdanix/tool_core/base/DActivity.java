package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogViewFactory;

/**
 * Base screen: sets the layout, then calls the template steps in order (data before view, find views, init
 * views, data after view, listeners). It is registered on the default EventBus while it lives, so subclasses
 * may declare @Subscribe methods; it has one of its own so that a subclass without any may register too.
 */
public abstract class DActivity extends AppCompatActivity implements DialogViewFactory {
    protected ImmersionBar mImmersionBar;

    public abstract int getCreateViewLayoutId();

    public abstract void findView(View rootView, Bundle savedInstanceState);

    public abstract void initDataBeforeView();

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract void initDataAfterView();

    /** Listeners of the views; screens without any need not declare it. */
    public void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens draw their own title bar: no window title bar (requested before any content is set).
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initDataBeforeView();
        View rootView = getLayoutInflater().inflate(getCreateViewLayoutId(), null);
        setContentView(rootView);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        findView(rootView, savedInstanceState);
        initView(rootView, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    /**
     * The screens look their views up into non-null fields (as with the platform's unannotated SDK), so the
     * lookup is declared non-null here.
     */
    @NonNull
    @Override
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T FBIA(int id) {
        return (T) findViewById(id);
    }

    /** Status bar: white, dark text, the layout below it. */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(android.R.color.white)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(String event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

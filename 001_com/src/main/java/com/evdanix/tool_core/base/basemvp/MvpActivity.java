package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;

import com.evdanix.tool_core.base.DActivity;

import unnamed.IMvpView;

/**
 * A screen with a presenter. The presenter is made before the template steps run, so they may use it; it is
 * let go when the screen is destroyed.
 */
public abstract class MvpActivity<P extends BasePresenter> extends DActivity implements IMvpView {
    private P presenter;

    protected abstract P createPresenter(IMvpView view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}

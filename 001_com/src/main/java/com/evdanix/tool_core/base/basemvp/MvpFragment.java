package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;

import com.evdanix.tool_core.base.DFragment;

import unnamed.IMvpView;

/**
 * A fragment with a presenter. The presenter is made in onCreate, before the view and the template steps,
 * so they may use it; it is let go when the fragment is destroyed.
 */
public abstract class MvpFragment<P extends BasePresenter> extends DFragment implements IMvpView {
    private P presenter;

    protected abstract P createPresenter(IMvpView view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter(this);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}

/*
 * Splits a reply wrapped in BaseModle into onSuccess with the payload or the three-argument
 * onError, which also receives stream errors. Before subclasses see onFailure, any host view
 * passed to the constructor is told to stop its loading state.
 */
package com.evdanix.qbankbase.net;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.ui.base.BaseView;
import com.evdanix.qbankbase.ui.base.IBaseView;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a question bank reply: state 0 gives onSuccess(resInfo); another state or a
 * transport error gives onError(code, msg, tag), whose default hides the host's loading state
 * and then calls onFailure.
 */
public abstract class ApiObserver<T> implements Observer<BaseModle<T>> {

    public static final int CODE_NETWORK = -1;

    private IBaseView view;
    private BaseView baseView;

    public ApiObserver() {
    }

    public ApiObserver(IBaseView view) {
        this.view = view;
    }

    public ApiObserver(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<T> modle) {
        // A null reply counts as a network failure with tag "null", so a BaseView host also shows
        // its no-network state.
        if (modle == null) {
            onError(CODE_NETWORK, "empty reply", "null");
            return;
        }
        // For example, state 0 passes resInfo to onSuccess, while state 3 passes 3 and stateInfo
        // on with tag "state".
        if (modle.getState() == 0) {
            onSuccess(modle.getResInfo());
        } else {
            onError(modle.getState(), modle.getStateInfo(), "state");
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("QBankLog", "request failed: " + e);
        // Transport errors use CODE_NETWORK, so a BaseView host also gets noNetwork(). A server
        // state reaches it only if it equals -1.
        onError(CODE_NETWORK, e.getMessage(), "network");
    }

    @Override
    public void onComplete() {
    }

    /**
     * Overriding this skips the host cleanup unless super is called; override onFailure instead to
     * keep it.
     */
    public void onError(int code, String msg, String tag) {
        if (view != null) {
            view.hideLoading();
        }
        if (baseView != null) {
            baseView.dismissProgressDialog();
            if (code == CODE_NETWORK) {
                baseView.noNetwork();
            }
        }
        onFailure(code, msg, tag);
    }

    public void onFailure(int code, String msg, String tag) {
    }

    public abstract void onSuccess(T t);
}

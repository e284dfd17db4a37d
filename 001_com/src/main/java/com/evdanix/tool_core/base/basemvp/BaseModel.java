/*
 * Base of a model in the MVP layer: it builds its API object on first use and runs server requests
 * through deploy, which routes each answer to a presenter's callbacks. Each request's Disposable
 * is kept in one composite, so onDestroy cancels every request still running.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Model base: makes its API once and runs its requests, handing the results to the presenter's callbacks.
 * Requests still running are cancelled by onDestroy.
 */
public abstract class BaseModel<API> {
    private API api;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract API initApi();

    public API getApi() {
        if (api == null) {
            api = initApi();
        }
        return api;
    }

    /**
     * The net envelope type is written in full because this class is also named BaseModel.
     */
    protected <T> void deploy(Observable<com.evdanix.tool_core.net.BaseModel<T>> observable, final MVPModelCallbacks<T> callbacks) {
        observable.compose(RxSchedulers.<com.evdanix.tool_core.net.BaseModel<T>>compose()).subscribe(new BaseObserver<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroy can cancel the request; this replaces BaseObserver's
                // empty onSubscribe.
                disposables.add(d);
            }

            @Override
            public void onSuccess(T t) {
                callbacks.onSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                callbacks.onError(e);
            }

            @Override
            public void onException(com.evdanix.tool_core.net.BaseModel model) {
                callbacks.onException(model);
            }
        });
    }

    public void onDestroy() {
        // Unlike dispose, clear leaves the composite usable, so requests deployed afterwards are
        // still tracked.
        disposables.clear();
    }
}

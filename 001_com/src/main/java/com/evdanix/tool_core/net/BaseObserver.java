package com.evdanix.tool_core.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reads the server's envelope: state 0 hands the payload to onSuccess, any other state hands the whole
 * envelope to onException; a failed request goes to onError.
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    protected abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (model != null && model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else {
            onException(model);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    protected void onException(BaseModel model) {
    }

    @Override
    public void onComplete() {
    }
}

package com.evdanix.qbankbase.olddataupload.callback;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Result of one upload batch of old offline data: onSuccess when the server accepted it (state 0),
 * onFailure when it answered with another state, onNetworkError when no answer came.
 */
public abstract class OldDataUploadCallback<T> implements Observer<BaseModle<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<T> modle) {
        if (modle != null && modle.getState() == 0) {
            onSuccess(modle.getResInfo());
        } else {
            onFailure(modle == null ? -1 : modle.getState(), modle == null ? null : modle.getStateInfo(), null);
        }
    }

    @Override
    public void onError(Throwable e) {
        onNetworkError();
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public void onFailure(int code, String message, String exception) {
        Log.e("QbankDataUpload", "upload refused: " + code + " " + message);
    }

    public abstract void onNetworkError();
}

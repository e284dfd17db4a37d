/*
 * Adapts an RxJava Observer to responses wrapped in LivingBaseModel: onNext treats code 200 as
 * success and hands the payload to the subclass's onSuccess, and any other code goes to
 * onException with the whole model. Both hooks run inside try/catch, so a crash in subclass code
 * is logged with its stack trace instead of reaching the stream. onError and onComplete only log.
 */
package duia.living.sdk.core.net;

import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.AppLogger;

public abstract class LivingBaseObserver<T> implements Observer<LivingBaseModel<T>> {

    private static final String TAG = "DUIA";

    protected LivingBaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        AppLogger.d(TAG, "onComplete");
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError:" + e.toString());
    }

    /**
     * @param status 请求失败时的错误信息 该字段不为空
     */
    protected void onException(LivingBaseModel status) {
        Log.e(TAG, "onException:" + status.toString());
    }

    @Override
    public void onNext(LivingBaseModel<T> baseModel) {
        // 200 is the only success code, so a response with code 404 or 500 goes to onException.
        if (200 == baseModel.getCode()) {
            T data = baseModel.getData();
            // Null data is skipped in the log but is still passed to onSuccess, so subclasses must
            // handle a null payload.
            if (data != null) {
                AppLogger.e(TAG, "onSuccess:" + data.toString());
            }
            try {
                onSuccess(data);
            } catch (Throwable e) {
                Log.e(TAG, "error:" + data + "---onSuccess崩溃信息：" + e.getMessage());
                Log.printErrStackTrace(TAG, e, "接口onSuccess里面的崩溃：");
            }
        } else {
            try {
                onException(baseModel);
            } catch (Throwable e) {
                Log.e(TAG, "error:" + baseModel + "---onException崩溃信息：" + e.getMessage());
                Log.printErrStackTrace(TAG, e, "接口onException里的崩溃：");
            }
        }
    }

    /**
     * @param baseModel 请求成功时后台返回的数据
     */
    protected abstract void onSuccess(T baseModel);
}

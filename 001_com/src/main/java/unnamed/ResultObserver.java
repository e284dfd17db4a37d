package unnamed;

import com.evdanix.bangcore.http.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one server answer: an answer with state 0 hands its resInfo to onResult; another
 * state shows the answer's message, a failed request a network message.
 */
public abstract class ResultObserver<T> implements Observer<BaseResponse<T>> {

    public abstract void onResult(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.getState() == 0) {
            onResult(response.getResInfo());
        } else {
            ToastUtils.showShort(response.getStateInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
    }
}

package unnamed;

import com.evdanix.duiba.base_core.http.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a question bank reply that reports the request state (loading, then success or
 * failure with the server's code; -1 when no reply came) and hands over the data on state 0.
 */
public abstract class QbankObserver<T> implements Observer<BaseModle<T>> {

    public static final int CODE_NETWORK = -1;

    @Override
    public void onSubscribe(Disposable d) {
        onStateChange(CollectListState.loading());
    }

    @Override
    public void onNext(BaseModle<T> modle) {
        if (modle != null && modle.getState() == 0) {
            onSuccess(modle.getResInfo());
            onStateChange(CollectListState.success());
        } else {
            onStateChange(CollectListState.failure(modle == null ? null : modle.getStateInfo(),
                    modle == null ? CODE_NETWORK : modle.getState()));
        }
    }

    @Override
    public void onError(Throwable e) {
        onStateChange(CollectListState.failure(e.getMessage(), CODE_NETWORK));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onStateChange(CollectListState state);

    public abstract void onSuccess(T data);
}

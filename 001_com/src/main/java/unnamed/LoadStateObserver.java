package unnamed;

import androidx.lifecycle.Observer;

/**
 * LiveData observer of a request state that calls onLoading, onSuccess or onFailure(message,
 * code); a screen overrides the ones it reacts to.
 */
public abstract class LoadStateObserver<T extends CollectListState> implements Observer<T> {

    @Override
    public void onChanged(T state) {
        if (state == null) {
            return;
        }
        switch (state.getState()) {
            case CollectListState.LOADING:
                onLoading();
                break;
            case CollectListState.SUCCESS:
                onSuccess();
                break;
            default:
                onFailure(state.getMessage(), state.getErrCode());
                break;
        }
    }

    public void onSuccess() {
    }

    public void onLoading() {
    }

    public void onFailure(String message, int errCode) {
    }
}

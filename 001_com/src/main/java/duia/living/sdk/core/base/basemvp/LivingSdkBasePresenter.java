package duia.living.sdk.core.base.basemvp;

/**
 * Presenter base of the live screens: holds its view between attachView and detachView and follows the
 * screen's lifecycle.
 */
public class LivingSdkBasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}

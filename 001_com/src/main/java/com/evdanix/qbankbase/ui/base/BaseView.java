package com.evdanix.qbankbase.ui.base;

/**
 * What a question bank screen offers its requests: toasts, a loading dialog and the no-network
 * notice. A screen with these also serves the presenters that talk to an IBaseView: loading is
 * the loading dialog, an error is the no-network notice.
 */
public interface BaseView extends IBaseView {

    void showToast(String message);

    void showProgressDialog();

    void dismissProgressDialog();

    void noNetwork();

    @Override
    default void showLoading() {
        showProgressDialog();
    }

    @Override
    default void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    default void showError() {
        noNetwork();
    }
}

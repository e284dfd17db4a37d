package com.evdanix.qbankbase.ui.base;

/**
 * What a question bank screen offers its requests: toasts, a loading dialog and the no-network
 * notice.
 */
public interface BaseView {

    void showToast(String message);

    void showProgressDialog();

    void dismissProgressDialog();

    void noNetwork();
}

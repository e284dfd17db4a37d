/*
 * Contract for screens that show or hide a loading state and report an error.
 */
package com.evdanix.qbankbase.ui.base;

public interface IBaseView {

    void showLoading();
    void hideLoading();
    void showError();
}

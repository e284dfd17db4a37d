/*
 * Base fragment that gives subclasses a context and activity reference, a short toast, a
 * no-network message, and a single tracked loading dialog that is dismissed in onDestroy. activity
 * is set in onAttach and context in onCreate from getActivity(). Because the toast and dialog both
 * use context, call them only after onCreate.
 */
package com.evdanix.qbankbase.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.view.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class QbankBaseFragment extends RxFragment implements BaseView {

    public Context context;
    public Activity activity;
    private Dialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    public void showProgressDialog() {
        showProgressDialog(false);
    }

    /**
     * HOME and SEARCH keys are consumed. BACK is left to the dialog, which closes on it only when
     * cancelable is true.
     */
    public void showProgressDialog(final boolean cancelable) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        // Showing again replaces the tracked dialog and closes the old one first if it is visible.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(context, R.style.LoadingDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // fragment's host.
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void noNetwork() {
        showToast(getString(R.string.qbank_no_network));
    }
}

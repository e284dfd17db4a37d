/*
 * A DialogFragment that builds its dialog in code, a progress bar above a title text, and passes
 * each dismissal on to an optional listener. The title is read only in onCreateDialog, so
 * setTitleTv must run before the dialog is created for the text to show.
 */
package com.evdanix.tool_core.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A loading dialog: a spinner and a title. setBack says whether the back key may close it; the dismiss
 * listener hears every close.
 */
public class ProgressDialog extends DialogFragment {
    private DialogInterface.OnDismissListener dismissListener;
    private boolean back;
    private String title;

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setBack(boolean back) {
        this.back = back;
        // setCancelable decides whether the back key dismisses; taps outside never dismiss,
        // because onCreateDialog turns them off.
        setCancelable(back);
    }

    public void setTitleTv(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(requireContext()));
        TextView titleView = new TextView(requireContext());
        // The title is null if setTitleTv was never called, which leaves the text empty.
        titleView.setText(title);
        root.addView(titleView);
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and runs after DialogFragment's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}

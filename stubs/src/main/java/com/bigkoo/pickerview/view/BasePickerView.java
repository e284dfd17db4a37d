// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served at the versions tried): a picker shown as a
// dialog; the view it is shown for is handed back with the chosen value.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    protected View clickView;
    protected int layoutRes;
    protected CustomListener customListener;
    protected boolean outSideCancelable = true;
    private Dialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            View content;
            if (layoutRes != 0) {
                content = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
                if (customListener != null) customListener.customLayout(content);
            } else {
                content = new FrameLayout(context);
            }
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
        }
        dialog.show();
    }

    /** Shows the picker for {@code v}, which the selection callback receives back. */
    public void show(View v) {
        clickView = v;
        show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** Hands the current selection to the selection listener. */
    public abstract void returnData();
}

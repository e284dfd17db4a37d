/*
 * Base of the app's dialogs: a subclass only builds the content view, while this class sizes and
 * places the window and decides whether back or a tap outside closes it. Settings are stored in
 * fields and pushed to the live dialog by applySettings, which runs in onStart and after every
 * setter. Before the dialog exists, a setter only stores its value.
 */
package com.evdanix.tool_core.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog base: the subclass gives its content view; this class places the window (gravity, dim, animation)
 * and applies whether the back key and a tap outside close it.
 */
public abstract class BaseDialogHelper extends DialogFragment {
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;
    private int gravity = Gravity.CENTER;
    private boolean dimEnabled = true;
    private int animations;
    private float widthRatio;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Requested here, before the dialog gets its content view, since a window feature
            // can't be asked for after that.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return createView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Run in onStart, when the dialog and its window exist, so values stored by earlier
        // setters take effect.
        applySettings();
    }

    private void applySettings() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Consumes the back key only while canceledBack is false, which keeps the dialog open;
        // other keys, and back when it is true, go on as usual.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !canceledBack);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, so the window shows only what the content view draws.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // Example: a 1080 px wide screen with a ratio of 0.8 gives 864 px; a ratio of 0 or
            // less wraps the content.
            params.width = widthRatio > 0
                    ? (int) (getResources().getDisplayMetrics().widthPixels * widthRatio)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (!dimEnabled) {
                params.dimAmount = 0f;
            }
            // 0 keeps the window's default animation.
            if (animations != 0) {
                params.windowAnimations = animations;
            }
            window.setAttributes(params);
        }
    }

    public BaseDialogHelper setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
        applySettings();
        return this;
    }

    public BaseDialogHelper setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        applySettings();
        return this;
    }

    public BaseDialogHelper setGravity(int gravity) {
        this.gravity = gravity;
        applySettings();
        return this;
    }

    public BaseDialogHelper setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        applySettings();
        return this;
    }

    public BaseDialogHelper setAnimations(int animations) {
        this.animations = animations;
        applySettings();
        return this;
    }

    /** Width of the dialog as a part of the screen width (1 = full width); 0 keeps it wrapping its content. */
    public BaseDialogHelper setWidth(float widthRatio) {
        this.widthRatio = widthRatio;
        applySettings();
        return this;
    }
}

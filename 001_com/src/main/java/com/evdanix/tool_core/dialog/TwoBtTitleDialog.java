/*
 * Builds a message dialog in code: a centred title above a row of two equal tappable texts. The
 * setters only store text and listeners, which createView reads when the view is made, so they
 * take effect only when called before the view is built. Both buttons are made by button(), so
 * each calls its own listener, if set, and then closes the dialog.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import unnamed.DialogViewFactory;

/**
 * A message with a left and a right button; each calls its listener and closes the dialog.
 */
public class TwoBtTitleDialog extends BaseDialogHelper {
    private String title = "";
    private int titleLines = 0;
    private String left = "取消";
    private String right = "确定";
    private DialogViewFactory leftListener;
    private DialogViewFactory rightListener;

    /**
     * Each base setter is called in its own statement because they return BaseDialogHelper, not
     * this class.
     */
    public static TwoBtTitleDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtTitleDialog dialog = new TwoBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public TwoBtTitleDialog setTitleTv(String title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleDialog setTitleTvLine(int lines) {
        this.titleLines = lines;
        return this;
    }

    public TwoBtTitleDialog setActionLeftTv(String left) {
        this.left = left;
        return this;
    }

    public TwoBtTitleDialog setActionRightTv(String right) {
        this.right = right;
        return this;
    }

    public TwoBtTitleDialog setOnLeftClickListener(DialogViewFactory listener) {
        this.leftListener = listener;
        return this;
    }

    public TwoBtTitleDialog setOnRightClickListener(DialogViewFactory listener) {
        this.rightListener = listener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // 20 dp in pixels: at a density of 2, pad is 40 and the half paddings are 20.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#333333"));
        // A count of 0 or less keeps the TextView's default line limit.
        if (titleLines > 0) {
            titleView.setMaxLines(titleLines);
        }
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 for both makes them split the row evenly: in a 600 px row each
        // button is 300 px.
        buttons.addView(button(context, left, leftListener, pad), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(context, right, rightListener, pad), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    /**
     * Shared maker of both buttons; the listener is captured per button, so left and right stay
     * separate.
     */
    private TextView button(Context context, String text, DialogViewFactory listener, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, pad, 0, pad / 2);
        view.setTextColor(Color.parseColor("#00C693"));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // Closes the dialog after the listener, also when no listener was set.
            dismiss();
        });
        return view;
    }
}

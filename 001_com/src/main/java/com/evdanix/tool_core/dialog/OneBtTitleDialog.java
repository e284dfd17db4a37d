/*
 * Builds a message dialog in code, with no layout file: a centred title above one tappable text.
 * The builder setters fill fields that createView reads when the view is made, so they must be
 * called before the dialog is shown. A tap calls the listener, if any, and then closes the dialog.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import unnamed.DialogViewFactory;

/**
 * A message with one button; the button calls the listener and closes the dialog.
 */
public class OneBtTitleDialog extends BaseDialogHelper {
    private String title = "";
    private int titleLines = 0;
    private String action = "确定";
    private DialogViewFactory listener;

    /**
     * The base setters return BaseDialogHelper, so each is called in its own statement to keep the
     * returned type.
     */
    public static OneBtTitleDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        OneBtTitleDialog dialog = new OneBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public OneBtTitleDialog setTitleTv(String title) {
        this.title = title;
        return this;
    }

    public OneBtTitleDialog setTitleTvLine(int lines) {
        this.titleLines = lines;
        return this;
    }

    public OneBtTitleDialog setActionTv(String action) {
        this.action = action;
        return this;
    }

    public OneBtTitleDialog setOnClickListener(DialogViewFactory listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // 20 dp in pixels: at a density of 3 it is 60, and the bottom padding pad / 2 is 30.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#333333"));
        // Only a positive count is applied; 0 or less keeps the TextView's default line limit.
        if (titleLines > 0) {
            titleView.setMaxLines(titleLines);
        }
        root.addView(titleView);
        TextView actionView = new TextView(context);
        actionView.setText(action);
        actionView.setGravity(Gravity.CENTER);
        actionView.setPadding(0, pad, 0, pad / 2);
        actionView.setTextColor(Color.parseColor("#00C693"));
        actionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // Dismissed even when no listener is set, so the button always closes the dialog.
            dismiss();
        });
        root.addView(actionView);
        return root;
    }
}

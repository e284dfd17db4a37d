/*
 * Builds a one-button message dialog in code. The static factory sets the base helper's back-key
 * cancel, outside-touch cancel and gravity options, and the chained setters store the message, the
 * button text and the listener. createView reads those fields when the view is made. The two texts
 * are copied into their text views only once, so set them before the view is created; the listener
 * is read again on each click.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import unnamed.DialogViewFactory;
import unnamed.ViewUtils;

/**
 * A message with one button; the button closes the dialog and then calls the listener.
 */
public class OneBtTitleDialog extends BaseDialogHelper {
    /**
     * Starts empty rather than null, so a dialog built without setTitleTv or setActionTv shows
     * blank text instead of failing on a null field.
     */
    private String title = "";
    private String action = "";
    private DialogViewFactory listener;

    /**
     * Each call returns a new dialog, and the three options pass straight to the base helper.
     * Nothing is shared between instances, so two dialogs from this factory keep their own texts
     * and listener.
     */
    public static OneBtTitleDialog getInstance(boolean isCanCancel, boolean isCancelOutSide, int gravity) {
        OneBtTitleDialog dialog = new OneBtTitleDialog();
        dialog.setCanceledBack(isCanCancel);
        dialog.setCanceledOnTouchOutside(isCancelOutSide);
        dialog.setGravity(gravity);
        return dialog;
    }

    public OneBtTitleDialog setTitleTv(String title) {
        this.title = title;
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
        // Sizes are written in dp and turned into pixels with the screen density. At density 3,
        // the 20 dp padding becomes 60 px, the 8 dp corner radius 24 px and the 270 dp minimum
        // width 810 px.
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * density);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.setMinimumWidth((int) (270 * density));

        TextView titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        root.addView(titleView);

        TextView actionView = new TextView(inflater.getContext());
        actionView.setGravity(Gravity.CENTER);
        actionView.setText(action);
        // Only the top is padded, with the same 20 dp value as the card, to set the button apart
        // from the message.
        actionView.setPadding(0, pad, 0, 0);
        // The click closes the dialog first and then calls the listener. The listener field is
        // read at click time, so a listener set after the view exists is still used; when it is
        // null, the click only closes the dialog.
        ViewUtils.setOnClickListener(actionView, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        root.addView(actionView);
        return root;
    }
}

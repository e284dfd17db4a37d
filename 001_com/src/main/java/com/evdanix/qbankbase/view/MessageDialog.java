/*
 * Builds its whole layout in code in the constructor: a vertical column holding the title, the
 * message and a row of two equal buttons. Every part starts hidden, and each setter fills in and
 * shows its own part. A dialog therefore shows only what the caller set, and an unset button stays
 * gone.
 */
package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The question bank's two-button message dialog: a title, an optional message, and a negative
 * and a positive button. A button's listener runs and then the dialog closes; a button without a
 * listener only closes it.
 */
public class MessageDialog extends Dialog {

    /** Click on one of the dialog's buttons. */
    public interface DialogButtonListener {
        void onClick(DialogInterface dialog);
    }

    private final TextView titleText;
    private final TextView messageText;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public MessageDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. 32px at density 2. The buttons use 12dp the same way.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setVisibility(View.GONE);
        root.addView(titleText);

        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        messageText.setVisibility(View.GONE);
        root.addView(messageText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = newButton(context);
        positiveButton = newButton(context);
        // Width 0 with weight 1 on both gives the two buttons equal halves of the row. When only
        // one is shown, it takes the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView newButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Overrides Dialog's title so the text goes into the title view inside the layout instead of
     * the window title. Null or empty text hides that view again.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setNegativeButton(CharSequence text, final DialogButtonListener listener) {
        bind(negativeButton, text, listener);
    }

    public void setPositiveButton(CharSequence text, final DialogButtonListener listener) {
        bind(positiveButton, text, listener);
    }

    /**
     * Shows the button even when its text is empty. Calling a setter again replaces the earlier
     * click listener. The listener receives the dialog while it is still showing, and dismiss
     * follows in every case.
     */
    private void bind(TextView button, CharSequence text, final DialogButtonListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MessageDialog.this);
                }
                dismiss();
            }
        });
    }
}

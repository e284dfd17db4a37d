package com.evdanix.living_sdk.living.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asked when leaving a live class or replay: go on watching, leave, or (for VIP users) give feedback /
 * (for others) ask a teacher.
 */
public class BackAskDialog extends Dialog {

    public interface OnOperatorListener {
        void goOn();

        void backSure();

        void askTeacher();
    }

    private OnOperatorListener listener;

    /**
     * @param vip          VIP users are offered feedback, others a consultation
     * @param showAskButton whether the third button shows
     */
    public BackAskDialog(Context context, boolean vip, boolean showAskButton) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("确定要离开吗？");
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        Button goOn = new Button(context);
        goOn.setText("继续观看");
        goOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.goOn();
                }
            }
        });
        root.addView(goOn);

        Button leave = new Button(context);
        leave.setText("离开");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.backSure();
                }
            }
        });
        root.addView(leave);

        if (showAskButton) {
            Button ask = new Button(context);
            ask.setText(vip ? "意见反馈" : "咨询老师");
            ask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.askTeacher();
                    }
                }
            });
            root.addView(ask);
        }
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    public void setOnOperatorListener(OnOperatorListener listener) {
        this.listener = listener;
    }
}

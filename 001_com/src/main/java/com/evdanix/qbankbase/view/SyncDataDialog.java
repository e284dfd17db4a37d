package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while the old offline records are uploaded: a spinner and a short note; it cannot be
 * cancelled by the user.
 */
public class SyncDataDialog extends Dialog {

    public SyncDataDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("正在同步题库数据…");
        root.addView(text);
        setContentView(root);
    }
}

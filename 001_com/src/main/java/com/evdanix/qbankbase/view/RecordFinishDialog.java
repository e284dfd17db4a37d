package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog showing a given layout; view is the inflated layout, for the caller to find its views.
 */
public class RecordFinishDialog extends Dialog {

    public final View view;

    public RecordFinishDialog(Context context, int layoutId) {
        super(context);
        view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
    }
}

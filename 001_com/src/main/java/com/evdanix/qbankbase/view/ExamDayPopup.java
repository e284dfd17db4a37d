/*
 * Builds a full-width popup from the qbank_pop_exam_day layout. Its set entry closes the popup and
 * starts QBankHomeTargetDateActivity from the given activity.
 */
package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.home.QBankHomeTargetDateActivity;

/**
 * A popup from the bottom of the home for the exam day: its one entry opens the target exam date
 * screen.
 */
public class ExamDayPopup extends PopupWindow {

    public ExamDayPopup(final Activity activity) {
        super(activity);
        View contentView = View.inflate(activity, R.layout.qbank_pop_exam_day, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the back key reaches the popup and closes it. Because a background
        // drawable is set, outside touches close it too. The fully transparent ColorDrawable
        // provides that without drawing anything.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.qbank_exam_day_pop_set_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first, so it is gone before the new screen opens over the
                // home.
                dismiss();
                activity.startActivity(new Intent(activity, QBankHomeTargetDateActivity.class));
            }
        });
    }
}

package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.manager.QbankNavigator;
import com.evdanix.qbankbase.manager.UserManager;

import java.util.List;

/**
 * The subject chooser under the home's title (210dp wide): one row per subject of the cached
 * subject list, the current one marked. Choosing a row makes it the current subject and posts the
 * subject change, on which the home reloads.
 */
public class SubjectPopupWindow extends QbankBasePopupWindow {
    private final Activity activity;
    private final LinearLayout listLayout;

    public SubjectPopupWindow(Activity activity) {
        super(activity, activity.getWindow());
        this.activity = activity;
        View contentView = View.inflate(activity, R.layout.qbank_pop_home_subject, null);
        listLayout = contentView.findViewById(R.id.qbank_home_subject_pop_ll);
        setContentView(contentView);
        setWidth(ScreenUtil.dip2px(activity, 210));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The list is read again on each show, so a list saved after the popup was made is used.
        fillSubjects();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fillSubjects() {
        listLayout.removeAllViews();
        List<Subject> subjects = QbankUtils.loadSubjectList(activity);
        if (subjects == null) {
            return;
        }
        int current = UserManager.getVersionInfo().getSubjectCode();
        for (final Subject subject : subjects) {
            TextView row = new TextView(activity);
            row.setText(subject.getSubjectName());
            row.setGravity(Gravity.CENTER);
            row.setSelected(subject.getSubjectCode() == current);
            row.setTextColor(subject.getSubjectCode() == current ? Color.parseColor("#FF4C8DF6") : Color.parseColor("#FF333333"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(subject);
                }
            });
            listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(activity, 44)));
        }
    }

    private void choose(Subject subject) {
        dismiss();
        if (subject.getSubjectCode() == UserManager.getVersionInfo().getSubjectCode()) {
            return;
        }
        UserManager.getVersionInfo().setSubjectCode(subject.getSubjectCode());
        UserManager.getVersionInfo().setSubjectName(subject.getSubjectName());
        QbankNavigator.postSubjectChange();
    }
}

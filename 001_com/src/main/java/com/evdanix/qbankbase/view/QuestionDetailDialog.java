package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;

/**
 * The whole question in a dialog ("真题点评"): the material (parent) text when there is one, then
 * the question and its options.
 */
public class QuestionDetailDialog extends Dialog {

    public QuestionDetailDialog(Context context) {
        super(context);
    }

    /** host is the screen that opens it; parentDes is the material text of a sub-question, or "". */
    public void showUI(Object host, Title title, String parentDes) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(parentDes)) {
            root.addView(text(Html.fromHtml(parentDes).toString()));
        }
        if (title != null) {
            root.addView(text(title.getTitleDes() == null ? "" : Html.fromHtml(title.getTitleDes()).toString()));
            if (title.getOptions() != null) {
                for (int i = 0; i < title.getOptions().size(); i++) {
                    Title.Option option = title.getOptions().get(i);
                    root.addView(text((char) ('A' + i) + ". "
                            + (option.getOptionDes() == null ? "" : Html.fromHtml(option.getOptionDes()).toString())));
                }
            }
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(root);
        setContentView(scroll);
        setCanceledOnTouchOutside(true);
        show();
    }

    private TextView text(String s) {
        TextView view = new TextView(getContext());
        view.setText(s);
        return view;
    }
}

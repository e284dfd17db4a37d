/*
 * Builds the page shown before a group of an exam paper entirely in code, with no layout file: the
 * group's name in large text above its rules, centred. The name and rules travel in the fragment
 * arguments that newInstance sets, so they survive the fragment being recreated.
 */
package com.evdanix.qbankbase.ui.answer;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.ui.base.QbankBaseFragment;

/**
 * The page before each group of an exam paper: the group's name (e.g. "单项选择题") and its rules.
 */
public class QbankTitleTypeFragment extends QbankBaseFragment {

    private static final String KEY_NAME = "QBANK_TITLE_GROUP_NAME";
    private static final String KEY_RULES = "QBANK_TITLE_GROUP_RULES";

    /**
     * Use this instead of the constructor. A fragment created any other way has no arguments, so
     * it shows an empty name and no rules.
     */
    public static QbankTitleTypeFragment newInstance(String name, String rules) {
        QbankTitleTypeFragment fragment = new QbankTitleTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME, name);
        bundle.putString(KEY_RULES, rules);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        Bundle args = getArguments();
        String name = args == null ? null : args.getString(KEY_NAME);
        String rules = args == null ? null : args.getString(KEY_RULES);
        TextView nameText = new TextView(inflater.getContext());
        nameText.setText(name == null ? "" : name);
        nameText.setTextSize(20);
        root.addView(nameText);
        // Null or empty rules add no second line, so only the name shows.
        if (!TextUtils.isEmpty(rules)) {
            TextView rulesText = new TextView(inflater.getContext());
            // fromHtml followed by toString keeps only the plain text and drops the markup, so
            // "<b>共10题</b>" shows as 共10题 without bold.
            rulesText.setText(Html.fromHtml(rules).toString());
            root.addView(rulesText);
        }
        return root;
    }
}

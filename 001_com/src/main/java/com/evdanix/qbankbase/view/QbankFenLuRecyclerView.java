/*
 * Flattens the entries of all journal-entry groups into one list and shows each entry as an
 * editable row. The rows are the groups' own FenluAnswer objects, so every edit made through a row
 * changes the group data directly. changed() then hands that same groups list to the listener.
 * setFenLuData must be called before any rows appear; each call installs the layout manager and a
 * fresh adapter.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * The editable form of the journal-entry ("分录") answer: one row per entry of every group, with
 * its debit/credit type (picked from {@link FenluTypePopupWindow}), account and amount. Every edit
 * is written into the entries and the whole list goes to the listener.
 */
public class QbankFenLuRecyclerView extends RecyclerView {

    public interface OnUserFenLuAnswerChangeListener {
        void onUserFenLuAnswerChange(List<Title.FenluGroup> fenluGroups);
    }

    private List<Title.FenluGroup> groups;
    private OnUserFenLuAnswerChangeListener listener;

    public QbankFenLuRecyclerView(Context context) {
        super(context);
    }

    public QbankFenLuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUserFenLuAnswerChangeListener(OnUserFenLuAnswerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Groups [A with 2 entries, B with 1] give 3 rows in that order. A group with null entries
     * adds no rows, and null groups give an empty list while the listener later receives null.
     */
    public void setFenLuData(List<Title.FenluGroup> groups) {
        this.groups = groups;
        List<Title.FenluAnswer> rows = new ArrayList<>();
        if (groups != null) {
            for (Title.FenluGroup group : groups) {
                if (group.getFenluAnswers() != null) {
                    rows.addAll(group.getFenluAnswers());
                }
            }
        }
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new EntryAdapter(rows));
    }

    /**
     * Sends the stored groups rather than the flat rows, so the listener sees the grouping. It
     * runs after every type pick and every text change.
     */
    private void changed() {
        if (listener != null) {
            listener.onUserFenLuAnswerChange(groups);
        }
    }

    private class EntryAdapter extends BaseQuickAdapter<Title.FenluAnswer, BaseViewHolder> {

        EntryAdapter(List<Title.FenluAnswer> data) {
            super(R.layout.item_qbank_answer_fenlu_edit, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Title.FenluAnswer item) {
            final TextView type = helper.getView(R.id.qbank_tv_fenlu_answer_edit_type);
            EditText subject = helper.getView(R.id.qbank_et_fenlu_answer_edit_subject);
            EditText money = helper.getView(R.id.qbank_et_fenlu_answer_edit_money);
            type.setText(item.getFenluAnswerType());
            type.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is created on each tap. The picked label is written to the
                    // entry, shown on the row and reported.
                    FenluTypePopupWindow popup = new FenluTypePopupWindow(getContext());
                    popup.setListener(new FenluTypePopupWindow.OnFenluTypeListener() {
                        @Override
                        public void onTypeSelected(String label) {
                            item.setFenluAnswerType(label);
                            type.setText(label);
                            changed();
                        }
                    });
                    popup.showAsDropDown(type);
                }
            });
            bindText(subject, item.getFenluAnswerSubject(), new Edit() {
                @Override
                public void apply(String text) {
                    item.setFenluAnswerSubject(text);
                }
            });
            // A negative stored amount shows as an empty box. Clearing the box or typing something
            // that is not a number stores -9999. For example, "12.5" stores 12.5, while "" or
            // "abc" stores -9999.
            bindText(money, item.getFenluAnswerMoney() >= 0 ? String.valueOf(item.getFenluAnswerMoney()) : "", new Edit() {
                @Override
                public void apply(String text) {
                    try {
                        item.setFenluAnswerMoney(TextUtils.isEmpty(text) ? -9999 : Double.parseDouble(text));
                    } catch (NumberFormatException e) {
                        item.setFenluAnswerMoney(-9999);
                    }
                }
            });
        }

        /**
         * Rows are recycled, so the EditText may still carry the watcher of an earlier entry, kept
         * in its tag. That watcher is removed before setText; otherwise setting this entry's text
         * would be written into the earlier entry. The new watcher is added after setText, so
         * filling the box reports no change.
         */
        private void bindText(EditText view, String text, final Edit edit) {
            Object old = view.getTag();
            if (old instanceof TextWatcher) {
                view.removeTextChangedListener((TextWatcher) old);
            }
            view.setText(text);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edit.apply(s.toString());
                    changed();
                }
            };
            view.addTextChangedListener(watcher);
            view.setTag(watcher);
        }
    }

    /**
     * Writes the new text of one box into the entry that box belongs to.
     */
    private interface Edit {
        void apply(String text);
    }
}

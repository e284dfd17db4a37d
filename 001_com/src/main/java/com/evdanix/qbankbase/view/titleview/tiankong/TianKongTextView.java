/*
 * Builds a fill-in-the-blank question as a vertical column: a text view with the stem, then one
 * EditText per right answer, each followed by its right answer when not editable. The blanks list
 * mirrors the inputs in order. Every text change in any input rebuilds the whole answer list from
 * that list and hands it to the listener, if one is set.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * A fill-in-the-blank question: the stem, then one input per blank (as many blanks as right
 * answers). Each edit gives the listener all blanks as answers; when not editable the user's
 * answers are shown with the right ones.
 */
public class TianKongTextView extends LinearLayout {

    /** The user's answers after an edit. */
    public interface OnUserAnswerChangeListener {
        void onUserAnswerChange(List<Title.Answer> answers);
    }

    private OnUserAnswerChangeListener listener;
    /**
     * Kept in display order, so the i-th answer reported matches the i-th blank; it is cleared
     * together with the views on each setDataSet.
     */
    private final List<EditText> blanks = new ArrayList<>();

    public TianKongTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TianKongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnUserAnswerChangeListener(OnUserAnswerChangeListener listener) {
        this.listener = listener;
    }

    public void setDataSet(String body, List<Title.Answer> rightAnswers, List<Title.Answer> userAnswers, boolean editable) {
        // Because everything is rebuilt, calling setDataSet again drops any text typed so far
        // unless that text comes back in userAnswers.
        removeAllViews();
        blanks.clear();
        TextView stem = new TextView(getContext());
        stem.setText(body == null ? "" : Html.fromHtml(body).toString());
        addView(stem);
        // The right answers only fix how many blanks there are. For example, three right answers
        // and one user answer give inputs hinted (1), (2) and (3), with the first prefilled and
        // the other two empty; user answers beyond the count are ignored.
        int count = rightAnswers == null ? 0 : rightAnswers.size();
        for (int i = 0; i < count; i++) {
            EditText blank = new EditText(getContext());
            blank.setHint("(" + (i + 1) + ")");
            if (userAnswers != null && i < userAnswers.size()) {
                blank.setText(userAnswers.get(i).getAnswer());
            }
            blank.setEnabled(editable);
            // The watcher is attached after the prefill, so setting the saved answer does not
            // notify the listener; only later edits do.
            blank.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    notifyAnswers();
                }
            });
            blanks.add(blank);
            addView(blank);
            if (!editable) {
                TextView right = new TextView(getContext());
                // Only reached when not editable, and rightAnswers cannot be null here, because
                // count would otherwise be 0 and the loop would not run.
                right.setText("正确答案：" + rightAnswers.get(i).getAnswer());
                addView(right);
            }
        }
    }

    private void notifyAnswers() {
        if (listener == null) {
            return;
        }
        // A new list is built on each edit, with an empty string for each untouched blank, so the
        // listener always gets one answer per blank.
        List<Title.Answer> answers = new ArrayList<>();
        for (EditText blank : blanks) {
            Title.Answer answer = new Title.Answer();
            answer.setAnswer(blank.getText().toString());
            answers.add(answer);
        }
        listener.onUserAnswerChange(answers);
    }
}

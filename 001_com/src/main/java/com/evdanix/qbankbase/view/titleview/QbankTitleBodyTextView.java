/*
 * Shows a question stem in one of two child views stacked in a vertical layout: a plain TextView
 * for ordinary stems and a TianKongTextView for fill-in-the-blank stems. Each setter shows its own
 * child and hides the other, so the setter called last decides what is visible. The answer
 * listener is passed straight through to the blank view.
 */
package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;

import java.util.List;

/**
 * The stem of a question: plain (HTML) text, or a fill-in-the-blank stem with its inputs.
 */
public class QbankTitleBodyTextView extends LinearLayout {

    private final TextView bodyText;
    private final TianKongTextView tianKongView;

    public QbankTitleBodyTextView(Context context) {
        this(context, null);
    }

    /**
     * Both children are built once here and reused. The blank view starts hidden, so a fresh view
     * shows the plain text child until a fill-in-the-blank stem is set.
     */
    public QbankTitleBodyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bodyText = new TextView(context);
        tianKongView = new TianKongTextView(context);
        addView(bodyText);
        addView(tianKongView);
        tianKongView.setVisibility(GONE);
    }

    public void setTitleBody(String body) {
        tianKongView.setVisibility(GONE);
        bodyText.setVisibility(VISIBLE);
        // The HTML is reduced to plain text through toString, which drops its styling; a null body
        // shows as empty.
        bodyText.setText(body == null ? "" : Html.fromHtml(body).toString());
    }

    /**
     * Fill-in-the-blank stem; options are the question's options (unused by blanks), template the
     * title template.
     */
    public void setTianKongDataSet(String body, List<Title.Option> options, List<Title.Answer> rightAnswers,
                                   List<Title.Answer> userAnswers, int template, boolean editable) {
        bodyText.setVisibility(GONE);
        tianKongView.setVisibility(VISIBLE);
        // Only the right answers, the user's answers and editable reach the blank view, which
        // rebuilds its inputs from them.
        tianKongView.setDataSet(body, rightAnswers, userAnswers, editable);
    }

    public void setOnUserAnswerChangeListener(TianKongTextView.OnUserAnswerChangeListener listener) {
        tianKongView.setOnUserAnswerChangeListener(listener);
    }
}

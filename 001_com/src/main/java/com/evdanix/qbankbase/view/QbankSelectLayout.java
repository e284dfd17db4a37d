package com.evdanix.qbankbase.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;

/**
 * The options of a choice question. Template 2 (multiple choice) and 10 (indefinite choice)
 * keep several options; the others (1 single choice, 3 true/false...) keep one. Each tap gives
 * the listener the chosen options as answers (the option ids).
 */
public class QbankSelectLayout extends LinearLayout {

    /** The answers after a tap. */
    public interface AnswerFinalListener {
        void getAnsersFinal(ArrayList<Title.Answer> answers);
    }

    private static final int COLOR_CHOSEN = Color.parseColor("#FF2ECC71");
    private static final int COLOR_NORMAL = Color.parseColor("#FF333333");

    private ArrayList<Title.Option> options = new ArrayList<>();
    private ArrayList<Title.Answer> userAnswers = new ArrayList<>();
    private int titleTemplate;
    private boolean optionsClickable = true;
    private AnswerFinalListener answerFinalListener;

    public QbankSelectLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public QbankSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAnswerFinalLister(AnswerFinalListener listener) {
        this.answerFinalListener = listener;
    }

    public void setOptionsAndTemplate(ArrayList<Title.Option> options, int titleTemplate, boolean clickable) {
        this.options = options == null ? new ArrayList<Title.Option>() : options;
        this.titleTemplate = titleTemplate;
        this.optionsClickable = clickable;
        render();
    }

    public void setUserAnswers(ArrayList<Title.Answer> userAnswers) {
        this.userAnswers = userAnswers == null ? new ArrayList<Title.Answer>() : userAnswers;
        render();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.optionsClickable = clickable;
        render();
    }

    private boolean isMultiple() {
        return titleTemplate == 2 || titleTemplate == 10;
    }

    private boolean isChosen(Title.Option option) {
        String id = String.valueOf(option.getOptionId());
        for (Title.Answer answer : userAnswers) {
            if (id.equals(answer.getAnswer())) {
                return true;
            }
        }
        return false;
    }

    private void render() {
        removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final Title.Option option = options.get(i);
            TextView item = new TextView(getContext());
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            String label = (char) ('A' + i) + ". ";
            item.setText(label + (option.getOptionDes() == null ? "" : Html.fromHtml(option.getOptionDes()).toString()));
            item.setTextColor(isChosen(option) ? COLOR_CHOSEN : COLOR_NORMAL);
            item.setSelected(isChosen(option));
            item.setEnabled(optionsClickable);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionsClickable) {
                        choose(option);
                    }
                }
            });
            addView(item);
        }
    }

    private void choose(Title.Option option) {
        String id = String.valueOf(option.getOptionId());
        ArrayList<Title.Answer> answers = new ArrayList<>();
        if (isMultiple()) {
            boolean removed = false;
            for (Title.Answer answer : userAnswers) {
                if (id.equals(answer.getAnswer())) {
                    removed = true;
                } else {
                    answers.add(answer);
                }
            }
            if (!removed) {
                Title.Answer answer = new Title.Answer();
                answer.setAnswer(id);
                answers.add(answer);
            }
        } else {
            Title.Answer answer = new Title.Answer();
            answer.setAnswer(id);
            answers.add(answer);
        }
        userAnswers = answers;
        render();
        if (answerFinalListener != null) {
            answerFinalListener.getAnsersFinal(new ArrayList<>(userAnswers));
        }
    }
}

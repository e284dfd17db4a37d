/*
 * Builds the analysis block for one Title as a vertical stack of TextViews, in this order: the
 * right answer, the text analysis, the voice button with its hidden time line, the video button,
 * one line per knowledge point, the hint and, when allowed, a row of two self-evaluation buttons.
 * setData clears the block and rebuilds it from scratch each time. The voice methods only relabel
 * or show the views kept from the last setData, and they do nothing when that title had no audio
 * analysis. Each tap handler reads the callback at tap time, so a callback set after setData still
 * receives taps, and with no callback taps are ignored.
 */
package com.evdanix.qbankbase.view.analyze;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/**
 * The analysis block under a question: the right answer, the text analysis, buttons for the
 * audio and video analysis and the hint, the knowledge points (any bean that is an AnalyzePoint),
 * and for subjective questions the self-evaluation (right 0 / wrong 1). Taps go to the
 * AnalyzeEventCallback.
 */
public class QBankAnalyzeView<T extends QBankAnalyzeView.AnalyzePoint> extends LinearLayout {

    /** A knowledge point shown in the analysis. */
    public interface AnalyzePoint {
        String getPointName();

        int getPointType();
    }

    /** What the user does in the analysis block. */
    public interface AnalyzeEventCallback<T> {
        void onClickVideo();

        void onClickVoice();

        void onClickPoint(T point);

        void onClickHint();

        void onEvaluationChecked(int state);

        void onUserScore(double score);
    }

    private AnalyzeEventCallback<T> callback;
    private TextView voiceButton;
    private TextView voiceTimeText;
    private boolean voicePlaying;
    private boolean voiceLoading;

    public QBankAnalyzeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public QBankAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEventCallBack(AnalyzeEventCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Shows the analysis of a title. state, mode and source are the paper's; subjective
     * (template 6, short answer) titles get the self-evaluation buttons unless the paper is
     * finished (state 100).
     */
    @SuppressWarnings("unchecked")
    public void setData(Title title, int state, int mode, int source, boolean hideEvaluation) {
        // Clearing the voice references together with the views keeps the voice methods from
        // changing views of an earlier title that are no longer shown.
        removeAllViews();
        voiceButton = null;
        voiceTimeText = null;
        if (title == null) {
            return;
        }
        List<Title.Answer> rightAnswers = title.getRightAnswers();
        if (rightAnswers != null && !rightAnswers.isEmpty()) {
            StringBuilder sb = new StringBuilder("正确答案：");
            for (Title.Answer answer : rightAnswers) {
                // Each answer is turned into its option letter, and the trailing space after the
                // last one is trimmed away, giving for example "正确答案：A C".
                sb.append(letterOf(title, answer.getAnswer())).append(' ');
            }
            addText(sb.toString().trim());
        }
        if (!TextUtils.isEmpty(title.getTitleAnalyze())) {
            addText("解析：" + Html.fromHtml(title.getTitleAnalyze()).toString());
        }
        if (!TextUtils.isEmpty(title.getTitleAudioAnalyze())) {
            voiceButton = addText("语音解析");
            voiceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickVoice();
                    }
                }
            });
            // The time line is created empty and hidden; showVoiceTime and setVoiceTime fill it in
            // later while the audio plays.
            voiceTimeText = addText("");
            voiceTimeText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(title.getTitleVideoAnalyze())) {
            addText("视频解析").setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickVideo();
                    }
                }
            });
        }
        List<Title.Point> points = title.getPoints();
        if (points != null) {
            for (final Title.Point point : points) {
                addText("考点：" + point.getPointName()).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // The Title.Point is handed on as T through an unchecked cast, so the
                            // callback's T has to match what getPoints returns.
                            callback.onClickPoint((T) point);
                        }
                    }
                });
            }
        }
        addText("提示").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickHint();
                }
            }
        });
        // The evaluation row appears only when all three conditions hold, for example template 6,
        // state 1 and hideEvaluation false; state 100 or hideEvaluation true hides it.
        if (title.getTitleTemplate() == 6 && state != 100 && !hideEvaluation) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // Zero width with weight 1 on each button splits the row into two equal halves.
            row.addView(evaluationButton("答对了", 0), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(evaluationButton("答错了", 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row);
        }
    }

    /**
     * The state given here is the value passed to onEvaluationChecked: 0 for the "答对了" button and
     * 1 for the "答错了" button.
     */
    private TextView evaluationButton(String text, final int state) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEvaluationChecked(state);
                }
            }
        });
        return button;
    }

    /** The letter (A, B...) of the option whose id the answer is; an answer that is no option's id as it is. */
    private static String letterOf(Title title, String answer) {
        // Matching compares the option id as a string with the answer. For example, with option
        // ids 11, 12 and 13, an answer of "12" matches at index 1 and returns "B", while "99"
        // matches nothing and is returned as it is. A null options list also returns the answer
        // unchanged.
        List<Title.Option> options = title.getOptions();
        for (int i = 0; options != null && i < options.size(); i++) {
            if (String.valueOf(options.get(i).getOptionId()).equals(answer)) {
                return String.valueOf((char) ('A' + i));
            }
        }
        return answer;
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        // The padding is 8 dp on every side, converted to pixels; at density 2.0 that gives 16 px,
        // cast down to an int.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        addView(view);
        return view;
    }

    public void startVoiceAnim() {
        voicePlaying = true;
        updateVoiceText();
    }

    public void stopVoiceAnim() {
        voicePlaying = false;
        updateVoiceText();
    }

    public void startVoiceLoadingAnim() {
        voiceLoading = true;
        updateVoiceText();
    }

    public void stopVoiceLoadingAnim() {
        voiceLoading = false;
        updateVoiceText();
    }

    private void updateVoiceText() {
        if (voiceButton != null) {
            // Loading takes precedence over playing, so a button that is both loading and playing
            // shows the loading label; when both flags are false it shows the plain label.
            voiceButton.setText(voiceLoading ? "语音解析（加载中）" : voicePlaying ? "语音解析（播放中）" : "语音解析");
        }
    }

    public void showVoiceTime() {
        if (voiceTimeText != null) {
            voiceTimeText.setVisibility(VISIBLE);
        }
    }

    public void hideVoiceTime() {
        if (voiceTimeText != null) {
            voiceTimeText.setVisibility(GONE);
        }
    }

    public void setVoiceTime(String time) {
        if (voiceTimeText != null) {
            voiceTimeText.setText(time);
        }
    }
}

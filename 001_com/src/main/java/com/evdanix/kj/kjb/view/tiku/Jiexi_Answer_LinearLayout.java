/*
 * Builds the answer-analysis panel for one question: the correct answer above the user's own
 * answer, stacked vertically. The constructor picks one of three builders by question type. Each
 * builder inflates a layout, fills its answer areas, then attaches it to this view. Single,
 * multiple, judge and short-answer questions show one text each. Journal-entry and multi-blank
 * questions list the stored item rows against the user's answers from the list argument. Every
 * other type shows the correct answer as HTML through TiikuDataView, with images loaded over HTTP.
 * The mode string decides whether the user's section is shown and which correctness flag colours
 * it.
 */
package com.evdanix.kj.kjb.view.tiku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.R;
import com.evdanix.kj.kjb.common.constant.QuestionType;
import com.evdanix.kj.kjb.db.tiku.Titleitem_Dao;
import com.evdanix.kj.kjb.entity.tiku.Title;
import com.evdanix.kj.kjb.entity.tiku.Title_item;
import com.evdanix.kj.kjb.entity.tiku.UserPaperAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷答案解析 中间层
 */
public class Jiexi_Answer_LinearLayout extends LinearLayout {
    /**
     * Read by every builder, so it must not be null. "collect" hides the user's-answer section,
     * and any mode containing "xiaomie" grades by the second correctness flag instead of the
     * first.
     */
    private String mode;
    /**
     * Kept from the constructor so that addSplitTitleWithList can read the correctness flags; in
     * that type the answers themselves come from the list argument, not from this record.
     */
    private UserPaperAnswer userPaperAnswer = null;

    @SuppressWarnings("deprecation")
    public Jiexi_Answer_LinearLayout(Context context, int question_type,
                                     Title title, UserPaperAnswer userPaperAnswers, ArrayList list, String modes) {
        super(context);
        mode = modes;
        setOrientation(VERTICAL);
        userPaperAnswer = userPaperAnswers;

        // Types with a single answer string go to addSimpleTitle. Multi-row types use the list
        // argument as the user's answers. Every remaining type falls through to the HTML renderer.
        if (question_type == QuestionType.SINGLE_CHOICE.intValue() || question_type == QuestionType.MULTIPLE_CHOICE.intValue() || question_type == QuestionType.JUDGE.intValue() || question_type == QuestionType.SHORT_ANSWER.intValue()) {
            addSimpleTitle(context, title, userPaperAnswers);
        } else if (question_type == QuestionType.JOURNAL_ENTRY.intValue() || question_type == QuestionType.MULTI_BLANK.intValue()) {
            addSplitTitleWithList(context, question_type, title, list);
        } else {
            addSplitTitleWithAnswer(context, question_type, title, userPaperAnswers);
        }
    }

    /**
     * 正确答案和我的答案各为一段文本的题型
     *
     * @param context
     * @param title            正确答案
     * @param userPaperAnswers 我的答案
     */
    public void addSimpleTitle(Context context, Title title, UserPaperAnswer userPaperAnswers) {
        // Inflating against this view without attaching takes layout params from it; the addView
        // at the end of the method then attaches the result exactly once.
        View titeview = LayoutInflater.from(context).inflate(R.layout.olqbank_jiexianser_jiandantitle, this, false);
        TextView right_ans = (TextView) titeview.findViewById(R.id.titel_answer);
        LinearLayout layout_myans = (LinearLayout) titeview.findViewById(R.id.myanswer_layout);
        TextView my_ans = (TextView) titeview.findViewById(R.id.my_answer);


        right_ans.setText(title.getAnswer());
        if (mode.equals("collect")) {
            layout_myans.setVisibility(GONE);
        }
        // A missing record, a null answer or an empty answer all show the no-answer placeholder at
        // 14sp in the secondary text colour. No colouring by correctness happens in that case.
        if (userPaperAnswers == null || userPaperAnswers.getAnswer() == null || userPaperAnswers.getAnswer().equals("")) {
            my_ans.setText(getResources().getString(R.string.no_answer));
            my_ans.setTextSize(14);
            my_ans.setTextColor(getResources().getColor(R.color.olqbank_text2_color));
        } else {

            // The first-attempt flag is the default. Only a value of 1 counts as right, so any
            // other value gets the second colour.
            int right = userPaperAnswers.getIs_right();
            if (mode.contains("xiaomie")) {
                right = userPaperAnswers.getSecond_is_right();
            }

            if (right == 1) {
                my_ans.setTextColor(getResources().getColor(R.color.olqbank_right_answer));
            } else {
                my_ans.setTextColor(getResources().getColor(R.color.tiku_right));
            }
            my_ans.setText(userPaperAnswers.getAnswer());
        }
        addView(titeview);

    }

    /**
     * 分录题
     *
     * @param context
     * @param title
     * @param userPaperAnswers
     */
    public void addSplitTitleWithList(Context context, int question_type, Title title, ArrayList userPaperAnswers) {
        View titeview = LayoutInflater.from(context).inflate(R.layout.olqbank_jiexianser_fenlutitle, this, false);

        LinearLayout titel_answer = (LinearLayout) titeview.findViewById(R.id.titel_answer);
        LinearLayout my_answer = (LinearLayout) titeview.findViewById(R.id.my_answer);
        Titleitem_Dao dao = new Titleitem_Dao();
        // Each stored item row for this question becomes one line under the correct answer, in the
        // same order the DAO returns them.
        List<Title_item> titl = dao.getTitlitemBytId(title.getId(), context);
        TextView myanswer_title = (TextView) titeview.findViewById(R.id.myanswer_title);
        // The heading and the container are both hidden, but the user's answers below are still
        // added to the hidden container.
        if (mode.equals("collect")) {
            myanswer_title.setVisibility(GONE);
            my_answer.setVisibility(GONE);
        }

        if (title != null) {
            for (int i = 0; i < titl.size(); i++) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                TextView text_que = new TextView(context);
                // Multi-blank rows show only their answer. Journal-entry rows join loan type, item
                // name and price with two spaces, e.g. a row with values X, Y, 100 becomes "X  Y
                // 100元".
                if (question_type == QuestionType.MULTI_BLANK.intValue()) {
                    text_que.setText(titl.get(i).getAnswer());
                } else {
                    text_que.setText(titl.get(i).getLoan_type() + "  " + titl.get(i).getItem_name() + "  " + titl.get(i).getPrice()
                            + "元");
                }
                text_que.setLayoutParams(layoutParams);
                text_que.setTextColor(getResources().getColor(R.color.report_right));
                titel_answer.addView(text_que);
            }
        }
        if (userPaperAnswers != null && userPaperAnswers.size() > 0) {
            // One flag from the stored record colours every line alike, so a partly right list is
            // shown as wholly right or wholly wrong.
            int right = userPaperAnswer.getIs_right();
            if (mode.contains("xiaomie")) {
                right = userPaperAnswer.getSecond_is_right();
            }

            for (int i = 0; i < userPaperAnswers.size(); i++) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                TextView text_que = new TextView(context);
                // Concatenating with "" turns each element into text through String.valueOf, so a
                // null element shows as "null".
                text_que.setText(userPaperAnswers.get(i) + "");
                text_que.setLayoutParams(layoutParams);
                if (right == 1) {
                    text_que.setTextColor(getResources().getColor(R.color.olqbank_right_answer));
                } else {
                    text_que.setTextColor(getResources().getColor(R.color.tiku_right));
                }
                my_answer.addView(text_que);
            }
        } else {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView text_que = new TextView(context);
            text_que.setText(getResources().getString(R.string.no_answer));
            text_que.setTextSize(14);
            text_que.setTextColor(getResources().getColor(R.color.olqbank_text2_color));
            text_que.setLayoutParams(layoutParams);
            my_answer.addView(text_que);
        }
        addView(titeview);

    }

    /**
     * 显示正确答案（可含图片）和我的答案
     *
     * @param context
     * @param userPaperAnswers
     */
    public void addSplitTitleWithAnswer(Context context, int type, Title title, UserPaperAnswer userPaperAnswers) {
        View titeview = LayoutInflater.from(context).inflate(R.layout.olqbank_jiexianser_fenlutitle, this, false);

        LinearLayout titel_answer = (LinearLayout) titeview.findViewById(R.id.titel_answer);
        TextView titel_answer_answer = (TextView) titeview.findViewById(R.id.title_right);
        TextView titel_answer_myanswer = (TextView) titeview.findViewById(R.id.myanswer_title);
        LinearLayout my_answer = (LinearLayout) titeview.findViewById(R.id.my_answer);
        // Unlike the other builders, collect mode hides the user's section here only when the type
        // value is 10. Other types keep it visible.
        if (mode.equals("collect") && type == 10) {
            titel_answer_myanswer.setVisibility(GONE);
            my_answer.setVisibility(GONE);
        }
        if (title != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // HTTP mode makes TiikuDataView's setText use its HTTP image getter, which receives
            // the image count set below.
            TiikuDataView text_que = new TiikuDataView(context);
            text_que.setText(title.getAnswer());
            text_que.setLayoutParams(layoutParams);

            text_que.setTextColor(getResources().getColor(R.color.olqbank_right_answer));
            String answer1 = title.getAnswer();
            text_que.setImageSource(TiikuDataView.ImageSource.HTTP);

            // Rewrites the custom image markup into the img/src form that Html.fromHtml
            // understands. The count below depends on this having happened first.
            if (answer1.contains("<image") || answer1.contains("url=")) {
                answer1 = answer1.replace("<image", "<img").replace("url=", "src=");

            }
            if (answer1.contains("url =")) {
                answer1 = answer1.replace("url =", "src=");
            }
            // Splitting on "<img" gives one more piece than there are tags, e.g. "a<img
            // src=x/>b<img src=y/>" splits into 3 pieces.
            text_que.setimageview_count(answer1.split("<img").length);
            text_que.setText(answer1);
            titel_answer.addView(text_que);
        }


        if (userPaperAnswers != null) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView text_que = new TextView(context);
            // A non-null record with a null answer shows "null". The text always uses the same
            // colour, whatever its correctness flags say.
            text_que.setText(userPaperAnswers.getAnswer() + "");
            text_que.setLayoutParams(layoutParams);
            text_que.setTextColor(getResources().getColor(R.color.olqbank_right_answer));
            my_answer.addView(text_que);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView text_que = new TextView(context);
            text_que.setText(getResources().getString(R.string.no_answer));
            text_que.setLayoutParams(layoutParams);
            text_que.setTextColor(getResources().getColor(R.color.olqbank_text2_color));
            my_answer.addView(text_que);

        }
        addView(titeview);

    }
}

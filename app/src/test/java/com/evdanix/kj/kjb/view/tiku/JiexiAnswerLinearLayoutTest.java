/*
 * Builds the answer-analysis layout for a single-choice question whose correct answer is A and
 * checks the user's-answer text and colour in each mode. The first test gives the same answer,
 * with is_right 0 and second_is_right 1, a different expected colour resource in exam mode and in
 * xiaomie_redo mode. The second shows that collect mode hides the user's-answer row while the
 * correct answer is still filled in, and that an empty answer shows the no_answer string. Views
 * are found by id in the built layout without attaching it to a window.
 */
package com.evdanix.kj.kjb.view.tiku;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.kj.kjb.R;
import com.evdanix.kj.kjb.common.constant.QuestionType;
import com.evdanix.kj.kjb.entity.tiku.Title;
import com.evdanix.kj.kjb.entity.tiku.UserPaperAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answer analysis of a plain question colours the user's answer by the attempt its mode names. */
@RunWith(RobolectricTestRunner.class)
public class JiexiAnswerLinearLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAnswerIsColouredByTheFirstAttemptOrInXiaomieModeBySecond() {
        UserPaperAnswer answer = new UserPaperAnswer();
        answer.setAnswer("B");
        // The two attempt flags differ, so each mode's expected colour shows which flag that mode
        // reads.
        answer.setIs_right(0);
        answer.setSecond_is_right(1);

        TextView first = myAnswer(layout(answer, "exam"));
        assertEquals("B", first.getText().toString());
        assertEquals(color(R.color.tiku_right), first.getCurrentTextColor());
        assertEquals(color(R.color.olqbank_right_answer), myAnswer(layout(answer, "xiaomie_redo")).getCurrentTextColor());
    }

    @Test
    public void collectHidesTheUsersAnswerAndAnEmptyAnswerShowsThePlaceholder() {
        UserPaperAnswer empty = new UserPaperAnswer();
        empty.setAnswer("");
        Jiexi_Answer_LinearLayout view = layout(empty, "collect");
        assertEquals(View.GONE, view.findViewById(R.id.myanswer_layout).getVisibility());
        assertEquals("A", ((TextView) view.findViewById(R.id.titel_answer)).getText().toString());
        assertEquals(context.getString(R.string.no_answer), myAnswer(view).getText().toString());
    }

    /**
     * Builds a fresh layout on each call, so each mode is checked on its own view rather than on
     * one that a previous mode changed.
     */
    private Jiexi_Answer_LinearLayout layout(UserPaperAnswer answer, String mode) {
        Title title = new Title();
        title.setId(1);
        title.setAnswer("A");
        return new Jiexi_Answer_LinearLayout(context, QuestionType.SINGLE_CHOICE, title, answer, null, mode);
    }

    private TextView myAnswer(View view) {
        return (TextView) view.findViewById(R.id.my_answer);
    }

    /**
     * Resolves a colour resource to the int that getCurrentTextColor returns, so the two can be
     * compared directly.
     */
    private int color(int id) {
        return ContextCompat.getColor(context, id);
    }
}

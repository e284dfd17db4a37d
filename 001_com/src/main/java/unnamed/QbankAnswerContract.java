/*
 * Pairs one question page's view with its presenter. The presenter reads the page arguments in
 * start. It pushes the page's look into the view's setters from start, refreshView and
 * watchAnalyze. Its remaining methods let the page write the user's answers, score and title state
 * into the current title, and read back the paper mode and state.
 */
package unnamed;

import android.os.Bundle;

import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/**
 * One question page of the answering screen: the presenter decides from the title, the paper's
 * state and the answering mode what the page shows; the view shows it.
 */
public interface QbankAnswerContract {

    interface View {
        void setTitleTemplate(String titleTemplate, String titleDes);

        /**
         * The shown presenter passes the title template as tag and sets clickable false while the
         * analysis shows, which locks the blanks.
         */
        void setTianKongTitleDes(String titleBody, List<Title.Option> options, List<Title.Answer> answers,
                                 List<Title.Answer> userAnswers, int tag, boolean clickable);

        void setTitleDes(String titleBody);

        void setQuestionBtnVisibility(int visibility);

        void setAnalyzeBtnVisibility(int visibility);

        void setAnalyzeVisibility(int visibility);

        void setAnalyzeData(Title title, int titleType, int titleScore, int percent);

        /**
         * Takes a View visibility constant, as the presenter passes it.
         */
        void setWatchAnalyzeBtnVisibility(int state);

        void setSelectUserOptions(List<Title.Answer> answers);

        void setSelectOptions(List<Title.Option> options, int titleTemplate, boolean clickable);

        /**
         * Called after setSelectOptions with the same editable flag, so the options follow the
         * analysis state.
         */
        void setSelectOptionsClickable(boolean clickable);

        void hideAll();

        void showEvaluatonView4Exam(Title title);

        void showEvaluatonView4Exercise(Title title);

        void goQuestion(Title title);

        void setEvaluatonViewVisibility(int visibility);
    }

    interface Presenter {
        void start(Bundle arguments);

        void refreshView();

        void watchAnalyze();

        /**
         * Writes into the cached title only; nothing is redrawn.
         */
        void changeTitleState(int state);

        Title getTitle();

        void setUserScore(double score);

        void setUserAnswer(List<Title.Answer> answers);

        int getQBankPaperMode();

        int getQBankPaperState();
    }
}

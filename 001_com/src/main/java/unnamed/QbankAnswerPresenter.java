/*
 * Builds one question page from the title that PaperDataManager holds at the page's index. start
 * reads the page arguments once. refreshView reloads the title and drives the view's setters, and
 * watchAnalyze sets the title's analysis flag and then redraws. The title is cached in a field
 * that the answer, score and state setters write into. They do nothing until refreshView or
 * getTitle has loaded it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbanklib.api.LibConstants;

import java.util.List;

/**
 * Decides what one question page shows. The arguments hold the paper state (0 new, 2 going on,
 * 100 finished), the answering mode (1 practice, 2 homework or chapter, 3 exam, 4 wrong titles,
 * 5 collected or browsing), the source and the title's index in the paper. The analysis is shown
 * for a finished paper, in modes 4 and 5, or once the user asked for it; answering is possible
 * only while it is not shown.
 */
public class QbankAnswerPresenter implements QbankAnswerContract.Presenter {

    /** Templates answered by picking options. */
    private static boolean isChoice(int template) {
        // Any other template skips the option list in refreshView.
        return template == 1 || template == 2 || template == 3 || template == 10;
    }

    /**
     * With this template the body is drawn with its blanks, the right answers and the user's
     * answers.
     */
    private static final int TEMPLATE_TIANKONG = 9;
    /**
     * With the analysis shown, this template gets an evaluation view: the exam one in mode 3, the
     * practice one otherwise.
     */
    private static final int TEMPLATE_JIANDA = 6;

    private final QbankAnswerContract.View view;
    private Title title;
    /**
     * These four are set only by start. Without arguments they stay 0, which reads as a new paper
     * at title index 0.
     */
    private int paperState;
    private int paperMode;
    private int paperSource;
    private int titleIndex;

    public QbankAnswerPresenter(QbankAnswerContract.View view) {
        this.view = view;
    }

    @Override
    public void start(Bundle arguments) {
        // A null bundle keeps the previous values (0 on a new presenter) and still refreshes.
        if (arguments != null) {
            paperState = arguments.getInt("QBANK_PAPER_STATE");
            paperMode = arguments.getInt("QBANK_PAPER_MODE");
            paperSource = arguments.getInt("QBANK_PAPER_SOURCE");
            titleIndex = arguments.getInt("QBANK_TITLE_INDEX");
        }
        refreshView();
    }

    private boolean analysisShown() {
        // Example: mode 1 in a paper of state 2 shows the analysis only after watchAnalyze has set
        // the title's flag. State 100 shows it in any mode.
        return paperState == 100 || paperMode == 4 || paperMode == 5 || (title != null && title.isShowJiexi());
    }

    @Override
    public void refreshView() {
        // Reloaded on every refresh, so the page follows whatever the data manager now holds at
        // the index. A missing title hides everything and sets no other view state.
        title = PaperDataManager.getInstance().getTitle(titleIndex);
        if (title == null) {
            view.hideAll();
            return;
        }
        boolean analysis = analysisShown();
        // Answering and analysis exclude each other: one flag drives both.
        boolean editable = !analysis;
        int template = title.getTitleTemplate();

        if (template == TEMPLATE_TIANKONG) {
            view.setTitleTemplate(title.getTitleTypeName(), null);
            view.setTianKongTitleDes(title.getTitleDes(), title.getOptions(), title.getRightAnswers(),
                    title.getUserAnswers(), template, editable);
        } else {
            view.setTitleTemplate(title.getTitleTypeName(), null);
            view.setTitleDes(title.getTitleDes());
        }
        // Choice templates also get the user's picks marked, and their options lock once the
        // analysis shows.
        if (isChoice(template)) {
            view.setSelectOptions(title.getOptions(), template, editable);
            view.setSelectUserOptions(title.getUserAnswers());
            view.setSelectOptionsClickable(editable);
        }
        // Follows a library-wide flag, not the paper's mode or state.
        view.setQuestionBtnVisibility(LibConstants.IS_SHOW_QUESTION_BUTTON ? View.VISIBLE : View.GONE);

        if (analysis) {
            // Both analysis buttons are hidden because the analysis is already open.
            view.setWatchAnalyzeBtnVisibility(View.GONE);
            view.setAnalyzeBtnVisibility(View.GONE);
            view.setAnalyzeVisibility(View.VISIBLE);
            view.setAnalyzeData(title, paperState, paperMode, paperSource);
            if (template == TEMPLATE_JIANDA) {
                if (paperMode == 3) {
                    view.showEvaluatonView4Exam(title);
                } else {
                    view.showEvaluatonView4Exercise(title);
                }
            } else {
                view.setEvaluatonViewVisibility(View.GONE);
            }
        } else {
            view.setAnalyzeVisibility(View.GONE);
            view.setEvaluatonViewVisibility(View.GONE);
            // Practice modes may open the analysis of a single question; an exam may not.
            boolean canWatch = paperMode == 1 || paperMode == 2;
            view.setWatchAnalyzeBtnVisibility(canWatch ? View.VISIBLE : View.GONE);
            view.setAnalyzeBtnVisibility(canWatch ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void watchAnalyze() {
        if (title != null) {
            // The flag lives on the shared title object, so later refreshes of this index keep
            // showing the analysis.
            title.setShowJiexi(true);
            refreshView();
        }
    }

    @Override
    public void changeTitleState(int state) {
        if (title != null) {
            title.setTitleState(state);
        }
    }

    @Override
    public Title getTitle() {
        // Loads the title when refreshView has not run yet. The result can still be null when the
        // index holds no title.
        if (title == null) {
            title = PaperDataManager.getInstance().getTitle(titleIndex);
        }
        return title;
    }

    @Override
    public void setUserScore(double score) {
        if (title != null) {
            title.setUserScore(score);
            // Recording a score also moves the title to state 5.
            title.setTitleState(5);
        }
    }

    @Override
    public void setUserAnswer(List<Title.Answer> answers) {
        if (title != null) {
            // The paper state goes along with the answers to the title.
            title.setUserAnswers(answers, paperState);
        }
    }

    @Override
    public int getQBankPaperMode() {
        return paperMode;
    }

    @Override
    public int getQBankPaperState() {
        return paperState;
    }
}

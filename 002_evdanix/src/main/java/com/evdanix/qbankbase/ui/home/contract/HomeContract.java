/*
 * Pairs the home screen's view with its presenter: the presenter loads modules and statistics and
 * drives the view's loading, error, content, day-and-score and guide states.
 */
package com.evdanix.qbankbase.ui.home.contract;

import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.ui.base.IBaseView;

import java.util.List;

public interface HomeContract {
    interface View2 extends IBaseView {
        void showModules(List<Subject.Module> modules);

        void showError();

        void showContent();

        void hideLoading();

        void showDayAndScoreView();

        void hideDayAndScoreView();

        void showGuide();
    }

    interface Presenter {
        void start();

        void loadStatistics();

        void markGuideShown();
    }
}

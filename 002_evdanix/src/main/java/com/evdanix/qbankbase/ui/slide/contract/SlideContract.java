/*
 * Pairs the question slide page's view with its presenter. The presenter picks which answer and
 * analysis fragments and which tab titles one title gets, chooses the material or answer layout
 * and the guide, and exposes the answer mode, page type and source type it was created with.
 */
package com.evdanix.qbankbase.ui.slide.contract;

import android.app.Activity;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.IBaseView;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;

import java.util.List;

public interface SlideContract {
    interface View2 extends IBaseView{
        /**
         * The presenter reads this once in its constructor and uses it for shared preferences and
         * the guide key.
         */
        Activity getActivity();

        void setTabTitles(List<String> titles);

        void showMaterialView();

        void setFragments(List<QbankSlideBaseFragment> fragments);

        void showAnswerView();

        void showAnalysisBar();

        void hideTabs();

        void showGuide();
    }
    interface Presenter{
        void markGuideShown();

        void showGuideIfNeeded();

        void onPageSelected();

        /** The page is closing (every way out). */
        void onFinish();

        void setupFragments();

        Title getTitle();

        int getAnswerMode();

        int getPageType();

        int getSourceType();
    }
}

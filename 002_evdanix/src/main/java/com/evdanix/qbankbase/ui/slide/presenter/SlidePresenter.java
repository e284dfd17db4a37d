/*
 * Drives one question's slide page from a title id. It fetches the title from PaperDataManager,
 * chooses the material or answer layout, and builds the fragment and tab lists from the title
 * template, answer mode, page type and source type. The view's getActivity must already work when
 * the constructor runs, because the activity is captured there. setupFragments builds only when a
 * title was found, and getTitle falls back to an empty Title and clears the view's tabs and
 * fragments.
 */
package com.evdanix.qbankbase.ui.slide.presenter;

import android.app.Activity;

import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.ui.slide.contract.SlideContract;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideAnalyzeFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideFenLuAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideJianDaAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMatchingAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMaterialAnswerFragment;

import java.util.ArrayList;
import java.util.List;

public class SlidePresenter implements SlideContract.Presenter {
    Activity activity;
    SlideContract.View2 view;
    /**
     * -1 means no title; any negative id skips the lookup.
     */
    int titleId = -1;
    Title title;
    int answerMode;
    int pageType;

    int sourceType;

    public SlidePresenter(SlideContract.View2 view, int titleId, int answerMode, int pageType, int sourceType) {
        this.activity = view.getActivity();
        this.view = view;
        this.titleId = titleId;
        this.answerMode = answerMode;
        this.pageType = pageType;
        this.sourceType = sourceType;

        // If the lookup returns null, neither showMaterialView nor showAnswerView is called.
        if (this.titleId >= 0) {
            title = PaperDataManager.getInstance().getTitle(this.titleId);
        }
        if (title != null) {
            // Template 4 uses the material view; every other template uses the answer view.
            if (getTitle().getTitleTemplate() == 4) {
                this.view.showMaterialView();
            } else {
                this.view.showAnswerView();
            }
        }

    }

    @Override
    public void markGuideShown() {
        // Writing false under this activity-specific key makes shouldShowGuide return false from
        // then on, since that key defaults to true.
        SharePreUtil.saveBooleanData(activity, "QBANK_FIRST_SHOW" + activity.getClass().getName(), false);
    }

    @Override
    public void showGuideIfNeeded() {
        if (shouldShowGuide()) {
            view.showGuide();
        }
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onFinish() {
        // The title stays in PaperDataManager for the answer page; nothing else is held here.
    }

    @Override
    public void setupFragments() {
        if (title != null) {
            buildFragments();
        }
    }

    /**
     * Tabs are added in order: at most one answer fragment chosen by template (6, 9, 4 or 5, none
     * for others), then analysis for answer mode 1 on page types 0 or 2, then page type 4's tab,
     * then page type 100's tab. For example, template 6 with answer mode 1 and page type 2 gives
     * the tabs "答题" and "解题思路".
     */
    public void buildFragments() {
        List<QbankSlideBaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        view.setFragments(fragments);
        if (getTitle().getTitleTemplate() == 6) {
            fragments.add(new QbankSlideJianDaAnswerFragment());
            titles.add("答题");
        } else if (getTitle().getTitleTemplate() == 9) {
            fragments.add(new QbankSlideMatchingAnswerFragment());
            titles.add("答题");
        } else if (getTitle().getTitleTemplate() == 4) {
            fragments.add(new QbankSlideMaterialAnswerFragment());
            titles.add("答题");
        } else if (getTitle().getTitleTemplate() == 5) {
            fragments.add(new QbankSlideFenLuAnswerFragment());
            titles.add("答题");
        }


        if (answerMode == 1 && (pageType == 2 || pageType == 0)) {
            fragments.add(new QbankSlideAnalyzeFragment());
            titles.add("解题思路");
        }
        if (pageType == 4) {
            if (getTitle().getTitleTemplate() == 4) {
                fragments.add(new QbankSlideAnalyzeFragment());
            } else {
                fragments.add(new QbankSlideAnalyzeFragment()); /*todo 判断试题题型*/
            }
            // Page type 4 always adds one analysis fragment. Its tab title depends on answer mode:
            // 3 gives "判分" and any other mode gives "评价".
            if (getAnswerMode() == 3) {
                titles.add("判分");
            } else {
                titles.add("评价");
            }
        }
        if (pageType == 100) {
            fragments.add(new QbankSlideAnalyzeFragment());
            titles.add("解析");
        }
        // Tabs are hidden for page type 100 or source type 7, but the fragments and titles are
        // still set below.
        if (pageType == 100 || sourceType == 7) {
            view.hideTabs();
        }
        view.setFragments(fragments);
        view.setTabTitles(titles);

        // The analysis bar appears only on page types 4 and 100, the two types that end with an
        // analysis fragment.
        if (pageType == 4 || pageType == 100) {
            view.showAnalysisBar();
        }
    }

    @Override
    public Title getTitle() {
        // A title that was absent at construction is looked up again on each call until it is
        // found.
        if (title == null && titleId >= 0) {
            title = PaperDataManager.getInstance().getTitle(titleId);
        }

        // The fallback Title is cached, so later calls return it without repeating the lookup, and
        // the view is reset once to empty tabs and fragments.
        if (title == null) {
            title = new Title();
            view.setTabTitles(new ArrayList<String>());
            view.setFragments(new ArrayList<QbankSlideBaseFragment>());
        }
        return title;
    }

    @Override
    public int getAnswerMode() {
        return answerMode;
    }

    @Override
    public int getPageType() {
        return pageType;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }


    /**
     * The guide needs all three conditions: the preference not yet set to false by markGuideShown,
     * page type 4, and template 4. The getTitle call here can trigger its empty-title fallback.
     */
    private boolean shouldShowGuide() {
        return SharePreUtil.getBooleanData(activity, "QBANK_FIRST_SHOW" + activity.getClass().getName(), true) &&
                getPageType() == 4 &&
                getTitle().getTitleTemplate() == 4;
    }
}

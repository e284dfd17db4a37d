/*
 * Loads the home screen's subject modules and the user's subject statistics for the current
 * version's SKU and subject codes, and pushes the results to the view. start fires both requests,
 * and each completes on its own. Statistics reach the question-count fragment as an EventBus
 * home-refresh message, posted on success and on error, while the day-and-score view and its guide
 * are toggled on the view directly. Whether the guide was seen is kept in a shared-preferences
 * flag.
 */
package com.evdanix.qbankbase.ui.home.presenter;

import android.content.Context;

import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.manager.SubjectApi;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.ui.home.contract.HomeContract;
import com.evdanix.qbanklib.api.LibConstants;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter implements HomeContract.Presenter {
    private HomeContract.View2 view;
    private Context context;
    private SubjectApi api;
    LifecycleProvider lifecycleProvider;


    /**
     * Allowed module ids in display order. filterModules keeps only these and orders its result by
     * this array, not by the server's order.
     */
    int[] moduleIds = {15, 13, 10, 11, 14, 12};


    public HomePresenter(HomeContract.View2 view, Context context, LifecycleProvider lifecycleProvider) {
        this.view = view;
        this.context = context;
        api = new SubjectApi();
        this.lifecycleProvider = lifecycleProvider;
    }


    @Override
    public void start() {
        loadModules();

        loadStatistics();
    }

    /**
     * Only the first entry of the response's as list is used, and its modules are filtered before
     * showModules. On success, the current time is saved under the view's simple class name.
     */
    public void loadModules() {
        api.getHomeSubjectList(lifecycleProvider, UserManager.getVersionInfo().getSkuCode(),
                UserManager.getVersionInfo().getSubjectCode(), 0, new ApiObserver<ASList<Subject>>(view) {
                    @Override
                    public void onSuccess(ASList<Subject> subjectASList) {
                        view.showContent();
                        view.hideLoading();
                        view.showModules(filterModules(subjectASList.getAs().get(0).getModules()));
                        QbankUtils.saveCurrentTimeNow(context, view.getClass().getSimpleName());
                    }

                    @Override
                    public void onError(int code, String msg, String method) {
                        super.onError(code, msg, method);
                        // On failure the view shows its error state and stops loading. showModules
                        // is not called.
                        view.showError();
                        view.hideLoading();
                    }
                });
    }


    @Override
    public void loadStatistics() {
        api.getUserSubjectStatistics(lifecycleProvider, UserManager.getVersionInfo().getSkuCode(),
                UserManager.getVersionInfo().getSubjectCode(), new ApiObserver<UserSubjectStatistics>() {
                    @Override
                    public void onSuccess(UserSubjectStatistics statistics) {
                        // The message is posted before the null check, so null statistics still
                        // reach subscribers as a null obj, and they show placeholders.
                        EventMsg msg = new EventMsg();
                        msg.eventCode = EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE;
                        msg.obj = statistics;
                        EventBus.getDefault().post(msg);

                        if (statistics != null) {

                            // The day-and-score view appears only when both the server flag and
                            // the library constant allow it. The guide is shown on each such load
                            // until markGuideShown sets the flag.
                            if (statistics.isOpenDayAndScorePage() && LibConstants.IS_SHOW_HOME_DAY_AND_SCORE_VIEW) {
                                view.showDayAndScoreView();
                                if (!isGuideShown()) {
                                    view.showGuide();
                                }
                            } else {
                                view.hideDayAndScoreView();
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String msg, String method) {
                        super.onError(code, msg, method);
                        // A message with no obj makes subscribers reset to placeholders instead of
                        // keeping old numbers.
                        EventMsg msg1 = new EventMsg();
                        msg1.eventCode = EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE;
                        EventBus.getDefault().post(msg1);
                    }
                });
    }

    @Override
    public void markGuideShown() {
        // Same key that isGuideShown reads. Once it is true, loadStatistics no longer calls
        // showGuide.
        SharePreUtil.saveBooleanData(context, "QBANK_FIRST_SHOWhome_left_scroll", true);
    }

    public boolean isGuideShown() {
        return SharePreUtil.getBooleanData(context, "QBANK_FIRST_SHOWhome_left_scroll", false);
    }

    /**
     * The nested loops keep every module whose id is in moduleIds, grouped in moduleIds order. For
     * example, server modules with ids 10, 15 and 99 yield the modules for 15 then 10. A module id
     * listed twice by the server is kept twice, and a null list gives an empty list.
     */
    public List<Subject.Module> filterModules(List<Subject.Module> modules) {
        List<Subject.Module> idNames = new ArrayList<>();
        if (modules != null) {
            for (int i = 0; i < moduleIds.length; i++) {
                for (int j = 0; j < modules.size(); j++) {
                    if (moduleIds[i] == modules.get(j).getModuleId()) {
                        idNames.add(modules.get(j));
                    }
                }
            }
        }
        return idNames;
    }


}

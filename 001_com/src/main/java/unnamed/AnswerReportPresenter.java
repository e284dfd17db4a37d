/*
 * The presenter makes two requests in a chain: the statistic request starts only from the success
 * of the AI record request, and each runs on the io scheduler and delivers on the main thread.
 * Both are bound to the given LifecycleProvider, so a screen that has ended gets neither result.
 * The report field carries the first result into the second step and stays readable through
 * getReport afterwards.
 */
package unnamed;

import android.content.Context;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReportAI;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.evdanix.qbankbase.ui.answer.contract.ReportContract;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the report of an AI homework: first the AI record (points and mastery), then the grouped
 * statistic of the titles; the view gets both, or receiveFail.
 */
public class AnswerReportPresenter {

    private final ReportContract.ReportView2 view;
    private final Context context;
    /**
     * Null until the first request succeeds with a body; loadStatistic pairs it with the
     * statistic, and getReport hands it out later.
     */
    private TitlesReportAI report;

    public AnswerReportPresenter(ReportContract.ReportView2 view, Context context) {
        this.view = view;
        this.context = context;
    }

    public TitlesReportAI getReport() {
        return report;
    }

    /**
     * Request keys: a sku code, b user paper number, c paper source, d class info. When classInfo
     * is null, d is left out of the request entirely.
     */
    @SuppressWarnings("unchecked")
    public void getTitleReport(final LifecycleProvider provider, final String userPaperNumber, Map classInfo, int paperSource) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", UserManager.getVersionInfo().getSkuCode());
        map.put("b", userPaperNumber);
        map.put("c", paperSource);
        if (classInfo != null) {
            map.put("d", classInfo);
        }
        QbankApiClient.getApi().getAiRecord(QbankApiPath.getRequestKey(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<TitlesReportAI>>bindToLifecycle())
                .subscribe(new ApiObserver<TitlesReportAI>(view) {
                    @Override
                    public void onSuccess(TitlesReportAI titlesReportAI) {
                        // A missing body counts as a failure, and no statistic request is made.
                        if (titlesReportAI == null) {
                            view.receiveFail();
                            return;
                        }
                        report = titlesReportAI;
                        // The statistic is asked for with the same user paper number, so it
                        // belongs to the same paper as the record.
                        loadStatistic(provider, userPaperNumber);
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        view.receiveFail();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void loadStatistic(LifecycleProvider provider, String userPaperNumber) {
        // The keys differ from the first request: here a is the user paper number and b is the sku
        // code.
        Map<String, Object> map = new HashMap<>();
        map.put("a", userPaperNumber);
        map.put("b", UserManager.getVersionInfo().getSkuCode());
        QbankApiClient.getApi().getGroupStatistic(QbankApiPath.getRequestKey(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<TitlesStatistic<TitleGroup>>>bindToLifecycle())
                .subscribe(new ApiObserver<TitlesStatistic<TitleGroup>>(view) {
                    @Override
                    public void onSuccess(TitlesStatistic<TitleGroup> statistic) {
                        // The view gets the pair only when both parts are present; otherwise it
                        // gets receiveFail.
                        if (statistic == null || report == null) {
                            view.receiveFail();
                        } else {
                            view.receiveTitleStatisticReport(statistic, report);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String tag) {
                        view.receiveFail();
                    }
                });
    }
}

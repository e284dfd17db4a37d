/*
 * Loads the data for the answer report in two chained requests. loadRecord fetches the record and
 * stores it in report, and only on success calls loadStatistic, which fetches per-title statistics
 * and passes both to view.showReport. A null response or an error ends the chain with
 * view.onLoadFailed. Statistics come grouped for sources 4, 5, 9, 11 and 12. For other sources the
 * flat title list is wrapped in one synthetic group, so the view always receives
 * TitlesStatistic<TitleGroup>.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.content.Context;

import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.evdanix.qbankbase.ui.answer.contract.ReportContract;
import com.evdanix.qbankbase.ui.answer.model.ReportModel;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportPresenter {

    private ReportModel model;

    private ReportContract.View view;

    private Context context;

    /**
     * Only a successful loadRecord sets this, and nothing clears it, so calling loadStatistic on
     * its own succeeds only after a record has loaded.
     */
    TitlesReport report;//报告数据

    /** The record loaded last (null until loadRecord succeeded). */
    public TitlesReport getReport() {
        return report;
    }

    public ReportPresenter(ReportContract.View view,Context context) {
        this.model = new ReportModel();
        this.view = view;
        this.context = context;
    }

    /**
     * paperType and primaryKey are sent on every call. paperSource decides whether "d" is sent and
     * is passed on, with primaryKey and provider, to loadStatistic.
     */
    public void loadRecord(LifecycleProvider provider, final String primaryKey, int paperType, int examId, final int paperSource) {

        Map<String, Object> map = new HashMap<>();
        map.put("a", UserManager.getVersionInfo().getSkuCode());
        map.put("b", primaryKey);
        map.put("c", paperType);
        //仅模考大赛(9)和12需要这个参数
        if(paperSource == 9 || paperSource == 12){
            map.put("d", examId);
        }

        Log.e("QBankLog", "app/exam/record: " + new Gson().toJson(map));

        model.getRecord(provider, QbankApiPath.getRequestKey(), map, new ApiObserver<TitlesReport>(view) {
            @Override
            public void onSuccess(TitlesReport titlesReport) {
                // A null body counts as failure: report is left as it was and no statistics
                // request is made.
                if(titlesReport != null){
                    Log.e("QBankLog", "app/exam/record-result: " + new Gson().toJson(titlesReport));

                    report = titlesReport;

                    // The requests are chained, not run in parallel, so the statistic callbacks
                    // can rely on report already being set.
                    loadStatistic(provider, primaryKey, paperSource);
                }else{
                    view.onLoadFailed();
                }

            }

            @Override
            public void onError(int code, String error, String detail) {
                // An error runs the base observer's handling and then tells the view the load
                // failed.
                super.onError(code, error, detail);
                view.onLoadFailed();
            }
        });
    }

    public void loadStatistic(LifecycleProvider provider, String primaryKey, int paperSource) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", primaryKey);
        map.put("b", UserManager.getVersionInfo().getSkuCode());

        // These grouped sources are the same ones AnswerPresenter sends to its grouped exam submit
        // endpoint.
        if (paperSource == 4
                ||paperSource == 11
                ||paperSource == 5
                ||paperSource == 12
                ||paperSource == 9) {//真题、内部押题、章节、模考大赛等

            Log.e("QBankLog", "app/exam/statistic-group: " + new Gson().toJson(map));

            model.getGroupStatistic(provider, QbankApiPath.getRequestKey(), map, new ApiObserver<TitlesStatistic<TitleGroup>>(view) {
                @Override
                public void onSuccess(TitlesStatistic<TitleGroup> statistic) {
                    if(statistic != null){
                        Log.e("QBankLog", "app/exam/statistic-group-result: " + new Gson().toJson(statistic));
                    }

                    // Both parts are required. A null statistic or a missing report is treated as
                    // a load failure rather than shown half-filled.
                    if(statistic != null && report != null){
                        view.showReport(statistic,report);
                    }else{
                        view.onLoadFailed();
                    }

                }

                @Override
                public void onError(int code, String error, String detail) {
                    super.onError(code, error, detail);
                    view.onLoadFailed();
                }
            });

        } else {

            Log.e("QBankLog", "app/exam/statistic: " + new Gson().toJson(map));

            model.getStatistic(provider, QbankApiPath.getRequestKey(), map, new ApiObserver<TitlesStatistic<Title>>(view) {
                @Override
                public void onSuccess(TitlesStatistic<Title> statistic) {
                    if(statistic != null){
                        Log.e("QBankLog", "app/exam/statistic-result: " + new Gson().toJson(statistic));
                    }

                    if(statistic != null && report != null){
                        //TITLE -> listInTitleGroup
                        TitleGroup group = new TitleGroup();
                        // The flat titles become one group with id 0, type 0 and no name or rules,
                        // and the summary counts are copied field by field. For example, 15 titles
                        // with 12 right become one group of 15 with rightNumber 12.
                        group.setTitleGroupId(0);
                        group.setTitleGroupName(null);
                        group.setTitleGroupRules(null);
                        group.setTitleGroupType(0);
                        group.setTitles(statistic.getAs());

                        TitlesStatistic<TitleGroup> groupSta = new TitlesStatistic<>();
                        List<TitleGroup> titleGroups = new ArrayList<>();
                        titleGroups.add(group);
                        groupSta.setRightNumber(statistic.getRightNumber());
                        groupSta.setAs(titleGroups);
                        groupSta.setScoreStatus(statistic.getScoreStatus());
                        groupSta.setG(statistic.getG());
                        groupSta.setTitleSum(statistic.getTitleSum());
                        groupSta.setUserPaperNumber(statistic.getUserPaperNumber());
                        groupSta.setWrongNumber(statistic.getWrongNumber());
                        groupSta.setPaperNumber(statistic.getPaperNumber());

                        view.showReport(groupSta,report);
                    }else{
                        view.onLoadFailed();
                    }

                }

                @Override
                public void onError(int code, String error, String detail) {
                    super.onError(code, error, detail);
                    view.onLoadFailed();
                }
            });

        }
    }

}

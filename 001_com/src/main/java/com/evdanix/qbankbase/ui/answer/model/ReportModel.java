/*
 * Wraps three report requests in one shared pattern. Each call takes its Observable from the
 * QbankApiClient API, passes the key and parameter map through unchanged, and subscribes the
 * caller's observer. How a BaseModle answer is read is left to that observer; this class only sets
 * the threads and the lifetime.
 */
package com.evdanix.qbankbase.ui.answer.model;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Report requests: the record (score, rank, chart) and the per-title statistic, grouped or flat.
 * Work on io, delivery on the main thread, cut off with the provider's lifecycle.
 */
public class ReportModel {

    /**
     * The warning is suppressed because LifecycleProvider is used raw and bindToLifecycle is typed
     * by hand for the stream. The record is fetched on an io thread and delivered on the main
     * thread, so the observer may touch views. Once the provider's lifecycle ends, the stream is
     * cut off and no later answer reaches the observer.
     */
    @SuppressWarnings("unchecked")
    public void getRecord(LifecycleProvider provider, String key, Map<String, Object> map, Observer<BaseModle<TitlesReport>> observer) {
        QbankApiClient.getApi().getRecord(key, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<TitlesReport>>bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * Same chain as getRecord, for the statistic grouped by TitleGroup.
     */
    @SuppressWarnings("unchecked")
    public void getGroupStatistic(LifecycleProvider provider, String key, Map<String, Object> map, Observer<BaseModle<TitlesStatistic<TitleGroup>>> observer) {
        QbankApiClient.getApi().getGroupStatistic(key, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<TitlesStatistic<TitleGroup>>>bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * Same chain again, for the flat statistic per Title.
     */
    @SuppressWarnings("unchecked")
    public void getStatistic(LifecycleProvider provider, String key, Map<String, Object> map, Observer<BaseModle<TitlesStatistic<Title>>> observer) {
        QbankApiClient.getApi().getStatistic(key, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<TitlesStatistic<Title>>>bindToLifecycle())
                .subscribe(observer);
    }
}

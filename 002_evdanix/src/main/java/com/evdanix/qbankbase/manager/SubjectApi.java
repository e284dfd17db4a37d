/*
 * Sends the two subject requests: each builds a parameter map with short keys, logs it as JSON,
 * and calls the API service.
 */
package com.evdanix.qbankbase.manager;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SubjectApi {

    public void getHomeSubjectList(LifecycleProvider lifecycleProvider,
                                   int skuId, int subjectId, int userId,
                                   Observer<BaseModle<ASList<Subject>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", skuId);
        // A subject id of 0 is left out of the map, so no b key is sent.
        if (subjectId != 0) {
            map.put("b", subjectId);
        }
        map.put("c", userId);
        Log.e("QBankLog", "homeSubjectList: " + new Gson().toJson(map));
        // The call is bound to the given lifecycle, so it ends when that lifecycle reaches its
        // matching end event. It runs on the IO scheduler and delivers results to the observer on
        // the main thread.
        QbankApiClient.getService().getHomeSubjectList(QbankApiPath.getPath(), map)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public void getUserSubjectStatistics(LifecycleProvider lifecycleProvider,
                                         int skuId, int userId,
                                         Observer<BaseModle<UserSubjectStatistics>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", skuId);
        // Keys are reused with different meanings across requests: here b is the user id, while in
        // the subject list it is the subject id.
        map.put("b", userId);
        Log.e("QBankLog", "getUserSubjectStatistics: " + new Gson().toJson(map));
        QbankApiClient.getService().getUserSubjectStatistics(QbankApiPath.getPath(), map)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

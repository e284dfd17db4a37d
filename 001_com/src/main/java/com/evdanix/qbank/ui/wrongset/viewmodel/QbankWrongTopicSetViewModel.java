package com.evdanix.qbank.ui.wrongset.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.HttpServer;
import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.qbank.api.QbankWrongSetApi;
import com.evdanix.qbank.base.QbankBaseViewModel;
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity;

import java.util.HashMap;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The wrong set (newest and random pages) and the collect set of a subject, shared by the set's screen and its
 * list pages: each page goes to its LiveData (null when the request failed); a removal posts "删除成功" or the
 * server's message to the LiveData of its range (all, a week, a month, three months ago).
 * Written in Java: the list pages read the LiveData both as properties and through their getters.
 */
public class QbankWrongTopicSetViewModel extends QbankBaseViewModel {
    public static final String DELETED = "删除成功";

    private final MutableLiveData<WrongTopicNewsetEntity> qbankWrongNewsetLivaData = new MutableLiveData<>();
    private final MutableLiveData<WrongTopicNewsetEntity> qbankWrongRandomLivaData = new MutableLiveData<>();
    private final MutableLiveData<WrongTopicNewsetEntity> qbankCollectNewsetLivaData = new MutableLiveData<>();
    private final MutableLiveData<String> qbankWrongTopicSetAllCloseLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> qbankWrongTopicSetOneCloseLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> qbankWrongTopicSetTwoCloseLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> qbankWrongTopicSetThreeCloseLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> qbankCollectAllCloseLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> qbankCollectOneCloseLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> qbankCollectTwoCloseLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> qbankCollectThreeCloseLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<WrongTopicNewsetEntity> getQbankWrongNewsetLivaData() {
        return qbankWrongNewsetLivaData;
    }

    public MutableLiveData<WrongTopicNewsetEntity> getQbankWrongRandomLivaData() {
        return qbankWrongRandomLivaData;
    }

    public MutableLiveData<WrongTopicNewsetEntity> getQbankCollectNewsetLivaData() {
        return qbankCollectNewsetLivaData;
    }

    public MutableLiveData<String> getQbankWrongTopicSetAllCloseLiveData() {
        return qbankWrongTopicSetAllCloseLiveData;
    }

    public MutableLiveData<String> getQbankWrongTopicSetOneCloseLiveData() {
        return qbankWrongTopicSetOneCloseLiveData;
    }

    public MutableLiveData<String> getQbankWrongTopicSetTwoCloseLiveData() {
        return qbankWrongTopicSetTwoCloseLiveData;
    }

    public MutableLiveData<String> getQbankWrongTopicSetThreeCloseLiveData() {
        return qbankWrongTopicSetThreeCloseLiveData;
    }

    public MutableLiveData<String> getQbankCollectAllCloseLiveData() {
        return qbankCollectAllCloseLiveData;
    }

    public MutableLiveData<String> getQbankCollectOneCloseLiveData() {
        return qbankCollectOneCloseLiveData;
    }

    public MutableLiveData<String> getQbankCollectTwoCloseLiveData() {
        return qbankCollectTwoCloseLiveData;
    }

    public MutableLiveData<String> getQbankCollectThreeCloseLiveData() {
        return qbankCollectThreeCloseLiveData;
    }

    private static QbankWrongSetApi api() {
        return HttpServer.Companion.createBaseService(HttpUrlUtils.Companion.getTiKuBaseUrl(), QbankWrongSetApi.class,
                HttpServer.Companion.getReadTimeNormal());
    }

    private static int userId() {
        return LoginUserInfoHelper.getInstance().getUserId();
    }

    /** A page of the wrong set, newest first; type is the paper type (0 = all); info is the class, if any. */
    public void getNewsetData(long subjectId, int pageNum, int pageSize, int type, HashMap<String, Object> info) {
        load(api().getNewsetWrongs(userId(), SkuHelper.getSKU_ID_CURRENT(), subjectId, type, pageNum, pageSize),
                qbankWrongNewsetLivaData);
    }

    /** A page of the wrong set in the user's random order. */
    public void getRandomData(long subjectId, int pageNum, int pageSize, int type, HashMap<String, Object> info) {
        load(api().getRandomWrongs(userId(), SkuHelper.getSKU_ID_CURRENT(), subjectId, type, pageNum, pageSize),
                qbankWrongRandomLivaData);
    }

    /** A page of the collect set, newest first. */
    public void getCollectData(long subjectId, int pageNum, int pageSize, int type, HashMap<String, Object> info) {
        load(api().getCollects(userId(), SkuHelper.getSKU_ID_CURRENT(), subjectId, type, pageNum, pageSize),
                qbankCollectNewsetLivaData);
    }

    /** Removes wrong titles: range 0 all, 1 added over a week ago, 2 over a month, 3 over three months. */
    public void deleteWrongs(long subjectId, int range) {
        remove(api().removeWrongs(userId(), SkuHelper.getSKU_ID_CURRENT(), subjectId, range),
                range == 0 ? qbankWrongTopicSetAllCloseLiveData : range == 1 ? qbankWrongTopicSetOneCloseLiveData
                        : range == 2 ? qbankWrongTopicSetTwoCloseLiveData : qbankWrongTopicSetThreeCloseLiveData);
    }

    /** Removes collected titles, by the same ranges as {@link #deleteWrongs}. */
    public void deleteCollects(long subjectId, int range) {
        remove(api().removeCollects(userId(), SkuHelper.getSKU_ID_CURRENT(), subjectId, range),
                range == 0 ? qbankCollectAllCloseLiveData : range == 1 ? qbankCollectOneCloseLiveData
                        : range == 2 ? qbankCollectTwoCloseLiveData : qbankCollectThreeCloseLiveData);
    }

    private void load(Observable<BaseModle<WrongTopicNewsetEntity>> call, MutableLiveData<WrongTopicNewsetEntity> target) {
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.getState() == 0 && res.getResInfo() != null) {
                        target.setValue(res.getResInfo());
                    } else {
                        target.setValue(null);
                    }
                }, e -> target.setValue(null)));
    }

    private void remove(Observable<BaseModle<Object>> call, MutableLiveData<String> target) {
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> target.setValue(res.getState() == 0 ? DELETED : res.getStateInfo()),
                        e -> target.setValue(e.getMessage())));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}

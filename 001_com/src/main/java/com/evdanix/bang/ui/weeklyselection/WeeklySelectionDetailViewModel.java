/*
 * Gives the shared compilation detail view model's loading of a detail and its topics
 * weekly-selection names. Both public LiveData fields and both methods only forward to the parent.
 */
package com.evdanix.bang.ui.weeklyselection;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.ui.examinalbum.CompilationDetailViewModel;
import com.evdanix.bang.ui.weeklyselection.bean.WeeklySelectionEtcDetail;

import java.util.List;

/**
 * The weekly selection's detail page: its head (with its week) and its topics.
 */
public class WeeklySelectionDetailViewModel extends CompilationDetailViewModel<WeeklySelectionEtcDetail> {
    /**
     * These alias the parent's LiveData objects instead of creating new ones, so observing either
     * name sees the same values. The parent's fields are already set when these initializers run,
     * because they run after its constructor.
     */
    public final MutableLiveData<WeeklySelectionEtcDetail> mWeeklySelectionEtcDetail = detail;
    public final MutableLiveData<List<PostGeneralBean>> mWeeklySelectionTopicList = topics;

    public WeeklySelectionDetailViewModel(@NonNull Application application, BangRepository repository) {
        super(application, repository, WeeklySelectionEtcDetail.class);
    }

    public void getWeeklySelectionEtcDetail(long compilationId) {
        loadDetail(compilationId);
    }

    public void getWeeklySelectionTopicList(long compilationId, String event) {
        loadTopics(compilationId, event);
    }
}

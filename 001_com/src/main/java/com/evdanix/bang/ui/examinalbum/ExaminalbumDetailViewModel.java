/*
 * Binds the shared compilation detail logic to the exam collection's head type and exposes it
 * under this screen's names.
 */
package com.evdanix.bang.ui.examinalbum;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.ui.examinalbum.bean.ExaminalbumEtcDetail;

import java.util.List;

/**
 * The exam collection's detail page: its head and its topics.
 */
public class ExaminalbumDetailViewModel extends CompilationDetailViewModel<ExaminalbumEtcDetail> {
    /**
     * These are the same LiveData objects as the base class's detail and topics, not copies, so
     * observing either name sees every update.
     */
    public final MutableLiveData<ExaminalbumEtcDetail> mExaminalbumEtcDetail = detail;
    public final MutableLiveData<List<PostGeneralBean>> mExaminalbumTopicList = topics;

    public ExaminalbumDetailViewModel(@NonNull Application application, BangRepository repository) {
        // Passing ExaminalbumEtcDetail.class makes loadDetail deliver the head as that type.
        super(application, repository, ExaminalbumEtcDetail.class);
    }

    public void getExaminalbumEtcDetail(long compilationId) {
        loadDetail(compilationId);
    }

    /**
     * event should be "normal", "refresh" or "loadMore"; any other text resets to page 1 without
     * firing startLoading, the same as a refresh.
     */
    public void getExaminalbumTopicList(long compilationId, String event) {
        loadTopics(compilationId, event);
    }
}

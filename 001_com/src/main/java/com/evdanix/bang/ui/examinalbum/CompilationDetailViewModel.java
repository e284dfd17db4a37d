/*
 * Backs a compilation's detail screen. loadDetail fetches the head, and loadTopics pages through
 * the compilation's topics. Both push their results into LiveData that the screen observes.
 * loadTopics stores the compilation id and page number, so refreshTopics and loadMoreTopics only
 * ask for the right compilation after one direct loadTopics call. Every request goes through
 * RxUtils' scheduler transformer and is held in one CompositeDisposable, which onCleared disposes.
 */
package com.evdanix.bang.ui.examinalbum;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bangcore.base.BaseViewModel;
import com.evdanix.bangcore.bus.event.SingleLiveEvent;
import com.evdanix.bangcore.http.BaseResponse;
import com.google.gson.Gson;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.RxUtils;

/**
 * The detail page of a compilation (exam collection or weekly selection): its head and its
 * topics page by page. The event of a topic load ("normal" first, "refresh", "loadMore") comes
 * back in getDataComplete; a page shorter than PAGE_SIZE ends the list (getDataCompleteWithNoData).
 *
 * @param <D> the head's own bean type
 */
public abstract class CompilationDetailViewModel<D extends CompilationBean> extends BaseViewModel<BangRepository> {
    static final int PAGE_SIZE = 10;

    public final SingleLiveEvent<Boolean> startLoading = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> showEmpty = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> getDataComplete = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> getDataCompleteWithNoData = new SingleLiveEvent<>();
    protected final MutableLiveData<D> detail = new MutableLiveData<>();
    protected final MutableLiveData<List<PostGeneralBean>> topics = new MutableLiveData<>();

    /**
     * The concrete head class; loadDetail converts the generic answer into this type.
     */
    private final Class<D> detailType;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The page last requested, counting from 1. It is kept across calls so loadMore can step it
     * forward and an error can step it back.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until loadTopics first runs, so refreshTopics or loadMoreTopics called before then
     * ask for compilation 0.
     */
    private long compilationId;

    protected CompilationDetailViewModel(@NonNull Application application, BangRepository repository, Class<D> detailType) {
        super(application, repository);
        this.detailType = detailType;
    }

    protected void loadDetail(long compilationId) {
        disposables.add(model.getCompilationDetail(compilationId)
                .compose(RxUtils.<BaseResponse<CompilationBean>>schedulersTransformer())
                .subscribe(response -> {
                    // A failed or empty answer leaves detail unchanged, and an error only prints
                    // its trace, so the screen keeps whatever head it last had.
                    if (response.isOk() && response.getResInfo() != null) {
                        Gson gson = new Gson();
                        // The answer arrives typed as the base CompilationBean. Writing it to JSON
                        // and reading it back as detailType turns it into the subclass the screen
                        // observes.
                        detail.setValue(gson.fromJson(gson.toJson(response.getResInfo()), detailType));
                    }
                }, Throwable::printStackTrace));
    }

    /** Pull to refresh: the first page again. */
    public void refreshTopics() {
        loadTopics(compilationId, "refresh");
    }

    /** Pull up at the end: the next page. */
    public void loadMoreTopics() {
        loadTopics(compilationId, "loadMore");
    }

    protected void loadTopics(long compilationId, String event) {
        this.compilationId = compilationId;
        // Example: after pages 1 and 2, loadMore asks for page 3. Any other event, including
        // "normal" and "refresh", goes back to page 1.
        pageIndex = "loadMore".equals(event) ? pageIndex + 1 : 1;
        // Only the first load fires startLoading; refresh and loadMore do not.
        if ("normal".equals(event)) {
            startLoading.setValue(true);
        }
        disposables.add(model.getCompilationTopicList(compilationId, pageIndex, PAGE_SIZE)
                .compose(RxUtils.<BaseResponse<List<PostGeneralBean>>>schedulersTransformer())
                .subscribe(response -> {
                    List<PostGeneralBean> page = response.getResInfo();
                    if (!response.isOk() || page == null || page.isEmpty()) {
                        // No data on page 1 means the compilation has no topics, so the empty
                        // state is shown. On a later page it means the list has ended, so
                        // no-more-data is sent instead.
                        if (pageIndex == 1) {
                            showEmpty.call();
                        } else {
                            getDataCompleteWithNoData.call();
                        }
                    } else {
                        // getDataComplete is set before topics, so an observer of both receives
                        // the event before the page.
                        getDataComplete.setValue(event);
                        topics.setValue(page);
                        // Example: with PAGE_SIZE 10, a page of 7 is shown and also ends the list.
                        // A full page of 10 leaves more possible, and if the next page comes back
                        // empty, that ends the list.
                        if (page.size() < PAGE_SIZE) {
                            getDataCompleteWithNoData.call();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Undoes the page step so the next loadMore retries the same page instead of
                    // skipping it; a failed page 3 leaves pageIndex at 2.
                    if ("loadMore".equals(event)) {
                        pageIndex--;
                    }
                    // On error the event is still delivered, so observers of getDataComplete hear
                    // that the attempt finished; no page and no empty state are sent.
                    getDataComplete.setValue(event);
                }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops any request still in flight, so no callback writes to LiveData after the ViewModel
        // is cleared.
        disposables.dispose();
    }
}

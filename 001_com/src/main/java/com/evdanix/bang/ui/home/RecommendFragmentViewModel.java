package com.evdanix.bang.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.ui.home.adapter.ExamsAdapter;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.bang.ui.home.bean.NewBangHottestAdvertiseInfo;
import com.evdanix.bangcore.base.BaseViewModel;
import com.evdanix.bangcore.bus.event.SingleLiveEvent;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;
import unnamed.RxUtils;
import unnamed.ServiceFactory;
import unnamed.ToastUtils;

/**
 * Loads the home feed's sections of the current SKU in parallel (banner, news, weekly selections,
 * today's and coming live classes, activities, exam collections, exam posts). Each answer goes to
 * its own LiveData (an empty list when the request failed); when all have answered, mIsRefresh,
 * delegateAdapterComplete and getDataComplete tell the fragment to rebuild the list.
 */
public class RecommendFragmentViewModel extends BaseViewModel<BangRepository> {
    /** Poster position of the home banner. */
    private static final int BANNER_POSITION = 1;
    /** Compilation types: weekly selections and exam collections. */
    private static final int TYPE_WEEKLY = 1;
    private static final int TYPE_EXAM = 2;
    /** Home topic kinds. */
    private static final int KIND_NEWS = 1;
    private static final int KIND_ACTIVITY = 2;
    private static final int KIND_EXAM_POST = 3;

    public final SingleLiveEvent<NewBangHottestAdvertiseInfo> hottestAdvertiseInfoSingleLiveEvent = new SingleLiveEvent<>();
    public final MutableLiveData<List> mResBannerList = new MutableLiveData<>();
    public final MutableLiveData<List> mNewsTopicList = new MutableLiveData<>();
    public final MutableLiveData<List> mCompilationList = new MutableLiveData<>();
    public final MutableLiveData<List<LiveBean>> mRecentVideoList = new MutableLiveData<>();
    public final MutableLiveData<List<LiveBean>> mTodayVideoList = new MutableLiveData<>();
    public final MutableLiveData<List<LiveBean>> mRefreshVideoList = new MutableLiveData<>();
    public final MutableLiveData<List> mLastExerciseList = new MutableLiveData<>();
    public final MutableLiveData<List> mReferenceList = new MutableLiveData<>();
    public final MutableLiveData<List<PostGeneralBean>> mPostGeneralList = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mIsRefresh = new MutableLiveData<>();
    public final SingleLiveEvent<Object> delegateAdapterComplete = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> getDataComplete = new SingleLiveEvent<>();
    /** Pulling up at the end of the feed hands over to the forum. */
    public final SingleLiveEvent<Object> loadToJumpLunTan = new SingleLiveEvent<>();
    /** false when the user does not follow the learning planner yet (the fragment then shows the pop-up). */
    public final SingleLiveEvent<Boolean> isShowLearningDialog = new SingleLiveEvent<>();
    /** The textbook area of the commodity an advert named. */
    public final SingleLiveEvent<TextbookAreaInfo> textBookAreaInfo = new SingleLiveEvent<>();

    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The feed sections' requests, which a reload replaces. */
    private final CompositeDisposable dataDisposables = new CompositeDisposable();

    public RecommendFragmentViewModel(@NonNull Application application, BangRepository repository) {
        super(application, repository);
    }

    /** Loads every section; isRefresh tells the flash-sale card that the user pulled to refresh. */
    public void getData(boolean isRefresh) {
        dataDisposables.clear();
        int skuId = (int) MemberLevelUtils.getSkuId(AppContextHolder.getContext());
        int skuGroupId = (int) MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext());
        List<Observable<?>> sections = new ArrayList<>();
        sections.add(banner(skuId).doOnNext(mResBannerList::setValue));
        sections.add(list(model.getHomeTopicList(skuGroupId, KIND_NEWS)).doOnNext(mNewsTopicList::setValue));
        sections.add(list(model.getRecommendCompilationList(skuGroupId, 1, 10, TYPE_WEEKLY)).doOnNext(mCompilationList::setValue));
        sections.add(list(model.getRecentLivingList(skuId)).doOnNext(mRecentVideoList::setValue));
        sections.add(list(model.getTodayLivingList(skuId)).doOnNext(mTodayVideoList::setValue));
        sections.add(list(model.getHomeTopicList(skuGroupId, KIND_ACTIVITY)).doOnNext(mLastExerciseList::setValue));
        sections.add(list(model.getRecommendCompilationList(skuGroupId, 1, 6, TYPE_EXAM)).doOnNext(mReferenceList::setValue));
        sections.add(list(model.getHomeTopicList(skuGroupId, KIND_EXAM_POST)).doOnNext(mPostGeneralList::setValue));
        dataDisposables.add(Observable.mergeDelayError(sections)
                .ignoreElements()
                .subscribe(() -> {
                    mIsRefresh.setValue(isRefresh);
                    delegateAdapterComplete.call();
                    getDataComplete.call();
                }, Throwable::printStackTrace));
    }

    /** The answer's list on the main thread; an empty list when the request failed. */
    private static <T> Observable<List<T>> list(Observable<BaseResponse<List<T>>> request) {
        return request
                .map(response -> response.isOk() && response.getResInfo() != null ? response.getResInfo() : Collections.<T>emptyList())
                .onErrorReturnItem(Collections.<T>emptyList())
                .compose(RxUtils.<List<T>>schedulersTransformer());
    }

    private Observable<List> banner(int skuId) {
        return Observable.<List>create(emitter -> PosterManager.Companion.fetchBannerData(getApplication(), String.valueOf(skuId), BANNER_POSITION,
                (List<PosterBean> posters) -> {
                    emitter.onNext(posters);
                    emitter.onComplete();
                    return Unit.INSTANCE;
                }, (String error) -> {
                    emitter.onNext(Collections.emptyList());
                    emitter.onComplete();
                    return Unit.INSTANCE;
                }))
                .compose(RxUtils.<List>schedulersTransformer());
    }

    /** Asks for the hover advert; the fragment keeps it for the pop-up. */
    public void getRecommendPopAdv() {
        int skuGroupId = (int) MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext());
        disposables.add(model.getRecommendPopAdv(skuGroupId)
                .compose(RxUtils.<BaseResponse<NewBangHottestAdvertiseInfo>>schedulersTransformer())
                .subscribe(response -> {
                    if (response.isOk() && response.getResInfo() != null) {
                        hottestAdvertiseInfoSingleLiveEvent.setValue(response.getResInfo());
                    }
                }, Throwable::printStackTrace));
    }

    /** Asks for the textbook area of the commodity (adLink) an advert of type 5 names. */
    public void getTextBookAreaInfo(String commodityId) {
        disposables.add(ServiceFactory.Companion.getBang()
                .getTextBookArea(LoginStateHelper.getUserId(), (int) MemberLevelUtils.getSkuId(AppContextHolder.getContext()),
                        AppEnvironment.getAppType(), commodityId)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    if (response.getResInfo() != null) {
                        textBookAreaInfo.setValue(response.getResInfo());
                    }
                }, Throwable::printStackTrace));
    }

    /** Asks whether the logged-in user follows the learning planner (answer in isShowLearningDialog). */
    public void getUserAddWxNew() {
        disposables.add(model.getUserAddWxNew()
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    if (response.getCode() == 200 && response.getData() != null) {
                        isShowLearningDialog.setValue(response.getData());
                    }
                }, Throwable::printStackTrace));
    }

    /** Casts the user's vote for option of topic topicId; the listener gets the vote afterwards. */
    public void voteCast(long topicId, String option, ExamsAdapter.VoteCastListener listener) {
        disposables.add(model.voteCast(topicId, option)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    if (response.isOk() && response.getResInfo() != null) {
                        listener.voteCastResult(response.getResInfo());
                    } else {
                        ToastUtils.showShort(response.getStateInfo());
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
        dataDisposables.dispose();
    }
}

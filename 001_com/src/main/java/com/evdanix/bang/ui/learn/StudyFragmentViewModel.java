/*
 * Each loadData call builds seven requests for the current SKU, one per study-tab section. Each
 * request writes its result into its own event in mUIChangeOberable as soon as it arrives. A
 * merged subscription waits for all seven, then fires mIsRefresh and delegateAdapterComplete, or
 * shows a toast and the error view if any of them failed. The same subscription drives the loading
 * view and, on refresh, refreshComplete. getUserAddWxNew runs a separate query on its own
 * disposable. Each subscription is disposed when a new one of its kind starts, and both are
 * disposed in onCleared.
 */
package com.evdanix.bang.ui.learn;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.evdanix.bang.R;
import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.utils.AppUtils;
import com.google.gson.Gson;
import com.evdanix.bang.entity.resentity.ResExamDateBean;
import com.evdanix.bang.entity.resentity.ResMenuBean;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.bang.ui.learn.bean.StudyEverydayPriceBean;
import com.evdanix.bang.ui.learn.bean.StudyVideoBean;
import com.evdanix.bangcore.base.BaseViewModel;
import com.evdanix.bangcore.bus.event.SingleLiveEvent;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.AppUtils2;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;
import unnamed.RxUtils;
import unnamed.ToastUtils;

/**
 * Loads the study tab's sections in parallel (exam countdown, feature grid, ad, daily practice,
 * today's and coming live classes, video courses). Each result goes to its own event; when all
 * have answered, delegateAdapterComplete tells the fragment to rebuild the list.
 */
public class StudyFragmentViewModel extends BaseViewModel<BangRepository> {
    /** Ad position of the study tab's poster. */
    private static final int AD_POSITION = 12;

    /**
     * All the events the fragment observes for the list.
     */
    public UIChangeOberable mUIChangeOberable = new UIChangeOberable();
    /** false when the user does not follow the learning planner yet (the fragment then shows the pop-up). */
    public SingleLiveEvent<Boolean> isShowLearningDialog = new SingleLiveEvent<>();
    /**
     * Bound to the main looper, so posted work runs on a later pass of the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The merged load; a new loadData disposes it first.
     */
    private Disposable disposable;
    /**
     * The planner query; a new getUserAddWxNew disposes it first.
     */
    private Disposable wxDisposable;

    public class UIChangeOberable {
        public SingleLiveEvent<List<LiveBean>> todayLivingList = new SingleLiveEvent<>();
        public SingleLiveEvent<List<LiveBean>> recentLivingList = new SingleLiveEvent<>();
        public SingleLiveEvent<StudyEverydayPriceBean> resEverydayPriceInfo = new SingleLiveEvent<>();
        public SingleLiveEvent<ResExamDateBean> resExamDateBeanSingleLiveEvent = new SingleLiveEvent<>();
        public SingleLiveEvent<List<ResMenuBean>> resMenuInfo = new SingleLiveEvent<>();
        public SingleLiveEvent<List<StudyVideoBean>> resVideoList = new SingleLiveEvent<>();
        public SingleLiveEvent<List<PosterBean>> resAdInfo = new SingleLiveEvent<>();
        /** Whether the load is a pull-to-refresh (the flash-sale row then reloads too). */
        public SingleLiveEvent<Boolean> mIsRefresh = new SingleLiveEvent<>();
        /**
         * Carries the last response to arrive, and fires only when every section has answered.
         */
        public SingleLiveEvent<Object> delegateAdapterComplete = new SingleLiveEvent<>();
        public SingleLiveEvent refreshComplete = new SingleLiveEvent();
        /**
         * Called at the start of every load, before any request goes out.
         */
        public SingleLiveEvent cancelTimerDispose = new SingleLiveEvent();
    }

    public StudyFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public StudyFragmentViewModel(@NonNull Application application, BangRepository repository) {
        super(application, repository);
    }

    /** Pull-to-refresh of the list. */
    public void onRefresh() {
        // The list stays on screen, and refreshComplete follows when the load ends.
        loadData(true);
    }

    /**
     * Loads every section; a refresh keeps the list on screen, otherwise the loading view shows.
     */
    @SuppressWarnings("unchecked")
    public void loadData(final boolean isRefresh) {
        // Cancels an unfinished load, so two loads never write the events in turn.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        mUIChangeOberable.cancelTimerDispose.call();
        // The toast is only a warning. The requests still start, and if they fail they reach the
        // error consumer below.
        if (!AppUtils2.hasNetWorkConection()) {
            ToastUtils.showShort("无网络连接");
        }
        // Every section is asked for this same SKU.
        int skuId = (int) MemberLevelUtils.getSkuId(AppContextHolder.getContext());
        int appType = AppEnvironment.getAppType();

        // Turns the callback-based poster fetch into an Observable that emits one list and
        // completes. A failure emits an empty list instead of an error, so the ad section can
        // never fail the whole load.
        Observable<Object> adObservable = Observable.create(new ObservableOnSubscribe<List<PosterBean>>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<List<PosterBean>> emitter) {
                PosterManager.fetchBannerData(getApplication(), "0", AD_POSITION, new Function1<List<PosterBean>, Unit>() {
                    @Override
                    public Unit invoke(List<PosterBean> posterBeans) {
                        emitter.onNext(posterBeans);
                        emitter.onComplete();
                        return Unit.INSTANCE;
                    }
                }, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        emitter.onNext(java.util.Collections.<PosterBean>emptyList());
                        emitter.onComplete();
                        return Unit.INSTANCE;
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<PosterBean>, Object>() {
                    @Override
                    public Object apply(List<PosterBean> posterBeans) {
                        mUIChangeOberable.resAdInfo.setValue(posterBeans);
                        return posterBeans;
                    }
                });

        Observable<Object> examObservable = model.getExamDate(skuId)
                .compose(RxUtils.<BaseResponse<ResExamDateBean>>schedulersTransformer())
                .map(new Function<BaseResponse<ResExamDateBean>, Object>() {
                    @Override
                    public Object apply(BaseResponse<ResExamDateBean> response) {
                        mUIChangeOberable.resExamDateBeanSingleLiveEvent.setValue(response.getResInfo());
                        return response;
                    }
                });

        Observable<Object> menuObservable = model.getMenuList(skuId, appType)
                .compose(RxUtils.<BaseResponse<List<ResMenuBean>>>schedulersTransformer())
                .map(new Function<BaseResponse<List<ResMenuBean>>, Object>() {
                    @Override
                    public Object apply(BaseResponse<List<ResMenuBean>> response) {
                        mUIChangeOberable.resMenuInfo.setValue(response.getResInfo());
                        return response;
                    }
                });

        Observable<Object> practiceObservable = model.getEverydayPrice(skuId)
                .compose(RxUtils.<BaseResponse<StudyEverydayPriceBean>>schedulersTransformer())
                .map(new Function<BaseResponse<StudyEverydayPriceBean>, Object>() {
                    @Override
                    public Object apply(BaseResponse<StudyEverydayPriceBean> response) {
                        mUIChangeOberable.resEverydayPriceInfo.setValue(response.getResInfo());
                        return response;
                    }
                });

        Observable<Object> todayObservable = model.getTodayLivingList(skuId)
                .compose(RxUtils.<BaseResponse<List<LiveBean>>>schedulersTransformer())
                .map(new Function<BaseResponse<List<LiveBean>>, Object>() {
                    @Override
                    public Object apply(BaseResponse<List<LiveBean>> response) {
                        mUIChangeOberable.todayLivingList.setValue(response.getResInfo());
                        return response;
                    }
                });

        Observable<Object> recentObservable = model.getRecentLivingList(skuId)
                .compose(RxUtils.<BaseResponse<List<LiveBean>>>schedulersTransformer())
                .map(new Function<BaseResponse<List<LiveBean>>, Object>() {
                    @Override
                    public Object apply(BaseResponse<List<LiveBean>> response) {
                        mUIChangeOberable.recentLivingList.setValue(response.getResInfo());
                        return response;
                    }
                });

        Observable<Object> videoObservable = model.getVideoList(skuId)
                .compose(RxUtils.<BaseResponse<List<StudyVideoBean>>>schedulersTransformer())
                .map(new Function<BaseResponse<List<StudyVideoBean>>, Object>() {
                    @Override
                    public Object apply(BaseResponse<List<StudyVideoBean>> response) {
                        mUIChangeOberable.resVideoList.setValue(response.getResInfo());
                        return response;
                    }
                });

        // mergeDelayError subscribes to all seven at once and keeps the others running when one
        // fails, reporting the error only after all have finished. lastOrError then passes on only
        // the final value. For example, if six sections succeed and the menu fails, all six events
        // are set, and then the error consumer runs and delegateAdapterComplete does not fire.
        disposable = Observable.mergeDelayError(Arrays.asList(examObservable, menuObservable, adObservable,
                practiceObservable, todayObservable, recentObservable, videoObservable))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .lastOrError()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        // Only the first load shows the loading view. A refresh relies on the
                        // pull-to-refresh indicator.
                        if (!isRefresh) {
                            showDialog();
                        }
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        // Runs on success and on error alike, so the loading view never stays up.
                        dismissDialog();
                    }
                })
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            // Runs after the consumer and is posted to the main handler, so
                            // refreshComplete comes on a later UI pass, after
                            // delegateAdapterComplete has been delivered.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mUIChangeOberable.refreshComplete.call();
                                }
                            });
                        }
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Set first, so whatever handles delegateAdapterComplete can already read
                        // this load's refresh flag.
                        mUIChangeOberable.mIsRefresh.setValue(isRefresh);
                        mUIChangeOberable.delegateAdapterComplete.setValue(o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.showShort(getResrous(R.string.new_net_error));
                        // The sections that did answer have already published their events, but
                        // delegateAdapterComplete stays silent.
                        showErrorDialog();
                    }
                });
    }

    /**
     * Asks whether the logged-in user already follows the learning planner and hands the answer
     * to isShowLearningDialog. showLoading shows the loading view while asking; sceneC and
     * position name the place the question comes from (kept for the follow-up jump).
     */
    public void getUserAddWxNew(final boolean showLoading, int sceneC, String position) {
        // Only the latest planner query may publish an answer.
        if (wxDisposable != null && !wxDisposable.isDisposed()) {
            wxDisposable.dispose();
        }
        wxDisposable = model.getUserAddWxNew()
                .compose(RxUtils.<com.evdanix.bangcore.http.CodeResponse<Boolean>>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        // showLoading decides both the showing here and the dismissing in
                        // doOnTerminate, so the loading view is toggled in pairs.
                        if (showLoading) {
                            showDialog();
                        }
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        if (showLoading) {
                            dismissDialog();
                        }
                    }
                })
                .subscribe(new Consumer<com.evdanix.bangcore.http.CodeResponse<Boolean>>() {
                    @Override
                    public void accept(com.evdanix.bangcore.http.CodeResponse<Boolean> response) {
                        // Only code 200 with non-null data publishes. Any other answer publishes
                        // nothing, so the fragment gets no value from this query.
                        if (response.getCode() == 200 && response.getData() != null) {
                            isShowLearningDialog.setValue(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only logged, and isShowLearningDialog keeps its previous
                        // value.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both subscriptions are disposed here, so no callback sets an event after the ViewModel
        // is cleared.
        if (disposable != null) {
            disposable.dispose();
        }
        if (wxDisposable != null) {
            wxDisposable.dispose();
        }
    }
}

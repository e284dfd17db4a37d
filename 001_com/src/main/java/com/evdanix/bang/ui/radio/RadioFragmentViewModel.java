/*
 * Loads every radio page section at the same time and publishes each one to the fragment through
 * its own event, followed by one completion event. Five streams fetch the banner, the trend list,
 * the most-listened list, the lessons and the recommended albums, and each one sets its matching
 * event on the main thread as soon as its result arrives. The streams are merged with errors held
 * back until all of them end, and only then does the single success or error callback run, so on
 * success every section event comes before the completion event. A new load disposes the previous
 * one, and the refresh flag decides between showing a loading dialog and ending the
 * pull-to-refresh.
 */
package com.evdanix.bang.ui.radio;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.bang.R;
import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.resentity.ResLessonBean;
import com.evdanix.bang.entity.resentity.ResRadioBean;
import com.evdanix.bang.ui.alblum.AlbumActivity;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bangcore.base.BaseViewModel;
import com.evdanix.bangcore.bus.event.SingleLiveEvent;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.MemberLevelUtils;
import unnamed.CommandAction;
import unnamed.AppContextHolder;
import unnamed.ToastUtils;
import unnamed.AppUtils2;
import unnamed.ViewCommand;
import unnamed.RxUtils;
import unnamed.AppEnvironment;

public class RadioFragmentViewModel extends BaseViewModel<BangRepository> {
    /**
     * The merged load that is running; kept so the next loadDataNew can cancel it.
     */
    private Disposable
            disposable;
    public UIChangeOberable mUIChangeOberable = new UIChangeOberable();
    /**
     * Handler() with no argument binds to the looper of the thread that constructs the view model.
     */
    private Handler mHandler = new Handler();
    private int index = 0;

    /**
     * Events the fragment observes; the five list events may carry null or empty lists, which the
     * fragment treats as a signal to hide that section.
     */
    public class UIChangeOberable {
        public SingleLiveEvent<List<PosterBean>> banerOberable = new SingleLiveEvent<>();
        public SingleLiveEvent<List<ResRadioBean>>
                topMonthOberable = new SingleLiveEvent<>();
        public SingleLiveEvent<List<ResRadioBean>> topThreeMonthOberable = new SingleLiveEvent<>();
        public SingleLiveEvent<List<CompilationBean>> album = new SingleLiveEvent<>();
        public SingleLiveEvent<List<ResLessonBean>> lesson = new SingleLiveEvent<>();
        /**
         * Fired once per successful load, after every section event of that load.
         */
        public SingleLiveEvent<Object> delegateAdapterComplete = new SingleLiveEvent<>();
        /**
         * Fired only at the end of a load started with the refresh flag, whether it succeeded or
         * failed.
         */
        public SingleLiveEvent refreshComplete = new SingleLiveEvent();
    }

    public RadioFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public RadioFragmentViewModel(@NonNull Application application, BangRepository repository) {
        super(application, repository);
    }


    //精选专辑
    public ViewCommand clickNet = new ViewCommand(new CommandAction() {
        @Override
        public void call() {
            startActivity(AlbumActivity.class);
        }
    });

    /**
     * 刷新
     */
    public ViewCommand refresh = new ViewCommand(new CommandAction() {
        @Override
        public void call() {

            // Passes true so no loading dialog is shown, because the pull-to-refresh view already
            // shows progress, and so refreshComplete fires at the end.
            loadDataNew(true);
        }
    });

    public void loadDataNew(final boolean isrefresh) {

        // Cancels the previous load so the results of two loads never interleave, for example when
        // a sku change arrives while the first load is still running.
        if (null != disposable && !disposable.isDisposed()) {
            disposable

                    .dispose();
        }
        // Only shows a warning; the load still goes ahead.
        if (!AppUtils2.hasNetWorkConection()) {
            ToastUtils.showShort("无网络连接");
        }
        int skuId = (int) MemberLevelUtils.getSkuId(AppContextHolder.getContext());
        int skuGroupId = (int) MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext());
        int appType = AppEnvironment.getAppType();
        index = 0;
        /**
         * 广告
         */
        Observable<Object> bannerObservable = Observable.create(new ObservableOnSubscribe<List<PosterBean>>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<List<PosterBean>> emitter) throws Exception {
                // The failure callback emits an empty list and completes, so a banner failure only
                // hides the banner and does not fail the whole load.
                PosterManager.Companion.fetchBannerData(getApplication(), "0", 8, new Function1<List<PosterBean>, Unit>() {
                    @Override
                    public Unit invoke(List<PosterBean> posterBeans) {
                        emitter.onNext(posterBeans);
                        emitter.onComplete();
                        return null;
                    }
                }, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        emitter.onNext(java.util.Collections.<PosterBean>emptyList());
                        emitter.onComplete();
                        return null;
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<PosterBean>, Object>() {
                    @Override
                    public List<PosterBean> apply(List<PosterBean> posterBeans) throws Exception {
                        Log.e("poster_ad", "接收到了消息电台页面的广告" + posterBeans.size());
                        mUIChangeOberable.banerOberable.setValue(posterBeans);
                        return posterBeans;
                    }
                })

                ;
        /**
         * 趋势榜
         */
        Observable topMonthObservable = model.getBestNewRadioList(skuGroupId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse<List<ResRadioBean>>, List<ResRadioBean>>() {
                    @Override
                    public List<ResRadioBean> apply(BaseResponse<List<ResRadioBean>> resInfoBeans) throws Exception {
                        // The same list is set on the event and emitted into the merge unchanged.
                        mUIChangeOberable.topMonthOberable.setValue(resInfoBeans.getResInfo());
                        return resInfoBeans.getResInfo();
                    }
                })
                ;
        /**
         * 精选专辑
         */
        Observable topAlbumsObservable = model.getRecommendCompilationList(skuGroupId,1,3,3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse<List<CompilationBean>>, List<CompilationBean>>() {
                    @Override
                    public List<CompilationBean> apply(BaseResponse<List<CompilationBean>> result) throws Exception {
                        mUIChangeOberable.album.setValue(result.getResInfo());
                        return result.getResInfo();
                    }
                })
                ;

        /**
         * 收听最多
         */
        Observable topThreeMonthObservable = model.getHighestListenRadioList(skuGroupId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<BaseResponse<List<ResRadioBean>>, List<ResRadioBean>>() {
                    @Override
                    public List<ResRadioBean> apply(BaseResponse<List<ResRadioBean>> resRadioBean) throws Exception {
                        // The fragment splits this list into pages of six.
                        mUIChangeOberable.topThreeMonthOberable.setValue(resRadioBean.getResInfo());
                        return resRadioBean.getResInfo();
                    }
                })

                ;

        /**
         * 推荐课程
         */
        Observable recommendLessionObservable = model.getLessonList(skuId, appType, "345678")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse<List<ResLessonBean>>, List<ResLessonBean>>() {
                    @Override
                    public List<ResLessonBean> apply(BaseResponse<List<ResLessonBean>> resLessonBeans) throws Exception {
                        mUIChangeOberable.lesson.setValue(resLessonBeans.getResInfo());
                        return resLessonBeans.getResInfo();
                    }
                })
                ;
        // mergeDelayError subscribes to all five streams at once and holds back any error until
        // the others have finished, so the sections that succeed are still published; the raw List
        // cast lets the Object-typed banner stream merge with the raw network streams.
        disposable

                = Observable.mergeDelayError((List) Arrays.asList(bannerObservable, topMonthObservable, topThreeMonthObservable, recommendLessionObservable, topAlbumsObservable))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .lastOrError()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Loads without the refresh flag show the loading dialog, closing any open
                        // one first.
                        if (!isrefresh) {
                            dismissDialog();
                            showDialog();
                        }
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on both success and error, so the dialog closes either way; it also
                        // runs for refresh loads, where no dialog was shown.
                        dismissDialog();
                    }
                })
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Posting to the handler makes refreshComplete fire from a later message,
                        // after the success or error callback has already run.
                        if (isrefresh) {
                            mHandler

                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mUIChangeOberable.refreshComplete.call();
                                        }
                                    });
                        }
                    }
                })
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The fragment assembles its sections on this event, so it must
                                // follow every section event, and the merge ensures it does.
                                mUIChangeOberable.delegateAdapterComplete.setValue(o);

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any failed stream ends up here instead of on the success path,
                                // so delegateAdapterComplete does not fire and the list on screen
                                // is not rebuilt.
                                throwable.printStackTrace();
                                ToastUtils.showShort(getResrous(R.string.new_net_error));
                                showErrorDialog();
                            }
                        });


    }
}

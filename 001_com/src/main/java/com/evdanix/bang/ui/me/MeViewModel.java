/*
 * Runs the three requests of the "me" tab and publishes each result through its own
 * SingleLiveEvent for the tab to observe. Reply count and score go through the repository with
 * RxUtils' scheduler transformer. Their subscriptions are collected in one CompositeDisposable,
 * which onCleared disposes. The ad request goes through PosterManager with success and failure
 * callbacks, and both are routed through post so the event is set on the main thread. The three
 * calls are independent and may be made in any order.
 */
package com.evdanix.bang.ui.me;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.resentity.MyScoreBean;
import com.evdanix.bangcore.base.BaseViewModel;
import com.evdanix.bangcore.bus.event.SingleLiveEvent;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;

import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.RxUtils;

/**
 * Data of the "me" tab: the unread reply count, the points and medal, and the tab's ad posters.
 */
public class MeViewModel extends BaseViewModel<BangRepository> {
    /** Ad position of the "me" tab's banner. */
    private static final int AD_POSITION = 13;

    /**
     * Receives the posters on success and an empty list on failure, so an observer gets a value
     * whether the fetch succeeds or fails.
     */
    public SingleLiveEvent<List<PosterBean>> meAdvertiseInfoSingleLiveEvent = new SingleLiveEvent<>();
    /** Unread replies, as the server sends the number (text). */
    public SingleLiveEvent<String> myRecount = new SingleLiveEvent<>();
    public SingleLiveEvent<MyScoreBean> myScore = new SingleLiveEvent<>();
    /**
     * Holds the reply-count and score subscriptions so that onCleared can stop both.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MeViewModel(@NonNull Application application) {
        super(application);
    }

    public MeViewModel(@NonNull Application application, BangRepository repository) {
        super(application, repository);
    }

    public void getMyReplyCount() {
        disposables.add(model.getMyReplyCount()
                .compose(RxUtils.<BaseResponse<String>>schedulersTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) {
                        // Set even when resInfo is null, so observers must accept null; an error
                        // sets nothing and is only printed.
                        myRecount.setValue(response.getResInfo());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void getScoreStatus() {
        disposables.add(model.getScoreStatus()
                .compose(RxUtils.<BaseResponse<MyScoreBean>>schedulersTransformer())
                .subscribe(new Consumer<BaseResponse<MyScoreBean>>() {
                    @Override
                    public void accept(BaseResponse<MyScoreBean> response) {
                        // Unlike the reply count, a null resInfo publishes nothing here.
                        if (response.getResInfo() != null) {
                            myScore.setValue(response.getResInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Asks the poster server for the tab's ads; the answer (empty on failure) comes on the main
     * thread.
     */
    public void getAdViewData() {
        // "0" and AD_POSITION are passed as the fetch's second and third arguments as they stand;
        // the failure callback's message is ignored.
        PosterManager.fetchBannerData(getApplication(), "0", AD_POSITION, new Function1<List<PosterBean>, Unit>() {
            @Override
            public Unit invoke(final List<PosterBean> posterBeans) {
                post(posterBeans);
                return Unit.INSTANCE;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                // Failure still publishes, as an empty list, so an observer can treat "no ads" and
                // "fetch failed" the same way.
                post(Collections.<PosterBean>emptyList());
                return Unit.INSTANCE;
            }
        });
    }

    private void post(final List<PosterBean> posterBeans) {
        // The thread of the fetch callbacks is not set here, so the value is set inside a task
        // posted to the Android main thread.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                meAdvertiseInfoSingleLiveEvent.setValue(posterBeans);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes after super, so the reply-count and score callbacks stop setting events once
        // the ViewModel is cleared.
        disposables.dispose();
    }
}

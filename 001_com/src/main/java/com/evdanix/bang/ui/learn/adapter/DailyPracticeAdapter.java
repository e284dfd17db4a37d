/*
 * Shows a single "daily practice" card whose start button label, enabled state and tap target
 * depend on the loaded practice bean. setData stores the bean and triggers a rebind.
 * onBindViewHolder picks the button state from three things: whether data is present, the practice
 * state value from getG(), and how the current time compares with the bean's begin and report
 * times. When the button waits on a future time, a 10-second poll on the main thread updates it
 * until that time passes. The poll is held in one shared field and in the composite disposable, so
 * rebinding or cancelDispose can stop it. Taps from logged-out users post a "studyToLogin" event
 * on RxBus instead of navigating.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.entity.bean.ZiXunBean;
import com.evdanix.bang.ui.learn.bean.StudyEverydayPriceBean;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import unnamed.MemberLevelUtils;
import unnamed.AppContextHolder;
import unnamed.RxBus;
import unnamed.CacheStore;
import unnamed.LoginStateHelper;
import unnamed.QbankSourceConstants;
import unnamed.QbankStateConstants;

/**
 * A vlayout delegate adapter that always holds exactly one item, so every bind targets the same
 * card and the same holder.
 */
public class DailyPracticeAdapter extends DelegateAdapter.Adapter<DailyPracticeAdapter.DailyPracticeViewHolder> {
    /**
     * Must be set through setData before the first bind, because binding dereferences it without a
     * null check. Click and timer callbacks read this field when they fire, so they see the bean
     * current at that moment rather than the one present at bind time.
     */
    private StudyEverydayPriceBean studyEverydayPriceBean;
    /**
     * Holds the poll subscriptions so that rebinding and cancelDispose can clear them in one call.
     * Click subscriptions are not added here.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The one running poll, or null when none runs. The answer-release poll and the start-time
     * poll both use this field. A new poll is started only while it is null, and a poll that
     * reaches its target time disposes itself and resets it to null.
     */
    private Disposable timedispose = null;
    /**
     * 30 * 60 * 1000 = 1,800,000 milliseconds. A remaining wait below this value is shown as a
     * minute countdown, and a longer wait gets a generic "not yet published" label.
     */
    private long thrirtyminitesSeconds = 30 * 60 * 1000;
    private DailyPracticelistener mListener = null;

    /**
     * Lets the host stop the poll from outside the adapter. It does nothing unless a poll is
     * recorded and still live. In that case it disposes the poll, clears the field, and disposes
     * and clears the composite as well.
     */
    public void cancelDispose() {
        if (timedispose != null && !timedispose.isDisposed()) {
            timedispose.dispose();
            timedispose = null;
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Only one item is ever laid out, so a single-item helper with zero padding places the
        // card as one block.
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setPadding(0, 0, 0, 0);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(final int position) {
        // Every position gets the same fixed view type, since the adapter never has more than one
        // row.
        return 4;
    }

    @Override
    public int getItemCount() {
        // Always a single row, whether or not data has been set.
        return 1;
    }

    @NonNull
    @Override
    public DailyPracticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newbang_item_daily_practice, parent, false);
        return new DailyPracticeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DailyPracticeViewHolder holder, int position) {
        // The title joins a fixed label with the formatted begin date. The second line shows the
        // bean's title.
        DailyPracticeViewHolder.txTitle(holder).setText("每日一练 " + AppUtils.getTimeYYmmDDBySeconds(studyEverydayPriceBean.getBeginDate()));
        DailyPracticeViewHolder.txOne(holder).setText(studyEverydayPriceBean.getTitle());
        //清楚定时器，重新生成
        if (null != timedispose && !timedispose.isDisposed()) {
            timedispose.dispose();
            timedispose = null;
            compositeDisposable.clear();
        }
        // getReportTime() is compared with System.currentTimeMillis(), so it is in milliseconds. A
        // value of zero or below means the report time has already passed.
        long dis = studyEverydayPriceBean.getReportTime() - System.currentTimeMillis();
        TextView txToday = DailyPracticeViewHolder.txToday(holder);
        if (dis <= 0) {
            txToday.setVisibility(View.VISIBLE);
            // throttleFirst(1, SECONDS) passes the first tap and drops any further taps within the
            // next second. This keeps a double tap from opening the screen twice.
            RxView.clicks(DailyPracticeViewHolder.txToday(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    if (LoginStateHelper.isLogin()) {
                        HomeAppUtils.jumpRankMoreActivity(AppContextHolder.getContext());
                    } else {
                        // A logged-out tap does not navigate. It posts a ZiXunBean tagged
                        // "studyToLogin" on RxBus, and whatever subscribes to that bus handles the
                        // login flow.
                        RxBus.getDefault().post(new ZiXunBean("studyToLogin", 0, ""));
                    }

                }
            });
        } else {
            txToday.setVisibility(View.GONE);
        }
        // Without practice data, the button always reads "start practice" and is enabled. Its tap
        // asks for login without checking login state.
        if (null == studyEverydayPriceBean.getData()) {
            DailyPracticeViewHolder.txStartEx(holder).setEnabled(true);
            DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex));
            DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_bang_text_color));
            DailyPracticeViewHolder.txStartEx(holder).setText("开始练习");
            RxView.clicks(DailyPracticeViewHolder.txStartEx(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    //未登录，登录
                    RxBus.getDefault().post(new ZiXunBean("studyToLogin", 0, ""));
                }
            });
            // Before the report time, txDone shows a motivational line. After the report time,
            // txDone is hidden.
            long timeBetween = studyEverydayPriceBean.getReportTime() - System.currentTimeMillis();
            if (timeBetween <= 0) {
                DailyPracticeViewHolder.txDone(holder).setVisibility(View.GONE);
            } else {
                DailyPracticeViewHolder.txDone(holder).setVisibility(View.VISIBLE);
                DailyPracticeViewHolder.txDone(holder).setText("越努力，越幸运");
            }
        } else {
            DailyPracticeViewHolder.txDone(holder).setVisibility(View.VISIBLE);
            // With data present, txDone always shows the getK() value followed by the "people
            // completed" suffix.
            DailyPracticeViewHolder.txDone(holder).setText(studyEverydayPriceBean.getData().getK() + "人已完成");
            //练习状态：0-未练习，100-已练习，其余为练习中
            if (!TextUtils.isEmpty(studyEverydayPriceBean.getData().getG())) {
                // A getG() value of "100" takes the answer branch. The button shows "view answer"
                // only once the report time has passed; until then it is disabled and polled.
                if (studyEverydayPriceBean.getData().getG().equals("100")) {
                    long timeBetween = studyEverydayPriceBean.getReportTime() - System.currentTimeMillis();
                    if (timeBetween <= 0) {
                        DailyPracticeViewHolder.txStartEx(holder).setEnabled(true);
                        DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex));
                        DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_bang_text_color));
                        DailyPracticeViewHolder.txStartEx(holder).setText("查看答案");
                        // This tap builds the map read by QbankTransferHelper.toAnswerPage and
                        // passes the bean's own state value from getG(). Unlike the other
                        // branches, it does not check login before navigating.
                        RxView.clicks(DailyPracticeViewHolder.txStartEx(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                MobclickAgent.onEvent(AppContextHolder.getContext(), MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext()) + "zxsmrylztan");
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("source", QbankSourceConstants.Companion.getQBANK_SOURCE_MRYL());
                                hashMap.put("state", studyEverydayPriceBean.getData().getG());
                                hashMap.put("id", studyEverydayPriceBean.getData().getA());
                                hashMap.put("userPaperId", studyEverydayPriceBean.getData().getH());
                                // getC() is cast so that the map always holds a Long under
                                // "examId", the same in every branch.
                                hashMap.put("examId", (long) studyEverydayPriceBean.getData().getC());
                                hashMap.put("paperName", studyEverydayPriceBean.getData().getD());
                                hashMap.put("topicId", studyEverydayPriceBean.getTopicId());
                                QbankTransferHelper.toAnswerPage(hashMap);
                                if (null != mListener) {
                                    mListener.onDailyClick(true);
                                }
                            }
                        });
                    } else {//练习完毕，答案尚未公布
                        // Worked example: timeBetween = 125,000 ms gives 125,000 / 60,000 = 2,
                        // plus 1, so the label reads "3 minutes". The +1 rounds up so a partial
                        // minute never shows as 0. At 1,800,000 ms or more, the generic label is
                        // used instead.
                        if (timeBetween > 1 && timeBetween < thrirtyminitesSeconds) {
                            long timeMins = timeBetween / (60 * 1000) + 1;
                            DailyPracticeViewHolder.txStartEx(holder).setText(timeMins + "分钟后公布答案");
                        } else {
                            DailyPracticeViewHolder.txStartEx(holder).setText("暂未公布答案");
                        }
                        // While answers are unpublished, the button is disabled and uses the
                        // greyed drawable and text color. Taps from earlier subscriptions
                        // therefore do not fire.
                        DailyPracticeViewHolder.txStartEx(holder).setEnabled(false);
                        DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex_usless));
                        DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_leave_submit_bgcolor_more));
                        // A poll is created only when none is recorded. The start of this bind has
                        // already disposed and cleared any live one.
                        if (null == timedispose) {
                            //每10秒检查一次答案是否已公布
                            Observable<Long> longObservable = Observable.interval(10 * 1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread());
                            timedispose = longObservable.subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // The remaining time is recomputed on every tick from the
                                    // current bean, so a bean replaced through setData is
                                    // respected.
                                    long timeBetween = studyEverydayPriceBean.getReportTime() - System.currentTimeMillis();
                                    if (timeBetween <= 0) {
                                        DailyPracticeViewHolder.txStartEx(holder).setEnabled(true);
                                        DailyPracticeViewHolder.txStartEx(holder).setText("查看答案");
                                        DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex));
                                        DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_bang_text_color));
                                        // Once the answers are out, the button gets a tap handler.
                                        // Unlike the bind-time "view answer" path, this handler
                                        // checks login and falls back to the login event.
                                        RxView.clicks(DailyPracticeViewHolder.txStartEx(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(@NonNull Object o) throws Exception {
                                                //未登录，登录
                                                if (LoginStateHelper.isLogin()) {
                                                    MobclickAgent.onEvent(AppContextHolder.getContext(), MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext()) + "zxsmrylztan");
                                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                                    hashMap.put("source", QbankSourceConstants.Companion.getQBANK_SOURCE_MRYL());
                                                    hashMap.put("state", studyEverydayPriceBean.getData().getG());
                                                    hashMap.put("id", studyEverydayPriceBean.getData().getA());
                                                    hashMap.put("userPaperId", studyEverydayPriceBean.getData().getH());
                                                    hashMap.put("examId", (long) studyEverydayPriceBean.getData().getC());
                                                    hashMap.put("paperName", studyEverydayPriceBean.getData().getD());
                                                    hashMap.put("topicId", studyEverydayPriceBean.getTopicId());
                                                    QbankTransferHelper.toAnswerPage(hashMap);
                                                    if (null != mListener) {
                                                        mListener.onDailyClick(true);
                                                    }
                                                } else {
                                                    RxBus.getDefault().post(new ZiXunBean("studyToLogin", 0, ""));
                                                }

                                            }
                                        });
                                        // The poll disposes itself after switching the button. It
                                        // resets the field to null so that a later bind can start
                                        // a fresh poll.
                                        timedispose.dispose();
                                        timedispose = null;
                                    } else {
                                        // Before release, the tick repeats the bind-time label
                                        // logic, so the minute countdown updates every 10 seconds.
                                        // For example, 59,000 ms left shows "1 minute".
                                        if (timeBetween > 1 && timeBetween < thrirtyminitesSeconds) {
                                            long timeMins = timeBetween / (60 * 1000) + 1;
                                            DailyPracticeViewHolder.txStartEx(holder).setText(timeMins + "分钟后公布答案");
                                        } else {
                                            DailyPracticeViewHolder.txStartEx(holder).setText("暂未公布答案");
                                        }
                                        DailyPracticeViewHolder.txStartEx(holder).setEnabled(false);
                                        DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex_usless));
                                        DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_leave_submit_bgcolor_more));
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                            // Registering the poll in the composite lets the clear() at the next
                            // bind and cancelDispose reach it.
                            compositeDisposable.add(timedispose);
                        }
                    }
                } else if (studyEverydayPriceBean.getData().getG().equals("0")) {
                    DailyPracticeViewHolder.txStartEx(holder).setText("开始练习");
                    DailyPracticeViewHolder.txStartEx(holder).setEnabled(true);
                    DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex));
                    DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_bang_text_color));
                    RxView.clicks(DailyPracticeViewHolder.txStartEx(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            //未登录，登录
                            if (LoginStateHelper.isLogin()) {
                                MobclickAgent.onEvent(AppContextHolder.getContext(), MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext()) + "zxsmrylztan");
                                // Both branches build the same keys. "userPaperId" receives null
                                // when getH() is null and getH()'s value otherwise.
                                if (studyEverydayPriceBean.getData().getH() == null) {
                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put("source", QbankSourceConstants.Companion.getQBANK_SOURCE_MRYL());
                                    hashMap.put("state", QbankStateConstants.Companion.getQBANK_STATE_NEW());
                                    hashMap.put("id", studyEverydayPriceBean.getData().getA());
                                    hashMap.put("userPaperId", null);
                                    hashMap.put("examId", (long) studyEverydayPriceBean.getData().getC());
                                    hashMap.put("paperName", studyEverydayPriceBean.getData().getD());
                                    hashMap.put("topicId", studyEverydayPriceBean.getTopicId());
                                    QbankTransferHelper.toAnswerPage(hashMap);
                                } else {
                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put("source", QbankSourceConstants.Companion.getQBANK_SOURCE_MRYL());
                                    hashMap.put("state", QbankStateConstants.Companion.getQBANK_STATE_NEW());
                                    hashMap.put("id", studyEverydayPriceBean.getData().getA());
                                    hashMap.put("userPaperId", studyEverydayPriceBean.getData().getH());
                                    hashMap.put("examId", (long) studyEverydayPriceBean.getData().getC());
                                    hashMap.put("paperName", studyEverydayPriceBean.getData().getD());
                                    hashMap.put("topicId", studyEverydayPriceBean.getTopicId());
                                    QbankTransferHelper.toAnswerPage(hashMap);
                                }
                                if (null != mListener) {
                                    mListener.onDailyClick(true);
                                }
                            } else {
                                RxBus.getDefault().post(new ZiXunBean("studyToLogin", 0, ""));
                            }
                        }
                    });
                } else {
                    // Any other non-empty getG() value resumes the practice. The tap forwards
                    // getG() unchanged as the state.
                    DailyPracticeViewHolder.txStartEx(holder).setText("继续练习");
                    DailyPracticeViewHolder.txStartEx(holder).setEnabled(true);
                    DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex));
                    DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_bang_text_color));
                    RxView.clicks(DailyPracticeViewHolder.txStartEx(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            //未登录，登录
                            if (LoginStateHelper.isLogin()) {
                                MobclickAgent.onEvent(AppContextHolder.getContext(), MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext()) + "zxsmrylztan");
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("source", QbankSourceConstants.Companion.getQBANK_SOURCE_MRYL());
                                hashMap.put("state", studyEverydayPriceBean.getData().getG());
                                hashMap.put("id", studyEverydayPriceBean.getData().getA());
                                hashMap.put("userPaperId", studyEverydayPriceBean.getData().getH());
                                hashMap.put("examId", (long) studyEverydayPriceBean.getData().getC());
                                hashMap.put("paperName", studyEverydayPriceBean.getData().getD());
                                hashMap.put("topicId", studyEverydayPriceBean.getTopicId());
                                QbankTransferHelper.toAnswerPage(hashMap);
                                // Only the resume path sets the "toStudyFragment" flag in
                                // CacheStore to true, after starting the answer page.
                                CacheStore.getInstance().put("toStudyFragment", true);
                                if (null != mListener) {
                                    mListener.onDailyClick(true);
                                }
                            } else {
                                RxBus.getDefault().post(new ZiXunBean("studyToLogin", 0, ""));
                            }
                        }
                    });
                }
            } else {
                // When getG() is empty, the begin time decides the state. If it has been reached,
                // the button starts a new practice at once; otherwise it shows the start time,
                // disabled, and polls.
                if (studyEverydayPriceBean.getBeginTime() <= System.currentTimeMillis()) {
                    DailyPracticeViewHolder.txStartEx(holder).setText("开始练习");
                    DailyPracticeViewHolder.txStartEx(holder).setEnabled(true);
                    DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex));
                    DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_bang_text_color));
                    RxView.clicks(DailyPracticeViewHolder.txStartEx(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            //未登录，登录
                            if (LoginStateHelper.isLogin()) {
                                MobclickAgent.onEvent(AppContextHolder.getContext(), MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext()) + "zxsmrylztan");
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("source", QbankSourceConstants.Companion.getQBANK_SOURCE_MRYL());
                                hashMap.put("state", QbankStateConstants.Companion.getQBANK_STATE_NEW());
                                hashMap.put("id", studyEverydayPriceBean.getData().getA());
                                hashMap.put("userPaperId", studyEverydayPriceBean.getData().getH());
                                hashMap.put("examId", (long) studyEverydayPriceBean.getData().getC());
                                hashMap.put("paperName", studyEverydayPriceBean.getData().getD());
                                hashMap.put("topicId", studyEverydayPriceBean.getTopicId());
                                QbankTransferHelper.toAnswerPage(hashMap);
                                if (null != mListener) {
                                    mListener.onDailyClick(true);
                                }
                            } else {
                                RxBus.getDefault().post(new ZiXunBean("studyToLogin", 0, ""));
                            }
                        }
                    });
                } else {
                    // The label is the begin time formatted by AppUtils.getHandMByMilliseconds
                    // followed by the "start" suffix.
                    DailyPracticeViewHolder.txStartEx(holder).setText(AppUtils.getHandMByMilliseconds(studyEverydayPriceBean.getBeginTime()) + "开始");
                    DailyPracticeViewHolder.txStartEx(holder).setEnabled(false);
                    DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex_usless));
                    DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_leave_submit_bgcolor_more));
                    // This is the same single-poll guard as the answer branch. Here the poll waits
                    // for the begin time instead of the report time.
                    if (null == timedispose) {
                        //每10秒检查一次练习是否已开始
                        Observable<Long> longObservable = Observable.interval(10 * 1000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread());
                        timedispose = longObservable.subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                //当前时间已经大于startTime
                                if (System.currentTimeMillis() > studyEverydayPriceBean.getBeginTime()) {
                                    DailyPracticeViewHolder.txStartEx(holder).setText("开始练习");
                                    DailyPracticeViewHolder.txStartEx(holder).setEnabled(true);
                                    DailyPracticeViewHolder.txStartEx(holder).setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.newbang_daily_practice_start_ex));
                                    DailyPracticeViewHolder.txStartEx(holder).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.newbang_bang_text_color));
                                    RxView.clicks(DailyPracticeViewHolder.txStartEx(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(@NonNull Object o) throws Exception {
                                            //未登录，登录
                                            if (LoginStateHelper.isLogin()) {
                                                MobclickAgent.onEvent(AppContextHolder.getContext(), MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext()) + "zxsmrylztan");
                                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                                hashMap.put("source", QbankSourceConstants.Companion.getQBANK_SOURCE_MRYL());
                                                hashMap.put("state", QbankStateConstants.Companion.getQBANK_STATE_NEW());
                                                hashMap.put("id", studyEverydayPriceBean.getData().getA());
                                                hashMap.put("userPaperId", studyEverydayPriceBean.getData().getH());
                                                hashMap.put("examId", (long) studyEverydayPriceBean.getData().getC());
                                                hashMap.put("paperName", studyEverydayPriceBean.getData().getD());
                                                hashMap.put("topicId", studyEverydayPriceBean.getTopicId());
                                                QbankTransferHelper.toAnswerPage(hashMap);
                                                if (null != mListener) {
                                                    mListener.onDailyClick(true);
                                                }
                                            } else {
                                                RxBus.getDefault().post(new ZiXunBean("studyToLogin", 0, ""));
                                            }
                                        }
                                    });
                                    // After enabling the start button, the poll stops itself and
                                    // frees the field, so the label is not rewritten on later
                                    // ticks.
                                    timedispose.dispose();
                                    timedispose = null;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
                        compositeDisposable.add(timedispose);
                    }
                }
            }
        }
        // The txLast tap is bound on every bind, whatever the data state. When logged in, it opens
        // the every-day list screen and notifies the listener.
        RxView.clicks(DailyPracticeViewHolder.txLast(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (LoginStateHelper.isLogin()) {
                    MobclickAgent.onEvent(AppContextHolder.getContext(), MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext()) + "zxsmrylztan");
                    LunTanAppUtils.jumpEveryDayPriseListActivity(AppContextHolder.getContext());
                    if (null != mListener) {
                        mListener.onDailyClick(true);
                    }
                } else {
                    RxBus.getDefault().post(new ZiXunBean("studyToLogin", 0, ""));
                }
            }
        });

    }

    /**
     * Replaces the bean and calls notifyDataSetChanged, which rebinds the single card. That rebind
     * clears any running poll and rebuilds the button state from the new bean.
     */
    public void setData(StudyEverydayPriceBean studyEverydayPriceBean) {
        this.studyEverydayPriceBean = studyEverydayPriceBean;
        notifyDataSetChanged();
    }

    /**
     * The listener is optional. Each call site checks it for null first, so passing null simply
     * turns notifications off.
     */
    public void setListener(DailyPracticelistener listener) {
        this.mListener = listener;
    }

    /**
     * Every call in this adapter passes true, after a navigation or an opened list triggered by a
     * tap.
     */
    public interface DailyPracticelistener {
        void onDailyClick(boolean isDailyClick);
    }

    /**
     * Looks up the six card text views once at creation, so each bind reuses them without further
     * findViewById calls.
     */
    public static class DailyPracticeViewHolder extends RecyclerView.ViewHolder {
        private TextView tx_title;
        private TextView tx_last;
        private TextView tx_one;
        private TextView tx_start_ex;
        private TextView tx_done;
        private TextView tx_today;

        public DailyPracticeViewHolder(@NonNull View itemView) {
            super(itemView);
            tx_title = (TextView) itemView.findViewById(R.id.tx_title);
            tx_last = (TextView) itemView.findViewById(R.id.tx_last);
            tx_one = (TextView) itemView.findViewById(R.id.tx_one);
            tx_start_ex = (TextView) itemView.findViewById(R.id.tx_start_ex);
            tx_done = (TextView) itemView.findViewById(R.id.tx_done);
            tx_today = (TextView) itemView.findViewById(R.id.tx_today);
        }

        /**
         * Static accessors give the adapter read access to the holder's private view fields. They
         * return the views without any null check.
         */
        static TextView txTitle(DailyPracticeViewHolder dailyPracticeViewHolder) {
            return dailyPracticeViewHolder.tx_title;
        }

        static TextView txLast(DailyPracticeViewHolder dailyPracticeViewHolder) {
            return dailyPracticeViewHolder.tx_last;
        }

        static TextView txOne(DailyPracticeViewHolder dailyPracticeViewHolder) {
            return dailyPracticeViewHolder.tx_one;
        }

        static TextView txStartEx(DailyPracticeViewHolder dailyPracticeViewHolder) {
            return dailyPracticeViewHolder.tx_start_ex;
        }

        static TextView txDone(DailyPracticeViewHolder dailyPracticeViewHolder) {
            return dailyPracticeViewHolder.tx_done;
        }

        static TextView txToday(DailyPracticeViewHolder dailyPracticeViewHolder) {
            return dailyPracticeViewHolder.tx_today;
        }
    }

}

/*
 * Builds the study tab as one vlayout RecyclerView whose DelegateAdapter is put together from
 * per-section adapters: exam countdown, function menu, ads, daily practice, flash sale, live class
 * and video class. Each ViewModel LiveData observer only creates, updates or nulls its own section
 * adapter. The delegateAdapterComplete event then rebuilds the whole list, in a fixed order, from
 * whichever adapters are non-null, so section results must arrive before that event to be shown.
 * RxBus events (logout, login, robot message count, booking success), an EventBus string and
 * skuChange all trigger reloads, each one stopping the daily practice timer first. The live class
 * section is built only after both the today and recent live results have arrived.
 */
package com.evdanix.bang.ui.learn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.compont.IOpenDrawerListener;
import com.evdanix.bang.compont.ISkuChangeListener;
import com.evdanix.bang.databinding.FragmentStudyBinding;
import com.evdanix.bang.dialogmanager.GetLearningUtils;
import com.evdanix.bang.entity.bean.BookSuccessBean;
import com.evdanix.bang.entity.bean.LoginSuccessBean;
import com.evdanix.bang.entity.bean.MockState;
import com.evdanix.bang.entity.bean.OutLoginSuccessBean;
import com.evdanix.bang.entity.bean.ZiXunBean;
import com.evdanix.bang.entity.event.UmengEvent;
import com.evdanix.bang.entity.resentity.ResExamDateBean;
import com.evdanix.bang.entity.resentity.ResMenuBean;
import com.evdanix.bang.ui.home.adapter.FlashAdapter;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.bang.ui.learn.adapter.AdInLearnAdapter;
import com.evdanix.bang.ui.learn.adapter.CountdownAdapter;
import com.evdanix.bang.ui.learn.adapter.DailyPracticeAdapter;
import com.evdanix.bang.ui.learn.adapter.FlashPurchaseTitleAdapter;
import com.evdanix.bang.ui.learn.adapter.FunctionItemAdapter;
import com.evdanix.bang.ui.learn.adapter.StudyLivingAdapter;
import com.evdanix.bang.ui.learn.adapter.StudyTitleAdapter;
import com.evdanix.bang.ui.learn.adapter.StudyVideoAdapter;
import com.evdanix.bang.ui.learn.bean.StudyEverydayPriceBean;
import com.evdanix.bang.ui.learn.bean.StudyFlashPurBean;
import com.evdanix.bang.ui.learn.bean.StudyVideoBean;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.KefuTalkConstans;
import com.evdanix.bangcore.base.BaseFragment;
import com.evdanix.bangcore.widget.statumanager.StatusViewConvertListener;
import com.evdanix.bangcore.widget.statumanager.ViewHolder;
import com.evdanix.posters.model.PosterBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AppContextHolder;
import unnamed.CacheStore;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;
import unnamed.RxBus;

/**
 * Section adapter fields double as visibility switches: a null field means that section is left
 * out of the next rebuild in delegateAdapterComplete.
 */
public class StudyFragment extends BaseFragment<FragmentStudyBinding, StudyFragmentViewModel> implements ISkuChangeListener {

    /**
     * Created in initRecylerView, which initData runs before loadData; the rebuild observer calls
     * setAdapters on it without a null check, so the view must be initialised before any rebuild
     * event.
     */
    private DelegateAdapter adapters;
    private DailyPracticeAdapter dailyPracticeAdapter;
    private FunctionItemAdapter functionItemAdapter;
    private AdInLearnAdapter adInLearnAdapter;
    private CountdownAdapter countdownAdapter;
    private MockState mockState;

    private StudyTitleAdapter livingTitleAdapter = null;
    private StudyTitleAdapter videoTitleAdapter = null;
    private StudyLivingAdapter livingAdapter = null;
    private StudyVideoAdapter videoAdapter = null;
    private FlashAdapter mFlashAdapter = null;


    /**
     * Filled by the live observers and read only by installVideoList; each observer clears its
     * list before adding, so a null result leaves the list empty.
     */
    private List<LiveBean> mRecentVideoList = new ArrayList<>();
    private List<LiveBean> mTodayVideoList = new ArrayList<>();

    /**
     * The two flags work as a pair: installVideoList continues only when both are true and then
     * resets both, so the next build again waits for one today result and one recent result.
     */
    private boolean getRecentVideoListSuccess = false;//最近直播获取成功
    private boolean getTodayVideoListSuccess = false;//今日直播获取成功

    /**
     * 0 when the last robot count event was 0, otherwise 1; reddotShowOrNot uses it as the
     * fallback when no count is cached for the current sku.
     */
    private int mXnmessageNumberDefaultNum = 1;//机器人消息默认值

    private int xnmessageNumber = 1;//机器人消息

    /**
     * Set by the daily practice click callback and consumed once by onResume, which reloads and
     * then resets it.
     */
    private boolean mAllowRefresh = false;//是否允许刷新

    /**
     * Copy of the latest non-empty video list, used only to decide whether the video title shows
     * its right-hand "more" text.
     */
    private List<StudyVideoBean> mVideoList = new ArrayList<>();

    private StudyFlashPurBean mStudyFlashPurBean = null; //秒杀数据类


    private IOpenDrawerListener skuChangeListener;
    /**
     * Cleared after the first rebuild, so the half-screen login check runs at most once per
     * fragment instance.
     */
    private boolean isFirstShowThisFragment = true;//第一次是否显示

    /**
     * Passed to FunctionItemAdapter as this same list object; setSkuIdList appends, so repeated
     * calls add to it rather than replace it.
     */
    private List<Integer> mSkuIdList = new ArrayList<>();//职业id集合

    /**
     * Latest value of the ViewModel's mIsRefresh, handed to the FlashAdapter that is recreated on
     * every rebuild.
     */
    private boolean mIsFlashAdapter = false;

    /**
     * Holds the RxBus subscriptions made in reigsterLogoutOrInMessage and initData; onDestroyView
     * clears it to dispose them.
     */
    private CompositeDisposable mBusDisposables = new CompositeDisposable();

    /**
     * Logout and login both stop the daily practice timer and reload with true. Logout hides the
     * red dot directly, while login goes through reddotShowOrNot with the current default count.
     */
    @SuppressLint("CheckResult")
    private void reigsterLogoutOrInMessage() {
        //退出登录
        mBusDisposables.add(RxBus.getDefault().toObservable(OutLoginSuccessBean.class)
                .subscribe(new Consumer<OutLoginSuccessBean>() {
                    @Override
                    public void accept(OutLoginSuccessBean bean) throws Exception {
                        // Only a bean whose message equals the exact logout-success text triggers
                        // the reset; any other text is ignored.
                        if (bean.getMessage().equals("退出登录成功")) {
                            cancelTimeDispose();
                            viewModel.loadData(true);
                            int xnmessageNumber = StudyFragment.this.xnmessageNumber;
                            binding.sdvReddotXn.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.getMessage();
                    }
                }));

        //登录成功
        mBusDisposables.add(RxBus.getDefault().toObservable(LoginSuccessBean.class)
                .subscribe(new Consumer<LoginSuccessBean>() {
                    @Override
                    public void accept(LoginSuccessBean bean) throws Exception {
                        // Only the exact login-success text triggers the reload.
                        if (bean.getMessage().equals("登录成功")) {
                            cancelTimeDispose();
                            viewModel.loadData(true);
                            reddotShowOrNot(mXnmessageNumberDefaultNum);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.getMessage();
                    }
                }));

        //机器人消息
        mBusDisposables.add(RxBus.getDefault().toObservable(Integer.class)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        xnmessageNumber = integer;


                        // Folds the count into 0 or 1; for example, a count of 0 gives 0 and a
                        // count of 3 gives 1.
                        if (xnmessageNumber == 0) {
                            //未读
                            mXnmessageNumberDefaultNum = 0;
                        } else {
                            mXnmessageNumberDefaultNum = 1;
                        }

                        reddotShowOrNot(mXnmessageNumberDefaultNum);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.getMessage();
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAllowRefresh) {
            cancelTimeDispose();
            viewModel.loadData(true);
            mAllowRefresh = false;
        }
    }

    @Override
    public int getLoadingPostionId() {
        return R.id.ll_loading;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_study;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        super.initData();
        reigsterLogoutOrInMessage();
        initRecylerView();
        EventBus.getDefault().register(this);
        loadData();
        // The host activity must implement IOpenDrawerListener, otherwise this cast throws; the
        // sku button opens the drawer through it.
        skuChangeListener = (IOpenDrawerListener) getActivity();
        binding.ivSkuchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuChangeListener != null) {
                    skuChangeListener.openDrawer();
                }
            }
        });


        // The error view's retry button stops the timer and reloads with false, the same as a sku
        // change.
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.setOnClickListener(R.id.sv_error_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelTimeDispose();
                        viewModel.loadData(false);
                    }
                });
            }
        });


        // throttleFirst keeps the first tap and drops further taps within one second; each
        // accepted tap posts a ZiXunBean on RxBus for another subscriber to handle.
        RxView.clicks(binding.tvIfMessage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    RxBus.getDefault().post(new ZiXunBean("XiaoNengZiXun", KefuTalkConstans.getStudyEntNumber(), "c_rt_consult"));
                });


        mBusDisposables.add(RxBus.getDefault().toObservable(BookSuccessBean.class).subscribe(new Consumer<BookSuccessBean>() {
            @Override
            public void accept(BookSuccessBean bookSuccessBean) throws Exception {
                // Only successful bookings reload; a bean with isSuccess false is ignored.
                if (bookSuccessBean.isSuccess()) {
                    cancelTimeDispose();
                    viewModel.loadData(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.getMessage();
            }
        }));


        // Initial red dot pass with the default of 1, before any robot count event arrives.
        reddotShowOrNot(mXnmessageNumberDefaultNum);
    }

    /**
     * 机器人消息处理
     */
    private void reddotShowOrNot(int integer) {
        // The cache key is a fixed prefix joined with the current sku id, so each sku keeps its
        // own count, and the argument is the fallback when none is stored; the dot is then hidden
        // whatever the value.
        xnmessageNumber = CacheStore.getInstance().getInt("xnmessagesdetial" + MemberLevelUtils.getSkuId(AppContextHolder.getContext()), integer);

        binding.sdvReddotXn.setVisibility(View.GONE);
    }


    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public StudyFragmentViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getActivity().getApplication());
        // Scoped to this fragment through the app factory, so the ViewModel lives as long as the
        // fragment.
        return ViewModelProviders.of(this, factory).get(StudyFragmentViewModel.class);
    }

    @Override
    public void initViewObservable() {
        /**
         * 获取今日直播数据
         */
        viewModel.mUIChangeOberable.todayLivingList.observe(this, new Observer<List<LiveBean>>() {
            @Override
            public void onChanged(List<LiveBean> liveBeans) {
                mTodayVideoList.clear();
                // Nulling the adapter makes installVideoList create a new one for this result; if
                // both lists turn out empty it stays null and the live section drops out.
                livingAdapter = null;
                if (liveBeans != null) {
                    mTodayVideoList.addAll(liveBeans);
                }
                getTodayVideoListSuccess = true;
                installVideoList();
            }
        });

        viewModel.mUIChangeOberable.recentLivingList.observe(this, liveBeans -> {
            mRecentVideoList.clear();
            if (liveBeans != null) {
                mRecentVideoList.addAll(liveBeans);
            }
            getRecentVideoListSuccess = true;
            installVideoList();
        });

        viewModel.mUIChangeOberable.resEverydayPriceInfo.observe(this, new Observer<StudyEverydayPriceBean>() {
            @Override
            public void onChanged(@Nullable StudyEverydayPriceBean studyEverydayPriceBean) {
                // A null price result removes the section; otherwise the existing adapter is
                // reused, so its click listener is set only once.
                if (null == studyEverydayPriceBean) {
                    dailyPracticeAdapter = null;
                } else {
                    if (null == dailyPracticeAdapter) {
                        dailyPracticeAdapter = new DailyPracticeAdapter();
                        dailyPracticeAdapter.setListener(new DailyPracticeAdapter.DailyPracticelistener() {
                            @Override
                            public void onDailyClick(boolean isOnclick) {
                                mAllowRefresh = isOnclick;
                            }
                        });
                    }
                    dailyPracticeAdapter.setData(studyEverydayPriceBean);
                }
            }
        });
        viewModel.mUIChangeOberable.mIsRefresh.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mIsFlashAdapter = aBoolean;
            }
        });

        //刷新布局完成
        viewModel.mUIChangeOberable.refreshComplete.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Ends the pull-to-refresh animation once the ViewModel reports the load finished.
                binding.smartRefresh.finishRefresh();
            }
        });

        //取消定时器任务
        viewModel.mUIChangeOberable.cancelTimerDispose.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                cancelTimeDispose();
            }
        });

        viewModel.mUIChangeOberable.delegateAdapterComplete.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Rebuild order is countdown, function menu, ads, daily practice, flash sale, live
                // title plus live list, then video title plus video list; the titles are added
                // only together with their content adapter.
                ArrayList<DelegateAdapter.Adapter> adapterList = new ArrayList<>();
                if (adapters != null) {
                    adapters.clear();
                }

                if (null != countdownAdapter) {
                    adapterList.add(countdownAdapter);
                }

                if (null != functionItemAdapter) {
                    adapterList.add(functionItemAdapter);
                }

                if (null != adInLearnAdapter) {
                    adapterList.add(adInLearnAdapter);
                }

                if (null != dailyPracticeAdapter) {
                    adapterList.add(dailyPracticeAdapter);
                }
                //秒杀

                mFlashAdapter = null;
                // The flash sale section is always added and recreated each time, so it picks up
                // the latest mIsFlashAdapter.
                mFlashAdapter = new FlashAdapter(getActivity(), mIsFlashAdapter);
                List<String> list = new ArrayList<>();
                list.add("1");
                adapterList.add(mFlashAdapter);

                if (null != livingAdapter) {
                    livingTitleAdapter = null;
                    livingTitleAdapter = new StudyTitleAdapter("直播公开课", "更多", 20, 306);
                    livingTitleAdapter.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeAppUtils.startZhiBoListActivity(getActivity());
                        }
                    });
                    adapterList.add(livingTitleAdapter);
                    adapterList.add(livingAdapter);
                }


                if (null != videoAdapter) {
                    videoTitleAdapter = null;
                    // With fewer than 3 videos the title gets null right-hand text; for example, 2
                    // videos give a plain title and 3 give one with the "more" text.
                    if (mVideoList.size() < 3) {
                        videoTitleAdapter = new StudyTitleAdapter("视频课", null, 30, 307);
                    } else {
                        videoTitleAdapter = new StudyTitleAdapter("视频课", "更多", 30, 307);
                    }
                    videoTitleAdapter.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent videointent = new Intent(getActivity(), VideoListActivity.class);
                            startActivity(videointent);
                        }
                    });
                    adapterList.add(videoTitleAdapter);
                    adapterList.add(videoAdapter);
                }


                // setAdapters replaces the previous set, and notifyDataSetChanged redraws the list
                // with it.
                adapters.setAdapters(adapterList);
                adapters.notifyDataSetChanged();

                if (isFirstShowThisFragment) {
                    //首次进入半屏登录
                    if (!LoginStateHelper.isLogin() && CacheStore.getInstance().getString("isOpen_Half_ScrLogin", "false").equals("true")) {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "", "", null);
                    }
                    isFirstShowThisFragment = false;
                }
            }
        });

        //角标倒计时
        viewModel.mUIChangeOberable.resExamDateBeanSingleLiveEvent.observe(this, new Observer<ResExamDateBean>() {
            @Override
            public void onChanged(@Nullable ResExamDateBean resExamDateBean) {
                // The countdown is shown for a non-null bean whose isHide is anything but 1, and
                // hidden otherwise.
                if (null != resExamDateBean && resExamDateBean.getIsHide() != 1) {
                    countdownAdapter = new CountdownAdapter(resExamDateBean);
                } else {
                    countdownAdapter = null;
                }
            }
        });

        //图标列表
        viewModel.mUIChangeOberable.resMenuInfo.observe(getViewLifecycleOwner(), new Observer<List<ResMenuBean>>() {
            @Override
            public void onChanged(@Nullable List<ResMenuBean> resMenuBeanList) {
                // A null or empty menu removes the function section; otherwise a new adapter is
                // built with the current sku id list.
                if (null == resMenuBeanList || resMenuBeanList.size() == 0) {
                    functionItemAdapter = null;
                } else {
                    functionItemAdapter = new FunctionItemAdapter(resMenuBeanList, getActivity(), mSkuIdList);
                }
            }
        });


        //视频课
        viewModel.mUIChangeOberable.resVideoList.observe(this, (List<StudyVideoBean> list) -> {
            // A null or empty list hides both video adapters and returns before mVideoList is
            // touched.
            if (list == null || list.size() == 0) {
                videoTitleAdapter = null;
                videoAdapter = null;
                return;
            }
            //如果item少于3个 table右边不展示   else 展示
            mVideoList.clear();
            mVideoList.addAll(list);
            if (null == videoAdapter) {
                videoAdapter = new StudyVideoAdapter();
                // A play click logs an analytics event keyed by the sku group id plus a fixed
                // suffix, then opens the player for that video id and course name.
                videoAdapter.setVideoPlayClick((int vieoid, String CourseName) -> {
                    MobclickAgent.onEvent(AppContextHolder.getContext(), MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext()) + "spxx");
                    AppUtils.jumpVideoPlayActivity(AppContextHolder.getContext(), 0, vieoid, CourseName);
                });
            }
            videoAdapter.setDatas(list);
        });


        viewModel.mUIChangeOberable.resAdInfo.observe(this, new Observer<List<PosterBean>>() {
            @Override
            public void onChanged(@Nullable List<PosterBean> posterBeanList) {
                // A null or empty poster list removes the ad section.
                if (posterBeanList == null || posterBeanList.size() < 1) {
                    adInLearnAdapter = null;
                } else {
                    adInLearnAdapter = new AdInLearnAdapter(getActivity(), posterBeanList);
                }
            }
        });

        viewModel.isShowLearningDialog.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The learning dialog is shown only when the value is false; true does nothing.
                if (!aBoolean) {
                    GetLearningUtils.INSTANCE.showDialogANotRequest(getActivity(),
                            UmengEvent.Companion.getPop_up11_pv(), UmengEvent.Companion.getPop_up11_button());
                }
            }
        });

    }

    /**
     * Splits the absolute gap between two millisecond times into parts and drops leading zero
     * parts. For example, 90061000 ms is 1 day 1 h 1 min 1 s, and days fold into hours to give
     * [25, 1, 1]; 125000 ms gives [2, 5]; a gap of 0 gives an empty list.
     */
    private List<Long> getDistanceTime(long time1, long time2) {
        List<Long> mTimeList = new ArrayList();
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;

        long timeDiff = 0;
        if (time1 < time2) {//负数
            timeDiff = time2 - time1;
        } else {//正数
            timeDiff = time1 - time2;
        }

        day = timeDiff / (24 * 60 * 60 * 1000);
        hour = (timeDiff / (60 * 60 * 1000) - day * 24);
        min = ((timeDiff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        sec = (timeDiff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);


        if (day != 0) {
            mTimeList.add(day * 24 + hour);
            mTimeList.add(min);
            mTimeList.add(sec);
        } else if (hour == 0 && min == 0 && sec == 0) {
            return mTimeList;
        } else if (hour == 0) {
            if (min != 0) {
                mTimeList.add(min);
                mTimeList.add(sec);
            } else if (sec != 0) {
                mTimeList.add(sec);
            } else {
                return mTimeList;
            }
        } else {
            mTimeList.add(hour);
            mTimeList.add(min);
            mTimeList.add(sec);
        }
        return mTimeList;
    }

    @Override
    public void onDestroyView() {
        // Undoes the EventBus registration and RxBus subscriptions made in initData, before the
        // base class tears down the view.
        EventBus.getDefault().unregister(this);
        mBusDisposables.clear();
        super.onDestroyView();
    }

    private void initRecylerView() {
        // VirtualLayoutManager lets each sub-adapter of the DelegateAdapter supply its own layout
        // helper in one RecyclerView.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        binding.mainView.setLayoutManager(layoutManager);
        adapters = new DelegateAdapter(layoutManager, false);
        binding.mainView.setAdapter(adapters);
    }

    /**
     * 直播公开课列表组装
     */
    private void installVideoList() {

        // Continues only once both live results have arrived since the last build; whichever
        // observer fires second triggers it.
        if (this.getRecentVideoListSuccess && this.getTodayVideoListSuccess) {
            getRecentVideoListSuccess = false;
            getTodayVideoListSuccess = false;
            if (mRecentVideoList.isEmpty() && mTodayVideoList.isEmpty()) {
                return;
            } else {
                // Today's sessions win; recent ones are used only when today has none.
                if (!mTodayVideoList.isEmpty()) {//假如今天有展示今天的，没有则看有没有后面的
                    if (null == livingAdapter) {
                        livingAdapter = new StudyLivingAdapter(getActivity(), null);
                        livingAdapter.setSubscribeSuccess(new StudyLivingAdapter.SubscribeSuccess() {
                            @Override
                            public void onSubscribeEventCallBack() {
                                // After a subscribe succeeds, getUserAddWxNew is called only for a
                                // logged-in user whose config says focus is needed.
                                if (LoginStateHelper.isLogin()) {
                                    if (AppUtils.isConfigNeedFocusOnLP(getContext())) {
                                        viewModel.getUserAddWxNew(false, 0, "");
                                    }
                                }

                            }
                        });
                    }
                    // 只展示一条：优先状态为1的，其次状态为0的，都没有则取最后一条
                    List liveBeanList = new ArrayList();
                    LiveBean liveBeanHeight = null;
                    for (LiveBean liveBean : mTodayVideoList) {
                        if (liveBean.getStates() == 1) {
                            liveBeanHeight = liveBean;
                            break;
                        }
                    }

                    if (liveBeanHeight == null) {
                        for (LiveBean liveBean : mTodayVideoList) {
                            if (liveBean.getStates() == 0) {
                                liveBeanHeight = liveBean;
                                break;
                            }
                        }
                    }
                    if (liveBeanHeight == null) {
                        liveBeanHeight = mTodayVideoList.get(mTodayVideoList.size() - 1);
                    }
                    liveBeanList.add(liveBeanHeight);
                    livingAdapter.setData(liveBeanList);


                } else if (mTodayVideoList.isEmpty() && !mRecentVideoList.isEmpty()) {
                    if (null == livingAdapter) {
                        livingAdapter = new StudyLivingAdapter(getActivity(), "future");
                        livingAdapter.setSubscribeSuccess(new StudyLivingAdapter.SubscribeSuccess() {
                            @Override
                            public void onSubscribeEventCallBack() {
                                if (LoginStateHelper.isLogin()) {
                                    if (AppUtils.isConfigNeedFocusOnLP(getContext())) {
                                        viewModel.getUserAddWxNew(false, 0, "");
                                    }
                                }
                            }
                        });
                    }
                }


            }
        }


    }

    @Subscribe
    public void refreshLiving(String message) {
        // Only the exact "livingrefresh" string reloads; any other String posted on EventBus is
        // ignored here.
        if ("livingrefresh".equals(message)) {
            viewModel.loadData(true);
        }
    }

    public void setSkuIdList(List<Integer> list) {
        // Appends to the shared list that FunctionItemAdapter receives.
        mSkuIdList.addAll(list);
    }

    /**
     * 取消计时任务
     */
    private void cancelTimeDispose() {
        // Null-safe: when the daily practice section is absent, there is no timer to stop.
        if (null != dailyPracticeAdapter) {
            dailyPracticeAdapter.cancelDispose();
        }
    }

    private void loadData() {
        viewModel.loadData(false);
    }

    @Override
    public void skuChange() {
        // Stops the timer, refreshes the red dot using the cache key of the newly chosen sku, then
        // reloads with false.
        cancelTimeDispose();
        reddotShowOrNot(mXnmessageNumberDefaultNum);
        viewModel.loadData(false);
    }

    private FlashPurchaseTitleAdapter.CountDownListener mCountDownListener = new FlashPurchaseTitleAdapter.CountDownListener() {
        @Override
        public void CountDownCallback() {

        }
    };


}

/*
 * Shows one weekly selection: a header with image, title, date range and summary, and below it a
 * bottom sheet holding a list of topics. initData checks the network first and either shows an
 * error layout with a retry button or calls initView. initView asks the view model for the detail
 * and the topic list, and starts a 15-second timeout. The observers fill the views. The first
 * detail load measures the layout, then configures the bottom sheet after a delay. The list is
 * revealed only once both the data and the measurements are ready, and the navigation bar flag
 * from onWindowFocusChanged feeds the sheet sizes.
 */
package com.evdanix.bang.ui.weeklyselection;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.databinding.NewbangActivityWeeklyselectioDetailBinding;
import com.evdanix.bang.ui.weeklyselection.adapter.WeeklySelectionTopicAdapter;
import com.evdanix.bang.ui.weeklyselection.bean.WeeklySelectionEtcDetail;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bangcore.base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DensityUtils;
import com.evdanix.library.duia_utils.NetWorkUtils;
import unnamed.ToastUtils;

/**
 * The generic arguments give the base class its data binding type (the `binding` field) and its
 * view model type (the `viewModel` field).
 */
public class WeeklySelectionDetailActivity extends BaseActivity<NewbangActivityWeeklyselectioDetailBinding, WeeklySelectionDetailViewModel> {

    /**
     * Read in initSystem from the real display metrics, so it includes the status and navigation
     * bar areas.
     */
    private int heightPixels = 0;               // 设备屏幕高度

    private int marginTop = 0;                  // 退出按钮高度、边距与状态栏高度之和
    private int marginTop2 = 0;                 // 精选控件的底部位置
    private int marginBackTop = 0;              // 退出按钮的底部位置
    private int lineViewTop = 0;                // LineView 的底部位置
    /**
     * Set to the back button's top margin once layout has run in initSystem.
     */
    private int offsetDistance = 0;

    private WeeklySelectionTopicAdapter mAdapter = null;

    /**
     * Formats the begin and end dates as month and day only, so 5 March becomes "0305". It uses
     * the default locale and time zone.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MMdd");

    /**
     * Starts as "normal" and then holds whatever getDataComplete last emitted, such as "refresh"
     * or "loadMore". It is sent with the topic request and to the adapter, and it decides whether
     * a detail update re-measures the layout.
     */
    private String event = "normal";

    private AnimationDrawable mLoadingAim = null;
    /**
     * Set true by the first non-empty topic list; it also stops the timeout task from showing its
     * error toast.
     */
    private boolean mGetDataSuccess = false;
    /**
     * Set true once initBehavior has configured the bottom sheet.
     */
    private boolean mMeasureSuccess = false;
    /**
     * Turns false after the first reveal, so showRecylerView does its work only once.
     */
    private boolean mShowRecylerView = true;

    private int mNavigationBarHeight = 0;       // 底部导航栏高度
    private int mVirtualBarHeight = 0;          // 底部虚拟按键栏高度

    /**
     * Both are created lazily in initView and cancelled in onDestroy.
     */
    private Timer mTimer = null;
    private GetDataTimerTask mGetDataTimerTask = null;

    /**
     * true is 有虚拟按键 false is 无虚拟按键
     */
    private boolean has_Bottom_Navigation_Bar = false;

    /**
     * Runs on the Timer's background thread, so view work is posted to the UI thread. If no
     * non-empty topic list has arrived by then, it hides the loading animation and shows a network
     * error toast.
     */
    private class GetDataTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() -> {
                if (!mGetDataSuccess) {
                    // The loading view is made visible in the startLoading observer, which is also
                    // where mLoadingAim is assigned.
                    if (binding.ivLoading.getVisibility() == View.VISIBLE) {
                        mLoadingAim.stop();
                        mLoadingAim.setVisible(false, false);
                        binding.ivLoading.setVisibility(View.GONE);
                        binding.ivLoadingTitle.setVisibility(View.GONE);
                    }

                    ToastUtils.showShort(getResources().getString(R.string.status_net_error));
                }
            });
        }
    }

    /**
     * Returns false to BaseActivity; this class sets the status bar flags and colour itself in
     * initData and initView.
     */
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.newbang_activity_weeklyselectio_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public WeeklySelectionDetailViewModel initViewModel() {
        // ViewModelProviders scopes the view model to this activity, so it is kept across
        // configuration changes; the factory supplies its dependencies.
        AppViewModelFactory factory = AppViewModelFactory.getInstance(this.getApplication());
        return ViewModelProviders.of(this, factory).get(WeeklySelectionDetailViewModel.class);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // Retry checks the network again; if it is still offline, it only shows a toast. Otherwise
        // it restores the header views hidden by the offline branch below, hides the error layout
        // and loads through initView.
        binding.svErrorRetry.setOnClickListener(v -> {
            if (!NetWorkUtils.hasNetWorkConection(getApplication())) {
                ToastUtils.showShort(getResources().getString(R.string.new_net_error));
            } else {
                binding.picHeader.setVisibility(View.VISIBLE);
                binding.headerShadow.setVisibility(View.VISIBLE);
                binding.title.setVisibility(View.VISIBLE);
                binding.date.setVisibility(View.VISIBLE);
                binding.zhaiyao.setVisibility(View.VISIBLE);
                binding.lineView.setVisibility(View.VISIBLE);
                binding.jingxuan.setVisibility(View.VISIBLE);
                binding.svErrorLayout.setVisibility(View.GONE);
                initView();
            }
        });

        // When offline at start, the header is hidden and the error layout shown. Content is laid
        // out behind a black status bar.
        if (!NetWorkUtils.hasNetWorkConection(getApplication())) {
            binding.picHeader.setVisibility(View.GONE);
            binding.headerShadow.setVisibility(View.GONE);
            binding.title.setVisibility(View.GONE);
            binding.date.setVisibility(View.GONE);
            binding.zhaiyao.setVisibility(View.GONE);
            binding.lineView.setVisibility(View.GONE);
            binding.jingxuan.setVisibility(View.GONE);
            binding.svErrorLayout.setVisibility(View.VISIBLE);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.BLACK);
        } else
            initView();
    }

    @Override
    public void initViewObservable() {

        // The image's drawable is cast to AnimationDrawable, so the layout must give ivLoading
        // one. setVisible(true, true) restarts it from the first frame.
        viewModel.startLoading.observe(this, aBoolean -> {
            if (aBoolean) {
                binding.ivLoading.setVisibility(View.VISIBLE);
                mLoadingAim = (AnimationDrawable) binding.ivLoading.getDrawable();
                mLoadingAim.setVisible(true, true);
                mLoadingAim.start();
                binding.ivLoadingTitle.setVisibility(View.VISIBLE);
            }
        });

        viewModel.showEmpty.observe(this, o -> {
            if (binding.ivLoading.getVisibility() == View.VISIBLE) {
                mLoadingAim.stop();
                mLoadingAim.setVisible(false, false);
                binding.ivLoading.setVisibility(View.GONE);
                binding.ivLoadingTitle.setVisibility(View.GONE);
            }
            binding.svEmptyIcon.setVisibility(View.VISIBLE);
            binding.svEmptyTitle.setVisibility(View.VISIBLE);
        });

        // A refresh also clears the no-more-data state, so loading more works again after an
        // earlier end of list.
        viewModel.getDataComplete.observe(this, s -> {
            event = s;
            if (event.equals("refresh")) {
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.setNoMoreData(false);
            } else if (event.equals("loadMore")) {
                binding.smartRefresh.finishLoadMore();
            }
        });

        viewModel.getDataCompleteWithNoData.observe(this, o -> binding.smartRefresh.finishLoadMoreWithNoMoreData());

        // Null details are ignored. The dates are parsed as epoch milliseconds and shown as, for
        // example, "0301 - 0307".
        viewModel.mWeeklySelectionEtcDetail.observe(this, weeklySelectionEtcDetail -> {
            if (weeklySelectionEtcDetail != null) {
                binding.picHeader.setImageURI(AppUtils.resolvImageUrl(weeklySelectionEtcDetail.getDetailImgUrl()));
                binding.zhaiyao.setText(weeklySelectionEtcDetail.getDescription());
                binding.title.setText(weeklySelectionEtcDetail.getTitle());
                binding.date.setText(formatter.format(Long.valueOf(weeklySelectionEtcDetail.getBeginDate())) + " - "
                        + formatter.format(Long.valueOf(weeklySelectionEtcDetail.getEndDate())));

                // Measuring and building the sheet happens only for the first load; a refresh or
                // load-more only updates the texts and image.
                if (event.equals("normal")) {
                    initSystem();
                    initBehavior();
                }
            }
        });

        // Null or empty lists change nothing, so an empty response leaves the timeout task free to
        // fire.
        viewModel.mWeeklySelectionTopicList.observe(this, weeklySelectionTopics -> {
            if (weeklySelectionTopics != null && 0 != weeklySelectionTopics.size()) {
                mGetDataSuccess = true;
                showRecylerView();
                mAdapter.setList(weeklySelectionTopics, event);
            }
        });
    }

    /**
     * The view positions are read in posted runnables, so they are filled in only after layout,
     * not when this method returns; initBehavior's delay exists to wait for them.
     */
    private void initSystem() {
        // 获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager wm = getWindowManager();

        // 通过获取 Display 然后再通过这个获取高度
        Display display = wm.getDefaultDisplay();
        // getRealMetrics includes system decorations, unlike getMetrics, which may leave out the
        // navigation bar.
        display.getRealMetrics(dm);
        heightPixels = dm.heightPixels;

        // Posting defers the read until after the pending layout pass, when getBottom no longer
        // returns 0.
        binding.lineView.post(() -> lineViewTop = binding.lineView.getBottom());

        binding.jingxuan.post(() -> marginTop2 = binding.jingxuan.getBottom());

        binding.tvBack.post(() -> marginBackTop = binding.tvBack.getBottom());

        binding.tvBack.post(() -> {
            // The cast requires tvBack's parent to be a ConstraintLayout; any other parent throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tvBack.getLayoutParams();
            int statusBarHeight = 0;

            // Looks up the framework's status bar height dimension; if it is not found, the height
            // stays 0.
            @SuppressLint("InternalInsetResource") int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {  // 根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // Integer division halves the bottom margin: height 100, top 40, bottom 20 and status
            // bar 80 give 100 + 40 + 10 + 80 = 230.
            marginTop = binding.tvBack.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin / 2 + statusBarHeight;

            offsetDistance = layoutParams.topMargin;
        });
    }

    /**
     * Waits 1000 ms so the runnables posted by initSystem have filled in lineViewTop, marginTop2
     * and marginBackTop, then configures the bottom sheet on nestedScrollView. If layout takes
     * longer, those values are still 0.
     */
    private void initBehavior() {
        Handler handler = new Handler();
        handler.postDelayed(() -> runOnUiThread(() -> {
            Log.e("WeeklyDetail", "lineViewTop = " + lineViewTop +
                    ", marginTop2 = " + marginTop2);

            Log.e("WeeklyDetail", "checkHasNavigationBar = " + AppUtils.checkHasNavigationBar(this) +
                    ", NavigationBar = " + AppUtils.checkDeviceHasNavigationBar(this) +
                    ", BarHeigh2 = " + mNavigationBarHeight +
                    ", mVirtualBarHeight = " + mVirtualBarHeight);

            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(binding.nestedScrollView);

            // 不允许隐藏
            bottomSheetBehavior.setHideable(false);
            // Peek height is the space from lineView's bottom to the screen bottom, minus the
            // smaller bar height when a navigation bar exists. For example, 2340 - 900 - min(130,
            // 126) = 1314, or 1440 without a bar.
            bottomSheetBehavior.setPeekHeight(has_Bottom_Navigation_Bar ? heightPixels - lineViewTop -
                    (mNavigationBarHeight > mVirtualBarHeight ? mVirtualBarHeight : mNavigationBarHeight) : heightPixels - lineViewTop);
            // Starts collapsed, so only the peek height is visible.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                    // On every state change the sheet height is set so it ends halfway between the
                    // back button bottom and the jingxuan bottom. Example without a bar: screen
                    // 2340, marginTop2 600, marginBackTop 200 give 2340 - 600 + 200 = 1940.
                    params.height = has_Bottom_Navigation_Bar ?
                            heightPixels - marginTop2 - (mNavigationBarHeight > mVirtualBarHeight ? mVirtualBarHeight : mNavigationBarHeight) + (marginTop2 - marginBackTop) / 2 :
                            heightPixels - marginTop2 + (marginTop2 - marginBackTop) / 2;
                    bottomSheet.setLayoutParams(params);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    Log.d("WeeklySheet", "slideOffset = " + slideOffset);
                    // 遮罩透明度随滑动比例变化
                    binding.maskView.setAlpha(slideOffset);

                    int top = offsetDistance;
                }
            });

            // Whichever of the data and the measurement finishes last triggers the reveal, through
            // this call or the topic observer.
            mMeasureSuccess = true;

            showRecylerView();
        }), 1000);
    }

    /**
     * Switches to a transparent status bar drawn over the content, reads the bar heights, sets up
     * the list, requests both data sets and starts the timeout. Retry calls it again.
     */
    private void initView() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Without a navigation bar, mNavigationBarHeight keeps its previous value, 0 on the first
        // call.
        if (AppUtils.checkHasNavigationBar(this))
            mNavigationBarHeight = AppUtils.getNavigationBarHeight(this);

        mVirtualBarHeight = AppUtils.getVirtualBarHeight(this);

        mAdapter = new WeeklySelectionTopicAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.weeklyselectDetailRecycler.setLayoutManager(linearLayoutManager);
        // The first item gets 20 dp above it. Every item gets 25 dp below it except the last,
        // which gets 20 dp. With three items: positions 0 and 1 get 25 dp below, and position 2
        // gets 20 dp.
        binding.weeklyselectDetailRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();
                if (pos == 0) {
                    outRect.top = DensityUtils.dp2px(20f);
                }

                outRect.bottom = DensityUtils.dp2px(25);

                if (pos == count - 1) {
                    outRect.bottom = DensityUtils.dp2px(20);
                }
            }
        });
        binding.weeklyselectDetailRecycler.setAdapter(mAdapter);

        // Both requests use the same compilationId extra, which is 0 when the intent lacks it.
        // event is still "normal" here on the first call.
        viewModel.getWeeklySelectionEtcDetail(getIntent().getLongExtra("compilationId", 0));
        viewModel.getWeeklySelectionTopicList(getIntent().getLongExtra("compilationId", 0), event);

        if (mGetDataTimerTask == null) {
            mGetDataTimerTask = new GetDataTimerTask();
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }

        // Runs once, 15000 ms after loading starts.
        mTimer.schedule(mGetDataTimerTask, 15000);
    }

    /**
     * This is the gate between data loading and layout measurement. Both flags must be true, and
     * after the first reveal later topic updates pass through without touching visibility.
     */
    private void showRecylerView() {
        if (mShowRecylerView && mGetDataSuccess && mMeasureSuccess) {
            if (binding.ivLoading.getVisibility() == View.VISIBLE) {
                mLoadingAim.stop();
                mLoadingAim.setVisible(false, false);
                binding.ivLoading.setVisibility(View.GONE);
                binding.ivLoadingTitle.setVisibility(View.GONE);
            }

            binding.nestedScrollView.setVisibility(View.VISIBLE);
            binding.weeklyselectDetailRecycler.setVisibility(View.VISIBLE);

            mShowRecylerView = false;
        }
    }

    /**
     * Cancelling the task and the Timer stops the timeout from firing after the activity is gone
     * and ends the Timer's thread.
     */
    @Override
    protected void onDestroy() {
        if (mGetDataTimerTask != null) {
            mGetDataTimerTask.cancel();
            mGetDataTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        super.onDestroy();
    }

    /**
     * Refreshed on every focus change; the peek and sheet heights read this flag when they are
     * computed, so its value at that moment is the one used.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (AppUtils.isNavigationBarExist(this)) {
            has_Bottom_Navigation_Bar = true;

            Log.d("WeeklyDetail", "isNavigationBarExist is true");
        } else {
            has_Bottom_Navigation_Bar = false;
            Log.d("WeeklyDetail", "isNavigationBarExist is false");
        }
    }
}

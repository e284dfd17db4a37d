/*
 * Shows an exam album detail page: a header image with title and description, and a bottom sheet
 * holding a list of topics. initData checks the network first. When offline it shows an error
 * layout whose retry button runs the online path. When online, initSystem measures view edges
 * after layout and initView sets up the window and list, asks the view model for the detail and
 * topic list, and starts a 15-second timeout. Data arriving through initViewObservable drives
 * initBehavior, which sizes the bottom sheet. showRecylerView reveals the list only once both the
 * topics and the measurements are ready.
 */
package com.evdanix.bang.ui.examinalbum;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.databinding.NewbangActivityExaminablumDetailBinding;
import com.evdanix.bang.ui.examinalbum.adapter.ExaminalbumTopicAdapter;
import com.evdanix.bang.ui.examinalbum.bean.ExaminalbumEtcDetail;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bangcore.base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ToastUtils;
import com.evdanix.library.duia_utils.NetWorkUtils;
import unnamed.DensityUtils;

public class ExaminalbumDetailActivity extends BaseActivity<NewbangActivityExaminablumDetailBinding, ExaminalbumDetailViewModel> {

    /**
     * Full display height from getRealMetrics, so it includes the status and navigation bar areas;
     * the sheet heights subtract from it.
     */
    private int heightPixels = 0;
    private int marginTop = 0;
    private int marginTop2 = 0;
    private int marginBackTop = 0;
    /**
     * Holds the bottom edge of lineView once layout has run; it is 0 until the posted read in
     * initSystem executes.
     */
    private int lineViewTop = 0;
    private int offsetDistance = 0;

    private ExaminalbumTopicAdapter mAdapter = null;
    /**
     * Last event reported by getDataComplete, starting as "normal"; it decides whether a detail
     * update sets up the bottom sheet and is passed to the adapter with each topic list.
     */
    private String event = "normal";
    private AnimationDrawable mLoadingAim = null;
    /**
     * Together with mMeasureSuccess, this gates showRecylerView; mShowRecylerView turns false
     * after the first reveal so it happens at most once.
     */
    private boolean mGetDataSuccess = false;
    private boolean mMeasureSuccess = false;
    private boolean mShowRecylerView = true;

    /**
     * The smaller of these two heights is subtracted from sheet heights when a bottom navigation
     * bar is present.
     */
    private int mNavigationBarHeight = 0;
    private int mVirtualBarHeight = 0;


    private Timer mTimer = null;
    private GetDataTimerTask mGetDataTimerTask = null;
    /**
     * Refreshed on every window focus change and read when the bottom sheet is sized or changes
     * state.
     */
    private boolean has_Bottom_Navigation_Bar = false;


    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.newbang_activity_examinablum_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ExaminalbumDetailViewModel initViewModel() {
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(getApplication())).get(ExaminalbumDetailViewModel.class);
    }

    @Override
    public void initData() {
        // Retry does nothing beyond a toast while still offline; otherwise it restores the header
        // views hidden by the offline branch and runs the same setup as a normal online start.
        binding.svErrorRetry.setOnClickListener((View v) -> {
            if (!NetWorkUtils.hasNetWorkConection(getApplication())) {
                ToastUtils.showShort(getResources().getString(R.string.new_net_error));
            } else {
                binding.picHeader.setVisibility(View.VISIBLE);
                binding.headerShadow.setVisibility(View.VISIBLE);
                binding.title.setVisibility(View.VISIBLE);
                binding.zhaiyao.setVisibility(View.VISIBLE);
                binding.lineView.setVisibility(View.VISIBLE);
                binding.jingxuan.setVisibility(View.VISIBLE);
                binding.svErrorLayout.setVisibility(View.GONE);
                initSystem();
                initView();
            }
        });


        // Offline start hides the header and shows the error layout; the status bar is painted
        // black here because initView, which makes it transparent, is not run.
        if (!NetWorkUtils.hasNetWorkConection(getApplication())) {
            binding.picHeader.setVisibility(View.GONE);
            binding.headerShadow.setVisibility(View.GONE);
            binding.title.setVisibility(View.GONE);
            binding.zhaiyao.setVisibility(View.GONE);
            binding.lineView.setVisibility(View.GONE);
            binding.jingxuan.setVisibility(View.GONE);
            binding.svErrorLayout.setVisibility(View.VISIBLE);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.BLACK);
        } else {
            initSystem();
            initView();
        }
    }

    @Override
    public void initViewObservable() {
        // mLoadingAim is assigned only here; the stop paths elsewhere check that ivLoading is
        // visible before touching it, and this observer sets both together.
        viewModel.startLoading.observe(this, (Boolean value) -> {
            if (value) {
                binding.ivLoading.setVisibility(View.VISIBLE);
                mLoadingAim = (AnimationDrawable) binding.ivLoading.getDrawable();
                mLoadingAim.setVisible(true, true);
                mLoadingAim.start();
                binding.ivLoadingTitle.setVisibility(View.VISIBLE);
            }
        });
        // Only the loading indicator and the empty icon and title change here; the gate flags stay
        // as they are, so the list stays hidden.
        viewModel.showEmpty.observe(this, value -> {
            if (binding.ivLoading.getVisibility() == View.VISIBLE) {
                mLoadingAim.stop();
                mLoadingAim.setVisible(false, false);
                binding.ivLoading.setVisibility(View.GONE);
                binding.ivLoadingTitle.setVisibility(View.GONE);
            }

            //空数据UI
            binding.svEmptyIcon.setVisibility(View.VISIBLE);
            binding.svEmptyTitle.setVisibility(View.VISIBLE);
        });
        viewModel.mExaminalbumEtcDetail.observe(this, (ExaminalbumEtcDetail examinalbumEtcDetail) -> {
            if (examinalbumEtcDetail != null) {
                binding.picHeader.setImageURI(AppUtils.resolvImageUrl(examinalbumEtcDetail.getDetailImgUrl()));

                binding.zhaiyao.setText(examinalbumEtcDetail.getDescription());
                binding.title.setText(examinalbumEtcDetail.getTitle());

                // Once a refresh or load-more has completed, event no longer equals "normal", so
                // later detail updates do not redo the delayed bottom sheet setup.
                if (event.equals("normal")) {
                    initBehavior();
                }
            }
        });
        // The lambda parameter shadows the field, hence this.event; storing it lets the next topic
        // list reach the adapter tagged with the event that produced it.
        viewModel.getDataComplete.observe(this, (String event) -> {
            if (event.equals("refresh")) {
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.setNoMoreData(false);
            } else if (event.equals("loadMore")) {
                binding.smartRefresh.finishLoadMore();
            }
            this.event = event;
        });
        viewModel.getDataCompleteWithNoData.observe(this, (Object event) -> {
            binding.smartRefresh.finishLoadMoreWithNoMoreData();
        });
        // A null or empty list is ignored, so mGetDataSuccess stays false and the timeout toast
        // can still fire.
        viewModel.mExaminalbumTopicList.observe(this, topics -> {
            if (topics == null || topics.size() == 0) {
                return;
            }
            mGetDataSuccess = true;
            showRecylerView();
            mAdapter.setList(topics, event);
        });
    }

    /**
     * Waits one second so that the posted measurements in initSystem have had time to fill
     * lineViewTop, marginTop2 and marginBackTop before they are used.
     */
    private void initBehavior() {
        new Handler().postDelayed(() -> {
            runOnUiThread(()->{
                Log.e("robin", "lineViewTop = " + lineViewTop + ", marginTop2 = " + marginTop2);
                boolean checkHasNavigationBar = AppUtils.checkHasNavigationBar(ExaminalbumDetailActivity.this);
                boolean deviceHasNavigationBar = AppUtils.checkDeviceHasNavigationBar(ExaminalbumDetailActivity.this);
                Log.e("robin", "checkHasNavigationBar = " + checkHasNavigationBar
                        + ", NavigationBar = " + deviceHasNavigationBar
                        + ", BarHeigh2 = " + mNavigationBarHeight
                        + ", mVirtualBarHeight = " + mVirtualBarHeight);
                // BottomSheetBehavior.from needs nestedScrollView's layout params to carry a
                // BottomSheetBehavior, otherwise it throws.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(binding.nestedScrollView);
                behavior.setHideable(false);
                int realHeight;
                // The collapsed sheet's top lines up with lineView's bottom. Example: 2340 - 700 =
                // 1640 without a bottom bar, and 1640 - 126 = 1514 when the smaller bar height is
                // 126.
                if (has_Bottom_Navigation_Bar) {
                    //nav：导航栏高度
                    // mVirtualBarHeight：虚拟导航按键高度
                    realHeight = heightPixels - lineViewTop - (mNavigationBarHeight > mVirtualBarHeight ? mVirtualBarHeight : mNavigationBarHeight);
                } else {
                    realHeight = heightPixels - lineViewTop;
                }
                behavior.setPeekHeight(realHeight);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // Every state change resets the sheet's own height to the expanded value,
                // recomputed with the current has_Bottom_Navigation_Bar.
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                        int realHeight;
                        if (has_Bottom_Navigation_Bar) {
                            // Sets the expanded height to end halfway between the bottom of tvBack
                            // and the bottom of jingxuan. Example: 2340 - 600 + (600 - 200) / 2 =
                            // 1940, then minus 126 when a bottom bar shows, giving 1814.
                            realHeight = heightPixels - marginTop2 + (marginTop2 - marginBackTop) / 2 - (mNavigationBarHeight > mVirtualBarHeight ? mVirtualBarHeight : mNavigationBarHeight);
                        } else {
                            realHeight = heightPixels - marginTop2 + (marginTop2 - marginBackTop) / 2;
                        }
                        params.height = realHeight;
                        bottomSheet.setLayoutParams(params);
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        // slideOffset runs from 0 when collapsed to 1 when expanded; the sheet is
                        // not hideable, so the mask alpha stays in that range.
                        binding.maskView.setAlpha(slideOffset);
                        int distance = offsetDistance;
                    }
                });

                // Marks the measurements as done; the list appears here only if the topics have
                // already arrived, otherwise the topic observer reveals it later.
                mMeasureSuccess = true;
                showRecylerView();
            });
        }, 1000);
    }

    private void initSystem() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        heightPixels = outMetrics.heightPixels;

        // A posted runnable runs after the view is laid out, so getBottom returns its real edge
        // instead of 0.
        binding.lineView.post(() -> {
            lineViewTop = binding.lineView.getBottom();
        });
        binding.jingxuan.post(() -> {
            marginTop2 = binding.jingxuan.getBottom();
        });
        binding.tvBack.post(() -> {
            marginBackTop = binding.tvBack.getBottom();
        });

        // marginTop adds the back button height, its top margin, half its bottom margin and the
        // system status bar height. The status bar height stays 0 if that dimen is not found.
        // Example: 100 + 40 + 20 / 2 + 63 = 213.
        binding.tvBack.post(() -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tvBack.getLayoutParams();
            int statusBarHeight2 = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight2 = getResources().getDimensionPixelSize(resourceId);
            }
            marginTop = binding.tvBack.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin / 2 + statusBarHeight2;
            offsetDistance = layoutParams.topMargin;
        });
    }

    private void initView() {
        // Lets content draw behind a transparent status bar, with a stable layout as system bars
        // show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        mNavigationBarHeight = AppUtils.getNavigationBarHeight(this);
        mVirtualBarHeight = AppUtils.getVirtualBarHeight(ExaminalbumDetailActivity.this);

        //初始化recyclerview
        mAdapter = new ExaminalbumTopicAdapter(ExaminalbumDetailActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.weeklyselectDetailRecycler.setLayoutManager(linearLayoutManager);
        // First item gets 20dp above it, every item 25dp below, and the last item 20dp below
        // instead; a single item gets 20dp on both sides.
        binding.weeklyselectDetailRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();

                if (index == 0) {
                    outRect.top = DensityUtils.dp2px(20f);
                }
                outRect.bottom = DensityUtils.dp2px(25f);
                if (index == (count - 1)) {
                    outRect.bottom = DensityUtils.dp2px(20f);
                }
            }
        });
        binding.weeklyselectDetailRecycler.setAdapter(mAdapter);

        // The compilation id defaults to 0 when the intent lacks the extra; both requests use the
        // same id, and the list request passes the current event, "normal" on first load.
        viewModel.getExaminalbumEtcDetail(getIntent().getLongExtra("exam_compilationId", 0));
        viewModel.getExaminalbumTopicList(getIntent().getLongExtra("exam_compilationId", 0), event);
        // Existing task and timer are reused; the schedule fires once, 15000 ms later.
        if (mGetDataTimerTask == null) {
            mGetDataTimerTask = new GetDataTimerTask();
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(mGetDataTimerTask, 15000);
    }

    /**
     * Runs on the Timer's thread and switches to the UI thread. If no topics have arrived by then,
     * it stops the loader and shows a network error toast without retrying.
     */
    private class GetDataTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() -> {
                if (mGetDataSuccess == true) {
                    return;
                }
                if (binding.ivLoading.getVisibility() == View.VISIBLE) {
                    mLoadingAim.stop();
                    mLoadingAim.setVisible(false, false);
                    binding.ivLoading.setVisibility(View.GONE);
                    binding.ivLoadingTitle.setVisibility(View.GONE);
                }
                ToastUtils.showShort(getResources().getString(R.string.status_net_error));
            });
        }
    }

    private void showRecylerView() {
        if (mShowRecylerView == false) {
            return;
        }

        // Both the topic data and the bottom sheet measurements must be ready, whichever arrives
        // last triggers the reveal.
        if (mGetDataSuccess == false || mMeasureSuccess == false) {
            return;
        }

        mShowRecylerView = false;
        if (binding.ivLoading.getVisibility() == View.VISIBLE) {
            mLoadingAim.stop();
            mLoadingAim.setVisible(false, false);
            binding.ivLoading.setVisibility(View.GONE);
            binding.ivLoadingTitle.setVisibility(View.GONE);
        }

        binding.nestedScrollView.setVisibility(View.VISIBLE);
        binding.weeklyselectDetailRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling both keeps the timeout from running against a destroyed activity.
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The result feeds the height sums in initBehavior and onStateChanged, so it needs a focus
        // change to have occurred before the sheet is sized.
        if (AppUtils.isNavigationBarExist(this)) {
            has_Bottom_Navigation_Bar = true;
            Log.d("robin", "isNavigationBarExist is true");
        } else {
            has_Bottom_Navigation_Bar = false;
            Log.d("robin", "isNavigationBarExist is false");
        }
    }
}

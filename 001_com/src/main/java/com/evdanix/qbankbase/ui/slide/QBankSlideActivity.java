/*
 * Hosts the question screen as a tabbed pager of QbankSlideBaseFragment pages whose content and
 * mode come from a SlidePresenter built from intent extras. The presenter pushes tab titles,
 * fragments and window style back through the SlideContract.View2 methods. Fragments read paper
 * mode, state and source from this activity as their PaperHost, which forwards to the presenter.
 * After the first layout pass the presenter may request a guide overlay, and EventBus messages
 * unlock or lock the second tab. Tapping jiaoJuanImage, or the shared ExamTimer finishing while
 * resumed, posts a sticky EventAnswerResult.
 */
package com.evdanix.qbankbase.ui.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideBaseFragment;
import com.evdanix.qbankbase.filter.ExamTimer;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;
import com.evdanix.qbankbase.view.guide.Guide;
import com.evdanix.qbankbase.view.guide.GuideBuilder;
import com.evdanix.qbankbase.view.guide.GuideComponent;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evdanix.qbankbase.ui.slide.contract.SlideContract;
import com.evdanix.qbankbase.ui.slide.presenter.SlidePresenter;

public class QBankSlideActivity extends QbankBaseActivity implements QbankSlideBaseFragment.PaperHost, SlideContract.View2 {
    protected ImmersionBar immersionBar2;
    NavigationTabStrip tabStrip;
    NoFlyingViewPager viewPager;
    ImageView returnImage;
    ImageView jiaoJuanImage;
    View pingJiaGuideView;
    SlideContract.Presenter presenter;
    Activity activity;
    Guide guide;
    /**
     * This list backs the pager adapter. setFragments refills it in place so the adapter keeps
     * reading the same list.
     */
    ArrayList<QbankSlideBaseFragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        steepStatusBar = false;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activity = this;
        Intent intent = getIntent();
        // Without an intent all four presenter values are 0. With an intent, any missing extra
        // becomes -1.
        if (intent == null) {
            presenter = new SlidePresenter(this, 0, 0, 0, 0);
        } else {
            presenter = new SlidePresenter(this, intent.getIntExtra("QBANK_TITLE_INDEX", -1),
                    intent.getIntExtra("QBANK_PAPER_MODE", -1),
                    intent.getIntExtra("QBANK_PAPER_STATE", -1),
                    intent.getIntExtra("QBANK_PAPER_SOURCE", -1));
        }
        overridePendingTransition(R.anim.qbank_anim_slide_enter, R.anim.qbank_anim_slide_enpty);
        setContentView(R.layout.activity_qbank_slide);
        initView();
        // This must follow initView, because the presenter's callbacks such as setTabTitles and
        // setFragments use tabStrip and viewPager, which are null before it.
        presenter.setupFragments();

        // The listener removes itself on its first call, so showGuideIfNeeded runs once, after the
        // views are laid out and the guide target has a position.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from JELLY_BEAN on. Older versions only have
                // the deprecated removeGlobalOnLayoutListener.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                presenter.showGuideIfNeeded();
            }
        });
    }

    private void initView() {
        tabStrip = (NavigationTabStrip) findViewById(R.id.qbank_slide_tab_nts);
        viewPager = (NoFlyingViewPager) findViewById(R.id.qbank_slide_vp);
        returnImage = (ImageView) findViewById(R.id.qbank_slide_return_iv);
        jiaoJuanImage = (ImageView) findViewById(R.id.qbank_slide_jiaojuan_iv);
        pingJiaGuideView = findViewById(R.id.qbank_slide_pingjia_guide_v);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Posts eventCode 2 and closes the screen. The countdown in onResume posts code 3 instead.
        // Sticky posting lets a subscriber that registers later still receive the result.
        jiaoJuanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventAnswerResult result = new EventAnswerResult();
                result.eventCode = 2;
                EventBus.getDefault().postSticky(result);
                finish();
            }
        });
        // The strip sizes are given in dp and converted to pixels for the current density.
        tabStrip.setStripWeight(ScreenUtil.dip2px(this, 6.0f));
        tabStrip.setCornersRadius(ScreenUtil.dip2px(this, 3.0f));
        tabStrip.setAnimationDuration(200);
        tabStrip.setStripColor(getResources().getColor(R.color.qbank_daynight_group12));
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * overridePendingTransition must come after super.finish() for the exit animation to apply.
     * presenter.onFinish runs on both the return and submit paths.
     */
    @Override
    public void finish() {
        super.finish();
        presenter.onFinish();
        overridePendingTransition(R.anim.qbank_anim_slide_enpty, R.anim.qbank_anim_slide_exit);
    }

    @Override
    public void setTabTitles(List<String> titles) {
        // Copies the list into the array the strip expects. An empty list gives an empty array.
        String[] strings = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            strings[i] = titles.get(i);
        }
        tabStrip.setTitles(strings);
    }

    @Override
    public void setFragments(List<QbankSlideBaseFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showMaterialView() {
        // The material view pans the window for the keyboard, with keyboard handling off in
        // ImmersionBar. showAnswerView below resizes instead, so the input area stays visible.
        immersionBar2 = ImmersionBar.with(this);
        immersionBar2.fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.qbank_daynight_group1)
                .navigationBarEnable(false).fullScreen(false).keyboardEnable(false).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void showAnswerView() {
        immersionBar2 = ImmersionBar.with(this);
        immersionBar2.fitsSystemWindows(true).statusBarDarkFont(true,0.2f).statusBarColor(R.color.qbank_daynight_group1)
                .navigationBarEnable(false).fullScreen(false).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void showAnalysisBar() {
        // The count check avoids setCurrentItem(-1) when no fragments are set yet. Otherwise it
        // jumps to the last page, for example page 1 of two.
        if (viewPager != null && viewPager.getAdapter().getCount() > 0) {
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, true);
        }
    }

    @Override
    public void hideTabs() {
        jiaoJuanImage.setVisibility(View.GONE);

    }

    @Override
    public void showGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(pingJiaGuideView)
                .setAlpha(150)
                .setOverlayTarget(false)
                .setHighTargetPadding(2)
                .setHighTargetGraphStyle(1)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.GuideVisibilityListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Clearing the field makes onBackPressed go back normally again. markGuideShown
                // lets the presenter record that the guide has been seen.
                guide = null;
                presenter.markGuideShown();
            }
        });
        GuideComponent component = new GuideComponent();
        component.setLayoutId(R.layout.qbank_guide_slide_pingjia);
        component.setAnchor(4);
        component.setFitPosition(32);
        component.setXOffset(24);
        component.setYOffset(8);
        builder.addComponent(component);

        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume, on the singleton ExamTimer that
        // QbankVideoActivity also starts and stops.
        ExamTimer.getInstance().startTimer(getPaperMode(), getPaperState());
        ExamTimer.getInstance().setOnCountDownListener(new ExamTimer.CountDownListener() {
            @Override
            public void onCountDownFinish() {
                EventAnswerResult result = new EventAnswerResult();
                result.eventCode = 3;
                EventBus.getDefault().postSticky(result);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ExamTimer.getInstance().stopTimer();
    }

    @Override
    public void onBackPressed() {
        // While the guide is showing, back only dismisses it. The next back press leaves the
        // screen.
        if (guide != null) {
            guide.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Title getAnswerTitle() {
        return presenter.getTitle();
    }

    @Override
    public int getPaperMode() {
        return presenter.getAnswerMode();
    }

    @Override
    public int getPaperState() {
        return presenter.getPageType();
    }

    @Override
    public int getPaperSource() {
        return presenter.getSourceType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar2 != null) {
            immersionBar2 = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parseAnalyzeView(EventMsg<Integer> msg) {
        // The code writes index 1, so the strip needs at least two titles. Page type 100 chooses
        // one label and every other type the other. Showing also unlocks swiping and tab clicks.
        if (msg.eventCode == EventMsg.SHOW_ANALYZE_VIEW) {
            if (presenter.getPageType() == 100) {
                tabStrip.getTitles()[1] = "解析";
            } else {
                tabStrip.getTitles()[1] = "解题思路";
            }
            tabStrip.setTitles(tabStrip.getTitles());
            viewPager.setIsCanScroll(true);
            tabStrip.setClickAble(true);
        } else if (msg.eventCode == EventMsg.HIDEN_ANALYZE_VIEW) {
            // Hiding blanks the second title and locks swiping and tab clicks, so the user stays
            // on the current page.
            tabStrip.getTitles()[1] = "";
            tabStrip.setTitles(tabStrip.getTitles());
            viewPager.setIsCanScroll(false);
            tabStrip.setClickAble(false);
        }
    }
}

/*
 * Hosts the password-retrieval flow as a pager of steps whose page changes are driven by EventBus
 * messages. The title back arrow and the hardware back key both post an EventMessageRegisterJump
 * one page back, or (0, -1) on the first page. jump2Index() moves the pager or finishes the
 * activity when the target is negative. jump2SetPW() and jump2Vcode() move only when the pager is
 * still on the event's fromIndex. Swiping is unlocked before each programmatic move and locked
 * again by the transition listener once the move completes, so the user cannot drag between steps.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evdanix.tool_core.base.DActivity;
import unnamed.EventBusHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.register.event.EventMessageRegisterJump;
import duia.duiaapp.login.ui.userlogin.retrieve.adapter.RetrieveIndicatorAdapter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMessage2CodeJump;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMessage2SetPWJump;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetrievePhoneActivity extends DActivity {
    private FixedIndicatorView fiview_bindphone;
    private NoFlyingViewPager viewpager_bindphone;
    /**
     * Created in initView; the back handlers read its current item, so they rely on initView
     * having run.
     */
    IndicatorViewPager indicatorViewPager;
    private TitleView titleview;

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        fiview_bindphone = ((FixedIndicatorView) FBIA(R.id.fiview_bindphone));
        viewpager_bindphone = ((NoFlyingViewPager) FBIA(R.id.viewpager_bindphone));
        titleview = ((TitleView) FBIA(R.id.titleview));
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_bindphone;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleview
                .setBgColor(R.color.white)
                .setMiddleTv("", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
                    @Override
                    public void onClick(View v) {
                        // Same stepping rule as onKeyDown: step back one page, or ask to close
                        // from the first page.
                        if (indicatorViewPager.getCurrentItem() > 0) {
                            EventBusHelper.post(new EventMessageRegisterJump(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                        } else if (indicatorViewPager.getCurrentItem() == 0) {
                            EventBusHelper.post(new EventMessageRegisterJump(0, -1));
                        }
                    }
                });
        // A limit of 4 keeps the adapter's pages alive while moving between them, so fragment
        // fields such as the phone and code are not lost.
        viewpager_bindphone.setOffscreenPageLimit(4);
        fiview_bindphone.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(
                fiview_bindphone, viewpager_bindphone
        );
        indicatorViewPager.setAdapter(new RetrieveIndicatorAdapter(getSupportFragmentManager(), getApplicationContext(), 3));
        //页面切换完成后禁止手动滑动
        fiview_bindphone.setOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int i, float v) {
                // v reaches 1.0 only when a transition has fully settled, so scrolling stays
                // unlocked during the animated move.
                if (v == 1.0d) {
                    viewpager_bindphone.setIsCanScroll(false);
                }
            }
        });
    }


    /**
     * Priority 100 puts this handler ahead of lower-priority MAIN-thread subscribers for the same
     * event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(EventMessageRegisterJump jump) {
        // Unlocks swiping so the programmatic page change can animate; the transition listener
        // locks it again afterwards.
        viewpager_bindphone.setIsCanScroll(true);
        if (jump != null) {
            // A negative target, as posted by the back handlers from page 0, closes the whole
            // flow.
            if (jump.jump2Index >= 0) {//正常跳页
                this.indicatorViewPager.setCurrentItem(jump.jump2Index, true);
            } else {
                finish();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2SetPW(EventMessage2SetPWJump jump) {
        viewpager_bindphone.setIsCanScroll(true);
        // The fromIndex check ignores a jump posted from a page that is no longer current, for
        // example a late reply after the user stepped back.
        if (jump != null && viewpager_bindphone.getCurrentItem() == jump.fromIndex) {
            if (jump.jump2Index >= 0) {
                this.indicatorViewPager.setCurrentItem(jump.jump2Index, true);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Vcode(EventMessage2CodeJump jump) {
        viewpager_bindphone.setIsCanScroll(true);
        if (jump != null && viewpager_bindphone.getCurrentItem() == jump.fromIndex) {
            if (jump.jump2Index >= 0) {
                this.indicatorViewPager.setCurrentItem(jump.jump2Index, true);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown timer is static state shared with the phone step, which reads its
        // remaining time to skip resending; stopping it here resets that shortcut.
        CountDownTimerUtil.stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts on the first press only, so holding the key does not step back
        // several pages; repeats are still consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (indicatorViewPager.getCurrentItem() > 0) {
                EventBusHelper.post(new EventMessageRegisterJump(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
            } else if (indicatorViewPager.getCurrentItem() == 0) {
                EventBusHelper.post(new EventMessageRegisterJump(0, -1));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts the three-page phone verification flow in a view pager under a fixed indicator, and moves
 * between pages by handling EventBus events rather than by user swipes. The title back arrow and
 * the hardware back key both post an EventMessageRegisterJump. From page n > 0 that event asks for
 * page n-1, and from page 0 it carries target -1, which jump2Index turns into finish(). Each jump
 * handler first turns the pager's scroll flag back on, and the indicator's transition listener
 * turns it off again once a page change completes. A login-success event closes the screen, and
 * onDestroy stops the static countdown that the pages use for code resends.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.base.DActivity;
import unnamed.EventBusHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.PerfectWeixinHelper;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.auth.adapter.AuthIndicatorAdapter;
import duia.duiaapp.login.ui.userlogin.auth.event.EventAuth2CodeJump;
import duia.duiaapp.login.ui.userlogin.auth.event.EventAuth2SetPWJump;
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg;
import duia.duiaapp.login.ui.userlogin.register.event.EventMessageRegisterJump;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthPhoneActivity extends DActivity {

    /**
     * Built in initView; the back handlers and the jump subscribers both read and set the page
     * through it.
     */
    IndicatorViewPager indicatorViewPager;
    private FixedIndicatorView fiview_auth;
    private TitleView titleview;
    private NoFlyingViewPager viewpager_auth;

    /**
     * Closes the flow when a login succeeds elsewhere; the isFinishing check avoids a second
     * finish() if the activity is already closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginInSuccessMsg code) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        fiview_auth = FBIA(R.id.fiview_auth);
        viewpager_auth = FBIA(R.id.viewpager_auth);
        titleview = FBIA(R.id.titleview);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_auth;
    }

    @Override
    public void initDataAfterView() {
        PerfectWeixinHelper.registerTongji();
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleview.setBgColor(R.color.white).setMiddleTv("", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
                    @Override
                    public void onClick(View view) {
                        // Example: on page 2 this posts (2, 1) and jump2Index steps back to page
                        // 1; on page 0 it posts target -1 and jump2Index closes the activity.
                        if (indicatorViewPager.getCurrentItem() > 0) {
                            EventBusHelper.post(new EventMessageRegisterJump(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                        } else if (indicatorViewPager.getCurrentItem() == 0) {
                            EventBusHelper.post(new EventMessageRegisterJump(0, -1));
                        }
                    }
                });
        // Keeps pages up to four positions from the current one attached, so pages keep their
        // fragment state while the flow moves back and forth.
        viewpager_auth.setOffscreenPageLimit(4);
        fiview_auth.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(fiview_auth, viewpager_auth);
        indicatorViewPager.setAdapter(new AuthIndicatorAdapter(getSupportFragmentManager(), getApplicationContext(), 3));

        fiview_auth.setOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int i, float v) {
                // The offset reaches exactly 1.0 only when a transition has fully completed, and
                // at that point the scroll flag is switched off; the next jump event switches it
                // back on before moving.
                if(v==1.0){
                    viewpager_auth.setIsCanScroll(false);
                }
            }
        });
        viewpager_auth.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2AuthCode(EventAuth2CodeJump eventAuthJump) {
        // Scrolling is re-enabled before the checks, so it is on again even when the event is then
        // ignored.
        viewpager_auth.setIsCanScroll(true);
        if (eventAuthJump == null)
            return;
        // Only an event posted from the page now showing causes a move. Example: if the pager is
        // on page 1, an event with fromIndex 0 is dropped.
        if (viewpager_auth.getCurrentItem() != eventAuthJump.fromIndex)
            return;
        // A negative target is ignored here, whereas jump2Index treats it as a request to close.
        if (eventAuthJump.jump2Index < 0)
            return;
        indicatorViewPager.setCurrentItem(eventAuthJump.jump2Index, true);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2AuthSetPW(EventAuth2SetPWJump eventAuthJump) {
        viewpager_auth.setIsCanScroll(true);
        if (eventAuthJump == null)
            return;
        if (viewpager_auth.getCurrentItem() != eventAuthJump.fromIndex)
            return;
        if (eventAuthJump.jump2Index < 0)
            return;
        indicatorViewPager.setCurrentItem(eventAuthJump.jump2Index, true);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(EventMessageRegisterJump eventMsgRegisterJump) {
        viewpager_auth.setIsCanScroll(true);
        if (eventMsgRegisterJump == null)
            return;
        // This handler has no fromIndex check; any negative target, as posted from page 0, ends
        // the activity.
        if (eventMsgRegisterJump.jump2Index < 0)
            finish();
        else
            indicatorViewPager.setCurrentItem(eventMsgRegisterJump.jump2Index, true);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is static state shared with the fragments, so it is stopped when this host
        // goes away.
        CountDownTimerUtil.stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  // 拦截返回按钮
        // A repeat count of 0 ignores key repeats while the key is held. Returning true keeps the
        // default back action from closing the screen, so navigation always goes through the
        // posted event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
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

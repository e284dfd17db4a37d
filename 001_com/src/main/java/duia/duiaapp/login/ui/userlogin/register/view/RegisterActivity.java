/*
 * Hosts the four registration steps in a pager that cannot be swiped, so every step change arrives
 * as an EventBus event or from back(). Back and the title arrow both go one step back through the
 * same EventMessageRegisterJump that jump2Index handles, and from step 0 they close the screen.
 * jump2SetPW moves only if the pager still stands on the step the event came from. A finished
 * login closes the pager, and leaving it stops the shared code countdown.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evdanix.tool_core.base.DActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg;
import duia.duiaapp.login.ui.userlogin.register.adapter.RegisterIndicatorAdapter;
import duia.duiaapp.login.ui.userlogin.register.event.EventMessageRegisterJump;
import duia.duiaapp.login.ui.userlogin.register.event.EventPostSuccessJump;
import duia.duiaapp.login.ui.userlogin.register.event.EventRegister2SetPWJump;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;

/**
 * The phone registration pager: phone, code, password, nickname. Extras: "registerType"; with "jump" 2,
 * "phone" and "code" (a code already checked on the login screen) it opens at the password step.
 */
public class RegisterActivity extends DActivity {
    private FixedIndicatorView fiview_bindphone;
    private NoFlyingViewPager viewpager_bindphone;
    private TitleView titleview;
    private IndicatorViewPager indicatorViewPager;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_bindphone;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        fiview_bindphone = FBIA(R.id.fiview_bindphone);
        viewpager_bindphone = FBIA(R.id.viewpager_bindphone);
        titleview = FBIA(R.id.titleview);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleview.setBgColor(R.color.white)
                .setMiddleTv("", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
        // A limit of 4 keeps all four step pages created, so values entered in one step survive
        // moving to another.
        viewpager_bindphone.setOffscreenPageLimit(4);
        viewpager_bindphone.setIsCanScroll(false);
        indicatorViewPager = new IndicatorViewPager(fiview_bindphone, viewpager_bindphone);
        indicatorViewPager.setAdapter(new RegisterIndicatorAdapter(getSupportFragmentManager(), getApplicationContext()));
    }

    @Override
    public void initDataAfterView() {
        final String phone = getIntent().getStringExtra("phone");
        final String code = getIntent().getStringExtra("code");
        // Opens at the password step only when jump is 2 and both phone and code are non-empty;
        // otherwise the pager starts at the phone step.
        if (getIntent().getIntExtra("jump", 0) == 2 && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            // The pages are attached after the first layout; then they get phone and code, and the pager
            // shows the password step.
            viewpager_bindphone.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new EventPostSuccessJump(phone));
                    EventBusHelper.post(new EventRegister2SetPWJump(code, 1, 2));
                    // jump2SetPW ignores the (1, 2) event posted here, since the pager still
                    // stands at 0, so the move is made directly and without animation.
                    indicatorViewPager.setCurrentItem(2, false);
                }
            });
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
    }

    private void back() {
        // Example: on step 2 this posts (2, 1) and the pager moves to step 1; on step 0 it posts
        // (0, -1) and jump2Index closes the screen.
        int current = indicatorViewPager.getCurrentItem();
        if (current > 0) {
            EventBusHelper.post(new EventMessageRegisterJump(current, current - 1));
        } else {
            EventBusHelper.post(new EventMessageRegisterJump(0, -1));
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Any negative target closes the pager; the priority of 100 lets this method get the event
     * before subscribers of lower priority.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(EventMessageRegisterJump jump) {
        if (jump == null) {
            return;
        }
        if (jump.jump2Index >= 0) {
            indicatorViewPager.setCurrentItem(jump.jump2Index, true);
        } else {
            finish();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2SetPW(EventRegister2SetPWJump jump) {
        // Moves only when the event's fromIndex matches the current page, so a stale jump from
        // another step leaves the pager where it is.
        if (jump != null && viewpager_bindphone.getCurrentItem() == jump.fromIndex && jump.jump2Index >= 0) {
            indicatorViewPager.setCurrentItem(jump.jump2Index, true);
        }
    }

    /** The registration ended in a login: the pager closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginInSuccess(LoginInSuccessMsg msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is kept by CountDownTimerUtil outside this screen; it is stopped once the
        // registration pager goes away.
        CountDownTimerUtil.stopTimer();
    }
}

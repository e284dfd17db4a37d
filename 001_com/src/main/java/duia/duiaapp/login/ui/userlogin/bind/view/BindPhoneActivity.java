/*
 * Runs a paged phone-binding flow: a view pager whose pages come from BindIndicatorAdapter, tied
 * to a fixed indicator. Page changes are driven by event-bus messages, not by swiping. The back
 * arrow and the back key post an EventMessageRegisterJump aimed at the previous page, or at -1 on
 * page 0, and the subscribers here then move the pager or finish the activity. Each jump handler
 * turns swiping back on, and the indicator listener turns it off again. The activity also closes
 * when a login success message arrives. On destroy it clears incomplete user info and stops the
 * shared countdown timer.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.evdanix.tool_core.base.DActivity;
import unnamed.EventBusHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.bind.adapter.BindIndicatorAdapter;
import duia.duiaapp.login.ui.userlogin.bind.event.EventBind2CodeJump;
import duia.duiaapp.login.ui.userlogin.bind.event.EventBind2SetNickJump;
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg;
import duia.duiaapp.login.ui.userlogin.register.event.EventMessageRegisterJump;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机主页面
 */

public class BindPhoneActivity extends DActivity{
    private  FixedIndicatorView fiview_bindphone;//指示器
    private  NoFlyingViewPager viewpager_bindphone;//导航
    IndicatorViewPager indicatorViewPager;
    private TitleView titleview;
    /**
     * Read from the intent extra "jump", with -1 meaning no start page. When it is set, the pager
     * opens on that page and the back key on that page finishes the activity directly.
     */
    private int mJump;//跳到哪个index

    /**
     * Any posted login success closes the flow. The isFinishing check keeps finish from being
     * called again on an activity already closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginInSuccessMsg loginInSuccessMsg){
        if (!isFinishing()){
            finish();
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        fiview_bindphone = FBIA(R.id.fiview_bindphone);
        viewpager_bindphone = FBIA(R.id.viewpager_bindphone);
        titleview = FBIA(R.id.titleview);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_bindphone;
    }

    @Override
    public void initDataBeforeView() {
        mJump = getIntent().getIntExtra("jump",-1);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleview.setBgColor(R.color.white)
                .setMiddleTv("", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
                    @Override
                    public void onClick(View v) {
                        // On a page above 0 this asks for the previous page, e.g. page 2 posts
                        // (2,1). On page 0 it posts target -1, which jump2Index turns into finish.
                        // Unlike onKeyDown, this path does not look at mJump.
                        if (indicatorViewPager.getCurrentItem()>0){
                            EventBusHelper.post(new EventMessageRegisterJump(indicatorViewPager.getCurrentItem(),indicatorViewPager.getCurrentItem()-1));
                        }else if (indicatorViewPager.getCurrentItem()==0){
                            EventBusHelper.post(new EventMessageRegisterJump(0,-1));
                        }
                    }
                });
        // A limit of 4 keeps pages up to four positions away from the current one alive, so their
        // fragments keep their views and input while the flow moves between pages.
        viewpager_bindphone.setOffscreenPageLimit(4);
        fiview_bindphone.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(fiview_bindphone,viewpager_bindphone);
        indicatorViewPager.setAdapter(new BindIndicatorAdapter(getSupportFragmentManager(),getApplicationContext(),3));
        fiview_bindphone.setOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float positionOffset) {
                // When the indicator reports an offset of exactly 1, user swiping is disabled.
                // Every jump subscriber below re-enables it before moving the pager.
                if (positionOffset==1){
                    viewpager_bindphone.setIsCanScroll(false);
                }
            }
        });
        if (mJump!=-1){
          indicatorViewPager.setCurrentItem(mJump,true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Priority 100 delivers this before lower-priority subscribers of the same event. A target of
     * 0 or more moves the pager there, and a negative target such as (0,-1) finishes the activity.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void jump2Index(EventMessageRegisterJump event){
        viewpager_bindphone.setIsCanScroll(true);
        if (event!=null){
            if (event.jump2Index>=0){
                indicatorViewPager.setCurrentItem(event.jump2Index,true);
            }else {
                finish();
            }
        }
    }

    /**
     * The move happens only while the pager still shows event.fromIndex. A jump posted for a page
     * that is no longer current is ignored, and a negative target is ignored here rather than
     * finishing.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void jumpBind2Code(EventBind2CodeJump event){
        viewpager_bindphone.setIsCanScroll(true);
        if (event!=null){
            if (viewpager_bindphone.getCurrentItem()==event.fromIndex){
                if (event.jump2Index>=0){
                    indicatorViewPager.setCurrentItem(event.jump2Index,true);
                }
            }
        }
    }

    /**
     * Same guard as jumpBind2Code: it moves only from the matching current page, and only to a
     * non-negative target.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void jumpBind2SetNick(EventBind2SetNickJump event){
        viewpager_bindphone.setIsCanScroll(true);
        if (event!=null){
            if (viewpager_bindphone.getCurrentItem()==event.fromIndex){
                if (event.jump2Index>=0){
                    indicatorViewPager.setCurrentItem(event.jump2Index,true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If user info exists but its username or mobile is still empty, the partial info is reset
        // when the activity goes away.
        if (LoginUserInfoHelper.getInstance().getUserInfo()!=null
                &&(
                TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getUserInfo().getUsername())||TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getUserInfo().getMobile()))) {
            LoginUserInfoHelper.getInstance().resetUserInfo();
        }
        // Stops the static countdown that BindPhoneFragment starts when a code is sent.
        CountDownTimerUtil.stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, with repeat count 0, so holding the key does not walk
        // back through several pages.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // When the activity was opened on a specific page, back on that page finishes it
            // instead of stepping to earlier pages.
            if (mJump>-1&&indicatorViewPager.getCurrentItem() == mJump){
                finish();
            } else if (indicatorViewPager.getCurrentItem()>0){
                EventBusHelper.post(new EventMessageRegisterJump(indicatorViewPager.getCurrentItem(),indicatorViewPager.getCurrentItem()-1));
            }else if (indicatorViewPager.getCurrentItem()==0){
                EventBusHelper.post(new EventMessageRegisterJump(0,-1));
            }
            // The key is consumed, so the default back handling does not also finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Drives the account page: a header that switches between a logged-in profile and a login prompt,
 * a score label, a message icon, resume progress, a coupon card or ad banner, and a grid of
 * throttled shortcuts that mostly require login. initData registers RxBus listeners, starts
 * view-model requests, wires clicks and paints the header. Results come back through LiveData
 * observers and bus events. Ad data and a CouponInfo event arrive separately, and both set flags
 * that installAdvView checks. For a logged-in user, installAdvView changes nothing until both have
 * arrived. Login, logout, profile, score and sku events repaint only the parts they affect.
 */
package com.evdanix.bang.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.compont.ISkuChangeListener;
import com.evdanix.bang.databinding.FragmentMeBinding;
import com.evdanix.bang.entity.bean.LoginSuccessBean;
import com.evdanix.bang.entity.bean.OutLoginSuccessBean;
import com.evdanix.bang.entity.resentity.MyRecountBean;
import com.evdanix.bang.utils.AccountUtils;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.bang.utils.TimeUtils;
import com.evdanix.bang.utils.WXLaunchMini;
import com.evdanix.bangcore.base.BaseFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.duiabang_core.bean.CouponInfo;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterNoticeListActivity;
import com.evdanix.recruit.api.DataCallBack;
import com.evdanix.recruit.api.ReuseRecruitApi;
import com.evdanix.recruit.ui.resume.view.ResumeActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pay.clientZfb.paypost.creater.PayCreater;
import com.evdanix.tool_core.utils.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

import unnamed.MemberLevelUtils;
import unnamed.AppContextHolder;
import unnamed.RxBus;
import unnamed.DialogHelper;
import unnamed.CacheStore;
import unnamed.LoginStateHelper;
import unnamed.AppEnvironment;

public class MeFragment extends BaseFragment<FragmentMeBinding, MeViewModel> implements ISkuChangeListener {

    /**
     * Only onActivityResult compares against this code, and a match refreshes the notice dot and
     * reply count.
     */
    private int REQUEST_CODE_NOTICE = 1;
    /**
     * Set when the message screen is opened, so the next onResume fetches the reply count once and
     * then clears the flag.
     */
    private boolean allowToMyReply = false;
    /**
     * Set when the score exchange screen is opened, so the next onResume refreshes score and medal
     * once.
     */
    private boolean allowToGetNewMedal = false;
    /**
     * Makes the automatic login prompt in initData fire at most once per fragment instance, even
     * when initData runs again for a recreated view.
     */
    private boolean isFirstShowThisFragment = true;
    /**
     * Holds only the RxBus subscriptions. It is cleared in onDestroyView and can be filled again,
     * because clear disposes the contents but leaves the container usable.
     */
    private final CompositeDisposable busDisposables = new CompositeDisposable();

    /**
     * installAdvView for a logged-in user waits until this flag and isGetAdvSuccess are both true,
     * so the order in which coupon and ads arrive does not matter.
     */
    private boolean isGetMineCouponSuccess = false;
    private boolean isGetAdvSuccess = false;

    /**
     * Stays null until a non-empty ad list arrives. An empty or null result keeps the previous
     * value, and null means every branch hides the banner.
     */
    private List<PosterBean> mNewBangHottestAdvertiseInfo = null;
    /**
     * Assigned from the CouponInfo bus event. installAdvView reads it only after
     * isGetMineCouponSuccess is set.
     */
    private CouponInfo mCouponInfo = null;
    /**
     * Replaced in initData by the online config value "wallet_wechat". The wallet click passes it
     * as the mini program id.
     */
    String  miniappid = "YOUR_MINI_PROGRAM_ID" ;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_me;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Steps run in a set order. Bus listeners are registered before any request is started, and
     * setLoginInfo needs the view model that loadData has already used.
     */
    @Override
    public void initData() {
        super.initData();
        miniappid = OnlineConfigAgent.getInstance().getConfigParams(AppContextHolder.getContext(),"wallet_wechat");
        Log.v("MeFragmentMeFragment",miniappid+"  nnnnn");
        reigsterLogoutOrInMessage();
        loadData();
        initClick();
        setLoginInfo();
        if (isFirstShowThisFragment) {
            if (!LoginStateHelper.isLogin()) {
                // The cached flag defaults to "false", so a prompt only opens when "true" has been
                // stored under "isOpen_Half_ScrLogin".
                if (CacheStore.getInstance().getString("isOpen_Half_ScrLogin", "false").equals("true")) {
                    AppJumpUtils.startDuiaLoginActivity(getActivity(), "", "", null);
                }
            }
            isFirstShowThisFragment = false;
        }
    }

    /**
     * Every handler uses throttleFirst of one second, so only the first tap in each one-second
     * window gets through. For example, taps at 0.0s, 0.4s and 1.2s open two screens. Most
     * handlers send logged-out users to login with the same source tags.
     */
    private void initClick() {
        RxView.clicks(binding.meName)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!LoginStateHelper.isLogin()) {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meMassage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        // The analytics event id is the sku group id with a fixed suffix, so each
                        // sku group is counted separately.
                        MobclickAgent.onEvent(getActivity(), MemberLevelUtils.getSkuGroupId(getActivity()) + "wodexiaoxi");
                        LunTanAppUtils.jumpMyReplyActivity(getActivity());
                        allowToMyReply = true;
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meHead)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        startActivity(UserInfoActivity.class);
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meJifen)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        HomeAppUtils.jumpScoreTaskActivity(getActivity());
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meExchange)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        HomeAppUtils.jumpScoreExchangeActivity(getActivity());
                        allowToGetNewMedal = true;
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meFragmentPostRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        MobclickAgent.onEvent(getActivity(), MemberLevelUtils.getSkuGroupId(getActivity()) + "wodetiezi");
                        LunTanAppUtils.jumpMyPostTopicActivity(getActivity());
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meFragmentCollectRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        MobclickAgent.onEvent(getActivity(), MemberLevelUtils.getSkuGroupId(getActivity()) + "shoucang");
                        LunTanAppUtils.jumpCollectActivity(getActivity());
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meFragmentExerciseRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        MobclickAgent.onEvent(getActivity(), MemberLevelUtils.getSkuGroupId(getActivity()) + "canjiahuodong");
                        HomeAppUtils.jumpParticipateActivity(getActivity());
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meFragmentDownRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        MobclickAgent.onEvent(getActivity(), MemberLevelUtils.getSkuGroupId(getActivity()) + "lxshipin");
                        startActivity(new Intent(getContext(), OfflineCacheActivity.class));
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meFragmentOrderRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        MobclickAgent.onEvent(getActivity(), MemberLevelUtils.getSkuGroupId(getActivity()) + "dingdan");
                        AppUtils.gotoMyOrderList(getActivity());
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        RxView.clicks(binding.meFragmentRecruitRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        startActivity(new Intent(getActivity(), ResumeActivity.class));
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }
                });
        // Notices and settings skip the login check and open for any user.
        RxView.clicks(binding.meFragmentNoticeRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    startActivity(new Intent(getActivity(), PosterNoticeListActivity.class));
                });
        RxView.clicks(binding.meFragmentSetRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    HomeAppUtils.jumpSettingActivity(getActivity());
                });
        // Opens the coupon web page of type "67" inside PayWebActivity. A non-activity context may
        // start the intent because FLAG_ACTIVITY_NEW_TASK is set.
        RxView.clicks(binding.meFragmentCouponRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        // Sets book-pay mode on the shared PayCreater before the wap URL is built
                        // from its appType and callback user info.
                        PayCreater.getInstance().setBookPay(true);
                        WapLoginFree wapLoginFree = new WapLoginFree();
                        wapLoginFree.setAppType(PayCreater.getInstance().appType);
                        String url = WapJumpUtils.getWapUrl("67", wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
                        Intent intent = new Intent(getActivity(), PayWebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", url);
                        intent.putExtra("urlType", "67");
                        intent.putExtra("scene", "");
                        // The page opens only if the device id passes CommonUtils.checkString.
                        // Otherwise a toast asks the user to allow reading device information.
                        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
                            getActivity().startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }

                });

        // Shows a two-choice dialog before handing off to WeChat. Only the second callback
        // launches the mini program, and the first does nothing.
        RxView.clicks(binding.meFragmentWallet)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (LoginStateHelper.isLogin()) {
                        DialogHelper.showTwoChoseDialog(getActivity(), "确认", "取消", "即将跳转至微信，微信将继续为您完成接下里的功能", false,
                                () -> {
                                    return null;
                                }, () -> {
                                    // The mini program path carries the app type, current sku id,
                                    // user id, platform=1, login token and mobile as query
                                    // parameters. It uses miniappid as fetched in initData.
                                    WXLaunchMini.launchMiniProgram(getActivity(), miniappid, "/pages/index/index?appType=" + AppEnvironment.getAppType() + "&skuId=" + MemberLevelUtils.getSkuId(AppContextHolder.getContext()) + "&shareUserId=" + LoginStateHelper.getUserId() + "&platform=1&loginToken=" + LoginStateHelper.getLoginToken()+"&mobile="+LoginStateHelper.getMobile());
                                    return null;
                                });
                    } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "my_index", "r_wdzcwz_myregister", null);
                    }

                });

    }
    /**
     * Picks between the coupon card and the ad banner. For a logged-in user with both inputs
     * loaded: a startDate of 0 counts as no coupon, so the coupon is stored and the banner shows.
     * An expired coupon shows the banner. A live coupon shows the card and hides the banner.
     */
    private void installAdvView()
    {
        // Logged-out users never see the coupon card. The ad banner shows if ads have loaded, and
        // the coupon logic below is skipped.
        if(!LoginUserInfoHelper.getInstance().isLogin()){
            binding.clFiveCoupon.setVisibility(View.GONE);
            if (mNewBangHottestAdvertiseInfo != null) {
                binding.meAdv.setVisibility(View.VISIBLE);
                binding.banner.adapterBannerData(mNewBangHottestAdvertiseInfo);
            } else {
                binding.meAdv.setVisibility(View.GONE);
            }
            return;
        }
        // If either input is still missing, nothing is changed here. The second arrival calls this
        // method again.
        if(isGetMineCouponSuccess && isGetAdvSuccess)
        {
            //有优惠券
            if(mCouponInfo.getStartDate()!=0){
                //过期
                if (TimeUtils.IsOverTime(mCouponInfo.getEndDate())) {
                    // If the coupon has expired and there are no ads, only meAdv is hidden and
                    // clFiveCoupon keeps its current visibility.
                    if (mNewBangHottestAdvertiseInfo != null) {
                        binding.meAdv.setVisibility(View.VISIBLE);
                        binding.banner.adapterBannerData(mNewBangHottestAdvertiseInfo);
                        binding.clFiveCoupon.setVisibility(View.GONE);
                    } else {
                        binding.meAdv.setVisibility(View.GONE);
                    }
                } else {
                    //未过期
                    binding.ssxCouponNew.setVisibility(View.GONE);
                    // Reads the coupon stored for the current sku to decide on the "new" badge.
                    // With nothing stored, the badge shows and this coupon is saved. A stored
                    // coupon with the same id and isUread false also shows the badge. A different
                    // id, or one already marked read, hides it.
                    CouponInfo couponInfoEntity = AccountUtils.getCoupon(getContext(), SkuHelper.INSTANCE.getSKU_ID_CURRENT() + "");
                    if (couponInfoEntity != null && (couponInfoEntity.getId() != mCouponInfo.getId() || couponInfoEntity.isUread()))
                        binding.ssxCouponNew.setVisibility(View.GONE);
                    else {
                        binding.ssxCouponNew.setVisibility(View.VISIBLE);
                        AccountUtils.setCoupon(getContext(), SkuHelper.INSTANCE.getSKU_ID_CURRENT() + "", mCouponInfo);
                    }
                    binding.clFiveCoupon.setVisibility(View.VISIBLE);
                    binding.ssxTvFive.setText(mCouponInfo.getDiscount());
                    binding.ssxTvFiveDes.setText(mCouponInfo.getName());
                    // The date range is shown as start-end in yyyy.MM.dd form inside parentheses.
                    binding.ssxTvFiveDate.setText("(" + TimeUtils.getDateTimeString(mCouponInfo.getStartDate(), "yyyy.MM.dd") + "-" + TimeUtils.getDateTimeString(mCouponInfo.getEndDate(), "yyyy.MM.dd") + ")");
                    binding.meAdv.setVisibility(View.GONE);
                    // Tapping the card clears the badge, marks the stored coupon as read so later
                    // calls keep the badge hidden, and opens the book shop for the current sku.
                    RxView.clicks(binding.clFiveCoupon)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o -> {
                                binding.ssxCouponNew.setVisibility(View.GONE);
                                CouponInfo info = AccountUtils.getCoupon(getContext(), SkuHelper.INSTANCE.getSKU_ID_CURRENT() + "");
                                // This relies on a coupon already being stored for the sku. The
                                // branch above saves one whenever the badge is shown.
                                info.setUread(true);
                                AccountUtils.setCoupon(getContext(), SkuHelper.INSTANCE.getSKU_ID_CURRENT() + "", info);
                                WapJumpUtils.jumpToBookShop(getActivity(),SkuHelper.INSTANCE.getSKU_ID_CURRENT() + "",1,"my_index");
                            });
                    return;
                }
            }else {
                //保存优惠券信息
                AccountUtils.setCoupon(getContext(), SkuHelper.INSTANCE.getSKU_ID_CURRENT() + "", mCouponInfo);
                binding.clFiveCoupon.setVisibility(View.GONE);
                if (mNewBangHottestAdvertiseInfo != null) {
                    binding.meAdv.setVisibility(View.VISIBLE);
                    binding.banner.adapterBannerData(mNewBangHottestAdvertiseInfo);
                } else {
                    binding.meAdv.setVisibility(View.GONE);
                }
            }

        }
    }
    /**
     * Also called from skuChange. The reply count is requested only for logged-in users, while ads
     * load for everyone.
     */
    private void loadData() {
        if (LoginStateHelper.isLogin())
            viewModel.getMyReplyCount();
        viewModel.getAdViewData();
        setNoticeRedDot();
    }

    /**
     * Gets the view model through the app-wide factory scoped to this fragment, so it lasts across
     * view recreation within the fragment.
     */
    @Override
    public MeViewModel initViewModel() {
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(getActivity().getApplication())).get(MeViewModel.class);
    }

    @Override
    public void initViewObservable() {
        // Every ad result, including an empty one, sets isGetAdvSuccess. That way a failed or
        // empty ad load does not stop the coupon card from appearing.
        viewModel.meAdvertiseInfoSingleLiveEvent.observe(this, data -> {
            if (data != null && data.size() > 0) {
                mNewBangHottestAdvertiseInfo = data;
            }
            isGetAdvSuccess = true;
            installAdvView();
        });

        viewModel.myRecount.observe(this, data -> {
            if (data == null) {
                return;
            }
            // A count above zero switches to the "have" message icon, so "3" gives the badge icon
            // and "0" the plain one. The count is then posted on RxBus for other listeners.
            if (Integer.valueOf(data) > 0) {
                binding.meMassage.setImageResource(R.drawable.newbang_ic_nav_massagez_have);
            } else {
                binding.meMassage.setImageResource(R.drawable.newbang_ic_nav_massagez_not);
            }
            RxBus.getDefault().post(new MyRecountBean(data));
        });

        // Shows the score as "积分 " followed by the total and loads the medal image from the
        // resolved URL.
        viewModel.myScore.observe(this, data -> {
            binding.meJifen.setText("积分 " + data.getSunMon());
            binding.meMedal.setImageURI(AppUtils.resolvImageUrl(data.getMedal()));
        });

    }

    /**
     * Each listener repaints only what its event affects. A message that does not match the
     * expected text is ignored, and errors are swallowed so the subscription stays alive.
     */
    private void reigsterLogoutOrInMessage() {
        busDisposables.add(RxBus.getDefault().toObservable(OutLoginSuccessBean.class)
                .subscribe(outLoginSuccessBean -> {
                    if (outLoginSuccessBean.getMessage().equals("退出登录成功")) {
                        setLoginInfo();
                    }
                }, throwable -> throwable.getMessage()));
        busDisposables.add(RxBus.getDefault().toObservable(LoginSuccessBean.class)
                .subscribe(loginSuccessBean -> {
                    if (loginSuccessBean.getMessage().equals("登录成功")) {
                        // installAdvView runs before setLoginInfo, so a logged-in user with both
                        // inputs loaded gets the coupon/banner choice. Without both, the banner
                        // and card keep their current state.
                        installAdvView();
                        setLoginInfo();
                    }
                }, throwable -> throwable.getMessage()));
        // Plain string events act as commands: "showNewUserInfo" repaints the header,
        // "JifenChangeinfo" refreshes the score, and "refreshRyply" resets the notice dot and
        // refetches replies. Any other string is ignored.
        busDisposables.add(RxBus.getDefault().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (s.equals("showNewUserInfo")) {
                            setLoginInfo();
                        } else if (s.equals("JifenChangeinfo")) {
                            viewModel.getScoreStatus();
                        } else if (s.equals("refreshRyply")) {
                            setNoticeRedDot();
                            if (LoginStateHelper.isLogin())
                                viewModel.getMyReplyCount();
                        }
                    }
                }, throwable -> throwable.getMessage()));
        // Each CouponInfo event replaces the current coupon and re-runs installAdvView, so a later
        // coupon overrides the earlier one.
        busDisposables.add(RxBus.getDefault().toObservable(CouponInfo.class)
                .subscribe(new Consumer<CouponInfo>() {
                    @Override
                    public void accept(CouponInfo couponInfo) throws Exception {
                        mCouponInfo = couponInfo;
                        isGetMineCouponSuccess = true;
                        installAdvView();

                    }
                }, throwable -> throwable.getMessage()));
    }

    /**
     * Paints the header for the current login state. Logged in, it loads the avatar with a default
     * placeholder and error image and starts the reply and score requests. Logged out, it resets
     * every login-only widget, hides the coupon card and shows the banner if ads are loaded.
     */
    private void setLoginInfo() {
        setResumeProgress();
        setNoticeRedDot();
        if (LoginStateHelper.isLogin()) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.personal_center_head_portrait);
            options.placeholder(R.drawable.personal_center_head_portrait);
            Glide.with(MeFragment.this)
                    .load(AppUtils.resolvImageUrl(LoginUserInfoHelper.getInstance().getUserPic()))
                    .apply(options)
                    .into(binding.meHead);
            binding.meName.setText(LoginUserInfoHelper.getInstance().getUserName());
            binding.meExchange.setVisibility(View.VISIBLE);
            binding.meMedal.setVisibility(View.VISIBLE);
            viewModel.getMyReplyCount();
            viewModel.getScoreStatus();
        } else {
            Glide.with(this)
                    .load(R.drawable.personal_center_head_portrait)
                    .into(binding.meHead);
            binding.meName.setText("登录/注册");
            binding.meJifen.setText("积分 -");
            binding.meMedal.setVisibility(View.GONE);
            binding.meExchange.setVisibility(View.GONE);
            binding.meNoticeRed.setVisibility(View.GONE);
            binding.meMassage.setImageResource(R.drawable.newbang_ic_nav_massagez_not);
            binding.meResumeVaule.setVisibility(View.GONE);

            binding.clFiveCoupon.setVisibility(View.GONE);

            if (mNewBangHottestAdvertiseInfo == null) {
                binding.meAdv.setVisibility(View.GONE);
            }
            else {
                binding.meAdv.setVisibility(View.VISIBLE);
                binding.banner.adapterBannerData(mNewBangHottestAdvertiseInfo);
                // A banner click posts the current ad list on RxBus. A listener subscribed
                // elsewhere handles the navigation.
                RxView.clicks(binding.meAdv)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            RxBus.getDefault().post(mNewBangHottestAdvertiseInfo);
                        });
            }
        }
    }

    /**
     * Always hides the notice dot. Every caller therefore leaves it hidden.
     */
    private void setNoticeRedDot() {
        binding.meNoticeRed.setVisibility(View.GONE);
    }

    /**
     * The recruit row stays only for app type 4, and every other type hides it without any network
     * call.
     */
    private void setResumeProgress() {
        if (AppEnvironment.getAppType() != 4) {
            binding.meFragmentRecruitRl.setVisibility(View.GONE);
            return;
        }
        ReuseRecruitApi.getResumeProgress(new DataCallBack<Integer>() {
            @Override
            public void successCallBack(Integer data, int developCode, boolean b) {
                if (LoginStateHelper.isLogin()) {
                    binding.meResumeVaule.setVisibility(View.VISIBLE);
                    // A progress of 0 shows the "not completed" text and any other value shows a
                    // percentage, so 60 gives "60%". The login check runs when the result arrives,
                    // so a logout during the request hides the label.
                    if (data != 0) {
                        binding.meResumeVaule.setText(data + "%");
                    } else
                        binding.meResumeVaule.setText("未完善");
                } else
                    binding.meResumeVaule.setVisibility(View.GONE);
            }

            // The no-data and no-network callbacks leave the label as it was.
            @Override
            public void noDataCallBack(int developCode, boolean b) {

            }

            @Override
            public void noNetCallBack(int developCode, boolean b) {

            }
        });
    }

    /**
     * Only the notice request code triggers work here. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_NOTICE) {
            setNoticeRedDot();
            if (LoginStateHelper.isLogin())
                viewModel.getMyReplyCount();
        }
    }

    /**
     * Runs the one-shot refreshes flagged by the message and exchange clicks and then clears the
     * flags. For logged-in users it also reloads avatar and name, so edits made elsewhere appear
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (allowToMyReply) {
            if (LoginStateHelper.isLogin())
                viewModel.getMyReplyCount();
            allowToMyReply = false;
        }
        if (allowToGetNewMedal) {
            viewModel.getScoreStatus();
            allowToGetNewMedal = false;
        }
        if (LoginStateHelper.isLogin()) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.personal_center_head_portrait);
            options.placeholder(R.drawable.personal_center_head_portrait);
            Glide.with(MeFragment.this)
                    .load(AppUtils.resolvImageUrl(LoginUserInfoHelper.getInstance().getUserPic()))
                    .apply(options)
                    .into(binding.meHead);
            binding.meName.setText(LoginStateHelper.getUserName());
        }
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before the view goes, so bus events no longer touch a
        // destroyed binding. initData registers them again for the next view.
        busDisposables.clear();
        super.onDestroyView();
    }

    /**
     * A sku switch reruns loadData for the new sku: the reply count for logged-in users, the ads,
     * and the notice dot.
     */
    @Override
    public void skuChange() {
        loadData();
    }
}

/*
 * Serves as the abstract base for the SDK's live-streaming screens in a presenter pattern: a
 * subclass supplies the layout, view wiring and createPresenter, and this class forwards pause,
 * resume, stop and destroy to the presenter it builds in initDataAfterView. onCreate installs a
 * skin inflater factory, fills the shared level-icon table held by LVDataTransfer, registers a
 * broadcast receiver and a network listener, and reports the current network state once through
 * onNetStatus. onDestroy undoes these registrations. Skin changes are re-applied through the same
 * factory, and clickGuanzhu with doFollow run the follow action behind login and network checks.
 */
package duia.living.sdk.core.base.basemvp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.evdanix.tool_core.utils.NetWorkStatusCallback;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.core.base.BaseViewBuilder;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.broadcast.LivingBroadcastReceive;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.living.chat.kit.ChatKitTools;
import duia.living.sdk.living.play.chain.interceptor.FollowInterceptor;
import duia.living.sdk.skin.attr.DynamicAttr;
import duia.living.sdk.skin.listener.IDynamicNewView;
import duia.living.sdk.skin.listener.ISkinUpdate;
import duia.living.sdk.skin.load.SkinInflaterFactory;
import duia.living.sdk.skin.load.SkinManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.AppContextHolder;
import unnamed.AppUtils2;
import unnamed.ImageUrlUtils;
import unnamed.LayoutInflaterHelper;
import unnamed.LevelIconManager;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;
import unnamed.NetworkMonitor;
import unnamed.SpUtils;
import unnamed.ToastUtils;

public abstract class LivingSdkBaseActivity<V, T extends LivingSdkBasePresenter<V>> extends DActivity implements ISkinUpdate,IDynamicNewView {
    protected T mPresenter;

    Map<String, String> map;
    public SpUtils spUtils;

    LivingBroadcastReceive broadcastReceive;
    /**
     * False until the network listener fires once, so the first callback after registration shows
     * no toast and every later one does.
     */
    boolean netWarn = false;
    private Function1<Boolean, Unit> netStatusListener;

    /**
     * Cleared through enableResponseOnSkinChanging so that onThemeUpdate returns without
     * re-applying the skin.
     */
    private boolean isResponseOnSkinChanging = true;
    private SkinInflaterFactory mSkinInflaterFactory;

    @Override
    @LayoutRes
    public abstract int getCreateViewLayoutId();

    @Override
    public abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public abstract void initListener();

    @Override
    public abstract void initDataBeforeView();

    @Override
    public abstract void findView(View view, Bundle savedInstanceState);

    @Override
    public abstract void onClick(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // step 1 create SkinInflaterFactory
        mSkinInflaterFactory = new SkinInflaterFactory();

        // step 2 set LayoutInflater factory
        LayoutInflaterHelper.setFactory(getLayoutInflater(), mSkinInflaterFactory);

        // The skin factory is set before super.onCreate so that views inflated from this point on
        // pass through it and can be re-skinned later.
        super.onCreate(savedInstanceState);

        ChatKitTools.parseByMe("【礼物】【礼物】");

        //开始加载levelicon

        map = MemberLevelUtils.getLevelIconList(AppContextHolder.context());

        // The screen's horizontal density in dots per inch, truncated to int, is used as the width
        // every level icon bitmap is scaled to.
        final int targetWidth = (int) AppContextHolder.context().getResources().getDisplayMetrics().xdpi;

        Log.e("直播回放", "targetWidth:" + targetWidth);

        //默认icon
        if (LVDataTransfer.getInstance().getDataBean().levelDrawable == null) {  //添加一个空间防止list空指针
            LVDataTransfer.getInstance().getDataBean().levelDrawable = new HashMap<>();
        }

        // Levels 1 to 6 first get bundled default icons under the keys "1" to "6", so each level
        // has a bitmap even if the network fetch below fails or never returns.
        for (int i = 1; i <= 6; i++) {
            Drawable drawable = getResources().getDrawable(LevelIconManager.INSTANCE.getDefualtDid(i));

            LVDataTransfer.getInstance().getDataBean().levelDrawable.put(i + "", LivingUtils.zoom(LivingUtils.drawableToBitmap(drawable), targetWidth));

        }

        if (map != null) { //走网络默认icon
            for (int i = 1; i <= 6; i++) {

                // Each network icon arrives through the callback and overwrites the default for
                // the same key; for level 3 the URL comes from map entry "3" and the result
                // replaces key "3".
                LevelIconManager.INSTANCE.getNetLevelIcon(i, ImageUrlUtils.getTuUrl(map.get(i + "")), new LevelIconManager.LevelIconCallback() {
                    @Override
                    public void levelIconBack(int level, Drawable drawable) {

                        LVDataTransfer.getInstance().getDataBean().levelDrawable.put(level + "", LivingUtils.zoom(LivingUtils.drawableToBitmap(drawable), targetWidth));
                    }
                });
            }
        }



        if (spUtils == null) {
            spUtils = new SpUtils(AppContextHolder.context(), "living_sp");
        }

//沉浸式状态栏
        changeStatusColor();

        if (ToolUtils.NonNull(broadcastReceive)==false) {
            broadcastReceive = new LivingBroadcastReceive();
        }
        // RECEIVER_NOT_EXPORTED and the overload taking it exist only from API 33; there the flag
        // stops other apps from delivering broadcasts to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceive, ToolUtils.livingIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceive,ToolUtils.livingIntentFilter());
        }

        //注册网络状态监听
        Log.e("网络", "网络注册");
        NetworkMonitor mNetworkMonitor = NetworkMonitor.INSTANCE;
        mNetworkMonitor.init(this);

        Log.e("qingshan", "网络是否连接= " + mNetworkMonitor.isConnected() + " 网络类型= " + mNetworkMonitor.getConnectType());

        NetWorkStatusCallback.NetStatus wifi = NetWorkStatusCallback.NetStatus.WIFI;
        // The initial status starts as WIFI and changes only for connect type -1, connect type 0
        // or no connection, so any other type value is reported as WIFI.
        if (mNetworkMonitor.isConnected()) {
            switch (mNetworkMonitor.getConnectType().getValue()) {
                case -1:
                    wifi = NetWorkStatusCallback.NetStatus.NONE;
                    break;
                case 0:
                    wifi = NetWorkStatusCallback.NetStatus.MOBILE;

                    break;
            }
        } else {
            wifi = NetWorkStatusCallback.NetStatus.NONE;
        }

        onNetStatus(wifi);

        netStatusListener = (Boolean it) -> {
            Log.e("qingshan", "网络是否已连接[监听]=" + it);
                if (netWarn) {
                    ToastUtils.showCenterMessage(it ? "网络已连接" : "网络已断开");
                }
                netWarn = true;
                return null;

        };
        mNetworkMonitor.addNetStatusChangeListener(netStatusListener);
    }

    @Override
    public void onThemeUpdate() {
        Log.i("SkinBaseActivity", "onThemeUpdate");
        if (!isResponseOnSkinChanging) {
            return;
        }
        mSkinInflaterFactory.applySkin();
     //沉浸式状态栏
        changeStatusColor();
    }

    protected final void enableResponseOnSkinChanging(boolean isResponseOnSkinChanging) {
        this.isResponseOnSkinChanging = isResponseOnSkinChanging;
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        try{
            // All teardown runs inside one try, so an exception from any step is printed and the
            // steps that follow it are not run.
            mPresenter.onDestroy();
            mPresenter.detachView();

        //反注册
        Log.e("网络", "网络反注册");
        NetworkMonitor mNetworkMonitor = NetworkMonitor.INSTANCE;
        // Removing the same lambda instance stored in onCreate is what detaches this screen's
        // listener from the shared NetworkMonitor.
        mNetworkMonitor.removeNetStatusChangeListener(netStatusListener);

        mNetworkMonitor.removeNetTypeChangeListener((netType) -> null);

           if (ToolUtils.NonNull(broadcastReceive)){
                unregisterReceiver(broadcastReceive);
            }

        SkinManager.getInstance().detach(this);
        mSkinInflaterFactory.clean();

        super.onDestroy();
    }catch (Exception e){
        e.printStackTrace();
        }
    }

    @Override
    public void initDataAfterView() {
        // The presenter is built and attached here, so onPause, onResume and onStop, which call it
        // without a null check, rely on this having run first.
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    public void onPause() {
        mPresenter.onPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        mPresenter.onResume();
        super.onResume();

        // Attached on every resume and detached only in onDestroy, which also releases the skin
        // factory's views.
        SkinManager.getInstance().attach(this);
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * Empty hook, called from onCreate and after each applied skin update, for subclasses that
     * recolor the status bar.
     */
    public void changeStatusColor(){

    }

/**
 * 动态换肤需要添加动态换肤的属性
 */
    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, pDAttrs);

    }

    /**
     * Registers a view created in code with the skin factory, so that one attribute, given by name
     * and resource id, follows later skin changes.
     */
    protected void dynamicAddSkinEnableView(View view, String attrName, int attrValueResId) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, attrName, attrValueResId);
    }

    protected void dynamicAddSkinEnableView(View view, List<DynamicAttr> pDAttrs) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, pDAttrs);
    }


    /**
     * Created on the first doFollow and reused afterwards, so it keeps the view builder passed to
     * that first call.
     */
    FollowInterceptor followInterceptor;

    /**
     * 关注
     */
    public void clickGuanzhu(final BaseViewBuilder baseViewBuilder) {
//先判断登录
        if (!LoginStateHelper.isLogin()){
            // Without login the user is sent to login by broadcast; LivingBroadcastReceive
            // re-sends this action as duia.living.outside.JUMP_LOGIN.
            LivingBroadcastElement.sendBroadcast(AppContextHolder.context(),"duia.jump.LOGIN","直播_发言");
            return;
        }
        //判断是否有网络连接，如果没有网络，返回
        if (!AppUtils2.hasNetWorkConection()) {
            ToastUtils.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.net_error_tip));
            return;
        }
        //先判断是否已经订阅
        if (baseViewBuilder.getIv_guanzhu().getTag()!=null&&baseViewBuilder.getIv_guanzhu().getTag().toString().equals("yes")){
            //非会员时跳转咨询
            if (!LoginStateHelper.isSkuVip(LVDataTransfer.getInstance().getLvData().skuID)){
                // A follow button tagged "yes" is already followed, so a second tap only sends
                // users without VIP for the current sku to consultation; VIP users get no action.
                LivingBroadcastElement.sendBroadcast(AppContextHolder.context(),"duia.jump.CONSULTATION","直播底部");
            }
        }else{
            doFollow(baseViewBuilder);
        }

    }


    public void doFollow(final BaseViewBuilder viewBuilder){
        if (followInterceptor == null) {
            followInterceptor = new FollowInterceptor(viewBuilder);
        }
        followInterceptor.followSku(new FollowInterceptor.FollowSkuIml() {
            @Override
            public void followError() {
                ToastUtils.showCenterMessage("请求失败，请稍后再试");
            }

            @Override
            public void followSuccess(boolean isFollowSuccess) {
                // The follow button is swapped for the animation only on success and only when it
                // is not already playing, so repeated success callbacks do not restart it.
                if (!viewBuilder.getLottieGuanzhu().isAnimating() && isFollowSuccess) {
                    viewBuilder.getIv_guanzhu().setVisibility(View.GONE);
                    viewBuilder.getLottieGuanzhu().setVisibility(View.VISIBLE);
                    viewBuilder.getLottieGuanzhu().playAnimation();
                }
            }


        });


    }

    /**
     * Called once from onCreate with the initial status; later connectivity changes reach the
     * listener, not this method.
     */
    public abstract void onNetStatus(NetWorkStatusCallback.NetStatus netStatus);

}

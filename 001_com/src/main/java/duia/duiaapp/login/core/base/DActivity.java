/*
 * Base activity that sets up the window, EventBus registration and immersive status bar in
 * onCreate, and drops the registration in onDestroy. Subclasses call initLoadingView to bind a
 * ProgressFrameLayout, then setLoadingLayoutState to switch between loading and content. Each
 * String event writes to the error log, and the log helpers forward to xlog under the inherited
 * tag.
 */
package duia.duiaapp.login.core.base;

import android.os.Bundle;
import android.view.Window;

import com.gyf.immersionbar.g;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.EventBusHelper;
import duia.duiaapp.login.core.view.ProgressFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DActivity extends BaseActivity implements BaseViewImpl.OnClickListener, ICommon {
    public static final int LOADING = 0;  // 加载中
    public static final int SUCCESS = 1;  // 请求成功
    public static final int EMPTY = 2;  // 空数据
    public static final int RELOAD = 3;  // 请求失败，重新请求

    /**
     * This source-retained marker has no value list, so it documents the expected constants but
     * does not restrict what callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

    public ProgressFrameLayout loading_layout;
    protected g mImmersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so both requests run ahead
        // of super.onCreate and any layout the subclass adds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        // Registering before the post lets this activity's own String subscribers be among the
        // receivers of "0".
        EventBusHelper.register(this);
        EventBusHelper.post("0");

        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    /**
     * Because this subscription is sticky, registration also delivers the last sticky String
     * event, if one exists, and the handler runs on the posting thread.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void basegetEvent(String event) {
        e(event);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    public void onEvent(String event) {
    }

    @Override
    protected void d(Object log) {
        // A null message is logged as an empty string instead of being passed to xlog.
        com.tencent.mars.xlog.Log.d(tag, log != null ? log.toString() : "");
    }

    @Override
    protected void e(Object log) {
        com.tencent.mars.xlog.Log.e(tag, log != null ? log.toString() : "");
    }

    @Override
    protected void i(Object log) {
        com.tencent.mars.xlog.Log.i(tag, log != null ? log.toString() : "");
    }

    @Override
    protected void v(Object log) {
        com.tencent.mars.xlog.Log.v(tag, log != null ? log.toString() : "");
    }

    @Override
    protected void w(Object log) {
        com.tencent.mars.xlog.Log.w(tag, log != null ? log.toString() : "");
    }

    /**
     * 初始化加载控件
     */
    protected void initLoadingView(int layout_id) {
        loading_layout = FBIA(layout_id);
    }

    /**
     * 切换加载状态界面
     */
    protected void setLoadingLayoutState(@LoadingState int loading_state) {
        // This does nothing until initLoadingView has set the layout, or after onDestroy has
        // cleared it. EMPTY, RELOAD and unknown values leave the layout unchanged.
        if (loading_layout == null) return;
        switch (loading_state) {
            case LOADING:
                loading_layout.showLoading();
                break;
            case SUCCESS:
                loading_layout.showContent();
                break;
            case EMPTY:
            case RELOAD:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //设置沉浸式
    protected void initImmersionBar() {
        mImmersionBar = g.with(this);
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true,0.2f)
                .statusBarColor(R.color.cl_ffffff)
                .navigationBarEnable(false)
                .fullScreen(false).init();
    }

    /**
     * 是否可以使用沉浸式，默认为true
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading_layout != null) {
            loading_layout = null;
        }
        // This pairs with the register in onCreate, so EventBus stops delivering to this activity
        // once it is destroyed.
        EventBusHelper.unregister(this);
    }
}

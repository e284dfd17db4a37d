/*
 * Base fragment whose EventBus registration spans onAttach to onDetach, with the same null-safe
 * xlog helpers. A state layout is bound through initStateView and switched by setStateView. Its
 * state codes are 10 to 40, not the 0 to 3 used by DActivity, so the two sets are not
 * interchangeable.
 */
package duia.duiaapp.login.core.base;

import android.content.Context;

import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.core.helper.EventBusHelper;
import duia.duiaapp.login.core.view.ProgressFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DFragment extends BaseFragment implements BaseViewImpl.OnClickListener {
    public static final int LOADING = 10;  // 加载中
    public static final int SUCCESS = 20;  // 请求成功
    public static final int EMPTY = 30;  // 空数据
    public static final int RELOAD = 40;  // 请求失败，重新请求

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

    /****状态布局*/
    ProgressFrameLayout state_layout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering on attach lets the "0" posted next reach this fragment's own String
        // subscriber too.
        EventBusHelper.register(this);
        EventBusHelper.post("0");
    }

    /**
     * This subscriber is sticky and empty: on registration it receives the last sticky String
     * event and ignores it unless a subclass overrides it.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(String event) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (state_layout != null) {
            state_layout = null;
        }
        // This matches the register in onAttach, so a detached fragment receives no more events.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void d(Object log) {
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
     **/
    protected void initStateView(int layout_id) {
        state_layout = FBIF(layout_id);
    }

    /**
     * 切换加载状态界面
     **/
    protected void setStateView(@LoadingState int state) {
        // This is skipped until initStateView has run, and again after onDetach. EMPTY, RELOAD and
        // unknown values change nothing.
        if (state_layout == null) return;
        switch (state) {
            case LOADING:
                state_layout.showLoading();
                break;
            case SUCCESS:
                state_layout.showContent();
                break;
            case EMPTY:
            case RELOAD:
                break;
        }
    }

    /**
     * This is empty here and does nothing unless a subclass overrides it.
     */
    public void RequestInterfaceAgain(){

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

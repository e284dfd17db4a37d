/*
 * Keeps one live helper that moves a playing view into a floating window half its size, tracks
 * whether that window is shown, and hides or re-adds it as the app goes to the background or
 * foreground. showWindow detaches the given view from its parent, places it in an inflated
 * container inside a FloatView and registers the shared foreground listener. The close button,
 * removeWindow and a click back to LivingActivity each take the window down in a different way.
 * Close and removeWindow both null the singleton, so the next getInstance builds a fresh helper,
 * while the static fields carry over.
 */
package duia.living.sdk.core.helper.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.frame.AppInfo;
import unnamed.AppManager;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.utils.ForegroundCallbacks;
import duia.living.sdk.core.utils.tongji.UmengTJHelper;
import duia.living.sdk.core.floatwindow.FloatView;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * 播放时的悬浮窗口的创建
 */

public class FloatWindowHelper {

    /**
     * True from the end of showWindow until close or removeWindow, even when addToWindow failed.
     * removeWindow, showEnd and the foreground listener act only while it is set.
     */
    private boolean isadd;
    /**
     * Static, so it survives a new singleton; only the close button clears it, and removeWindow
     * leaves it set.
     */
    private static View mContentView;
    private View mFloatLayout;
    private FloatView mFloatView;
    private TextView mIv_fl_end;

    private FrameLayout mRl_play_container;

    private volatile static FloatWindowHelper singleton;

    private FloatWindowHelper() {
    }

    /**
     * Double-checked locking over the volatile field. A helper created after close or removeWindow
     * starts with null layout and view and false flags.
     */
    public static FloatWindowHelper getInstance() {
        if (singleton == null) {
            synchronized (FloatWindowHelper.class) {
                if (singleton == null) {
                    singleton = new FloatWindowHelper();
                }
            }
        }
        return singleton;
    }

    public View getView() {
        return mContentView;
    }

    public View getViewContainer() {
        return mRl_play_container;
    }

    public boolean isAdd() {
        return isadd;
    }

    /**
     * 窗口显示
     *
     * @param mContentLayout
     */

    public void showWindow(View mContentLayout, OnFloatWindowCloseListener onFloatWindowClose) {

        // Statistics are reported only for a non-empty channel other than debug.
        if (!AppInfo.getChannel().equals("")) {
            if (!AppInfo.getChannel().equals("debug")) {
                UmengTJHelper.tjShowFloatWindow();
            }
        }

        mOnFloatWindowClose = onFloatWindowClose;

        mContentView = mContentLayout;
        // The outer layout is reused across calls until close or removeWindow clears mFloatLayout.
        if (mFloatLayout == null) {

            mFloatLayout = LayoutInflater.from(ApplicationHelper.context()).inflate(R.layout.lv_layout_float_window, null); // 悬浮窗最外层布局

        }
        mFloatLayout.setVisibility(View.VISIBLE);


        mRl_play_container = mFloatLayout.findViewById(R.id.rl_play_container);
        // Both the container and the outer layout take half the content's size; for example, a
        // 1080×608 view gives 540×304.
        mRl_play_container.setLayoutParams(new FrameLayout.LayoutParams(mContentLayout.getWidth() / 2, mContentLayout.getHeight() / 2));
        mFloatLayout.setLayoutParams(new FrameLayout.LayoutParams(mContentLayout.getWidth() / 2, mContentLayout.getHeight() / 2));

        mIv_fl_end = (TextView) mFloatLayout.findViewById(R.id.iv_fl_end);//结束窗口
        ImageView iv_fl_close = (ImageView) mFloatLayout.findViewById(R.id.iv_fl_close);//关闭窗口

        // The start position is set only when a FloatView is created, so a reused one keeps its
        // place; with a 1080-wide screen and 1080-wide content, x starts at 540.
        if (mFloatView == null) {
            //设置mFloatView初始位置（右下角）
            mFloatView = new FloatView(mFloatLayout, ScreenUtils.getScreenWidth(ApplicationHelper.context()) - mContentLayout.getWidth() / 2,
                    ScreenUtils.getScreenHeight(ApplicationHelper.context()) - mContentLayout.getHeight() / 2 - ScreenUtils.getStatusBarHeight(ApplicationHelper.context()));
        }

        mFloatView.setVisibility(View.VISIBLE);
        //移除上级view
        ViewGroup parent=(ViewGroup) mContentLayout.getParent();
        // A View can have only one parent, so it is detached before being added to the container;
        // this removes its siblings too.
        parent.removeAllViews();

        if (mContentLayout != null) {
            LoggerHelper.e("showWindow>>[mView]>>" + mContentLayout.getHeight() + ">>w:" + mContentLayout.getWidth(), "", false, "直播FloatWindowHelper>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        }


        mRl_play_container.addView(mContentLayout);
        boolean result = mFloatView.addToWindow();
        if (!result) {
            if (mOnFloatWindowClose != null) {
                mOnFloatWindowClose.onWindowClose();//添加到窗口失败时按关闭处理
            }
        }
        //禁止floatview滑动
        mFloatView.setIsAllowTouch(false);
        isadd = true;

        // One shared listener is registered once and acts on the helper that last showed the
        // window. It does nothing once mIsClose is set or isadd is false.
        sForegroundHelper = this;
        ForegroundCallbacks.init(ApplicationHelper.context());
        // The listener is the same static object on every call, so it is removed before being
        // added again.
        ForegroundCallbacks.get().removeListener(sForegroundListener);
        ForegroundCallbacks.get().addListener(sForegroundListener);

        //关闭悬浮窗口
        iv_fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets mIsClose so the foreground listener skips this helper, and clears the
                // singleton so getInstance builds a new one.
                mIsClose = true;
                isadd = false;
                if (mFloatView != null) {
                    mFloatView.removeFromWindow();//删除View
                    mFloatView = null;
                }

                if (mFloatLayout != null) {
                    mFloatLayout = null;
                }

                if (mContentView != null) {
                    mContentView = null;
                }

                if (onFloatWindowClose != null) {
                    onFloatWindowClose.onWindowClose();
                }
                if (singleton != null) {
                    singleton = null;
                }
            }
        });


        //点击回到直播页面
        mFloatView.setFloatViewClickListener(new FloatView.IFloatViewClick() {
            @Override
            public void onFloatViewClick() {
                //悬浮窗口被点击跳转到直播页面

                if (LivingCreater.getInstance().floatViewClickCallBack != null) {
                    LivingCreater.getInstance().floatViewClickCallBack.onFloatViewClickCallback();
                }

                Intent intent = new Intent(ApplicationHelper.context(), LivingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationHelper.context().startActivity(intent);

                // Only removes the window: isadd and mFloatView stay set, so returning to the
                // foreground re-adds it unless LivingActivity is on top.
                if (mFloatView != null) {
                    mFloatView.removeFromWindow();
                }
            }
        });

    }

    /**
     * 设置窗口背景色
     *
     * @param isDark
     */
    public void setFloatWindowBgColor(boolean isDark) {
        if (mContentView != null) {
            mContentView.setBackgroundColor(ApplicationHelper.context().getResources().getColor(isDark ? R.color.black : R.color.white));
        }
    }

    /**
     * 移除悬浮窗口
     */
    public void removeWindow() {
        // Does nothing unless a window is shown. Unlike the close button, it does not set mIsClose
        // or call the close listener.
        if (mFloatView == null) {
            return;
        }
        if (!isadd) return;
        isadd = false;
        if (getView() != null) {
            //移除上级view
            ViewGroup parent = (ViewGroup) getView().getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
            mFloatLayout = null;
        }
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
            mFloatView.removeFromWindow();
        }

        mFloatView = null;
        singleton = null;
    }

    /**
     * 显示结束提示
     */
    public void showEnd() {
        // Acts only while the window is added: the playing view is dropped from the container and
        // the end label is shown in its place.
        if (mIv_fl_end != null) {
            if (isadd) {
                if (mRl_play_container != null) {
                    mRl_play_container.removeAllViews();
                }
                mIv_fl_end.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnFloatWindowCloseListener {
        void onWindowClose();//悬浮窗口关闭时的回调
    }

    /**
     * Replaced on every showWindow, while the close button calls the listener captured by that
     * call instead.
     */
    OnFloatWindowCloseListener mOnFloatWindowClose;
    /**
     * Set only by the close button and never reset on this instance; a new helper starts with it
     * false.
     */
    private boolean mIsClose;

    /**
     * Points at the helper that last called showWindow and is not cleared on close, so the
     * listener checks mIsClose and isadd itself.
     */
    private static FloatWindowHelper sForegroundHelper;
    private static final ForegroundCallbacks.Listener sForegroundListener = new ForegroundCallbacks.Listener() {
        @Override
        public void onBecameForeground() {
            FloatWindowHelper h = sForegroundHelper;
            if (h == null || h.mIsClose) {
                return;
            }
            // The layout is made visible before the activity check, so it is shown even when the
            // float is not re-added.
            if (h.isadd && h.mFloatLayout != null) {
                h.mFloatLayout.setVisibility(View.VISIBLE);
                if (h.mFloatView != null) {
                    if (!(AppManager.getAppManager().currentActivity() instanceof LivingActivity)) {//当TopActivity是直播界面时，不展示悬浮条
                        h.mFloatView.addToWindow();
                    }
                }
            }
        }

        @Override
        public void onBecameBackground() {
            FloatWindowHelper h = sForegroundHelper;
            // Hides and removes the float but leaves isadd and mFloatView set, so
            // onBecameForeground can bring it back.
            if (h != null && h.isadd && h.mFloatLayout != null) {
                h.mFloatLayout.setVisibility(View.GONE);
                if (h.mFloatView != null) {
                    h.mFloatView.removeFromWindow();
                }
            }
        }
    };

}

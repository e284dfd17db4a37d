/*
 * Keeps at most one toast from its show methods on screen, using a static Context that setContext
 * must install before any show or setView call. Callers stage a one-shot view and position through
 * setView and setGravity. A show call then cancels the previous toast, builds the new one from the
 * staged values, displays it, and resets them to top-centre with a 70 dp offset. The Safe methods
 * post that work to the main thread, and showShort(CharSequence) goes through showCenterMessage's
 * inflated layout. showToast instead wraps a system toast's internal handler, found by reflection,
 * so exceptions from its messages are swallowed.
 */
package com.evdanix.video.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.evdanix.video.R;
import com.evdanix.library.duia_utils.ScreenUtil;

import java.lang.reflect.Field;

/**
 * 可以根据需求进行定制 Toast Helper
 */
public final class ToastHelper {

    /**
     * Set only by setContext; every show path except showToast dereferences it, so it must be set
     * first.
     */
    private static Context context;

    /**
     * 主线程 Handler，用于在子线程中安全地显示 Toast
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * The toast last built by show(CharSequence, int). It is kept so the next show and cancel()
     * can dismiss it and getView can return its view.
     */
    private static Toast sToast;

    /**
     * 反射字段，用于替换 Toast 内部的 Handler 以捕获其异常
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // Runs once at class load. If either field is missing, the exception is swallowed and the
        // field stays null; hook then throws inside its own try and leaves the toast unchanged.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏 Toast
     */
    public static void cancel() {
        // Clearing the reference means a second cancel(), or getView, sees no toast.
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    /**
     * Default position, top edge and centred. resetParams restores it after each toast, so a
     * setGravity call lasts for one show only.
     */
    private static int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    private static int xOffset;
    private static int yOffset;

    /**
     * One-shot view: when set, the next show displays it instead of a text toast, and resetParams
     * then clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static View customView;

    /**
     * 获取当前 Toast 的 View 对象
     *
     * @return 自定义 View 或当前 Toast 的 View，都没有时为 null
     */
    public static View getView() {

        // A staged view wins over the live toast, so between setView and show this returns the
        // view about to be shown.
        if (customView != null) {
            return customView;
        }

        if (sToast != null) {
            return sToast.getView();
        }
        return null;
    }

    private static void hook(Toast toast) {
        try {
            // The wrapper uses Handler's no-argument constructor, so it binds to the calling
            // thread's Looper. On a thread without a Looper that throws, and the exception is
            // ignored here.
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception ignored) {
        }
    }

    private static void resetParams() {
        customView = null;
        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        xOffset = 0;
        // Converts 70 dp to pixels, rounded to nearest: density 2.75 gives 192.5 + 0.5 = 193 px,
        // and density 3.0 gives 210.5, cast down to 210.
        yOffset = (int) (context.getResources().getDisplayMetrics().density * 70 + 0.5);
    }

    /**
     * 设置 Toast 位置
     *
     * @param gravity 位于屏幕的位置
     * @param xOffset x坐标偏移
     * @param yOffset y坐标偏移
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastHelper.gravity = gravity;
        ToastHelper.xOffset = xOffset;
        ToastHelper.yOffset = yOffset;
    }

    /**
     * 设置 Toast 的 View 对象
     *
     * @param layoutId layout 资源 id
     */
    public static void setView(@LayoutRes int layoutId) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        customView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutId, null);
    }

    /**
     * 设置 Toast 的 View 对象
     *
     * @param customView {@link View}
     */
    public static void setView(View customView) {
        ToastHelper.customView = customView;
    }

    private static void show(@StringRes int resId, int duration) {
        // toString() drops any styling spans from the resource text.
        final CharSequence text = context.getResources().getText(resId).toString();
        show(text, duration);
    }

    private static void show(@StringRes int resId, int duration, Object... args) {
        // String.format fills the resource's specifiers from args; too few args throws before any
        // toast is built.
        final CharSequence text = String.format(context.getResources().getString(resId), args);
        show(text, duration);
    }

    private static void show(String format, int duration, Object... args) {
        final CharSequence text = String.format(format, args);
        show(text, duration);
    }

    private static void show(CharSequence text, int duration) {
        // Cancelling first leaves one toast from this class on screen.
        cancel();
        if (customView != null) {
            // With a custom view the text is not shown; the view must already hold its content, as
            // showCenterMessage arranges.
            sToast = new Toast(context);
            sToast.setView(customView);
            sToast.setDuration(duration);
        } else {
            sToast = Toast.makeText(context, text, duration);
        }
        sToast.setGravity(gravity, xOffset, yOffset);
        sToast.show();
        // Resetting after show keeps this toast's view and position from reaching the next one.
        resetParams();
    }

    /**
     * 初始化 ToastHelper
     *
     * @param context 应用程序的全局上下文
     */
    public void setContext(Context context) {
        // Instance method writing static state: call it on any instance before the other members.
        // It seeds yOffset the same way resetParams does.
        ToastHelper.context = context;
        yOffset = (int) (context.getResources().getDisplayMetrics().density * 70 + 0.5);
    }

    public static void showLong(@StringRes int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    public static void showShort(@StringRes int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(@StringRes int resId, Object... args) {
        show(resId, Toast.LENGTH_LONG, args);
    }

    public static void showShort(@StringRes int resId, Object... args) {
        show(resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * 显示较长时间的 Toast
     *
     * @param text 显示的内容 - CharSequence
     */
    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示较长时间的 Toast
     *
     * @param format 显示的内容 - 格式化字符串
     * @param args   参数
     */
    public static void showLong(String format, Object... args) {
        show(format, Toast.LENGTH_LONG, args);
    }

    /**
     * 显示较短时间的 Toast
     *
     * @param text 显示的内容 - CharSequence
     */
    public static void showShort(CharSequence text) {
        // Unlike the other short variants, this uses showCenterMessage's layout rather than a
        // plain text toast.
        showCenterMessage(text.toString());
    }


    /**
     * 显示较短时间的 Toast
     *
     * @param format 显示的内容 - 格式化字符串
     * @param args   参数
     */
    public static void showShort(String format, Object... args) {
        show(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * 显示较长时间的 Toast（安全）
     *
     * @param text 显示的内容 - CharSequence
     */
    public static void showLongSafe(final CharSequence text) {
        // Posting to the main-looper handler lets any thread call this; the captured text is shown
        // when the main thread runs the task. Each Safe method below works the same way.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(text, Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * 显示较长时间的 Toast（安全）
     *
     * @param resId 资源ID
     */
    public static void showLongSafe(@StringRes final int resId) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(resId, Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * 显示较长时间的 Toast（安全）
     *
     * @param format 显示的内容 - 格式化字符串
     * @param args   参数
     */
    public static void showLongSafe(final String format, final Object... args) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(format, Toast.LENGTH_LONG, args);
            }
        });
    }


    /**
     * 显示较长时间的 Toast（安全）
     *
     * @param resId 资源ID
     * @param args  参数
     */
    public static void showLongSafe(@StringRes final int resId, final Object... args) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(resId, Toast.LENGTH_LONG, args);
            }
        });
    }


    /**
     * 显示较短时间的 Toast（安全）
     *
     * @param text 显示的内容 - CharSequence
     */
    public static void showShortSafe(final CharSequence text) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(text, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * 显示较短时间的 Toast（安全）
     *
     * @param resId 资源ID
     */
    public static void showShortSafe(@StringRes final int resId) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(resId, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * 显示较短时间的 Toast（安全）
     *
     * @param format 显示的内容 - 格式化字符串
     * @param args   参数
     */
    public static void showShortSafe(final String format, final Object... args) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(format, Toast.LENGTH_SHORT, args);
            }
        });
    }


    /**
     * 显示较短时间的 Toast（安全）
     *
     * @param resId 资源ID
     * @param args  参数
     */
    public static void showShortSafe(@StringRes final int resId, final Object... args) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(resId, Toast.LENGTH_SHORT, args);
            }
        });
    }

    /**包装类*/
    private static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Dispatch reaches either a message callback or handleMessage below. Any Exception
                // from either is caught and dropped, so the failing message does not crash the
                // thread.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            //需要委托给原Handler执行
            impl.handleMessage(msg);
        }
    }

    /**
     * 使用系统 Toast 样式显示 Toast，并捕获其内部 Handler 抛出的异常
     *
     * @param context 上下文
     * @param text    文本对象
     * @param type    显示时长
     */
    public static void showToast(Context context, CharSequence text, int type) {
        // Uses the caller's context and touches neither sToast nor the staged view, so cancel()
        // cannot dismiss this toast.
        Toast toast = Toast.makeText(context, text, type);
        hook(toast);
        toast.show();
    }

    public static void showCenterMessage(String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.video_layout_toast, null);
        TextView tv_msg = view.findViewById(R.id.tv_videotoast_video);
        // The cast requires the text view to sit in a RelativeLayout; its height is forced to 45
        // dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_msg.getLayoutParams();
        layoutParams.height = ScreenUtil.dip2px(context, 45.0f);
        tv_msg.setText(msg);
        ToastHelper.setView(view);
        // Reuses the current gravity and yOffset with x set to 0. The view and position are staged
        // now on the calling thread, while the posted show reads them later on the main thread.
        ToastHelper.setGravity(gravity, 0, yOffset);
        ToastHelper.showShortSafe(msg);
    }
}

/*
 * Shows document pages in a WebView by loading a hosted script page and calling its functions
 * through javascript: URLs; the page answers through the JavascriptBridge registered under the
 * name "android". Page changes go through setPPTBackground, which sends pageChange at once when
 * the last change has finished, or else keeps the request in currentDocJson. After each send, a
 * 3-second check, and after each retry a 5-second Timer, resend the page or the waiting request
 * until a bridge callback marks completion. The completion flag, pending JSON and retry count are
 * shared by the UI thread, the bridge thread and the Timer thread. History page and animation
 * calls are kept so they can be replayed after the base page reports it has loaded.
 */
package com.bokecc.ccdocview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bokecc.sskt.base.util.FileLogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DocDataTriggerListener;
import unnamed.IDocView;
import unnamed.WaitingDataListener;

public class DocWebView extends WebView implements IDocView {

    /**
     * Retry watchdog created by reLoad; it runs on its own thread and is cancelled when replaced,
     * on a load error and in destroy.
     */
    private Timer timer;
    private OnDpCompleteListener mOnDpCompleteListening;
    private DocView mDocView;

    /**
     * Bound to the looper of the thread that built the view; it carries the timeout checks and
     * history replays, and destroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Last history page change, replayed whenever the base page reports dpLoadComplete.
     */
    private String historyJson = null;
    private String historyAnimationJson = null;

    /**
     * 切页未完成时等待执行的切页参数
     */
    private volatile String currentDocJson = null;
    /**
     * pageDoc的Data
     */
    private volatile String pageDocJsonData = null;
    /**
     * 重新加载0-2次
     */
    private volatile int count = 0;
    /** 切页动画是否完成 */
    private volatile boolean isPageChangeComplete = true;
    /**
     * Receives the numeric load states listed on OnDpListener, together with the view size.
     */
    private OnDpListener onDpListener;
    private OnPageChangeListener onPageChangeListener;
    private ScrollListener scrollListener;
    private WaitingDataListener waitingDataListener;
    private DocDataTriggerListener docDataTriggerListener;
    /**
     * False by default, so touches are ignored until setCanScroll(true).
     */
    private boolean canScroll;
    /**
     * Volatile because it is read on the thread that runs the bridge methods.
     */
    private volatile boolean tiggerEvent;

    public DocWebView(Context context) {
        super(context);
        initializeOptions();
    }

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeOptions();
    }

    public interface OnDpCompleteListener {
        /**
         * 开始切页加载
         */
        void dpLoading();

        /**
         * 加载完成
         */
        void dpLoadComplete(int pageIndex, int stepIndex);

        /**
         * 动画切换
         */
        void dpAnimationChange(int pageIndex);

        /**
         * 加载错误
         */
        void dpLoadError();
    }

    /**
     * Load states: 1 loading, 2 loaded, 4 image error, 6 whiteboard error, 7 retries spent.
     */
    public interface OnDpListener {
        void onDpLoad(int loadState, int w, int h);
    }

    /** Told after each page load, when the page is ready. */
    public interface OnPageChangeListener {
        void onPageChange();
    }

    public interface ScrollListener {
        /**
         * Called on every change of the scroll offset, after the WebView has updated its own
         * state.
         */
        void onScroll();
    }

    private void notifyDp(int loadState) {
        if (onDpListener != null) {
            // Passes the current width and height in pixels, which are 0 before the first layout.
            onDpListener.onDpLoad(loadState, getWidth(), getHeight());
        }
    }

    private void notifyLoaded() {
        // Reports state 2 before the page change listener, so both listeners see the same order on
        // each success.
        notifyDp(2);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChange();
        }
    }

    /**
     * 时间戳转换成HH:mm:ss
     *
     * @param cc_time
     */
    private String getTime(long cc_time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and the
        // bridge methods that log run off the UI thread; it uses the device's default time zone.
        return new SimpleDateFormat("HH:mm:ss").format(new Date(cc_time));
    }

    /** 加载出错时通知监听，并重新执行切页 */
    private void pageChangeException() {
        if (mOnDpCompleteListening != null) {
            mOnDpCompleteListening.dpLoadError();
        }
        // Cancelled so the pending Timer cannot resend the page that just failed.
        if (timer != null) {
            timer.cancel();
        }
        // A page change waiting in the paint view replaces the failed one, so this load just ends.
        if (waitingDataListener != null && waitingDataListener.haveWaitingData()) {
            notifyLoaded();
            return;
        }
        if (currentDocJson != null) {
            try {
                // Set first, so setPPTBackground sends the waiting change at once instead of
                // storing it again.
                isPageChangeComplete = true;
                setPPTBackground(new JSONObject(currentDocJson), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is waiting, so the failed page itself is resent, within the retry budget.
            reLoad();
        }
    }

    /**
     * 切页方法的调用
     *
     * @param json
     */
    private void pageChangeFunction(final JSONObject json) {
        // Posted so the WebView is driven on the UI thread; until this runnable runs, the
        // completion flag still holds its old value.
        super.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                isPageChangeComplete = false;
                pageDocJsonData = json.toString();
                // The JSON text is put directly into the script call, so it arrives in the page as
                // an object literal.
                loadUrl("javascript:pageChange(" + json.toString() + ")");
                if (mOnDpCompleteListening != null) {
                    mOnDpCompleteListening.dpLoading();
                }
                notifyDp(1);
            }
        });

        // 3秒后检查切页是否成功，若不成功则做切页重新加载处理，一般会最多执行两次重新加载
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any bridge callback sets the flag to true first, and then this check does
                // nothing.
                if (!isPageChangeComplete) {
                    // Set before the resend so setPPTBackground sends rather than queues; its else
                    // branch has already cleared currentDocJson before the assignment below.
                    isPageChangeComplete = true;
                    if (currentDocJson != null) {
                        try {
                            JSONObject object = new JSONObject(currentDocJson);
                            setPPTBackground(object, false);
                            currentDocJson = null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        reLoad();
                    }
                }
            }
        }, 3000);
    }

    private void reLoad() {
        // Example: a page that never answers is sent with count 0; the 3-second check calls
        // reLoad, resends and sets count 1; the next check resends with count 2; the third check
        // lands in the else branch and reports the error and state 7.
        if (count < 2) {
            if (pageDocJsonData != null) {
                // Sends the same page again directly, so the retry budget is not restarted.
                try {
                    pageChangeFunction(new JSONObject(pageDocJsonData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only one watchdog Timer is kept, so each retry replaces the previous one.
                if (timer != null) {
                    timer.cancel();
                }
                count++;
                // The TimerTask runs on the Timer's own thread; the resend it makes reaches the
                // WebView through the post in pageChangeFunction.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isPageChangeComplete) {
                            isPageChangeComplete = true;
                            if (currentDocJson != null) {
                                try {
                                    JSONObject object = new JSONObject(currentDocJson);
                                    setPPTBackground(object, false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    JSONObject object = new JSONObject(pageDocJsonData);
                                    pageChangeFunction(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, 5000);
            }
        } else {
            // Retries are spent; the page stays as it is until a new setPPTBackground call resets
            // count.
            if (mOnDpCompleteListening != null) {
                mOnDpCompleteListening.dpLoadError();
            }
            notifyDp(7);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless scrolling is allowed, the view never consumes touches, so the user cannot scroll or zoom the page.
        return canScroll && super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }

    /**
     * Its public annotated methods are called by the page script on a WebView background thread,
     * not on the UI thread.
     */
    class JavascriptBridge {
        /**
         * 图片加载完成
         */
        @JavascriptInterface
        public void dpImageLoadComplete(int pageIndex, int step) {
            FileLogUtil.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + "调用dpImageLoadComplete");
            // Marks the change done, so the 3-second check and the Timer leave it alone and the
            // next setPPTBackground sends at once.
            isPageChangeComplete = true;
            if (mOnDpCompleteListening != null) {
                mOnDpCompleteListening.dpLoadComplete(pageIndex, step);
            }
            notifyLoaded();
        }

        /**
         * 动画播放完成
         */
        @JavascriptInterface
        public void dpAnimateLoadComplete(int pageIndex, int step) {
            FileLogUtil.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + "调用dpAnimateLoadComplete ");
            isPageChangeComplete = true;
            if (mOnDpCompleteListening != null) {
                mOnDpCompleteListening.dpLoadComplete(pageIndex, step);
            }
            notifyLoaded();
        }

        /**
         * 动画播放中
         */
        @JavascriptInterface
        public void animationSliderChange(int pageIndex) {
            FileLogUtil.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + "调用animationSliderChange");
            // Marks completion without notifyLoaded, so OnDpListener and OnPageChangeListener hear
            // nothing for a mid-page animation step.
            isPageChangeComplete = true;
            if (mOnDpCompleteListening != null) {
                mOnDpCompleteListening.dpAnimationChange(pageIndex);
            }
        }

        /**
         * 图片加载错误
         */
        @JavascriptInterface
        public void dpImageLoadError(String msg) {
            FileLogUtil.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + "调用dpImageLoadError");
            // Set before pageChangeException so the resend or the waiting change is sent at once
            // instead of being queued.
            isPageChangeComplete = true;
            notifyDp(4);
            pageChangeException();
        }

        @JavascriptInterface
        public void dpwhiteBoardError(String msg) {
            FileLogUtil.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + "调用dpwhiteBoardError");
            isPageChangeComplete = true;
            notifyDp(6);
            pageChangeException();
        }

        @JavascriptInterface
        public void dpLoadComplete() {
            // The base page has loaded, so functions such as pageChange can now be called on it.
            setVisibility(VISIBLE);
            FileLogUtil.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + "调用dpLoadComplete ");
            if (historyJson != null){
                // Replays the last history page after 200 ms; it is queued before the animation
                // below, so the page changes before its animation step.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                        loadUrl("javascript:pageChange(" + historyJson + ")");
                        if (mOnDpCompleteListening != null) {
                            mOnDpCompleteListening.dpLoading();
                        }
                    }
                },200);
            }
            // Replays the last history animation step on the freshly loaded page.
            if (historyAnimationJson != null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:animationChange(" + historyAnimationJson + ")");
                    }
                },200);
            }
        }

        /** The viewer tapped an animation trigger on the page; passed on only while triggering is allowed. */
        @JavascriptInterface
        public void dpTriggerData(String data) {
            if (tiggerEvent && docDataTriggerListener != null) {
                docDataTriggerListener.triggerData(data);
            }
        }

        @JavascriptInterface
        public void dpwhiteBoardComplete(int pageIndex, int step) {
            // Handled like an image load: completion is marked and both success listeners are
            // told.
            FileLogUtil.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + "调用dpwhiteBoardComplete");
            isPageChangeComplete = true;
            if (mOnDpCompleteListening != null) {
                mOnDpCompleteListening.dpLoadComplete(pageIndex, step);
            }
            notifyLoaded();
        }
    }

    /**
     * 初始化Webview配置
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initializeOptions() {
        WebSettings settings = this.getSettings();
        // Needed because every page change, animation and trigger is a javascript: URL.
        settings.setJavaScriptEnabled(true);
        // 允许https页面加载http资源
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Each load of the base page skips the cache, so the hosted page is fetched fresh every
        // time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        // The first setPPTBackground therefore sends at once instead of waiting.
        isPageChangeComplete = true;
        // From API 17, only methods annotated with @JavascriptInterface are visible to script.
        // Older versions get no object under that name, so no callbacks arrive there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 加上JavascriptInterface注解。用于在webview中获取js对象时，能在Android中调用
            addJavascriptInterface(new JavascriptBridge(), "android");
        }
    }

    @Override
    public void loadUrl(String url) {
        // All script calls of this class pass through here as javascript: URLs.
        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        // Drops the pending timeout checks and history replays so none of them touches the view
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        super.destroy();
    }

    @Override
    public void setDocBackground() {
        // Uses display mode 1 when no mode is given.
        setDocBackground(1);
    }

    /**
     * Loads the base page with the display mode in its query; page changes sent before it reports
     * dpLoadComplete find no pageChange function, and history calls are replayed after that
     * report.
     */
    public void setDocBackground(final int displayMode) {
        super.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                DocWebView.this.loadUrl("https://image.docs.example/iclass/dp.html?displayMode=" + displayMode + "&t="
                        + 100);
            }
        });
    }

    /**
     * 延迟1秒执行历史切页，并记录历史切页参数
     *
     * @param json
     */
    @Override
    public void setDocHistory(final JSONObject json) {
        // This history change bypasses the completion flag and retry logic, so no timeout or error
        // handling watches it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DocWebView.this.setVisibility(View.VISIBLE);
                loadUrl("javascript:pageChange(" + json.toString() + ")");
                if (mOnDpCompleteListening != null) {
                    mOnDpCompleteListening.dpLoading();
                }
            }
        }, 1000);
        // Kept so dpLoadComplete replays this page after the base page loads or reloads.
        historyJson = json.toString();
    }

    public void setDocSetVisibility(DocView dv) {
        mDocView = dv;
    }

    @Override
    public void setNOPPTDocBackground() {
        // Installs a WebViewClient on the UI thread, so navigations stay inside this view; its
        // onPageFinished adds nothing to the default.
        this.post(new Runnable() {
            @Override
            public void run() {
                DocWebView.this
                        .setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                            }
                        });
            }
        });
    }
    public void setOnDpCompleteListener(OnDpCompleteListener listener) {
        mOnDpCompleteListening = listener;
    }

    public void setOnDpListner(OnDpListener listener) {
        onDpListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setWaitingDataListener(WaitingDataListener listener) {
        waitingDataListener = listener;
    }

    public void setDocDataTriggerListener(DocDataTriggerListener listener) {
        docDataTriggerListener = listener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /** Whether the page change last sent has finished loading. */
    public boolean isLoadComplete() {
        return isPageChangeComplete;
    }

    /** Lets the viewer trigger PPT animations on the page. */
    public void setTiggerEvent(boolean tiggerEvent) {
        this.tiggerEvent = tiggerEvent;
    }

    /** Hands the page script a media (audio/video) event of the room. */
    public void handleMediaData(final String data) {
        // The data is placed as-is inside the call, so it must be a valid script expression such
        // as a JSON object.
        runScript("javascript:mediaChange(" + data + ")");
    }

    /** Hands the page script an animation trigger another viewer made. */
    public void handlePPTTriggerData(final String data) {
        runScript("javascript:triggerChange(" + data + ")");
    }

    private void runScript(final String script) {
        // Posted so loadUrl runs on the UI thread, whichever thread calls handleMediaData or
        // handlePPTTriggerData.
        super.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(script);
            }
        });
    }

    /**
     * 调javascript的切页function
     */
    @Override
    public void setPPTBackground(JSONObject json, boolean animationFlag) {
        // Only the latest waiting request is kept: if B and then C arrive while A loads,
        // currentDocJson holds C and B is dropped; the waiting request is sent by the timeout
        // check, the Timer or the error path.
        if (isPageChangeComplete == false) {//判断切页动画是否加载完成
            currentDocJson = json.toString();//记录当前切页参数
        } else {
            currentDocJson = null;
            // The reLoad retry budget restarts with every new page change request.
            count = 0;
            pageChangeFunction(json);//切页
        }
    }

    @Override
    public void setPPTDocBackground(final JSONObject json) {
        // Animation steps are posted straight to the page and do not touch the completion flag, so
        // they are not retried.
        super.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                loadUrl("javascript:animationChange(" + json.toString() + ")");

            }
        });
    }

    /**
     * 记录历史动画参数，并延迟1.5秒执行
     *
     * @param json
     */
    @Override
    public void setPPTHistory(final JSONObject json) {
        // Kept so dpLoadComplete can replay the step after the base page reloads.
        historyAnimationJson = json.toString();
        // The 1.5-second delay falls after the 1-second history page change that setDocHistory
        // queues, so when both are called together the page changes before the animation runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:animationChange("
                        + json.toString() + ")");
            }
        }, 1500);
    }

}

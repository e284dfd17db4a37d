/*
 * Shows a courseware page in a DocWebView with a DocView drawing layer on top, and keeps both in
 * step with page-change, animation and drawing events that arrive as JSON strings. Incoming page
 * changes go through handlePageChangeEvent, which filters stale and duplicate events and updates
 * docId and currentPage. If the web view is still loading, the event is parked in waitingData, and
 * animation events are parked in pendingAnimationData. PageTurnListener, which setDocHistory
 * installs on the web view, replays what was parked once a page finishes. Display work is posted
 * to a Handler made in initViews, and outgoing changes are sent through SocketManager and
 * RoomManager.
 */
package com.bokecc.ccdocview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bokecc.ccdocview.model.CCDocDataBean;
import com.bokecc.ccdocview.model.DocInfo;
import com.bokecc.ccdocview.model.DocPusherEvent;
import com.bokecc.ccdocview.model.DrawInfo;
import com.bokecc.ccdocview.request.DrawHistoryRequest;
import com.bokecc.common.utils.LogUtil;
import com.bokecc.common.utils.NetUtils;
import com.bokecc.sskt.base.RoomManager;
import com.bokecc.sskt.base.common.util.CCLogger;
import com.example.ccdoclibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DocDataTriggerListener;
import unnamed.ResultCallback;
import unnamed.SocketManager;
import unnamed.WaitingDataListener;

/**
 * 数据自带动画功能的课件展示控件
 */
public class CCDocPaintView extends RelativeLayout implements WaitingDataListener, DocDataTriggerListener {

    private static final String TAG = "CCDocPaintView";
    /**
     * 课件显示适应模式：{@linkplain #DOC_MODE_FILL_WIDTH},{@linkplain #DOC_MODE_FIT}
     */
    public static final int DOC_MODE_FIT = 1;
    /**
     * 课件显示适应模式：{@linkplain #DOC_MODE_FILL_WIDTH},{@linkplain #DOC_MODE_FIT}
     */
    public static final int DOC_MODE_FILL_WIDTH = 2;

    /**
     * Drawing layer laid over the web view; it receives draw data, paint settings and touch
     * permission, and is set to null by release.
     */
    private DocView docView;
    private PageTurnListener pageTurnListener;
    private boolean canScroll, whiteBoard;
    /**
     * Set to null by release; the receive handlers check it before use.
     */
    private DocWebView webView;//using webview to load ppt
    /**
     * Page of the last accepted page-change event; compared with each new event to drop
     * duplicates, and set to -1 by resetPageChange and release so that even page 0 counts as new.
     */
    private int currentPage;
    /**
     * Document id of the last accepted page change; used to filter draw data and as the id passed
     * to DpLoadListener and DocSizeChangeListener callbacks.
     */
    private String docId;
    /**
     * Kept here and forwarded to docView by setCurrentPaintTool so that the getter matches what
     * docView uses.
     */
    private int currentPaintTool = 1;
    private DocInfo docInfo;
    private boolean teacherSetup = false;// 宿主是否设置老师
    /**
     * Animation event that arrived while the web view was loading; applied and cleared by
     * PageTurnListener, and dropped when a new page change is accepted because it belongs to the
     * old page.
     */
    private JSONObject pendingAnimationData;
    /**
     * When false, draw data is drawn at once even if the web view has not finished loading.
     */
    private boolean needPageChange = true;
    private DocIdListener docIDListener;
    /**
     * Raw string of the last accepted page change; the runnable posted by handlePageChangeEvent
     * reads this field when it runs, not when it is posted.
     */
    private String pageChangeData = null;
    /**
     * Page change deferred while loading; a newer deferred event overwrites it, so only the latest
     * is kept, and PageTurnListener consumes it once.
     */
    private String waitingData = null;
    private int docMode;
    /**
     * Highest receiveTime accepted so far; page-change events with an equal or smaller receiveTime
     * are dropped. resetPageChange and release leave it unchanged.
     */
    private long lastReceiveTime;
    private DocPageChangeListener docPageChangeListener;
    private DpLoadListener dpListener;
    private DocSizeChangeListener docSizeChangeListener;
    private RelativeLayout rootView;
    private TextClickListener textClickListener;
    /**
     * Created in initViews with no Looper argument, so it posts to the looper of the thread that
     * builds the view.
     */
    private Handler handler;
    /**
     * Display mode last passed to setDocFrame, returned by getCurrentDocZoomMode.
     */
    private int docZoomMode;
    //ppt获取总步骤数
    private static final String STEPS_COUNT_JS = "javascript:window.ANIMATIONSTEPSCOUNT";
    //ppt获取当前步骤
    private static final String TRIGGERED_STEP_JS = "javascript:window.TRIGGERED_ANIMATION_STEP";

    /**
     * 老师类型的监听回调接口，提供文档和老师切换的回调
     */
    private TeacherListener teacherListener;

    /**
     * 是否正在加载历史课件状态
     */
    public volatile boolean isLoadingHistory = false;
    /**
     * Each constructor calls initViews, so webView, docView and rootView exist before any other
     * method runs.
     */
    public CCDocPaintView(Context context) {
        super(context);
        initViews(context);
    }

    public CCDocPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CCDocPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public DocInfo getDocInfo() {
        return docInfo;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentDocZoomMode() {
        return docZoomMode;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public long getLastClickTime() {
        return docView.getLastClickTime();
    }

    public int getCurrentPaintTool() {
        return currentPaintTool;
    }

    /**
     * Forwarded to docView so drawing uses the new tool at once.
     */
    public void setCurrentPaintTool(int currentPaintTool) {
        this.currentPaintTool = currentPaintTool;
        docView.setCurrentPaintTool(currentPaintTool);
    }

    /**
     * Returns 0 until a page-change event has built docInfo.
     */
    public int getTotalPage() {
        return docInfo == null ? 0 : docInfo.getPageTotalNum();
    }

    /**
     * setDocFrame later sets web view scrolling back to false, whatever was set here.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        webView.setCanScroll(canScroll);
    }

    /**
     * Only sends the request; currentPage and docId change when the page-change event comes back
     * through receivePageChangeEvent or onDocSyncMessageReceived. For a whiteboard it sends the
     * "WhiteBorad" id, page -1 and url "#". Otherwise docInfo must be set and the index must lie
     * in its image list, e.g. 0 to 4 when totalPage is 5.
     */
    @SuppressWarnings("unchecked")
    public boolean changePage(int currentPage) {
        if (docView.isWhiteboard()) {
            return docPageChange("WhiteBorad", "WhiteBorad", 1, "#", false, -1, 0, docView.getDocWidth(), docView.getDocHeight());
        } else {
            String currentUrl = docInfo.getAllImgUrls().get(currentPage);
            return docPageChange(docInfo.getDocId(), docInfo.getName(), docInfo.getPageTotalNum(), currentUrl, docInfo.isUseSDK(), currentPage,
                    docInfo.getDocMode(), docView.getDocWidth(), docView.getDocHeight());
        }
    }

    /**
     * 切换文档
     *
     * @param docId        课件id
     * @param docName      课件名称
     * @param docTotalPage 课件总页数
     * @param docURL       课件路径
     * @param docTpye
     * @param currentPage  默认为0  切换后的页码
     * @param docMode
     * @return
     */
    public boolean docPageChange(String docId, String docName, int docTotalPage, String docURL, boolean docTpye, int currentPage, int docMode, int docWidth, int docHeight) {
        // Adds the room's live time to the arguments and hands them to SocketManager; any
        // exception is printed and reported as false.
        try {
            LogUtil.log(TAG, "-----docPageChange--width=" + docWidth + "----height=" + docHeight);
            return SocketManager.getInstance().socketdocPageChange(docId, docName, docTotalPage, docURL, docTpye, currentPage, docMode, docWidth, docHeight,
                    RoomManager.getInstance().getLiveTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Colors only the web view, not this layout, so the page background changes while the layout
     * keeps its own.
     */
    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    /**
     * 执行js方法
     *
     * @param script
     * @param resultCallback
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // WebView.evaluateJavascript needs API 19; below that only an error is logged and
        // resultCallback is not called, so callers must not wait on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, resultCallback);
        } else {
            CCLogger.e(TAG, "evaluateJavascript not perform because Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT + " is lower than " + Build.VERSION_CODES.KITKAT);
        }
    }

    /**
     * Reads the page's step-count variable through the web view; the value comes back to
     * resultCallback as the string WebView produces.
     */
    public void getTotalStep(ValueCallback<String> resultCallback) {
        LogUtil.log(TAG, "getTotalStep");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(STEPS_COUNT_JS, resultCallback);
        } else {
            CCLogger.e(TAG, "evaluateJavascript not perform because Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT + " is lower than " + Build.VERSION_CODES.KITKAT);
        }
    }


    /**
     * Same pattern as getTotalStep, but reads the currently triggered step.
     */
    public void getCurrentStep(ValueCallback<String> resultCallback) {
        LogUtil.log(TAG, "getCurrentStep");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(TRIGGERED_STEP_JS, resultCallback);
        } else {
            CCLogger.e(TAG, "evaluateJavascript not perform because Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT + " is lower than " + Build.VERSION_CODES.KITKAT);
        }
    }

    /**
     * Answers the web view, which holds this view as its WaitingDataListener, whether a deferred
     * page change is waiting.
     */
    @Override
    public boolean haveWaitingData() {
        return waitingData != null;
    }

    public void undo() {
        docView.teacherUndo();
    }

    public void showInTimeText(String content) {
        docView.showInTimeText(content);
    }

    public void setTextSize(int size) {
        docView.setTextSize(size);
    }

    public void sendDrawText(String content) {
        docView.sendDrawText(content);
    }

    /**
     * Passes the raw string on to the web view without parsing it.
     */
    public void handleMediaData(String data) {
        webView.handleMediaData(data);
    }
    public void handlePPTTriggerData(String data) {
        webView.handlePPTTriggerData(data);
    }

    /**
     * 按照文档横向和纵向比例滚动文档
     *
     * @param scrollXRate
     * @param scrollYRate
     */
    public void scrollDocByRate(double scrollXRate, double scrollYRate) {
        // Scroll offsets are the docView size times the rate, truncated to int: width 1000 and
        // rate 0.25 give scrollX 250. The result is applied to the web view.
        LogUtil.log(TAG, "scrollXRate:" + scrollXRate + "  , scrollYRate:" + scrollYRate + ", mDocView.getHeight():" + docView.getHeight());
        int xs = (int) (docView.getWidth() * scrollXRate);
        int ys = (int) (docView.getHeight() * scrollYRate);
        webView.setScrollX(xs);
        webView.setScrollY(ys);
    }

    /**
     * 滚动文档到指定的位置。
     *
     * @param height
     * @param y
     */
    public void scrollDocToLatest(int height, int y) {
        // 正好在最新的位置不处理
        LogUtil.log("scrollDocToLatest", "scrollY =" + y);
        // Negative targets are treated as the top of the document.
        if (y <= 0) {
            y = 0;
        }
        int cur_y = webView.getScrollY();
        // Scrolls when target y is above the visible top, below the visible bottom, or visible but
        // fewer than height pixels below the top; it stays put only when y is visible and at least
        // height below the top.
        if (cur_y > y ||
                (cur_y + getHeight()) < y ||
                ((cur_y + getHeight()) >= y && (y - cur_y) < height)) {
            // Aims so that y lands height pixels below the top, kept within 0 and the docView
            // height minus this view's height. With y 500, height 100, cur_y 0 and a 400 view, 500
            // > 400 triggers a scroll to 400, and a 600-high docView caps it at 200.
            int final_y = y - height;
            if (final_y < 0) {
                final_y = 0;
            }
            if (final_y > docView.getHeight() - getHeight()) {
                final_y = docView.getHeight() - getHeight();
            }
            LogUtil.log("scrollDocToLatest final", "scrollY =" + final_y);
            // 滚动过程中用动画衔接的滚动
            ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollY", cur_y, final_y);
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * 触发动画
     * @param data
     */
    @Override
    public void triggerData(final String data) {
        sendPPTTriggerPusherEvent(data);
    }

    /**
     * When true, handleDrawData draws single draw objects whatever their docid and page.
     */
    public void setWhiteBoard(boolean whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    /**
     * 设置课件切换的监听回调接口，提供获取当前显示课件信息
     *
     * @param docIDListener
     */
    public void setDocIDListener(DocIdListener docIDListener) {
        this.docIDListener = docIDListener;
    }

    /**
     * Inflates the layout into this view and looks up the children; every other method depends on
     * these fields being set here.
     */
    private void initViews(Context context) {
        handler = new Handler();
        LayoutInflater.from(context).inflate(R.layout.cc_view_docpaint_layout, this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        webView = (DocWebView) findViewById(R.id.docWebView);
        docView = (DocView) findViewById(R.id.docView);
        docView.setTimelyPaint(false);
        docView.setUseThumbnail(false);
        // Gives docView a reference to the web view.
        docView.setDocWebViewSetVisibility(webView);
        // Bridges docView text clicks to the outer listener, read at click time, so
        // setTextClickListener may be called later.
        docView.setTextClickListener(new DocView.TextClickListener() {
            @Override
            public void onClick() {
                if (textClickListener != null) {
                    textClickListener.onClick();
                }
            }
        });
        // Registers this view as the web view's load-state, waiting-data and trigger listener; the
        // states are translated by DpLoadHandler.
        webView.setOnDpListner(new DpLoadHandler());
        webView.setWaitingDataListener(this);
        webView.setDocDataTriggerListener(this);
        // On a load error the page is replaced with about:blank before the error is logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("about:blank");
                super.onReceivedError(view, errorCode, description, failingUrl);
                String logMsg = "onReceivedError,description:" + description + ",errorCode" + errorCode + ",failingUrl:" + failingUrl;
                LogUtil.handleException(logMsg);
                CCLogger.e(TAG, logMsg);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // While the network is unavailable, each resource load sends the web view to
                // about:blank.
                if (!NetUtils.isNetworkAvailable(getContext())) {
                    view.loadUrl("about:blank");
                }
                super.onLoadResource(view, url);
            }
        });

        // Forwards web view scrolls to whatever ScrollListener is set when the scroll happens.
        webView.setScrollListener(new DocWebView.ScrollListener() {
            @Override
            public void onScroll() {
                if (scrollListener != null) {
                    scrollListener.onScroll();
                }
            }
        });
    }

    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void clearPaintData() {
        docView.clear();
    }

    public void clearLocalDraw() {
        docView.clearLocalDraw();
    }

    public void setNeedPageChange(boolean needPage) {
        needPageChange = needPage;
    }

    public void setStrokeWidth(float width) {
        docView.setStrokeWidth(width);
    }

    public void setColor(String color) {
        docView.setColor(color);
    }

    /**
     * 拉取画笔历史，按课件 id 分组后回调
     *
     * @param callback
     */
    public static void getDrawHistory(final ResultCallback<HashMap<String, JSONArray>> callback) {
        // Groups draw history by document. Each entry's "data" string is parsed, type 12 is
        // skipped, an empty docid is skipped, and the whole outer entry is kept in arrival order:
        // A(d1), B(type 12), C(d1), D(d2) gives {d1:[A,C], d2:[D]}. A null array gives an empty
        // map.
        new DrawHistoryRequest(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                parseDrawHistory((JSONArray) data);
            }

            public void parseDrawHistory(JSONArray drawPaths) {
                HashMap<String, JSONArray> draw_mode_map = new HashMap<>();
                JSONObject drawpathOj = null;
                JSONObject drawpathvalue = null;
                if (drawPaths != null) {
                    try {
                        for (int i = 0; i < drawPaths.length(); i++) {
                            drawpathOj = drawPaths.optJSONObject(i);
                            if (drawpathOj == null) {
                                return;
                            }
                            // The inner payload is a JSON string, not an object, so it is parsed
                            // again here; a parse failure or missing key ends the loop, and the
                            // entries grouped so far are still delivered.
                            drawpathvalue = new JSONObject(drawpathOj.optString("data"));
                            if (drawpathvalue.getInt("type") == 12) {// 清屏
                                continue;
                            }
                            String docId = drawpathvalue.getString("docid");
                            if (!TextUtils.isEmpty(docId)) {
                                if (!draw_mode_map.containsKey(docId)) {
                                    // 发现第一次的 doc 历史记录
                                    JSONArray draw = new JSONArray();
                                    draw.put(drawpathOj);
                                    draw_mode_map.put(docId, draw);
                                } else {
                                    // 已经有了 doc 历史记录数组
                                    JSONArray drawJson = draw_mode_map.get(docId);
                                    drawJson.put(drawpathOj);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.onSuccess(draw_mode_map);
            }

            @Override
            public void onFailure(int i, String s) {
                callback.onFailure(i, s);
            }
        });
    }

    /**
     * The PageTurnListener is created once and reused, and it is installed before the page data is
     * handled so that a change deferred during loading is replayed when the page finishes. Mode 1
     * uses the no-argument background call; other modes are passed through.
     */
    public void setDocHistory(int docMode, String data) {
        this.docMode = docMode;
        if (pageTurnListener == null) {
            pageTurnListener = new PageTurnListener();
        }
        webView.setOnPageChangeListener(pageTurnListener);

        if (docMode == 1) {
            webView.setDocBackground();
        } else {
            webView.setDocBackground(docMode);
        }
        LogUtil.log(TAG, "setDocHistory2");
        receivePageChangeEvent(data);
    }

    /**
     * Goes through handleDrawData, so the array is drawn later on the handler thread.
     */
    public void loadHistoryDrawData(JSONArray historyEvent) {
        handleDrawData(historyEvent);
    }


    /**
     * Unlike the JSONArray overload, this runs at once on the caller's thread, draws under the
     * current docId and sends no DpLoadListener callback.
     */
    public void loadHistoryDrawData(Map historyEvent) {
        if (historyEvent == null) {
            return;
        }
        docView.drawContent(getDocId(),historyEvent);

        // While the page loads, content is only handed to docView; PageTurnListener's
        // startDrawPaint draws it once the page is ready.
        if (!webView.isLoadComplete() && needPageChange) {
            LogUtil.log(TAG, "正在加载 ppt，画笔数据稍后加载。。。");
        } else {
            docView.enableDrawOnce();
            LogUtil.log(TAG, " ppt 数据加载完成，画笔数据准备加载");
            docView.startDrawPaint();
        }
        docView.disableDrawOnce();
    }

    /**
     * Only checks and posts here; the drawing runs on the handler, and it reads docId, currentPage
     * and whiteBoard as they are when the runnable runs.
     */
    private synchronized void handleDrawData(final Object data) {
        if (data == null) {
            LogUtil.log(TAG, "----handleDrawData--data==null");
            return;
        }
        LogUtil.log(TAG, "----handleDrawData--");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A single draw object is handed to docView before the page check, so draws for
                // other pages are kept but not painted now.
                if (data instanceof JSONObject) {
                    docView.drawContent((JSONObject) data);
                    JSONObject rawJson = (JSONObject) data;
                    String rawDocId = rawJson.optString("docid");
                    int rawPage = rawJson.optInt("page");
                    // With docId "d1" and currentPage 2, an event for d1 page 3 is kept but not
                    // painted, unless whiteBoard is set.
                    boolean isCurrentPage = (TextUtils.equals(docId, rawDocId) && rawPage == currentPage)
                            || whiteBoard;
                    if (!isCurrentPage) {
                        LogUtil.logw(TAG, "非当前页面画笔，不加载");
                        return;
                    }
                } else if (data instanceof JSONArray) {
                    docView.drawContent((JSONArray) data);
                }
                // Painting waits for the page only while the web view loads and needPageChange is
                // true; otherwise it paints now and reports CCDocDrawInTimeComplete.
                if (!webView.isLoadComplete() && needPageChange) {
                    LogUtil.log(TAG, "正在加载 ppt，画笔数据稍后加载。。。");
                } else {
                    docView.enableDrawOnce();
                    LogUtil.log(TAG, " ppt 数据加载完成，画笔数据准备加载");
                    docView.startDrawPaint();
                    if (dpListener != null) {
                        dpListener.onDpLoad(docId, DpLoadType.CCDocDrawInTimeComplete, docView.getWidth(), docView.getHeight());
                    }
                }
                // Runs after both branches, so enableDrawOnce and disableDrawOnce always come as a
                // pair.
                docView.disableDrawOnce();
            }
        });
    }

    /**
     * Event strings enter here with their fields under "value".
     */
    @SuppressWarnings("unchecked")
    public void receivePageChangeEvent(String data) {
        LogUtil.log(TAG, "==收到pusher翻页事件通知=====");
        handlePageChangeEvent(data);
    }

    /**
     * Needs a "value" object in the event; without one the exception is printed and the event is
     * dropped.
     */
    @SuppressWarnings("unchecked")
    public void receivePPTAnimationEvent(String data) {
        try {
            LogUtil.log(TAG, "--收到局部动画事件通知--\n" + data);
            if (docView == null) {
                LogUtil.log(TAG, "--控件已销毁，局部动画事件结束--");
                return;
            }

            LogUtil.log(TAG, data);
            JSONObject rvData = new JSONObject(data);
            JSONObject valueData = rvData.getJSONObject("value");
            JSONObject params = new JSONObject();
            params.put("docid", valueData.opt("docid"));
            params.put("step", valueData.opt("step"));
            params.put("page", valueData.opt("page"));
            RoomManager permission = RoomManager.getInstance();
            // For role 1 or 3 the step is stored into the current docInfo; the other collected
            // fields are not used.
            if ((permission.getRole() == 1 || permission.getRole() == 3) && docInfo != null) {
                docInfo.setStep(params.optInt("step"));
            }
            // While loading, the full raw event replaces any earlier pending animation; otherwise
            // it is applied on the handler thread.
            if (!webView.isLoadComplete()) {
                pendingAnimationData = rvData;
                LogUtil.log(TAG, "==ppt is loading ,PPtAnimation waiting=====");
            } else {
                final JSONObject animationJson = rvData;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setPPTDocBackground(animationJson);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts both a wrapped form {"value":{"data":{...}}} and a bare draw object.
     */
    @SuppressWarnings("unchecked")
    public void receiveDrawEvent(String data) {
        try {
            LogUtil.log(TAG, "receive drawlistenerlistener json");
            if (docView == null) {
                LogUtil.log(TAG, "控件销毁，stop drawlistenerlistener");
                return;
            }
            JSONObject value = new JSONObject(data);
            // If "value" is present but has no "data" object, null reaches handleDrawData, which
            // logs it and returns.
            JSONObject nxValue = value.optJSONObject("value");
            if (nxValue != null) {
                JSONObject data1 = nxValue.optJSONObject("data");
                handleDrawData(data1);
            } else {
                handleDrawData(value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: stale and duplicate checks run before state is changed, and state is updated
     * before the load is deferred or posted, so later draw and animation events are judged against
     * the new page.
     */
    private void handlePageChangeEvent(String data) {
        try {
            LogUtil.log(TAG, "==翻页事件数据=====");
            if (docView == null || webView == null) {
                LogUtil.log(TAG, "==控件已销毁，翻页事件结束=====");
                return;
            }
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject rawJson = new JSONObject(data);
            JSONObject jsonValue = rawJson.optJSONObject("value");
            // Events without receiveTime skip the ordering check and leave lastReceiveTime
            // unchanged. With lastReceiveTime 1000, an event stamped 1000 is dropped and 1001 is
            // accepted.
            if (jsonValue.has("receiveTime")) {
                long dataTime = jsonValue.optLong("receiveTime");
                if (dataTime <= lastReceiveTime) {
                    LogUtil.log(TAG, "--翻页数据不是最新，停止加载 dataTime:" + dataTime + ", receiveTime:" + lastReceiveTime);
                    return;
                }
                lastReceiveTime = dataTime;

            }
            int relPage = jsonValue.optInt("page");
            String relDocId = jsonValue.optString("docid");
            LogUtil.log(TAG, "翻页文档 DocId：" + relDocId + "  ，翻页文档页码：" + relPage);
            // The same docid and page as now means nothing to load.
            if (currentPage == relPage && TextUtils.equals(docId, relDocId)) {
                LogUtil.logw(TAG, "相同文档 id 和相同文档页码，停止加载");
                return;
            }
            // A pending animation belongs to the page being left, so it is dropped.
            pendingAnimationData = null;
            pageChangeData = data;
            currentPage = relPage;
            docId = relDocId;
            LogUtil.log(TAG, "DocWebView.isLoadComplete()=" + webView.isLoadComplete());
            boolean isPPTLoading = !webView.isLoadComplete();
            // While the page or the history is loading, the event is parked for PageTurnListener
            // instead of being loaded over the current load.
            if (pageChangeData != null && (isPPTLoading || isLoadingHistory)) {
                waitingData = data;
                LogUtil.logw(TAG, "ppt 正在加载，进入等待加载翻页数据");
                return;
            }
            // The runnable reads the field, so if two events arrive before it runs, both runs load
            // the newer string.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageChangeData(pageChangeData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds docInfo for roles 1, 3, 4 and 0; for other roles the previous docInfo stays. It
     * then passes the page to docView and the web view. Exceptions are printed, while docId and
     * currentPage have already been updated by the caller.
     */
    private void handlePageChangeData(String pageChangeData) {
        try {
            LogUtil.log(TAG, "--handlePageChangeData--");
            JSONObject rawJson = new JSONObject(pageChangeData);
            JSONObject jsonValue = rawJson.optJSONObject("value");
            CCDocDataBean docDataBean = new CCDocDataBean(jsonValue);
            int totalPage = jsonValue.optInt("totalPage");
            RoomManager permission = RoomManager.getInstance();
            if (permission.getRole() == 1 || permission.getRole() == 3
                    || permission.getRole() == 4 || permission.getRole() == 0) {

                this.docInfo = new DocInfo();
                this.docInfo.setDocId(docDataBean.getDocId());
                this.docInfo.setName(docDataBean.getFileName());
                this.docInfo.setPageTotalNum(totalPage);
                this.docInfo.setWidth(docDataBean.getWith());
                this.docInfo.setHeight(docDataBean.getHeight());
                this.docInfo.setUseSDK(docDataBean.isUseSDK());
                this.docInfo.setDocMode(docDataBean.getDocMode());
                List<String> allimgUrls = new ArrayList<>();
                // Image urls come from the page url cut after its last "/": "a/b/3.jpg" with
                // totalPage 3 gives "a/b/0.jpg" to "a/b/2.jpg". A url with no "/" gives "0.jpg"
                // and so on. The whiteboard gets an empty list.
                if (!docDataBean.getDocId().equals("WhiteBorad")) {
                    String preUrl = docDataBean.getUrl();
                    int index = preUrl.lastIndexOf("/") + 1;
                    preUrl = preUrl.substring(0, index);
                    for (int i = 0; i < totalPage; i++) {
                        allimgUrls.add(preUrl + i + ".jpg");
                    }
                }
                docInfo.setPosition(docDataBean.getPage());
                docInfo.setAllImgUrls(allimgUrls);
                docInfo.setSetupTeacher(teacherSetup);
                // For role 1 the teacher callback fires only when the setup flag copied from
                // teacherSetup is true.
                if (teacherListener != null && RoomManager.getInstance().getRole() == 1) {
                    if (docInfo.isSetupTeacher()) {
                        teacherListener.onSetTeacherToDoc(docInfo, docInfo.getPosition());
                    }
                }
            }

            if (RoomManager.getInstance().getRole() == 0 && teacherListener != null) {
                teacherListener.onTeacherToTalkerAuth(docDataBean.getPage());
            }

            // Runs for every role, so the page is shown even when docInfo is not rebuilt; the
            // change listener is told afterwards.
            docView.setDocBackground(docDataBean);
            docView.setWebViewData(jsonValue);
            if (docPageChangeListener != null) {
                docPageChangeListener.onDocPageChange(docDataBean.getDocId(), docDataBean.getPage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReconnect() {
        if (docView == null || webView == null) {
            return;
        }
        LogUtil.log(TAG, "onReconnect: doc data restore...");
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * 收到翻页事件
     *
     * @param jsonObject
     */
    @SuppressWarnings("unchecked")
    public void onDocSyncMessageReceived(JSONObject jsonObject) {
        // Takes the same path as receivePageChangeEvent, including the stale and duplicate checks.
        try {
            LogUtil.log(TAG, "====receive mqtt pagechange msg");
            handlePageChangeEvent(jsonObject.toString());
        } catch (Exception e) {
            LogUtil.handleException(TAG, e);
        }
    }

    /**
     * 授权
     *
     * @param b
     */
    public void onAuth(boolean b) {
        // The flag goes straight to docView, which decides whether touches are passed on for
        // drawing.
        LogUtil.log(TAG, "onAuth-  isAllowDraw: " + b);
        docView.setNoInterceptor(b);
    }


    /**
     * 设置老师状态
     *
     * @param s
     * @param s2
     */
    public void onSetTeacherStatus(String s, boolean s2) {
        // Applies only when the user id matches this client's pusher id; otherwise nothing
        // changes.
        LogUtil.log(TAG, "onSetTeacherStatus- userid:" + s + ", isAllowsetupteacher: " + s2);
        final boolean flag = s2;
        if (RoomManager.getInstance().getUserIdInPusher().equals(s)) {
            docView.setNoInterceptor(flag);
        }
    }

    /**
     * 允许 doc 滑动
     *
     * @param flag
     */
    public void setNoInterceptor(boolean flag) {
        docView.setNoInterceptor(flag);
        LogUtil.log(TAG, "setNoInterceptor  one parameter :" + flag);
    }

    public void setDocPageChangeListener(DocPageChangeListener listener) {
        this.docPageChangeListener = listener;
    }

    /**
     * 设置文档显示的模式
     *
     * @param width   控件的宽度
     * @param height  控件的高度
     * @param docMode 文档显示模式 {@linkplain #DOC_MODE_FILL_WIDTH}文档宽度填充控件宽度, 高度根据宽度原始比例缩放，
     *                {@linkplain #DOC_MODE_FIT}文档等比例缩放，文档以显示完全为原则
     */
    public void setDocFrame(final int width, final int height, final int docMode) {
        // Writes the size into rootView's existing layout params, so the layout must already be
        // inflated. It tells docView the size and mode, turns off web view scrolling and reports
        // the size with the current docId.
        this.docZoomMode = docMode;
        ViewGroup.LayoutParams sizeParams = rootView.getLayoutParams();
        sizeParams.width = width;
        sizeParams.height = height;
        rootView.setLayoutParams(sizeParams);
        docView.setDocFrame(width, height, docMode);
        webView.setCanScroll(false);
        if (docSizeChangeListener != null) {
            docSizeChangeListener.docSizeChange(docId, width, height);
        }
    }

    /**
     * ppt 加载状态的监听回调接口
     *
     * @param listener
     */
    public void setDpListener(DpLoadListener listener) {
        this.dpListener = listener;
    }

    /**
     * Returns false only on JSONException.
     */
    public boolean pptAnimationChange(String strDocId, int page, int step) {
        try {
            RoomManager pmInstance = RoomManager.getInstance();
            // When the room is live the step is only sent. When not live, role 0 also applies the
            // returned JSON to the web view; other roles do nothing.
            if (pmInstance.isRoomLive()) {
                SocketManager.getInstance().pptAnimationChange(strDocId, page, step, 0L, true);
            } else {
                if (pmInstance.getRole() == 0) {
                    JSONObject jsonObject = SocketManager.getInstance().pptAnimationChange(strDocId, page, step, 0L, true);
                    webView.setPPTDocBackground(jsonObject);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置文本点击的监听回调接口
     *
     * @param textClickListener
     */
    public void setTextClickListener(TextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    public Map<Integer, List<DrawInfo.DrawItem>> getCurrentData() {
        return docView.getCurrentData();
    }


    /**
     * Builds a dom_operate_message envelope from the event and sends it through RoomManager.
     */
    public static void sendPusherEvent(DocPusherEvent event) {

        // Parsed before the try block, so a non-numeric live time throws to the caller rather than
        // being logged.
        long liveTime = Long.parseLong(RoomManager.getInstance().getLiveTime());
        try {
            // Elapsed seconds since live time: now 125000 ms and live time 5000 ms give 120.
            long time = (System.currentTimeMillis() - liveTime) / 1000;
            JSONObject value = new JSONObject();
            // For docId "whiteBoardStatus" no property or position is added, so "data" is an empty
            // object.
            if (!TextUtils.equals(event.getDocId(), "whiteBoardStatus")) {
                JSONObject property = new JSONObject();
                property.put("left", event.getLeftR());
                property.put("top", event.getTopR());
                property.put("width", event.getWidthR());
                property.put("height", event.getHeightR());
                property.put("zIndex", event.getzIndex());
                value.put("display", event.getDisplay());
                value.put("pptDisplay", event.getPptDisplay());
                JSONObject data = new JSONObject();
                data.put("docId", event.getDocId());
                // Unless the operation is "zoom", the flag is "enlarge" for display 3 and "zoomIn"
                // otherwise.
                if (!TextUtils.equals("zoom", event.getOperation())) {
                    if (event.getDisplay() == 3) {
                        data.put("flag", "enlarge");
                    } else {
                        data.put("flag", "zoomIn");
                    }
                }
                // Earlier bounds are nested under position.pre only for display 3 with operation
                // "enlarge".
                if (event.getDisplay() == 3 && TextUtils.equals("enlarge", event.getOperation())) {
                    JSONObject preJson = new JSONObject();
                    preJson.put("left", event.getInLeftR());
                    preJson.put("top", event.getInTopR());
                    preJson.put("width", event.getInWidthR());
                    preJson.put("height", event.getInHeightR());
                    property.put("pre", preJson);
                }
                // An "add" carries the full document description, with both "docId" and "docid"
                // keys.
                if (TextUtils.equals(event.getOperation(), "add")) {
                    data.put("fileName", event.getFileName());
                    data.put("docid", event.getDocId());
                    data.put("totalPage", event.getTotalPage());
                    data.put("url", event.getUrl());
                    data.put("page", event.getPage());
                    data.put("useSDK", event.isUseSDK());
                    data.put("mode", event.getMode());
                    data.put("width", event.getWidthR());
                    data.put("height", event.getHeightR());
                    data.put("pageTitle", event.getFileName());
                    data.put("userid", event.getUserid());
                    data.put("picDomain", event.getPicDomain());
                    data.put("roomId", event.getDocRoomId());
                }
                value.put("property", data);
                value.put("position", property);
            }
            JSONObject dataJson = new JSONObject();
            dataJson.put("recordid", event.getRecordId());
            dataJson.put("data", value);
            String liveId = RoomManager.getInstance().getInteractBean().getLiveId();
            // Falls back to the live id when the event has no docId.
            dataJson.put("rid", TextUtils.isEmpty(event.getDocId()) ? liveId : event.getDocId());
            dataJson.put("type", "docDone");
            dataJson.put("liveid", liveId);
            dataJson.put("operation", event.getOperation());

            String viewerid = RoomManager.getInstance().getUserIdInPusher();
            dataJson.put("viewerid", viewerid);
            dataJson.put("receiveTime", System.currentTimeMillis());
            // The message id combines live id, viewer id and current millis, ending in "_pusher".
            String msgid = liveId + "_" + viewerid + "_" + System.currentTimeMillis() + "_pusher";
            dataJson.put("msgid", msgid);

            JSONObject pusher = new JSONObject();
            pusher.put("action", "dom_operate_message");
            pusher.put("time", time);
            pusher.put("value", dataJson);
            pusher.put("roomId", event.getRoomId());
            pusher.put("message_from", viewerid);
            RoomManager.getInstance().sendDocOperator(pusher.toString());
        } catch (Exception e) {
            LogUtil.handleException(e);
        }
    }

    public static JSONArray getHistoryDrawData() {
        return null;
    }

    public void getDocHistory(String docId, String docName, String docType, String docUrl) {

    }

    /**
     * Clears doc, page and deferred data so the next page change is accepted even for the same doc
     * and page; lastReceiveTime is kept, so older timestamps are still dropped.
     */
    public void resetPageChange() {
        docId = null;
        currentPage = -1;
        waitingData = null;
        pendingAnimationData = null;
    }

    /**
     * Tears the view down; after this docView and webView are null.
     */
    public void release() {
        try {
            docId = null;
            currentPage = -1;
            waitingData = null;
            pendingAnimationData = null;
            pageTurnListener = null;
            // The web view is removed from its parent and stopped, JavaScript is turned off and
            // its history cleared before destroy, and then the field is cleared.
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            docView.recycle();
            // Removes every queued runnable so posted page, draw or animation work does not run
            // after teardown.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            docView = null;
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.handleException(TAG, e);
        }
    }

    public void setDocSizeChangeListener(DocSizeChangeListener listener) {
        docSizeChangeListener = listener;
    }

    /**
     * NONE turns off drawing and triggering, DRWA allows only drawing and TIGGER allows only
     * triggering; each part is skipped if its view is already released.
     */
    public void setStudentPermisson(StudentPermissonType type) {
        if (type == StudentPermissonType.NONE) {
            if (docView != null) {
                setNoInterceptor(false);
            }
            if (webView != null) {
                webView.setTiggerEvent(false);
            }
        } else if (type == StudentPermissonType.DRWA) {
            if (docView != null) {
                setNoInterceptor(true);
            }
            if (webView != null) {
                webView.setTiggerEvent(false);
            }
        } else if (type == StudentPermissonType.TIGGER) {
            if (docView != null) {
                setNoInterceptor(false);
            }
            if (webView != null) {
                webView.setTiggerEvent(true);
            }
        }
    }

    /**
     * Wraps web view trigger data in a trigger_operate_message envelope and sends it with
     * RoomManager.sendDocPPTTrigger.
     */
    public static void sendPPTTriggerPusherEvent(String data) {

        // Parsed outside the try, so a non-numeric live time reaches the caller.
        long liveTime = Long.parseLong(RoomManager.getInstance().getLiveTime());
        try {
            long time = (System.currentTimeMillis() - liveTime) / 1000;

            // The data must be a JSON object with a "docId" string; otherwise the JSONException is
            // logged and nothing is sent.
            JSONObject valueData = new JSONObject(data);
            TextUtils.equals(valueData.getString("docId"), "whiteBoardStatus");
            JSONObject value = new JSONObject();
            value.put("type", "triggerDone");
            value.put("recordid", "Androidecordid");
            value.put("operation", "trigger");
            value.put("viewerid", RoomManager.getInstance().getUserIdInPusher());
            value.put("role", "talker");
            value.put("data", valueData);
            String viewerid = RoomManager.getInstance().getUserIdInPusher();
            String liveId = RoomManager.getInstance().getInteractBean().getLiveId();
            // The message id is live id, viewer id and current millis joined by underscores.
            String msgid = liveId + "_" + viewerid + "_" + System.currentTimeMillis();
            value.put("msgid", msgid);
            value.put("liveid", liveId);

            JSONObject pusher = new JSONObject();
            pusher.put("action", "trigger_operate_message");
            pusher.put("time", time);
            pusher.put("value", value);
            pusher.put("roomId", RoomManager.getInstance().getRoom().getRoomId());
            pusher.put("message_from", "android");
            RoomManager.getInstance().sendDocPPTTrigger(pusher.toString());
        } catch (Exception e) {
            LogUtil.handleException(e);
        }
    }

    /**
     * The first seven values stand for the web view states 1 to 7 mapped in DpLoadHandler; the
     * last three are sent by this class, CCDocPageChangeComplete and CCDocDrawComplete from
     * PageTurnListener and CCDocDrawInTimeComplete from handleDrawData.
     */
    public enum DpLoadType {
        // 正常正在加载
        CCDocLoadTypeLoading,
        // 加载完成
        CCDocLoadTypeComplete,
        // 加载出错，回调 dp
        CCDocLoadTypeErrorDp,
        // 加载出错，回调白板图片
        CCDocLoadTypeErrorImage,
        // 加载出错，回调动画
        CCDocLoadTypeErrorAnimation,
        // 加载出错，回调白板
        CCDocLoadTypeErrorWB,
        // 加载失败，多次下载失败
        CCDocLoadTypeRetryFail,

        CCDocPageChangeComplete,
        // 实时画笔加载完成
        CCDocDrawInTimeComplete,
        // 直播间以前的画笔加载完成
        CCDocDrawComplete
    }

    /**
     * ppt 页面加载状态监听回调接口
     */
    public interface DpLoadListener {
        /**
         * ppt 页面加载状态监听回调
         *
         * @param docId
         * @param loadType
         */
        void onDpLoad(String docId, DpLoadType loadType, int w, int h);
    }

    /**
     * Maps states 1 to 7 to DpLoadType in order and ignores any other value; the docId passed on
     * is the current one when the callback fires.
     */
    private class DpLoadHandler implements DocWebView.OnDpListener {

        @Override
        public void onDpLoad(int loadState, int w, int h) {
            if (dpListener != null) {
                switch (loadState) {
                    case 1:
                        dpListener.onDpLoad(docId, DpLoadType.CCDocLoadTypeLoading, w, h);
                        break;
                    case 2:
                        dpListener.onDpLoad(docId, DpLoadType.CCDocLoadTypeComplete, w, h);
                        break;
                    case 3:
                        dpListener.onDpLoad(docId, DpLoadType.CCDocLoadTypeErrorDp, w, h);
                        break;
                    case 4:
                        dpListener.onDpLoad(docId, DpLoadType.CCDocLoadTypeErrorImage, w, h);
                        break;
                    case 5:
                        dpListener.onDpLoad(docId, DpLoadType.CCDocLoadTypeErrorAnimation, w, h);
                        break;
                    case 6:
                        dpListener.onDpLoad(docId, DpLoadType.CCDocLoadTypeErrorWB, w, h);
                        break;
                    case 7:
                        dpListener.onDpLoad(docId, DpLoadType.CCDocLoadTypeRetryFail, w, h);
                        break;
                }
            }
        }
    }

    /**
     * ppt 内部页面切换时监听回调接口，在内部页面切换后回调
     */
    public interface DocPageChangeListener {
        /**
         * 课件切换时回调，内部翻页才会调用
         *
         * @param docId
         * @param page
         */
        void onDocPageChange(String docId, int page);
    }

    /**
     * 课件控件大小变化的回调接口
     */
    public interface DocSizeChangeListener {
        /**
         * 课件大小变化时回调
         *
         * @param docId
         * @param newWidth
         * @param newHeight
         */
        void docSizeChange(String docId, int newWidth, int newHeight);
    }

    /**
     * Installed by setDocHistory; runs on the handler after the web view reports a page change.
     */
    private class PageTurnListener implements DocWebView.OnPageChangeListener {

        @Override
        public void onPageChange() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logw(TAG, "==onPageChange==start" + Thread.currentThread());
                    if (webView == null) {
                        return;
                    }
                    // A parked page change is copied and cleared before it is handled, so it is
                    // used once. Pending animation and paint are not applied in this run.
                    if (waitingData != null) {
                        String data = new String(waitingData);
                        waitingData = null;
                        LogUtil.log(TAG, "==Page turning data will be loaded soon==" + data);
                        handlePageChangeData(data);
                    } else {
                        // With nothing parked, the page is complete: the callback is sent first,
                        // then the parked animation is applied and cleared.
                        if (dpListener != null) {
                            dpListener.onDpLoad(docId, DpLoadType.CCDocPageChangeComplete, docView.getWidth(), docView.getHeight());
                        }
                        if (pendingAnimationData != null) {
                            LogUtil.log(TAG, "==Partial animation is about to load==" + pendingAnimationData.toString());
                            webView.setPPTDocBackground(pendingAnimationData);
                            pendingAnimationData = null;
                        }
                        // Paints what was passed to docView while the page loaded, and then
                        // reports CCDocDrawComplete.
                        docView.startDrawPaint();
                        if (dpListener != null) {
                            dpListener.onDpLoad(docId, DpLoadType.CCDocDrawComplete, docView.getWidth(), docView.getHeight());
                        }
                        LogUtil.log(TAG, "==onPageChange==end");
                    }
                }
            });
        }
    }

    /**
     * 课件滚动的监听回调接口
     */
    public interface ScrollListener {
        /**
         * 课件滚动时回调。
         */
        void onScroll();
    }

    public interface TextClickListener {
        void onClick();
    }
    /**
     * 老师类型的监听回调接口，提供文档和老师切换的回调
     */
    public interface TeacherListener {
        /**
         * 老师变化时的回调接口
         *
         * @param doc
         * @param position
         */
        void onSetTeacherToDoc(DocInfo doc, int position);

        /**
         * 学生有文档转化为老师的回调
         *
         * @param position
         */
        void onTeacherToTalkerAuth(int position);

        /**
         * @param docInfo
         * @param position
         */
        void onSetTeacherToPage(DocInfo docInfo, int position);

        /**
         * PC端设置老师的回调
         *
         * @param userId
         * @param isAllowsetupteacher
         */
        void onSetTeacherStatus(String userId, boolean isAllowsetupteacher);

        /**
         * PC端授权play回调
         *
         * @param userId
         * @param isAllowDraw
         */
        void onAuth(String userId, boolean isAllowDraw);
    }
    /*
     * ppt 实例 id 变化的监听回调接口
     */
    public interface DocIdListener {
        /**
         * 获取当前课件 id
         */
        void getDocID();
    }

    /**
     * Choice passed to setStudentPermisson; each value sets docView's touch flag and the web
     * view's trigger flag.
     */
    public enum StudentPermissonType {
        /**
         * 不可画笔，不可触发动画
         */
        NONE,
        /**
         * 可画笔
         */
        DRWA,
        /**
         * 可触发动画
         */
        TIGGER;


    }

}

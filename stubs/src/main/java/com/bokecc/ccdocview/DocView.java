// Stand-in for the Bokecc cloud-class document library's DocView (com.bokecc.ccdocview, vendor AAR, not served): the
// drawing layer over a document page. It renders nothing: it keeps the strokes it is given per document and page
// (a clear-screen stroke, type 12, wipes its page) and hands the page it is told to show to the document web view; a draw
// pass only invalidates the view.
package com.bokecc.ccdocview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bokecc.ccdocview.model.CCDocDataBean;
import com.bokecc.ccdocview.model.DrawInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.IDocView;

public class DocView extends View {
    private static final int TYPE_CLEAR = 12;

    public interface TextClickListener {
        void onClick();
    }

    private final Map<String, Map<Integer, List<DrawInfo.DrawItem>>> strokes = new HashMap<>();
    private IDocView docWebView;
    private CCDocDataBean shownPage;
    private TextClickListener textClickListener;
    private boolean noInterceptor;
    private long lastClickTime;

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDocWebViewSetVisibility(IDocView docWebView) {
        this.docWebView = docWebView;
    }

    public void setTextClickListener(TextClickListener listener) {
        textClickListener = listener;
    }

    public void setTimelyPaint(boolean timelyPaint) {
    }

    public void setUseThumbnail(boolean useThumbnail) {
    }

    public void setCurrentPaintTool(int tool) {
    }

    public void setStrokeWidth(float width) {
    }

    public void setColor(String color) {
    }

    public void setTextSize(int size) {
    }

    public void showInTimeText(String content) {
    }

    /** true lets the viewer draw on the page; a tap then asks for text. */
    public void setNoInterceptor(boolean noInterceptor) {
        this.noInterceptor = noInterceptor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!noInterceptor) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastClickTime = System.currentTimeMillis();
            if (textClickListener != null) {
                textClickListener.onClick();
            }
        }
        return true;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setDocFrame(int width, int height, int docMode) {
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setDocBackground(CCDocDataBean page) {
        shownPage = page;
    }

    public void setWebViewData(JSONObject value) {
        if (docWebView != null) {
            docWebView.setPPTBackground(value, false);
        }
    }

    public boolean isWhiteboard() {
        return shownPage != null && "WhiteBorad".equals(shownPage.getDocId());
    }

    public int getDocWidth() {
        return shownPage == null ? 0 : shownPage.getWith();
    }

    public int getDocHeight() {
        return shownPage == null ? 0 : shownPage.getHeight();
    }

    public void drawContent(JSONObject stroke) {
        add(stroke, false);
    }

    public void drawContent(JSONArray records) {
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null) {
                add(parse(record), false);
            }
        }
    }

    /** history: the room's records grouped by document id; only docId's are drawn. */
    @SuppressWarnings("rawtypes")
    public void drawContent(String docId, Map history) {
        Object records = history.get(docId);
        if (records instanceof JSONArray) {
            drawContent((JSONArray) records);
        }
    }

    public void sendDrawText(String content) {
        if (shownPage == null) {
            return;
        }
        try {
            add(new JSONObject().put("docid", shownPage.getDocId()).put("page", shownPage.getPage())
                    .put("type", 9).put("text", content), true);
        } catch (JSONException ignored) {
        }
    }

    public void enableDrawOnce() {
    }

    public void disableDrawOnce() {
    }

    /** Draws the current page's strokes. */
    public void startDrawPaint() {
        invalidate();
    }

    /** The current document's strokes by page. */
    public Map<Integer, List<DrawInfo.DrawItem>> getCurrentData() {
        Map<Integer, List<DrawInfo.DrawItem>> pages = shownPage == null ? null : strokes.get(shownPage.getDocId());
        return pages == null ? new HashMap<Integer, List<DrawInfo.DrawItem>>() : pages;
    }

    /** Takes back the last stroke on the current page. */
    public void teacherUndo() {
        List<DrawInfo.DrawItem> page = shownPage == null ? null : getCurrentData().get(shownPage.getPage());
        if (page != null && !page.isEmpty()) {
            page.remove(page.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    public void clearLocalDraw() {
        for (Map<Integer, List<DrawInfo.DrawItem>> pages : strokes.values()) {
            for (List<DrawInfo.DrawItem> page : pages.values()) {
                for (Iterator<DrawInfo.DrawItem> it = page.iterator(); it.hasNext(); ) {
                    if (it.next().isLocal()) {
                        it.remove();
                    }
                }
            }
        }
        invalidate();
    }

    public void recycle() {
        strokes.clear();
        docWebView = null;
        textClickListener = null;
    }

    private static JSONObject parse(JSONObject record) {
        String data = record.optString("data", null);
        if (data == null) {
            return record;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    private void add(JSONObject stroke, boolean local) {
        if (stroke == null) {
            return;
        }
        Map<Integer, List<DrawInfo.DrawItem>> pages = strokes.get(stroke.optString("docid"));
        if (pages == null) {
            pages = new HashMap<>();
            strokes.put(stroke.optString("docid"), pages);
        }
        int pageIndex = stroke.optInt("page");
        if (stroke.optInt("type") == TYPE_CLEAR) {
            pages.remove(pageIndex);
            return;
        }
        List<DrawInfo.DrawItem> page = pages.get(pageIndex);
        if (page == null) {
            page = new ArrayList<>();
            pages.put(pageIndex, page);
        }
        page.add(new DrawInfo.DrawItem(stroke, local));
    }
}

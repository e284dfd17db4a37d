// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served; the
// served 2.x kernel uses other package names). A ViewGroup that lays out one content child with a
// header above it and a footer below it, and runs its refresh / load-more listeners when asked
// (autoRefresh, autoLoadMore) or when the user pulls the content past its end and lets go. The
// header or footer stays in view until finishRefresh / finishLoadMore. No animations: the content
// jumps to each position.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike SmartRefreshLayout 1.x, this stub takes no part in nested scrolling, so a pull starts
 * only from touches it intercepts itself. Its header and footer hear only state changes: they are
 * never told the pull distance on each move, nor asked how long to stay shown after a refresh or
 * load ends.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private boolean enablePureScrollMode;
    private boolean enableHeaderTranslationContent = true;


    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    /** Pull distance that starts a refresh or load when the header/footer has no height yet. */
    private final int minPullDistance;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    // Kept as set; this stand-in loads more only on a pull or on autoLoadMore().
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;

    private RefreshState state = RefreshState.None;
    /** Pull distance while the user drags: > 0 pulls the header in, < 0 the footer. */
    private int spinner;

    private float lastY;
    private boolean dragging;
    private boolean pullingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        if (header == null && defaultHeaderCreator != null) {
            setRefreshHeader(defaultHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (footer == null && defaultFooterCreator != null) {
            RefreshFooter created = defaultFooterCreator.createRefreshFooter(getContext(), this);
            footer = created;
            addEdgeView(created.getView());
            created.setNoMoreData(noMoreData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /** Sorts the children: a RefreshHeader, a RefreshFooter, and the first other child as content. */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null && !isEdgeView(child)) {
                content = child;
            }
        }
    }

    private boolean isEdgeView(View child) {
        return (header != null && header.getView() == child) || (footer != null && footer.getView() == child);
    }

    private void addEdgeView(View view) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        MarginLayoutParams lp = old == null
                ? new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : generateLayoutParams(old);
        addView(view, lp);
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addEdgeView(newHeader.getView());
        return this;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if (child == content) {
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = contentOffset();
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + offset;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (header != null && header.getView().getVisibility() != GONE) {
            View view = header.getView();
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int hl = left + lp.leftMargin;
            view.layout(hl, top - view.getMeasuredHeight(), hl + view.getMeasuredWidth(), top);
        }
        if (footer != null && footer.getView().getVisibility() != GONE) {
            View view = footer.getView();
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int fl = left + lp.leftMargin;
            view.layout(fl, bottom, fl + view.getMeasuredWidth(), bottom + view.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected MarginLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    /** Offset of the content: > 0 shows the header, < 0 shows the footer. */
    private int contentOffset() {
        switch (state) {
            case Refreshing:
                return headerHeight();
            case Loading:
                return -footerHeight();
            case PullDownToRefresh:
            case PullUpToLoad:
                return spinner;
            default:
                return 0;
        }
    }

    private void setSpinner(int value) {
        if (spinner != value) {
            spinner = value;
            requestLayout();
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        requestLayout();
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    // ---- pulling by touch ----

    private boolean canContentScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canContentScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canStartPull(float dy) {
        if (state != RefreshState.None || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            return enableRefresh && !canContentScroll(content, -1);
        }
        return enableLoadMore && !noMoreData && !canContentScroll(content, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartPull(ev.getY() - lastY)) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartPull(ev.getY() - lastY)) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    moveDrag(ev.getY() - lastY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    releaseDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag(float y) {
        pullingDown = y > lastY;
        dragging = true;
        lastY = y;
        setState(pullingDown ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
    }

    private void moveDrag(float dy) {
        int offset = (int) (dy / 2);
        setSpinner(pullingDown ? Math.max(0, offset) : Math.min(0, offset));
    }

    private void releaseDrag(boolean released) {
        if (released && pullingDown && spinner >= pullThreshold(headerHeight())) {
            startRefresh();
        } else if (released && !pullingDown && -spinner >= pullThreshold(footerHeight())) {
            startLoadMore();
        } else {
            setSpinner(0);
            setState(RefreshState.None);
        }
    }

    private int pullThreshold(int edgeHeight) {
        return edgeHeight > 0 ? edgeHeight : minPullDistance;
    }

    // ---- refresh ----

    /** Shows the header and runs the refresh listener; with no listener there is nothing to wait for. */
    private void startRefresh() {
        setSpinner(0);
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            endRefresh();
        }
    }

    private void endRefresh() {
        if (state == RefreshState.Refreshing) {
            setSpinner(0);
            setState(RefreshState.None);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Starts a refresh on the next turn of the main loop (so a listener set just after still runs). */
    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after the given delay (ms), if the layout is idle and refresh is enabled. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && enableRefresh) {
                    startRefresh();
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefreshAfter(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefreshAfter(delayed);
    }

    /** Ends the refresh now; success or failure looks the same here. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefreshAfter(0);
    }

    private RefreshLayout finishRefreshAfter(int delayed) {
        if (delayed <= 0) {
            endRefresh();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    endRefresh();
                }
            }, delayed);
        }
        return this;
    }

    // ---- load more ----

    /** Shows the footer and runs the load-more listener; with no listener there is nothing to wait for. */
    private void startLoadMore() {
        setSpinner(0);
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            endLoadMore(false);
        }
    }

    private void endLoadMore(boolean thenNoMoreData) {
        if (state == RefreshState.Loading) {
            setSpinner(0);
            setState(RefreshState.None);
        }
        if (thenNoMoreData) {
            setNoMoreData(true);
        }
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Pure scroll mode: the content can be dragged past its edges without refreshing or loading. */
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        // This stub keeps the flag only: pulls still refresh and load, and no extra edge drag is
        // added, whereas the library turns refresh and load-more off in this mode.
        enablePureScrollMode = enabled;
        return this;
    }

    /** Whether the content moves down with the header while pulling. */
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        // This stub keeps the flag only, and the content always moves with the header; the library
        // leaves the content in place when this is off.
        enableHeaderTranslationContent = enabled;
        return this;
    }

    /** While set, no load-more starts (by pull or by autoLoadMore). */
    @Override
    public RefreshLayout setNoMoreData(boolean value) {
        noMoreData = value;
        if (footer != null) {
            footer.setNoMoreData(value);
        }
        return this;
    }

    /** Starts a load-more on the next turn of the main loop, if idle, enabled and not at the end. */
    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && enableLoadMore && !noMoreData) {
                    startLoadMore();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMoreAfter(0, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMoreAfter(delayed, false);
    }

    /** Ends the load-more now; success or failure looks the same here. */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMoreAfter(0, false);
    }

    /** Ends the load-more now and marks that there is no more data. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMoreAfter(0, true);
    }

    private RefreshLayout finishLoadMoreAfter(int delayed, final boolean thenNoMoreData) {
        if (delayed <= 0) {
            endLoadMore(thenNoMoreData);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    endLoadMore(thenNoMoreData);
                }
            }, delayed);
        }
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }
}

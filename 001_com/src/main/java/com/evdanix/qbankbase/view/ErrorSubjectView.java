package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A home module row with a drawer under it: the first child is the drawer (at the right edge), the
 * last child the row itself. When swiping is enabled, dragging the row to the left uncovers the
 * drawer; let go past half of the drawer's width it stays open (and the expand listener is told),
 * else it closes again. With the iOS style the row may be dragged a little past the drawer and
 * springs back.
 */
public class ErrorSubjectView extends FrameLayout {

    public interface OnExpandListener {
        void onExpand();
    }

    private boolean swipeEnable = true;
    private boolean ios = true;
    private boolean expanded;
    private OnExpandListener expandListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public ErrorSubjectView(Context context) {
        this(context, null);
    }

    public ErrorSubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setIos(boolean ios) {
        this.ios = ios;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Closes the drawer at once, without a drag. */
    public void quickClose() {
        expanded = false;
        View row = row();
        if (row != null) {
            row.setTranslationX(0);
        }
    }

    private View row() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int drawerWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable || drawerWidth() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = row().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || drawerWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        int width = drawerWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = row().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float min = ios ? -width * 1.2f : -width;
                float t = Math.max(min, Math.min(0, startTranslation + ev.getX() - downX));
                row().setTranslationX(t);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (row().getTranslationX() <= -width / 2f) {
                    row().setTranslationX(-width);
                    if (!expanded) {
                        expanded = true;
                        if (expandListener != null) {
                            expandListener.onExpand();
                        }
                    }
                } else {
                    quickClose();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

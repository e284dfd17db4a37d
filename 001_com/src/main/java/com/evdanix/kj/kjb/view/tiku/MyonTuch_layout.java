/*
 * A RelativeLayout that can be told to take over the next touch gesture and reports vertical drag
 * distances to a listener. setOnInterceptTouchEvent(true) makes the next onInterceptTouchEvent
 * return true and clears the flag, so the gesture is delivered to this layout's onTouchEvent
 * instead of its children. onTouchEvent resets the drag state on down, up and cancel. On move
 * events it passes the pixel change since the previous move to the DragListener. Without a
 * listener set, drags go to a no-op default.
 */
package com.evdanix.kj.kjb.view.tiku;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyonTuch_layout extends RelativeLayout {

    /**
     * One-shot request to steal the current gesture from the children. It is cleared after one use
     * and on every down, up or cancel.
     */
    private boolean intercepting = false;
    /**
     * -1 means no move has been seen in this gesture yet, so the first move only records a
     * starting point.
     */
    private int lastTouchY = -1;
    /**
     * A no-op default lets onTouchEvent call the listener without a null check.
     */
    private DragListener dragListener =  new DragListener() {

        @Override
        public void onDrag(int y) {

        }
    };


    public MyonTuch_layout(Context context) {
        super(context);
    }

    public MyonTuch_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyonTuch_layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public MyonTuch_layout(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be called again before each gesture that should be intercepted, since the flag does not
     * survive one interception.
     */
    public void setOnInterceptTouchEvent(boolean intercept) {
        this.intercepting = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int actionMasked = e.getAction();
        boolean ret = false;
        if (!intercepting) {
            Log.d("OlqbankBaseAnsFragment", "onInterceptTouchEvent = false");
            ret = super.onInterceptTouchEvent(e);
        } else {
            Log.d("OlqbankBaseAnsFragment", "onInterceptTouchEvent = true");
            boolean superRet = super.onInterceptTouchEvent(e);
            // Cleared right away, so only this one intercept returns true; later events follow
            // normal dispatch until the flag is set again.
            intercepting = false;
            ret = true;
        }
        return ret;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction();
        // Up, cancel and down each end or start a gesture, so all three reset the flag and the
        // drag anchor.
        if (event.getAction() == MotionEvent.ACTION_UP)

        {
            intercepting = false;
            lastTouchY = -1;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            intercepting = false;
            lastTouchY = -1;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            intercepting = false;
            lastTouchY = -1;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Deltas are current minus previous y, e.g. moves at 100 then 130 report onDrag(30).
            // Dragging upward gives negative values.
            if (lastTouchY == -1)
                lastTouchY = (int) event.getY();
            else {
                dragListener.onDrag((int) (event.getY() - lastTouchY));
                lastTouchY = (int) event.getY();
            }
            Log.d("OlqbankBaseAnsFragment", "MotionEvent.ACTION_MOVE = true and " + event.getY());
        }
        // The drag tracking has no effect on the return value; the base RelativeLayout result is
        // passed back.
        return super.onTouchEvent(event);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public interface DragListener {
        void onDrag(int y);
    }
}

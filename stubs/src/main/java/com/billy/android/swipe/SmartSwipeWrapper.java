// Stand-in for SmartSwipe (com.billy.android:smart-swipe, not served): the view that wraps a page's content,
// follows a horizontal drag from the left edge and hands it to its consumers.
package com.billy.android.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<SmartSwipeConsumer> consumers = new ArrayList<>();
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private boolean dragging;

    public SmartSwipeWrapper(Context context) {
        this(context, null);
    }

    public SmartSwipeWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /** Adds a consumer; one of the same class added before is replaced. */
    public <T extends SmartSwipeConsumer> T addConsumer(T consumer) {
        for (int i = consumers.size() - 1; i >= 0; i--) {
            if (consumers.get(i).getClass() == consumer.getClass()) {
                consumers.remove(i).onDetached();
            }
        }
        consumers.add(consumer);
        consumer.onAttached(this);
        return consumer;
    }

    private SmartSwipeConsumer leftConsumer() {
        for (SmartSwipeConsumer consumer : consumers) {
            if (consumer.isDirectionEnabled(SmartSwipeConsumer.DIRECTION_LEFT)) {
                return consumer;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a rightward drag that starts within 24 dp of the left edge is taken, and only for
        // the first consumer with left enabled; SmartSwipe's wrapper serves all four directions
        // and lets each consumer set its own edge size.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downX <= edgeSize
                && event.getX() - downX > touchSlop && leftConsumer() != null) {
            dragging = true;
            leftConsumer().onSwipeStart();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SmartSwipeConsumer consumer = leftConsumer();
        if (!dragging || consumer == null) {
            return super.onTouchEvent(event);
        }
        float distance = Math.max(0, event.getX() - downX);
        float progress = getWidth() == 0 ? 0 : Math.min(1f, distance / getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                consumer.onSwipeProcess(progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                consumer.onSwipeRelease(progress);
                break;
            default:
                break;
        }
        return true;
    }
}

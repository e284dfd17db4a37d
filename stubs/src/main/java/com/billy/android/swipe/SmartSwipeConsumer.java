// Stand-in for SmartSwipe (com.billy.android:smart-swipe, not served): a consumer of the wrapper's swipes;
// it moves the content with the finger and tells its listeners, opening past a third of the width.
package com.billy.android.swipe;

import java.util.ArrayList;
import java.util.List;

import unnamed.SwipeEventListener;

public abstract class SmartSwipeConsumer {
    public static final int DIRECTION_LEFT = 1;
    public static final int STATE_NONE = 0;
    public static final int STATE_DRAGGING = 1;

    private final List<SwipeEventListener> listeners = new ArrayList<>();
    private SmartSwipeWrapper wrapper;
    private int enabledDirections;

    public SmartSwipeConsumer enableDirection(int direction) {
        enabledDirections |= direction;
        return this;
    }

    public boolean isDirectionEnabled(int direction) {
        return (enabledDirections & direction) != 0;
    }

    public SmartSwipeConsumer addListener(SwipeEventListener listener) {
        listeners.add(listener);
        if (wrapper != null) {
            listener.onConsumerAttachedToWrapper(wrapper, this);
        }
        return this;
    }

    void onAttached(SmartSwipeWrapper wrapper) {
        this.wrapper = wrapper;
        for (SwipeEventListener listener : listeners) {
            listener.onConsumerAttachedToWrapper(wrapper, this);
        }
    }

    void onDetached() {
        for (SwipeEventListener listener : listeners) {
            listener.onConsumerDetachedFromWrapper(wrapper, this);
        }
        wrapper = null;
    }

    void onSwipeStart() {
        for (SwipeEventListener listener : new ArrayList<>(listeners)) {
            listener.onSwipeStart(wrapper, this, DIRECTION_LEFT);
            listener.onSwipeStateChanged(wrapper, this, STATE_DRAGGING, DIRECTION_LEFT, 0f);
        }
    }

    void onSwipeProcess(float progress) {
        moveContent(progress);
        for (SwipeEventListener listener : new ArrayList<>(listeners)) {
            listener.onSwipeProcess(wrapper, this, DIRECTION_LEFT, true, progress);
        }
    }

    void onSwipeRelease(float progress) {
        boolean open = progress > 1f / 3;
        for (SwipeEventListener listener : new ArrayList<>(listeners)) {
            listener.onSwipeRelease(wrapper, this, DIRECTION_LEFT, progress, 0f, 0f);
            listener.onSwipeStateChanged(wrapper, this, STATE_NONE, DIRECTION_LEFT, progress);
        }
        // The content snaps straight back, and opened or closed is reported at once by the
        // one-third rule; SmartSwipe instead animates the content to its open or closed place and
        // reports that when the animation ends.
        moveContent(0f);
        for (SwipeEventListener listener : new ArrayList<>(listeners)) {
            if (open) {
                listener.onSwipeOpened(wrapper, this, DIRECTION_LEFT);
            } else {
                listener.onSwipeClosed(wrapper, this, DIRECTION_LEFT);
            }
        }
    }

    private void moveContent(float progress) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            wrapper.getChildAt(i).setTranslationX(progress * wrapper.getWidth());
        }
    }
}

// Stand-in for the swipe library's listener interface (SmartSwipe's SwipeListener, not served), under the name
// the app uses.
package unnamed;

import com.billy.android.swipe.SmartSwipeConsumer;
import com.billy.android.swipe.SmartSwipeWrapper;

/**
 * Callbacks for a consumer attaching to or leaving a wrapper and for each swipe stage.
 */
public interface SwipeEventListener {
    void onConsumerAttachedToWrapper(SmartSwipeWrapper wrapper, SmartSwipeConsumer consumer);

    void onConsumerDetachedFromWrapper(SmartSwipeWrapper wrapper, SmartSwipeConsumer consumer);

    void onSwipeStart(SmartSwipeWrapper wrapper, SmartSwipeConsumer consumer, int direction);

    void onSwipeProcess(SmartSwipeWrapper wrapper, SmartSwipeConsumer consumer, int direction, boolean settling, float progress);

    void onSwipeRelease(SmartSwipeWrapper wrapper, SmartSwipeConsumer consumer, int direction, float progress, float xVelocity, float yVelocity);

    void onSwipeStateChanged(SmartSwipeWrapper wrapper, SmartSwipeConsumer consumer, int state, int direction, float progress);

    void onSwipeOpened(SmartSwipeWrapper wrapper, SmartSwipeConsumer consumer, int direction);

    void onSwipeClosed(SmartSwipeWrapper wrapper, SmartSwipeConsumer consumer, int direction);
}

// Stand-in for the swipe library's swipe-back consumer (not served), under the name the app uses.
package unnamed;

import com.billy.android.swipe.SmartSwipeConsumer;

public class BackSwipeConsumer extends SmartSwipeConsumer {
}

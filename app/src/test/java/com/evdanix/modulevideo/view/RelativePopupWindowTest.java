/*
 * Checks the position arithmetic of RelativePopupWindow.showOnAnchor for an anchor placed above
 * and centred. The popup's showAtLocation is overridden to record the x and y it receives instead
 * of showing a window. Those values are compared with the anchor's window location, read after
 * layout.
 */
package com.evdanix.modulevideo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A popup placed relative to its anchor (here centred above it, in window coordinates). */
@RunWith(RobolectricTestRunner.class)
public class RelativePopupWindowTest {

    @Test
    public void aPopupCentredAboveItsAnchorEndsAtTheAnchorsTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        // The anchor is 80 wide and 40 high, placed at left 100 and top 300 inside the root.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(80, 40);
        lp.leftMargin = 100;
        lp.topMargin = 300;
        root.addView(anchor, lp);
        activity.setContentView(root);
        // Running the main looper lets layout happen, so getLocationInWindow returns laid-out
        // coordinates and not zeros.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        anchor.getLocationInWindow(at);

        int[] shownAt = new int[2];
        // The popup is declared 200 wide and 100 high, and those are the sizes the expected values
        // below use.
        RelativePopupWindow popup = new RelativePopupWindow(new View(activity), 200, 100) {
            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                shownAt[0] = x;
                shownAt[1] = y;
            }
        };
        popup.showOnAnchor(anchor, RelativePopupWindow.VerticalPosition.ABOVE,
                RelativePopupWindow.HorizontalPosition.CENTER, false);

        // Centred means anchor x + anchor width / 2 − popup width / 2, that is at[0] + 40 − 100;
        // for an anchor at window x 100 this gives 40.
        assertEquals(at[0] + 40 - 100, shownAt[0]);
        // Placing the popup above subtracts the popup's height of 100 from the anchor's top, so
        // the popup's bottom edge meets the anchor's top edge.
        assertEquals(at[1] - 100, shownAt[1]);
    }
}

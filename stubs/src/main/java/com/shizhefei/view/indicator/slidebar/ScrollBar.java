// Stand-in for ViewPagerIndicator by shizhefei (com.shizhefei.view.indicator, not served): the bar an Indicator
// slides under (or over) its selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }

    /** Its height for a tab of this height. */
    int getHeight(int tabHeight);

    /** Its width for a tab of this width. */
    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();
}

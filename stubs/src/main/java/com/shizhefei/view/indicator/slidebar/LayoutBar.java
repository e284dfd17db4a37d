// Stand-in for ViewPagerIndicator by shizhefei (com.shizhefei.view.indicator, not served): a scroll bar drawn from
// a layout, at the layout's own size (its root's layout_width/height; a non-fixed size takes the tab's).
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LayoutBar implements ScrollBar {
    private final View slideView;
    private final Gravity gravity;
    private final ViewGroup.LayoutParams params;

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.slideView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        this.gravity = gravity;
        this.params = slideView.getLayoutParams();
    }

    @Override
    public int getHeight(int tabHeight) {
        return params != null && params.height > 0 ? params.height : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return params != null && params.width > 0 ? params.width : tabWidth;
    }

    @Override
    public View getSlideView() {
        return slideView;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}

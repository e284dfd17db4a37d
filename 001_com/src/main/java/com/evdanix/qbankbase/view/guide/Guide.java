/*
 * Shows a guide by adding a full-screen dimmed FrameLayout to the activity's decor view, with each
 * component's layout inflated and placed beside the target view. Every setting comes from the
 * GuideBuilder passed in, read at the moment show runs. A non-null overlay means the guide is
 * showing, so a second show does nothing, and dismiss removes the overlay and allows show to be
 * called again. Any tap on the overlay dismisses it, and the visibility listener is told after the
 * guide appears and after it goes away. setShouldCheckLocInWindow takes effect only if called
 * before show.
 */
package com.evdanix.qbankbase.view.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A one-time guide over an activity: dims the screen, shows its components beside the target
 * view and goes away on a tap.
 */
public class Guide {

    private final GuideBuilder builder;
    private FrameLayout overlay;
    private ViewGroup parent;
    private boolean shouldCheckLocInWindow;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** Measure the target in window coordinates (true) or screen coordinates (false). */
    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void show(Activity activity) {
        if (overlay != null) {
            return;
        }
        View target = builder.targetView;
        // A target view set directly wins over its id. If neither resolves to a view, loc stays
        // (0,0) with size 0, so every component is placed relative to the top-left corner.
        if (target == null && builder.targetViewId != View.NO_ID) {
            target = activity.findViewById(builder.targetViewId);
        }
        parent = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.argb(builder.alpha, 0, 0, 0));
        // Making the overlay clickable lets it take every tap, so views beneath it get none and
        // any tap ends the guide.
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int[] loc = new int[2];
        int tw = 0;
        int th = 0;
        if (target != null) {
            if (shouldCheckLocInWindow) {
                target.getLocationInWindow(loc);
            } else {
                target.getLocationOnScreen(loc);
            }
            tw = target.getWidth();
            th = target.getHeight();
        }
        float density = activity.getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideComponent component : builder.components) {
            // A component without a layout id is skipped.
            if (component.layoutId == 0) {
                continue;
            }
            View view = inflater.inflate(component.layoutId, overlay, false);
            // Measuring with an unspecified spec gives the view's natural size, which is needed to
            // place it on the left or top side and to line it up.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int vw = view.getMeasuredWidth();
            int vh = view.getMeasuredHeight();
            int x = loc[0];
            int y = loc[1];
            switch (component.anchor) {
                case GuideComponent.ANCHOR_LEFT:
                    x = loc[0] - vw;
                    y = fit(component.fitPosition, loc[1], th, vh);
                    break;
                case GuideComponent.ANCHOR_TOP:
                    // Worked example: a target at (100,400) sized 200x50 with a view of 120x60 and
                    // FIT_CENTER gives y = 400-60 = 340 and x = 100 + (200-120)/2 = 140.
                    y = loc[1] - vh;
                    x = fit(component.fitPosition, loc[0], tw, vw);
                    break;
                case GuideComponent.ANCHOR_RIGHT:
                    x = loc[0] + tw;
                    y = fit(component.fitPosition, loc[1], th, vh);
                    break;
                default:
                    y = loc[1] + th;
                    x = fit(component.fitPosition, loc[0], tw, vw);
                    break;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The offsets are in dp; an xOffset of 10 at density 3 adds 30 px. A margin that would
            // come out negative is clamped to 0, which keeps the view on screen at the left or top
            // edge.
            lp.leftMargin = Math.max(0, x + (int) (component.xOffset * density));
            lp.topMargin = Math.max(0, y + (int) (component.yOffset * density));
            overlay.addView(view, lp);
        }
        parent.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onShown();
        }
    }

    /**
     * FIT_START lines up the start edges and FIT_END the end edges. Any other value, FIT_CENTER
     * included, centres the view on the target, and the integer division rounds toward zero.
     */
    private static int fit(int fitPosition, int start, int targetSize, int viewSize) {
        switch (fitPosition) {
            case GuideComponent.FIT_START:
                return start;
            case GuideComponent.FIT_END:
                return start + targetSize - viewSize;
            default:
                return start + (targetSize - viewSize) / 2;
        }
    }

    public void dismiss() {
        if (overlay == null) {
            return;
        }
        // Clearing overlay after removing it makes a second dismiss do nothing, so onDismiss fires
        // at most once per show.
        parent.removeView(overlay);
        overlay = null;
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onDismiss();
        }
    }
}

/*
 * Extends PopupWindow with showOnAnchor, which places the popup against an anchor view using a
 * vertical and a horizontal position code plus extra offsets. It first measures the content view
 * against the visible display frame, so the popup's own size is known before it computes x and y.
 * With fitInScreen, offsets stay relative to the anchor, y is clamped to the frame, and the popup
 * is shown through PopupShower.showAsDropDown. Without it, offsets become window coordinates for
 * showAtLocation. The constructors only pass through to PopupWindow.
 */
package com.evdanix.modulevideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.PopupShower;

public class RelativePopupWindow extends PopupWindow {


    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(int width, int height) {
        super(width, height);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(11)
    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public RelativePopupWindow(View contentView) {
        super(contentView);
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * WRAP_CONTENT is measured unbounded so the content chooses its size; MATCH_PARENT or a pixel
     * size is measured exactly.
     */
    private static int getDropDownMeasureSpecMode(int dim) {
        return dim == ViewGroup.LayoutParams.WRAP_CONTENT ?
                View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
    }

    /**
     * MATCH_PARENT becomes the display frame's size; a plain pixel value such as 300 stays 300.
     */
    private static int getDropDownMeasureSpecSize(int dim, int windowSize) {
        return dim == ViewGroup.LayoutParams.MATCH_PARENT ? windowSize : View.MeasureSpec.getSize(dim);
    }

    /**
     * Example: width MATCH_PARENT on a 1080-wide frame gives an EXACTLY spec of 1080; WRAP_CONTENT
     * gives an UNSPECIFIED spec.
     */
    private static int makeDropDownMeasureSpec(int dim, int windowSize) {
        return View.MeasureSpec.makeMeasureSpec(getDropDownMeasureSpecSize(dim, windowSize),
                getDropDownMeasureSpecMode(dim));
    }

    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0);
    }

    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos, int x, int y) {
        showOnAnchor(anchor, vertPos, horizPos, x, y, true);
    }

    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos, int x, int y, boolean fitInScreen) {
        // With fitInScreen false, clipping is off, so the popup may extend past the screen edges
        // at the computed location.
        setClippingEnabled(fitInScreen);
        // A content view must be set before calling; it is measured here, before showing, because
        // the position math needs the popup's width and height.
        final View contentView = getContentView();



        final Rect displayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(displayFrame);
        final int screenWidth = displayFrame.width();
        final int screenHeight = displayFrame.height();

        contentView.measure(makeDropDownMeasureSpec(getWidth(), screenWidth),
                makeDropDownMeasureSpec(getHeight(), screenHeight));

        int pWidth = contentView.getMeasuredWidth();
        int pHeight = contentView.getMeasuredHeight();

        final int[] location = new int[2];
        anchor.getLocationInWindow(location);

        // windowBottom is the anchor's bottom edge in window coordinates, the base for every
        // vertical position and for the clamp below.
        int windowBottom = location[1] + anchor.getHeight();
        // Without fitting, the offsets become absolute, with x starting at the anchor's left and y
        // at its bottom; with fitting they stay relative to those same edges.
        if (!fitInScreen) {
            // showAtLocation expects window coordinates
            x += location[0];
            y = windowBottom + y;
        }
        // BELOW has no case and leaves the popup just under the anchor. Example: anchor height 50,
        // popup height 120, ABOVE subtracts 170 so the popup's bottom meets the anchor's top.
        switch (vertPos) {
            case VerticalPosition.ALIGN_BOTTOM:
                y -= pHeight;
                break;
            case VerticalPosition.ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VerticalPosition.ABOVE:
                y -= anchor.getHeight() + pHeight;
                break;
            case VerticalPosition.CENTER:
                y -= (anchor.getHeight() / 2) + (pHeight / 2);
                break;
        }
        // ALIGN_LEFT has no case and, like NONE, keeps the popup's left at the anchor's left.
        // Example: anchor width 200, popup width 300, CENTER adds 100 - 150 = -50, centring the
        // popup over the anchor.
        switch (horizPos) {
            case HorizontalPosition.ALIGN_RIGHT:
                x -= pWidth - anchor.getWidth();
                break;
            case HorizontalPosition.CENTER:
                x += (anchor.getWidth() / 2) - (pWidth / 2);
                break;
            case HorizontalPosition.NONE:
                break;
            case HorizontalPosition.LEFT:
                x -= pWidth;
                break;
            case HorizontalPosition.RIGHT:
                x += anchor.getWidth();
                break;
        }
        if (fitInScreen) {
            // keep the popup inside the visible display frame
            if (windowBottom + y < 0) {
                y = -windowBottom;
            } else if (windowBottom + y + pHeight > screenHeight) {
                y = screenHeight - windowBottom - pHeight;
            }

            PopupShower.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
        } else {
            // showAtLocation with NO_GRAVITY treats x and y as offsets from the window's top-left,
            // which matches the conversion done above.
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vertPos,
                             @HorizontalPosition int horizPos, boolean fitInScreen) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0, fitInScreen);
    }

    /**
     * SOURCE retention means these sets only guide lint checks on the int parameters; at run time
     * any int is accepted, and a value without a case leaves the position unchanged.
     */
    @IntDef({VerticalPosition.ABOVE, VerticalPosition.ALIGN_BOTTOM,
            VerticalPosition.ALIGN_TOP, VerticalPosition.BELOW,
            VerticalPosition.CENTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        int ABOVE = 1;
        int ALIGN_BOTTOM = 4;
        int ALIGN_TOP = 3;
        int BELOW = 2;
        int CENTER = 0;
    }

    @IntDef({HorizontalPosition.ALIGN_LEFT, HorizontalPosition.ALIGN_RIGHT,
            HorizontalPosition.CENTER, HorizontalPosition.LEFT,
            HorizontalPosition.NONE, HorizontalPosition.RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
        int CENTER = 0;
        int LEFT = 1;
        int NONE = 5;
        int RIGHT = 2;
    }

}

package com.evdanix.qbankbase.view.guide;

/**
 * A view shown by a guide next to its target: the layout to inflate, on which side of the target
 * (anchor: 1 left, 2 top, 3 right, 4 bottom), how it lines up with it (fitPosition: 16 start,
 * 32 centre, 48 end) and an offset in dp.
 */
public class GuideComponent {

    public static final int ANCHOR_LEFT = 1;
    public static final int ANCHOR_TOP = 2;
    public static final int ANCHOR_RIGHT = 3;
    public static final int ANCHOR_BOTTOM = 4;

    public static final int FIT_START = 16;
    public static final int FIT_CENTER = 32;
    public static final int FIT_END = 48;

    int layoutId;
    int anchor = ANCHOR_BOTTOM;
    int fitPosition = FIT_CENTER;
    int xOffset;
    int yOffset;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setFitPosition(int fitPosition) {
        this.fitPosition = fitPosition;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}

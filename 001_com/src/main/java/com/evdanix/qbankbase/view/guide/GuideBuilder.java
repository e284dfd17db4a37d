/*
 * Collects a guide's settings through chained setters into package-private fields that Guide reads
 * directly. createGuide hands over this builder itself, not a copy, so changes made to the builder
 * before show are still seen by the Guide.
 */
package com.evdanix.qbankbase.view.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Guide: the view to point at (or its id), the dimming (alpha 0-255), how the target is
 * framed (style 0 rectangle, 1 circle; corner and padding in dp), whether the overlay covers the
 * target and whether taps outside pass through, and the components to show.
 */
public class GuideBuilder {

    /** The guide appeared or went away. */
    public interface GuideVisibilityListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    /**
     * NO_ID means no id was given, and in that case Guide skips the findViewById lookup.
     */
    int targetViewId = View.NO_ID;
    /**
     * The default of 180 on the 0-255 scale dims the screen without hiding it completely.
     */
    int alpha = 180;
    int graphStyle;
    int corner;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    boolean overlayTarget;
    boolean outsideTouchable;
    GuideVisibilityListener visibilityListener;
    /**
     * Components are added to the overlay in list order, so later ones are drawn on top of earlier
     * ones. A component added twice is inflated twice.
     */
    final List<GuideComponent> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    public GuideBuilder setTargetViewId(int id) {
        this.targetViewId = id;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        this.graphStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        // This sets all four sides at once, so a per-side setter called afterwards overrides just
        // that one side.
        paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        this.paddingLeft = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int padding) {
        this.paddingTop = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        this.paddingRight = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        this.paddingBottom = padding;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(GuideVisibilityListener listener) {
        this.visibilityListener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}

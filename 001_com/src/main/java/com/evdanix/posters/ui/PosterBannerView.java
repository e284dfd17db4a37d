/*
 * Holds a private copy of the poster list and one image view. adapterBannerData replaces the list
 * and restarts from the first poster, and a self-reposting Runnable advances the shown index.
 * Rotation is tied to the window: attaching restarts it when there is more than one poster, and
 * detaching stops it.
 */
package com.evdanix.posters.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the posters of an ad position one at a time (every 4 seconds the next one); a tap runs the
 * poster's action.
 */
public class PosterBannerView extends FrameLayout {
    private static final long SWITCH_MILLIS = 4000;
    private final SimpleDraweeView imageView;
    private final List<PosterBean> posters = new ArrayList<>();
    /**
     * Index of the poster on screen; taps read it to know which poster was hit.
     */
    private int current = 0;
    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // With one poster the task does nothing and does not repost itself, so the loop stops;
            // with 3 posters and current 2 it wraps to (2+1)%3 = 0.
            if (posters.size() > 1) {
                show((current + 1) % posters.size());
                postDelayed(this, SWITCH_MILLIS);
            }
        }
    };

    public PosterBannerView(Context context) {
        this(context, null);
    }

    public PosterBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an empty list is set, current is left as it was, so this check keeps a tap
                // from reading past the end.
                if (current < posters.size()) {
                    PosterManager.onPosterClick(getContext(), posters.get(current));
                }
            }
        });
    }

    public void adapterBannerData(List<PosterBean> data) {
        List<PosterBean> copy = data == null ? new ArrayList<PosterBean>() : new ArrayList<>(data);
        posters.clear();
        posters.addAll(copy);
        // Cancels any pending switch so repeated calls never leave two loops running.
        removeCallbacks(switcher);
        if (posters.isEmpty()) {
            imageView.setImageURI((String) null);
            return;
        }
        show(0);
        postDelayed(switcher, SWITCH_MILLIS);
    }

    private void show(int index) {
        current = index;
        imageView.setImageURI(posters.get(index).getImageUrl());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(switcher);
        if (posters.size() > 1) {
            postDelayed(switcher, SWITCH_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }
}

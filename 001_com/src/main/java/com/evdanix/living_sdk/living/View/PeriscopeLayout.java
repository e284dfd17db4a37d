package com.evdanix.living_sdk.living.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Little hearts that float up from the bottom while the live class plays, beside the viewers' count.
 */
public class PeriscopeLayout extends RelativeLayout {
    private static final long INTERVAL_MS = 800;
    private static final int[] COLORS = {0xFFFF6B81, 0xFFFFC048, 0xFF47C88A, 0xFF3DA8F5};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private boolean playing;
    private boolean paused;

    private final Runnable addHeart = new Runnable() {
        @Override
        public void run() {
            if (!playing || paused) {
                return;
            }
            addHeart();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the hearts and shows the count view; withSound is kept for the caller's call form. */
    public void startPlay(TextView countView, boolean withSound) {
        if (countView != null) {
            countView.setVisibility(View.VISIBLE);
        }
        playing = true;
        paused = false;
        handler.removeCallbacks(addHeart);
        handler.post(addHeart);
    }

    /** Stops the hearts and hides the count view. */
    public void stopPlay(TextView countView) {
        playing = false;
        handler.removeCallbacks(addHeart);
        removeAllViews();
        if (countView != null) {
            countView.setVisibility(View.GONE);
        }
    }

    public void pausePlay() {
        paused = true;
        handler.removeCallbacks(addHeart);
    }

    public void resumePlay() {
        if (playing && paused) {
            paused = false;
            handler.post(addHeart);
        }
    }

    private void addHeart() {
        final View heart = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setBackground(shape);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        float rise = getHeight() > 0 ? getHeight() - size : size * 8;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -rise),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, (random.nextFloat() - 0.5f) * size * 3),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
        set.setDuration(2500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(addHeart);
    }
}

/*
 * Wraps a ViewPager2 that fills the frame and turns it with a runnable that posts itself again.
 * start schedules that loop, each run moves to the next page and reposts while started, and stop
 * or detaching from the window cancels it. The indicator is told the page count and current page
 * whenever a page is selected, the adapter is set or the indicator is set, so it stays in step
 * whichever of these happens first.
 */
package com.android.duia.courses.customize.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.duia.courses.customize.banner.adapter.BannerAdapter;
import com.android.duia.courses.customize.banner.indicator.BaseIndicator;

/**
 * A paging banner: the adapter's pages side by side, turned every few seconds once started, with an
 * optional indicator that follows the current page.
 */
public class Banner extends FrameLayout {
    private static final long LOOP_TIME = 3000;

    private final ViewPager2 pager;
    private BaseIndicator indicator;
    private boolean started;

    /**
     * The modulo wraps around: with 3 pages and page 2 showing, (2 + 1) % 3 gives 0, back to the
     * first page. With fewer than two pages the move is skipped but the loop keeps reposting, so
     * pages added later start turning without another start.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (started && adapter != null && adapter.getItemCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            }
            if (started) {
                postDelayed(this, LOOP_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public Banner setAdapter(BannerAdapter<?, ?> adapter) {
        pager.setAdapter(adapter);
        updateIndicator();
        return this;
    }

    public BannerAdapter<?, ?> getAdapter() {
        return (BannerAdapter<?, ?>) pager.getAdapter();
    }

    /** attachToBanner: put the indicator inside the banner; false when the layout places it. */
    public Banner setIndicator(BaseIndicator indicator, boolean attachToBanner) {
        this.indicator = indicator;
        if (attachToBanner) {
            addView(indicator);
        }
        updateIndicator();
        return this;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public Banner start() {
        // Any pending loop is cleared first, so calling start twice leaves one loop instead of two
        // loops turning the pages twice as fast.
        stop();
        started = true;
        postDelayed(loop, LOOP_TIME);
        return this;
    }

    public Banner stop() {
        started = false;
        removeCallbacks(loop);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * A missing adapter counts as zero pages.
     */
    private void updateIndicator() {
        if (indicator != null) {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            indicator.onPageChanged(adapter == null ? 0 : adapter.getItemCount(), pager.getCurrentItem());
        }
    }
}

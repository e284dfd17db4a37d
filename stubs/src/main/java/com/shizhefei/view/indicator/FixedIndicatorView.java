// Stand-in for ViewPagerIndicator by shizhefei (com.shizhefei.view.indicator, not served): tabs sharing the width
// equally; a tapped tab is selected, the scroll bar is drawn under (or over) the tabs between the current and
// the next page as the pages scroll.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int selected = -1;
    private int scrollPosition;
    private float scrollOffset;
    private final Runnable dataObserver = new Runnable() {
        @Override
        public void run() {
            rebuildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
        }
        rebuildTabs();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    private void rebuildTabs() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.getView(i, old, this);
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                // Each new tab gets zero width and weight 1, so in this stub the tabs always share
                // the row's width equally. The library's FixedIndicatorView can also split the
                // width by weight or by the tabs' own widths, through its split method.
                addView(tab, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        if (count > 0) {
            int keep = selected < 0 ? 0 : Math.min(selected, count - 1);
            selected = -1;
            select(keep, false);
        } else {
            selected = -1;
        }
    }

    private void select(int item, boolean fromUser) {
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        int pre = selected;
        selected = item;
        scrollPosition = item;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(getChildAt(i), i, i == item ? 1f : 0f);
            }
        }
        invalidate();
        if (fromUser && onItemSelectedListener != null && pre != item) {
            onItemSelectedListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < getChildCount() ? getChildAt(item) : null;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        select(item, false);
    }

    @Override
    public int getCurrentItem() {
        return selected;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        if (listener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                listener.onTransition(getChildAt(i), i, i == selected ? 1f : 0f);
            }
        }
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public ScrollBar getScrollBar() {
        return scrollBar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (onTransitionListener != null && positionOffset > 0) {
            View current = getItemView(position);
            View next = getItemView(position + 1);
            if (current != null) {
                onTransitionListener.onTransition(current, position, 1 - positionOffset);
            }
            if (next != null) {
                onTransitionListener.onTransition(next, position + 1, positionOffset);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean floating = scrollBar != null && (scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM_FLOAT
                || scrollBar.getGravity() == ScrollBar.Gravity.TOP_FLOAT
                || scrollBar.getGravity() == ScrollBar.Gravity.CENTENT);
        if (!floating) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (floating) {
            drawScrollBar(canvas);
        }
    }

    private void drawScrollBar(Canvas canvas) {
        View current = getItemView(scrollPosition);
        if (scrollBar == null || current == null) {
            return;
        }
        View next = getItemView(scrollPosition + 1);
        float tabLeft = current.getLeft();
        float tabWidth = current.getWidth();
        if (next != null) {
            tabLeft += (next.getLeft() - current.getLeft()) * scrollOffset;
            tabWidth += (next.getWidth() - current.getWidth()) * scrollOffset;
        }
        int tabHeight = getHeight();
        int width = scrollBar.getWidth((int) tabWidth);
        int height = scrollBar.getHeight(tabHeight);
        View slide = scrollBar.getSlideView();
        slide.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        slide.layout(0, 0, width, height);
        float top;
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                top = 0;
                break;
            case CENTENT:
            case CENTENT_BACKGROUND:
                top = (tabHeight - height) / 2f;
                break;
            default:
                top = tabHeight - height;
                break;
        }
        int save = canvas.save();
        canvas.translate(tabLeft + (tabWidth - width) / 2f, top);
        slide.draw(canvas);
        canvas.restoreToCount(save);
    }
}

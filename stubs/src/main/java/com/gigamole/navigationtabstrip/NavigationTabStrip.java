// Stand-in for NavigationTabStrip (com.gigamole.navigationtabstrip, not served): a row of tab titles bound to a
// ViewPager; tapping a title selects its page and the selected title follows the pager. Members are those the app
// calls.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class NavigationTabStrip extends LinearLayout {
    private String[] titles = new String[0];
    private ViewPager viewPager;
    private int selectedIndex;
    private int stripColor = Color.BLACK;
    private boolean clickable = true;
    private float stripWeight;
    private float cornersRadius;
    private int animationDuration;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        removeAllViews();
        for (int i = 0; i < this.titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(this.titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    setTabIndex(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection();
    }

    public String[] getTitles() {
        return titles;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                updateSelection();
            }
        });
        selectedIndex = pager.getCurrentItem();
        updateSelection();
    }

    /**
     * The selection changes at once, with no animated strip as in the library.
     */
    public void setTabIndex(int index) {
        selectedIndex = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        updateSelection();
    }

    public int getTabIndex() {
        return selectedIndex;
    }

    /** The selected title's colour. */
    public void setStripColor(int color) {
        // The library paints its strip indicator with this colour, but this stub draws no strip,
        // so the selected title's text takes the colour instead.
        stripColor = color;
        updateSelection();
    }

    /** Whether tapping a title selects its page. */
    public void setClickAble(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * These three setters only store their values here, whereas in the library they set the
     * strip's thickness, corner radius and animation time.
     */
    public void setStripWeight(float weight) {
        stripWeight = weight;
    }

    public void setCornersRadius(float radius) {
        cornersRadius = radius;
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedIndex ? stripColor : Color.GRAY);
            }
        }
    }
}

/*
 * A ScrollView holding a vertical column of text rows built from a list of strings, with one row
 * marked as selected. setItems copies the list and rebuilds every row. Both a tap and setItems
 * colour the chosen row black and the rest grey and scroll it toward the middle, but only a tap
 * notifies the listener.
 */
package com.evdanix.tool_core.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of text items of which one is selected. Tapping an item selects it, shows it
 * highlighted and reports it to the listener.
 */
public class WheelView extends ScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String item);
    }

    private final LinearLayout column;
    /**
     * Holds a copy of the list last given to setItems; row i of the column shows items.get(i).
     */
    private final List<String> items = new ArrayList<>();
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A position outside 0..size-1 falls back to 0; for example, with three items, position 5
     * selects row 0. A null list clears all rows.
     */
    public void setItems(List<String> list, int position) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        column.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // index is captured per row, so each click handler reports its own row.
            final int index = i;
            TextView text = new TextView(getContext());
            text.setText(items.get(i));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            text.setPadding(0, padding, 0, padding);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onItemSelected(index, items.get(index));
                    }
                }
            });
            column.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        select(position < 0 || position >= items.size() ? 0 : position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedItem() {
        // This guards the empty case, where selectedPosition is 0 but no item exists.
        return items.isEmpty() ? null : items.get(selectedPosition);
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
        // getChildAt returns null for an empty column, so no scroll is posted then.
        final View chosen = column.getChildAt(position);
        if (chosen != null) {
            // The scroll is posted so it runs after layout, when getTop and getHeight hold real
            // values.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the row in the view: a row at top 300 and 60 high, in a view 400
                    // high, scrolls to 300 − (400 − 60) / 2 = 130.
                    smoothScrollTo(0, chosen.getTop() - (getHeight() - chosen.getHeight()) / 2);
                }
            });
        }
    }
}

package com.evdanix.bang.view.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The options of a topic vote, one row each, in the map's order. Before a vote the rows show the
 * option text and a tap goes to the listener; after notifySelectedView they show each option's
 * share, the chosen one marked. The shares show at once: this view draws no bars to animate, so
 * the animation rate and duration are not used.
 */
public class VoteView extends LinearLayout {
    private final LinkedHashMap<String, Float> options = new LinkedHashMap<>();
    private VoteListener voteListener;
    private boolean voted;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the options (text → share in percent), not yet voted. */
    public void initVote(LinkedHashMap<String, Float> votes) {
        options.clear();
        options.putAll(votes);
        voted = false;
        removeAllViews();
        int index = 0;
        for (String text : options.keySet()) {
            TextView row = new TextView(getContext());
            row.setText(text);
            final int position = index++;
            row.setOnClickListener(v -> {
                if (voteListener != null) {
                    voteListener.onItemClick(v, position, voted);
                }
            });
            addView(row);
        }
    }

    public void setAnimationRate(long rate) {
    }

    /** Shows the results; selected is the user's option (-1 none). */
    public void notifySelectedView(int selected, long duration) {
        voted = true;
        int index = 0;
        for (Map.Entry<String, Float> e : options.entrySet()) {
            TextView row = (TextView) getChildAt(index);
            String mark = index == selected ? "✓ " : "";
            row.setText(String.format(Locale.ROOT, "%s%s  %.0f%%", mark, e.getKey(), e.getValue()));
            row.setSelected(index == selected);
            index++;
        }
    }

    public void setVoteListener(VoteListener listener) {
        voteListener = listener;
    }
}

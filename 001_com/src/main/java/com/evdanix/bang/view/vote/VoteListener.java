package com.evdanix.bang.view.vote;

import android.view.View;

/**
 * Tap on a vote option; position is the option's index, isVote whether the results already show.
 * Returns true when the tap was handled.
 */
public interface VoteListener {
    boolean onItemClick(View v, int position, boolean isVote);
}

package com.evdanix.bang.entity.resentity;

import java.io.Serializable;
import java.util.List;

/**
 * The vote of a forum topic: its options with their counts and shares, and whether anyone / the
 * current user has voted (1 yes, 0 no).
 */
public class TopicVote implements Serializable {
    private int alreadyVoted;
    private int userAlreadyVoted;
    private List<VoteOption> voteOptions;

    public int getAlreadyVoted() {
        return alreadyVoted;
    }

    public void setAlreadyVoted(int alreadyVoted) {
        this.alreadyVoted = alreadyVoted;
    }

    public int getUserAlreadyVoted() {
        return userAlreadyVoted;
    }

    public void setUserAlreadyVoted(int userAlreadyVoted) {
        this.userAlreadyVoted = userAlreadyVoted;
    }

    public List<VoteOption> getVoteOptions() {
        return voteOptions;
    }

    public void setVoteOptions(List<VoteOption> voteOptions) {
        this.voteOptions = voteOptions;
    }

    /** One option: its letter (option), its text (value), its share of the votes and whether the user chose it. */
    public static class VoteOption implements Serializable {
        private String option;
        private String value;
        private float percentage;
        private int selected;

        public String getOption() {
            return option;
        }

        public String getValue() {
            return value;
        }

        public float getPercentage() {
            return percentage;
        }

        public int getSelected() {
            return selected;
        }
    }
}

package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Target scores of the current subject: the recommended score, the user's chosen one (0 when
 * none), the subject's full score and the scores to choose from.
 */
public class Score implements Serializable {
    @SerializedName("a")
    private double recScore;
    @SerializedName("b")
    private double userScore;
    @SerializedName("c")
    private double fullScore;
    @SerializedName("as")
    private List<TargetScore> targetScoreList;

    public double getRecScore() {
        return recScore;
    }

    public double getUserScore() {
        return userScore;
    }

    public double getFullScore() {
        return fullScore;
    }

    public List<TargetScore> getTargetScoreList() {
        return targetScoreList;
    }

    public static class TargetScore implements Serializable {
        @SerializedName("a")
        private double score;

        public double getScore() {
            return score;
        }
    }
}

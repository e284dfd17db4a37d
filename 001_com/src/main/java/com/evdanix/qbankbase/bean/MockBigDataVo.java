package com.evdanix.qbankbase.bean;

import java.io.Serializable;

/**
 * A mock contest's figures as the ranking page passes them for sharing (setMockBigDataShareData): the user's score
 * and place, the number of entrants, the average score and the share of entrants the user beat (percent).
 */
public class MockBigDataVo implements Serializable {
    private String name;
    private double score;
    private int rank;
    private int total;
    private double avgScore;
    private double beatRate;

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public int getTotal() {
        return total;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public double getBeatRate() {
        return beatRate;
    }
}

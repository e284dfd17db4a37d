/*
 * Summarizes a submitted paper as the server reports it. Gson maps keys "a" to "g" and "as". Only
 * paperName has a setter; every other value is read-only after parsing.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Summary of a submitted paper: score or correct rate, ranking and the recent-results chart.
 */
public class TitlesReport implements Serializable {

    @SerializedName("a")
    private String paperName;
    @SerializedName("b")
    private long submitTime;
    /**
     * Holds either a score or a correct rate; nothing in this class records which of the two it
     * is.
     */
    @SerializedName("c")
    private double scoreOrRate;
    @SerializedName("d")
    private double allHighScore;
    @SerializedName("e")
    private double allAverageScoreOrRate;
    @SerializedName("f")
    private int allRank;
    /**
     * Differs from submitTime; the two come from separate keys ("b" and "g").
     */
    @SerializedName("g")
    private long finishTime;
    @SerializedName("as")
    private List<ChartData> chartData;

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public double getScoreOrRate() {
        return scoreOrRate;
    }

    public double getAllHighScore() {
        return allHighScore;
    }

    public double getAllAverageScoreOrRate() {
        return allAverageScoreOrRate;
    }

    public int getAllRank() {
        return allRank;
    }

    /** Time used, in seconds. */
    public long getFinishTime() {
        return finishTime;
    }

    public List<ChartData> getChartData() {
        return chartData;
    }

    /**
     * One point of the recent-results chart. The points keep the order of the server's list, and
     * nothing here sorts them.
     */
    public static class ChartData implements Serializable {
        @SerializedName("a")
        private double rightRateOrScore;

        public double getRightRateOrScore() {
            return rightRateOrScore;
        }
    }
}

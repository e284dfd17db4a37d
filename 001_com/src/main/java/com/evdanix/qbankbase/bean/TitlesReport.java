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
    @SerializedName("c")
    private String scoreOrRate;
    @SerializedName("d")
    private String allHighScore;
    @SerializedName("e")
    private String allAverageScoreOrRate;
    @SerializedName("f")
    private String allRank;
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

    public String getScoreOrRate() {
        return scoreOrRate;
    }

    public String getAllHighScore() {
        return allHighScore;
    }

    public String getAllAverageScoreOrRate() {
        return allAverageScoreOrRate;
    }

    public String getAllRank() {
        return allRank;
    }

    /** Time used, in seconds. */
    public long getFinishTime() {
        return finishTime;
    }

    public List<ChartData> getChartData() {
        return chartData;
    }

    public static class ChartData implements Serializable {
        @SerializedName("a")
        private String rightRateOrScore;

        public String getRightRateOrScore() {
            return rightRateOrScore;
        }
    }
}

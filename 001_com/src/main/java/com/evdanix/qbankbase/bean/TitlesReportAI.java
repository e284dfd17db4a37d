/*
 * Holds the report of an AI homework. The points form a tree: each Point holds child Points of the
 * same type under key "as", nested as deep as the server sends them. Unlike TitlesReport,
 * scoreOrRate here is a String, so it is passed on exactly as sent.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report of an AI homework: the score and the knowledge points (a tree) with how well each is
 * mastered.
 */
public class TitlesReportAI implements Serializable {

    @SerializedName("a")
    private String paperName;
    @SerializedName("b")
    private String scoreOrRate;
    @SerializedName("c")
    private long submitTime;
    @SerializedName("as")
    private List<Point> points;

    public String getPaperName() {
        return paperName;
    }

    public String getScoreOrRate() {
        return scoreOrRate;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public List<Point> getPoints() {
        return points;
    }

    public static class Point implements Serializable {
        @SerializedName("a")
        private String pointName;
        /** Face shown for the point: 1 smiling, 0 not. */
        @SerializedName("b")
        private int smilingFace;
        @SerializedName("c")
        private boolean allMaster;
        /**
         * These int values are returned unchanged, and this class applies no range or meaning to
         * them.
         */
        @SerializedName("d")
        private int stage;
        @SerializedName("e")
        private int portion;
        @SerializedName("f")
        private int difficulty;
        @SerializedName("g")
        private int nextDifficulty;
        /** "totle": titles of the point done, "right": of them right. */
        @SerializedName("h")
        private Map<String, Object> hasNumberMap = new HashMap<>();
        /** 1 the accuracy went up, -1 down, 0 the same. */
        @SerializedName("i")
        private int increaseOrDecline;
        /**
         * Both rates are kept as strings and returned unparsed.
         */
        @SerializedName("j")
        private String differAccuracRate;
        @SerializedName("k")
        private String accuracRate;
        /**
         * Is null for a leaf point whose JSON has no "as" key, so walking the tree must check for
         * null before iterating.
         */
        @SerializedName("as")
        private List<Point> children;
        /**
         * Has no SerializedName and is not transient, so Gson maps it to the key "expand". It
         * defaults to false and is the only field here with a setter.
         */
        private boolean expand;

        public String getPointName() {
            return pointName;
        }

        public int getSmilingFace() {
            return smilingFace;
        }

        public boolean isAllMaster() {
            return allMaster;
        }

        public int getStage() {
            return stage;
        }

        public int getPortion() {
            return portion;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public int getNextDifficulty() {
            return nextDifficulty;
        }

        public Map<String, Object> getHasNumberMap() {
            return hasNumberMap;
        }

        public int getIncreaseOrDecline() {
            return increaseOrDecline;
        }

        public String getDifferAccuracRate() {
            return differAccuracRate;
        }

        public String getAccuracRate() {
            return accuracRate;
        }

        public List<Point> getChildren() {
            return children;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}

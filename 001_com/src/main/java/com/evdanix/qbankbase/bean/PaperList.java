/*
 * Wraps one page of papers returned by the server. Gson reads the rows from key "as", and each
 * PaperListItem maps keys "a" to "i", "m", "n" and "q". Several state values, such as pagerState,
 * are strings. Comparisons must therefore use the string form, so "100" matches but the number 100
 * never will.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of papers (chapter tests, real papers, records...) with the user's state on each.
 */
public class PaperList implements Serializable {

    /**
     * Stays null when the reply has no "as" key; getPaperList returns it as is and gives no empty
     * default.
     */
    @SerializedName("as")
    private List<PaperListItem> paperList;

    public List<PaperListItem> getPaperList() {
        return paperList;
    }

    public void setPaperList(List<PaperListItem> paperList) {
        this.paperList = paperList;
    }

    /**
     * Static nested, so it needs no enclosing PaperList instance. SpecialPracticeLev0 also builds
     * its tree from items of this type.
     */
    public static class PaperListItem implements Serializable {
        @SerializedName("a")
        private String paperNumber;
        @SerializedName("b")
        private String paperName;
        @SerializedName("c")
        private String paperDoId;
        /** 0 not started, 2 in progress, 4 paused, 100 finished. */
        @SerializedName("d")
        private String pagerState;
        @SerializedName("e")
        private String paramC;
        @SerializedName("f")
        private String chaperName;
        /**
         * The fields from here on have getters but no setters, so their values come only from
         * deserialization. A missing key leaves a String null and an int 0.
         */
        @SerializedName("g")
        private String specalPart;
        @SerializedName("h")
        private String rigthPart;
        @SerializedName("i")
        private int chapterTestRightNum;
        @SerializedName("m")
        private String m;
        @SerializedName("n")
        private String n;
        @SerializedName("q")
        private int q;

        public String getPaperNumber() {
            return paperNumber;
        }

        public void setPaperNumber(String paperNumber) {
            this.paperNumber = paperNumber;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getPaperDoId() {
            return paperDoId;
        }

        public void setPaperDoId(String paperDoId) {
            this.paperDoId = paperDoId;
        }

        public String getPagerState() {
            return pagerState;
        }

        public void setPagerState(String pagerState) {
            this.pagerState = pagerState;
        }

        public String getParamC() {
            return paramC;
        }

        public void setParamC(String paramC) {
            this.paramC = paramC;
        }

        public String getChaperName() {
            return chaperName;
        }

        public String getSpecalPart() {
            return specalPart;
        }

        public String getRigthPart() {
            return rigthPart;
        }

        public int getChapterTestRightNum() {
            return chapterTestRightNum;
        }

        public String getM() {
            return m;
        }

        public String getN() {
            return n;
        }

        public int getQ() {
            return q;
        }
    }
}

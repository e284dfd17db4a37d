/*
 * Reads the filter years from the JSON "as" field, and each Year takes its number from "a".
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Years the papers can be filtered by.
 */
public class ListYearVo implements Serializable {

    @SerializedName("as")
    private List<Year> as;

    public List<Year> getAs() {
        return as;
    }

    public void setAs(List<Year> as) {
        this.as = as;
    }

    public static class Year implements Serializable {
        /** The year; -1 stands for "all years". */
        @SerializedName("a")
        private int a;

        public Year() {
        }

        /**
         * Builds a year without JSON, for example new Year(-1) for all years.
         */
        public Year(int a) {
            this.a = a;
        }

        public int getA() {
            return a;
        }

        public void setA(int a) {
            this.a = a;
        }

        /**
         * Reads the same field as getA, so either getter works.
         */
        public int getValue() {
            return a;
        }
    }
}

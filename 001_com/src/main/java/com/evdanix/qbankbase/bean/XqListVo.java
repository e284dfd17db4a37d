/*
 * Holds the study map: a list of chapters under key "as", each chapter holding its stages (XqVo)
 * under its own "as" key.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The study map: chapters, each with its stages.
 */
public class XqListVo implements Serializable {

    @SerializedName("as")
    private List<AsBeanX> as;

    public List<AsBeanX> getAs() {
        return as;
    }

    public void setAs(List<AsBeanX> as) {
        this.as = as;
    }

    /**
     * Returns the same field as getAs. These are two names for one list, so setAs also changes
     * what getList returns.
     */
    public List<AsBeanX> getList() {
        return as;
    }

    public static class AsBeanX implements Serializable {
        /** Chapter name. */
        @SerializedName("b")
        private String b;
        /**
         * The nested "as" key of a chapter object; it stays null when a chapter has no stages.
         */
        @SerializedName("as")
        private List<XqVo> list;

        public String getB() {
            return b;
        }

        public void setB(String b) {
            this.b = b;
        }

        public List<XqVo> getList() {
            return list;
        }

        public void setList(List<XqVo> list) {
            this.list = list;
        }
    }
}

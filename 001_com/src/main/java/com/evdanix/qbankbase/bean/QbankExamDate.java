package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The exam dates of the current subject: the next exam (0 when none is set), the system's latest
 * exam, the user's chosen date (-100 for "no exam plan") and the dates to choose from; type 1
 * means the options are months of this and the next year.
 */
public class QbankExamDate implements Serializable {
    @SerializedName("a")
    private long examDate;
    @SerializedName("b")
    private long systemExamDate;
    @SerializedName("c")
    private long userExamDate;
    @SerializedName("d")
    private int type;
    @SerializedName("as")
    private List<OptionDate> optionDates;

    public long getExamDate() {
        return examDate;
    }

    public long getSystemExamDate() {
        return systemExamDate;
    }

    public long getUserExamDate() {
        return userExamDate;
    }

    public int getType() {
        return type;
    }

    public List<OptionDate> getOptionDates() {
        if (optionDates == null) {
            optionDates = new java.util.ArrayList<>();
        }
        return optionDates;
    }

    public static class OptionDate implements Serializable {
        @SerializedName("a")
        private long optionDate;

        public long getOptionDate() {
            return optionDate;
        }

        public void setOptionDate(long optionDate) {
            this.optionDate = optionDate;
        }
    }
}

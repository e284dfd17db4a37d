/*
 * Reads one level's points from the JSON "as" field; each ExamPointVo nests its own children under
 * the same key.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The exam points of one level.
 */
public class ExampointListVo implements Serializable {

    @SerializedName("as")
    private List<ExamPointVo> as;

    public List<ExamPointVo> getAs() {
        return as;
    }

    public void setAs(List<ExamPointVo> as) {
        this.as = as;
    }
}

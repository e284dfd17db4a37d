package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An exam point (knowledge point) with the user's practice on it and its child points.
 */
public class ExamPointVo implements Serializable {

    /** Point id. */
    @SerializedName("a")
    private long a;
    /** Point name. */
    @SerializedName("b")
    private String b;
    /** Importance (difficulty level). */
    @SerializedName("e")
    private int e;
    /** Correct rate, percent. */
    @SerializedName("h")
    private String h;
    /** User paper id of the last practice. */
    @SerializedName("i")
    private long i;
    /** Practice state: 0 new, 2 or 4 in progress, 100 done. */
    @SerializedName("k")
    private int k;
    @SerializedName("c")
    private int childCount;
    @SerializedName("f")
    private int fireNum;
    @SerializedName("l")
    private int level;
    @SerializedName("as")
    private List<ExamPointVo> as;

    public long getA() {
        return a;
    }

    public void setA(long a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getPointName() {
        return b;
    }

    public int getE() {
        return e;
    }

    public String getH() {
        return h;
    }

    public long getI() {
        return i;
    }

    public int getK() {
        return k;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getFireNum() {
        return fireNum;
    }

    public int getLevel() {
        return level;
    }

    public List<ExamPointVo> getAs() {
        return as;
    }

    public void setAs(List<ExamPointVo> as) {
        this.as = as;
    }
}

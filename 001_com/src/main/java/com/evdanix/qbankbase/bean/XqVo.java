/*
 * Holds one stage of the study map. Gson maps keys "a", "b", "c", "e", "f" and "g"; key "d" is not
 * read.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stage of the study map: id, name, stars, score and whether it may be done yet.
 */
public class XqVo implements Serializable {

    @SerializedName("a")
    private String a;
    @SerializedName("b")
    private String b;
    @SerializedName("c")
    private int c;
    @SerializedName("e")
    private int e;
    @SerializedName("f")
    private String f;
    /**
     * A Boolean object rather than a primitive, so it is null when key "g" is missing. getCanDo
     * and isCanDo return the same value, and unboxing a null value, as in if (isCanDo()), throws a
     * NullPointerException, so check for null first.
     */
    @SerializedName("g")
    private Boolean canDo;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public int getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public Boolean getCanDo() {
        return canDo;
    }

    public Boolean isCanDo() {
        return canDo;
    }

    public void setCanDo(Boolean canDo) {
        this.canDo = canDo;
    }
}

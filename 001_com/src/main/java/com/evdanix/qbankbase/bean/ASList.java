package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A server list wrapped in its "as" field.
 */
public class ASList<T> implements Serializable {

    @SerializedName("as")
    private List<T> as;

    public List<T> getAs() {
        return as;
    }

    public void setAs(List<T> as) {
        this.as = as;
    }
}

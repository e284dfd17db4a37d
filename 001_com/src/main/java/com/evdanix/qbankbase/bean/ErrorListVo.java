package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of wrongly answered titles.
 */
public class ErrorListVo implements Serializable {

    @SerializedName("as")
    private List<Title> list;
    @SerializedName("a")
    private int moreDataSize;

    public List<Title> getList() {
        return list;
    }

    public void setList(List<Title> list) {
        this.list = list;
    }

    public int getMoreDataSize() {
        return moreDataSize;
    }
}

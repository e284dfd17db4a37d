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
    /** Number of titles in the whole list (all pages). */
    @SerializedName("a")
    private long a;
    /** Set by the list screen: whether this value holds a further page appended to the first. */
    private transient boolean isLoadMore;
    /** Set by the list screen: titles the last load brought (0 none, -1 one removed). */
    private transient int moreDataSize;

    public List<Title> getList() {
        return list;
    }

    public void setList(List<Title> list) {
        this.list = list;
    }

    public long getA() {
        return a;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public int getMoreDataSize() {
        return moreDataSize;
    }

    public void setMoreDataSize(int moreDataSize) {
        this.moreDataSize = moreDataSize;
    }
}

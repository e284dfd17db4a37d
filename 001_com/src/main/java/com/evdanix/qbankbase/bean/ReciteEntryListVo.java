package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;

/** One knowledge point of the recital list: its entries and how many of them the user remembered. */
public class ReciteEntryListVo implements Serializable {

    private String aiPointName;
    private int chidEntryNum;
    private int chidEntryRemberNum;
    private List<ReciteDetailVo> reciteDetailList;

    public String getAiPointName() {
        return aiPointName;
    }

    public int getChidEntryNum() {
        return chidEntryNum;
    }

    public int getChidEntryRemberNum() {
        return chidEntryRemberNum;
    }

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }
}

package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;

/** The recital of some knowledge points: their entries, and the user's collected and remembered counts. */
public class AiExampointListVo implements Serializable {

    private int reciteCollectNum;
    private int reciteRemberNum;
    private List<ReciteEntryListVo> reciteEntryList;

    public int getReciteCollectNum() {
        return reciteCollectNum;
    }

    public int getReciteRemberNum() {
        return reciteRemberNum;
    }

    public List<ReciteEntryListVo> getReciteEntryList() {
        return reciteEntryList;
    }
}

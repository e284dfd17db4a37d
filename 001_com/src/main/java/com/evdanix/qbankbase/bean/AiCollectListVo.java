package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;

/** The exam points under some knowledge points where the user collected (or remembered) entries. */
public class AiCollectListVo implements Serializable {

    private List<ReciteCollectListItemVo> reciteCollectList;

    public List<ReciteCollectListItemVo> getReciteCollectList() {
        return reciteCollectList;
    }
}

package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;

/** The recital entries of one exam point that the user collected or remembered. */
public class ReciteCollectASVo implements Serializable {

    private List<ReciteDetailVo> reciteDetailList;

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }
}

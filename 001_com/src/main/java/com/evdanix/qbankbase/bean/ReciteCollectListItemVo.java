package com.evdanix.qbankbase.bean;

import java.io.Serializable;

/** An exam point (third level) holding entries the user collected or remembered. */
public class ReciteCollectListItemVo implements Serializable {

    private int threePointId;
    private String threePointName;

    public int getThreePointId() {
        return threePointId;
    }

    public String getThreePointName() {
        return threePointName;
    }
}

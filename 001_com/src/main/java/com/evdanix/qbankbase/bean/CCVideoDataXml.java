package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The CC video service's answer for one video: its playable copies.
 */
public class CCVideoDataXml implements Serializable {

    private List<CCVideoXml> list = new ArrayList<>();

    public List<CCVideoXml> getList() {
        return list;
    }

    public void setList(List<CCVideoXml> list) {
        this.list = list;
    }
}

package com.evdanix.kj.kjb.entity;

import java.io.Serializable;

/**
 * One SKU (exam subject line) of the accounting module: its id, its group, its name and the forum topic
 * of its study group.
 */
public class SkuInfo implements Serializable {
    private int id;
    private int skuId;
    private int groupId;
    private String skuName;
    private int topic;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getSkuId() { return skuId; }

    public void setSkuId(int skuId) { this.skuId = skuId; }

    public int getGroupId() { return groupId; }

    public void setGroupId(int groupId) { this.groupId = groupId; }

    public String getSkuName() { return skuName; }

    public void setSkuName(String skuName) { this.skuName = skuName; }

    public int getTopic() { return topic; }

    public void setTopic(int topic) { this.topic = topic; }
}

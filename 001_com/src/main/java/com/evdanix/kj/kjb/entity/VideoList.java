package com.evdanix.kj.kjb.entity;

import java.io.Serializable;

/**
 * A video course of a SKU group, cached for the course list.
 */
public class VideoList implements Serializable {
    private int id;
    private int groupId;
    private String title;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getGroupId() { return groupId; }

    public void setGroupId(int groupId) { this.groupId = groupId; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }
}

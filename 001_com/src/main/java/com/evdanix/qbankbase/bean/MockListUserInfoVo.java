package com.evdanix.qbankbase.bean;

import java.io.Serializable;

/**
 * One row of a mock contest's ranking as the ranking page passes it for sharing: place, user, time used (seconds)
 * and score.
 */
public class MockListUserInfoVo implements Serializable {
    private int rank;
    private String picUrl;
    private String username;
    private long time;
    private double grade;
    private int userId;
    /** 1 for a VIP user. */
    private int vip;

    public int getRank() {
        return rank;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUsername() {
        return username;
    }

    public long getTime() {
        return time;
    }

    public double getGrade() {
        return grade;
    }

    public int getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }
}

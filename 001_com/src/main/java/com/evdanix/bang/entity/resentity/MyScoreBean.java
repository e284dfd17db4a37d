package com.evdanix.bang.entity.resentity;

/**
 * The user's points total and medal picture, shown on the "me" tab.
 */
public class MyScoreBean {
    private int sunMon;
    private String medal;

    public int getSunMon() {
        return sunMon;
    }

    public void setSunMon(int sunMon) {
        this.sunMon = sunMon;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }
}

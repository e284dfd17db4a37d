/*
 * Plain holder for one public live class as the list screen uses it: every field has a matching
 * getter and setter and no logic of its own. OpenLiveAdapter reads the title, times, subscribeNum,
 * states and subscribe flag to build a row. Being Serializable, a whole item can be put into an
 * Intent or Bundle.
 */
package com.evdanix.openlive.bean;

import java.io.Serializable;

/**
 * A live public class: ids, title, times ("HH:mm"), the live platform (operatorCompany), the
 * teacher, its phase (states: 0 booking, 1 live, 2 replay) and the user's own booking (state 1 = booked).
 */
public class OpenLive implements Serializable {
    private int id;
    private String liveId;
    private String title;
    private String startTime;
    /**
     * The adapter joins start and end with a dash, e.g. "19:00" and "20:00" become "19:00-20:00".
     */
    private String endTime;
    private int operatorCompany;
    private String authorityUserId;
    /**
     * OpenLiveAdapter keys the button on this: 1 enters the live, 2 plays the replay, and every
     * other value, not only 0, counts as still bookable.
     */
    private int states;
    /** Bookings shown (may be raised locally after the user books) and as counted by the server. */
    private int subscribeNum;
    /**
     * The adapter never reads this; rows always show subscribeNum.
     */
    private int trueSubscribeNum;
    /** Whether the user has booked this class. */
    private boolean subscribe;
    private String livePicUrl;
    /**
     * The adapter decides the booked label from the subscribe flag, not from this field, so the
     * two can differ without the row changing.
     */
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public void setOperatorCompany(int operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getTrueSubscribeNum() {
        return trueSubscribeNum;
    }

    public void setTrueSubscribeNum(int trueSubscribeNum) {
        this.trueSubscribeNum = trueSubscribeNum;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getLivePicUrl() {
        return livePicUrl;
    }

    public void setLivePicUrl(String livePicUrl) {
        this.livePicUrl = livePicUrl;
    }
}

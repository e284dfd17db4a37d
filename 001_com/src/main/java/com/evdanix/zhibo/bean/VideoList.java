/*
 * Plain bean with no logic, filled by ZhiboFragment.show from a LiveBean and handed to the row
 * views. show sets every field except startDate and paperId, so those two stay null in lists built
 * there. Any field not set stays at null, 0 or false.
 */
package com.evdanix.zhibo.bean;

/**
 * One live class of the live list. states: 1 live now, 2 replay, otherwise not started (can be subscribed).
 */
public class VideoList {
    /**
     * The int id and the string liveId are separate values, both copied from the LiveBean.
     */
    private int id;
    private String liveId;
    private String title;
    private String teacherName;
    private String startDate;
    private String startTime;
    private String endTime;
    private String livePicUrl;
    /**
     * Defaults to 0 until set, which falls under the not-started case of the class comment.
     */
    private int states;
    private int subscribeNum;
    /**
     * subscribe and subscribeNum are set separately, so changing one does not update the other.
     */
    private boolean subscribe;
    /**
     * Kept as the raw int that was received; no mapping is done here.
     */
    private int operatorCompany;
    private String recordRoomId;
    private String authorityUserId;
    private String paperId;
    private String ccPlaybackId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTeacherName() { return teacherName; }
    public void setTeacherName(String teacherName) { this.teacherName = teacherName; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getLivePicUrl() { return livePicUrl; }
    public void setLivePicUrl(String livePicUrl) { this.livePicUrl = livePicUrl; }
    public int getStates() { return states; }
    public void setStates(int states) { this.states = states; }
    public int getSubscribeNum() { return subscribeNum; }
    public void setSubscribeNum(int subscribeNum) { this.subscribeNum = subscribeNum; }
    /**
     * The boolean accessor uses the is prefix while the others use get, so accessor-based mapping
     * sees the property under the name subscribe.
     */
    public boolean isSubscribe() { return subscribe; }
    public void setSubscribe(boolean subscribe) { this.subscribe = subscribe; }
    public int getOperatorCompany() { return operatorCompany; }
    public void setOperatorCompany(int operatorCompany) { this.operatorCompany = operatorCompany; }
    public String getRecordRoomId() { return recordRoomId; }
    public void setRecordRoomId(String recordRoomId) { this.recordRoomId = recordRoomId; }
    public String getAuthorityUserId() { return authorityUserId; }
    public void setAuthorityUserId(String authorityUserId) { this.authorityUserId = authorityUserId; }
    public String getPaperId() { return paperId; }
    public void setPaperId(String paperId) { this.paperId = paperId; }
    public String getCcPlaybackId() { return ccPlaybackId; }
    public void setCcPlaybackId(String ccPlaybackId) { this.ccPlaybackId = ccPlaybackId; }
}

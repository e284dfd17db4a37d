/*
 * Holds one scheduled course session as a plain data object, with accessors for its schedule,
 * teacher, room and stream identifiers. Equality and hashing both come from the toString text:
 * equals compares the two texts with CommonUtils.isStringSame, and hashCode hashes the text. Any
 * field that should count for equality must therefore appear in toString. Only getPaperId changes
 * a value on read, turning null into an empty string.
 */
package com.evdanix.opencourse.info.model;

import com.evdanix.tool_core.utils.CommonUtils;

/**
 * 开课计划OpenClassesEntity
 */
public class OpenClassesEntity {

    /**
     * This field is boxed, so unlike the other numeric fields it can be null; toString then prints
     * null.
     */
    private Long id;
    private long skuId;//skuid
    private String title;//课程名称
    private String teacherName;//老师名称
    private String teacherOriImg;//老师头像
    /**
     * states and state are separate fields, each with its own getter and setter; this class does
     * not interpret either.
     */
    private int states;//状态
    private String startTime;//上课时间
    private int state;
    private int operatorCompany;

    private String recordRoomId;//房间号
    private String livePicUrl;//海报图
    private int subscribeNum;//预约人数
    private String paperId;
    /**
     * A long, kept apart from the string start and end times.
     */
    private long startDate;//上课日期
    private String liveId;//直播间号
    private String endTime;//下课时间
    private String authorityUserId;
    private String ccPlaybackId;
    private String ccliveId;


    /**
     * Because the whole toString output is compared, every field it prints counts, and a field
     * left out of toString would be ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof OpenClassesEntity) {
            OpenClassesEntity entity = (OpenClassesEntity) obj;
            // A null or foreign-type argument has already returned false, so only two entity texts
            // reach this comparison.
            return CommonUtils.isStringSame(entity.toString(), this.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Field order and labels shape the hash codes, so editing this format changes every stored
        // hash.
        return "OpenClassesEntity{id=" + id + ", skuId=" + skuId + ", title=" + title
                + ", teacherName=" + teacherName + ", teacherOriImg=" + teacherOriImg
                + ", states=" + states + ", startTime=" + startTime + ", state=" + state
                + ", operatorCompany=" + operatorCompany + ", recordRoomId=" + recordRoomId
                + ", livePicUrl=" + livePicUrl + ", subscribeNum=" + subscribeNum
                + ", paperId=" + paperId + ", startDate=" + startDate + ", liveId=" + liveId
                + ", endTime=" + endTime + ", authorityUserId=" + authorityUserId
                + ", ccPlaybackId=" + ccPlaybackId + ", ccliveId=" + ccliveId + "}";
    }


    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public String getCcliveId() {
        return ccliveId;
    }

    public String getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLivePicUrl() {
        return livePicUrl;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public String getPaperId() {
        // Callers get an empty string instead of null, so the result needs no null check; the
        // other string getters may return null.
        if (null == paperId) {
            return "";
        }
        return paperId;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }

    public long getSkuId() {
        return skuId;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public int getStates() {
        return states;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public String getTitle() {
        return title;
    }


    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public void setCcPlaybackId(String ccPlaybackId) {
        this.ccPlaybackId = ccPlaybackId;
    }

    public void setCcliveId(String ccliveId) {
        this.ccliveId = ccliveId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLivePicUrl(String livePicUrl) {
        this.livePicUrl = livePicUrl;
    }

    public void setOperatorCompany(int operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    /**
     * Null may be stored here. getPaperId hides it on read, but toString still prints null.
     */
    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setRecordRoomId(String recordRoomId) {
        this.recordRoomId = recordRoomId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherOriImg(String teacherOriImg) {
        this.teacherOriImg = teacherOriImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

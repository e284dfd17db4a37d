package com.evdanix.duiba.luntan.topiclist.entity;

import java.io.Serializable;

/**
 * 帖子列表中普通帖与精选帖共有的字段（Java 写法：Kotlin 子类覆盖 getTopicCoverUrl()，调用方按属性读写）。
 */
public class TopicPublic implements Serializable {
    /** praise 的取值：已点赞 */
    public static final int ALREADY_PRAISE = 1;

    private long id;
    private String typeName;
    private String title;
    private String topicCoverUrl;
    private int activityStatus;
    private int isCut;
    private long redId;
    private long collectId;
    private int praise;
    private int upNum;
    private int viewNum;
    private int replyNum;
    private java.util.List<String> imgs;
    /** 是否加精 */
    private boolean hightLight;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTopicCoverUrl() { return topicCoverUrl; }
    public void setTopicCoverUrl(String topicCoverUrl) { this.topicCoverUrl = topicCoverUrl; }
    public int getActivityStatus() { return activityStatus; }
    public void setActivityStatus(int activityStatus) { this.activityStatus = activityStatus; }
    /** 1：插入的（剪切）帖子，redId 为它的插入 id */
    public int getIsCut() { return isCut; }
    public void setIsCut(int isCut) { this.isCut = isCut; }
    public long getRedId() { return redId; }
    public void setRedId(long redId) { this.redId = redId; }
    public long getCollectId() { return collectId; }
    public void setCollectId(long collectId) { this.collectId = collectId; }
    public int getPraise() { return praise; }
    public void setPraise(int praise) { this.praise = praise; }
    public int getUpNum() { return upNum; }
    public void setUpNum(int upNum) { this.upNum = upNum; }
    public int getViewNum() { return viewNum; }
    public void setViewNum(int viewNum) { this.viewNum = viewNum; }
    public int getReplyNum() { return replyNum; }
    public void setReplyNum(int replyNum) { this.replyNum = replyNum; }
    public java.util.List<String> getImgs() { return imgs; }
    public boolean isHightLight() { return hightLight; }

    /** 投票结果（userVote 接口的 resInfo） */
    public static class VoteResult implements Serializable {
        private long topicId;
        private String voteOption;

        public long getTopicId() { return topicId; }
        public void setTopicId(long topicId) { this.topicId = topicId; }
        public String getVoteOption() { return voteOption; }
        public void setVoteOption(String voteOption) { this.voteOption = voteOption; }
    }
}

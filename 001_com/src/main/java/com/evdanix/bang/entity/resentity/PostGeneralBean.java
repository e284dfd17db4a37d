package com.evdanix.bang.entity.resentity;

import java.io.Serializable;
import java.util.List;

/**
 * A forum topic as the home feed lists it (news, activities, exam posts, compilation topics):
 * title, author, pictures, its vote, and the advert attached to it (adType tells where adLink
 * leads).
 */
public class PostGeneralBean implements Serializable {
    private long id;
    private String title;
    private int type;
    private int shareType;
    private int voteOpen;
    private String voteDescription;
    private TopicVote topicVote;
    private User user;
    private List<String> imgs;
    private int adType;
    private String adLink;
    private String adImgUrl;
    private String activityStatus;
    private long createTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getShareType() {
        return shareType;
    }

    public int getVoteOpen() {
        return voteOpen;
    }

    public String getVoteDescription() {
        return voteDescription;
    }

    public TopicVote getTopicVote() {
        return topicVote;
    }

    public User getUser() {
        return user;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The kind of page an advert of this type opens, as the topic detail screen names it. */
    public String getAdvertTypeName(int adType) {
        switch (adType) {
            case 1:
                return "活动";
            case 2:
                return "资讯";
            case 3:
                return "投票";
            case 4:
                return "话题";
            default:
                return "帖子";
        }
    }

    /** The topic's author. */
    public static class User implements Serializable {
        private long id;
        private String username;

        public long getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }
    }
}

/*
 * An ordinary forum topic: a TopicPublic shown in multi-type lists as item type 0. It adds the
 * content, group, author and createTime in milliseconds. getDuiaTopicTime formats createTime for
 * display. TOPIC_TYPE_TO_NAME_MAP names type codes 1 to 4; any other code gets null from get.
 */
package com.evdanix.duiba.luntan.topiclist.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 普通帖（含求助帖）。
 */
public class TopicGeneral extends TopicPublic implements MultiItemEntity {
    /** 列表中普通帖的条目类型 */
    public static final int ITEM_TYPE_GENERAL = 0;

    /** 普通帖类型编号 → 类型名 */
    public static final Map<Integer, String> TOPIC_TYPE_TO_NAME_MAP;

    static {
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "帖子");
        map.put(2, "求助");
        map.put(3, "晒证");
        map.put(4, "聊一聊");
        // The unmodifiable wrapper makes put throw UnsupportedOperationException, so the four
        // entries built once here cannot change.
        TOPIC_TYPE_TO_NAME_MAP = Collections.unmodifiableMap(map);
    }

    private int type;
    private String content;
    private String groupName;
    private long createTime;
    private long userId;
    private String username;
    private String picUrl;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }

    /** 发帖时间，格式 yyyy-MM-dd HH:mm */
    public String getDuiaTopicTime() {
        // Formats in the device's default time zone. For example, createTime 0 gives "1970-01-01
        // 08:00" on a UTC+8 device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(createTime));
    }

    /**
     * Always 0, so TopicListAdapter binds every TopicGeneral with the general layout.
     */
    @Override
    public int getItemType() {
        return ITEM_TYPE_GENERAL;
    }
}

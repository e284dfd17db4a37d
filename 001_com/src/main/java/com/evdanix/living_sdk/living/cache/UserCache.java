package com.evdanix.living_sdk.living.cache;

/**
 * The user watching the live class.
 */
public class UserCache {
    private int userId;
    private String nickName;

    public UserCache() {
    }

    public UserCache(int userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}

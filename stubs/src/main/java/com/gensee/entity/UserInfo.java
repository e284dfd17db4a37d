// Stand-in for the Gensee live/VOD SDK's UserInfo (com.gensee, vendor jar, not served): a user in the live room.
package com.gensee.entity;

public class UserInfo {
    private final long userId;
    private final String name;

    public UserInfo(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public long getUserId() { return userId; }
    public String getName() { return name; }
}

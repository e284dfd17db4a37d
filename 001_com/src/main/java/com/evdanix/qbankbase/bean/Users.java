package com.evdanix.qbankbase.bean;

/**
 * The signed-in user as the question bank stores it (greenDAO entity, table USERS).
 */
public class Users {

    private Long id;
    private String username;
    /** "1" for a VIP member. */
    private String vip;

    public Users() {
    }

    public Users(Long id, String username, String vip) {
        this.id = id;
        this.username = username;
        this.vip = vip;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}

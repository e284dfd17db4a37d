package com.evdanix.duiba.kjb_lib.entity;

import java.io.Serializable;

/**
 * The logged-in user of the accounting module, as stored in its database.
 */
public class User implements Serializable {
    private int id;
    private String username;
    private String mobile;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }
}

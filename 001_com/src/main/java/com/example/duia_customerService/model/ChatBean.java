package com.example.duia_customerService.model;

/**
 * A customer-service entry of the bottom list: its name and the entry number its chat is asked by.
 */
public class ChatBean {
    private String entName;
    private int entNumber;

    public ChatBean(String entName, int entNumber) {
        this.entName = entName;
        this.entNumber = entNumber;
    }

    public String getEntName() {
        return entName;
    }

    public int getEntNumber() {
        return entNumber;
    }
}

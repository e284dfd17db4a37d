package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A video course (the player's course argument). (greenDAO entity, table COURSE).
 */
public class Course implements Serializable {
    private Long id;

    public Course() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

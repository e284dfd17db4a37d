package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A chapter of a video course (cached list row). (greenDAO entity, table CHAPTERS).
 */
public class Chapters implements Serializable {
    private Long id;

    public Chapters() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

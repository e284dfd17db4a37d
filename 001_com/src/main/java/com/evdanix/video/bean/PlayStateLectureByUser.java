package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A user's play state of a lesson. (greenDAO entity, table PLAY_STATE_LECTURE_BY_USER).
 */
public class PlayStateLectureByUser implements Serializable {
    private Long id;

    public PlayStateLectureByUser() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

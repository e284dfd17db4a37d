package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A user's play state of a chapter. (greenDAO entity, table PLAY_STATE_CHAPTER_BY_USER).
 */
public class PlayStateChapterByUser implements Serializable {
    private Long id;

    public PlayStateChapterByUser() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A watch-history record waiting to be uploaded. (greenDAO entity, table UPLOAD_BEAN).
 */
public class UploadBean implements Serializable {
    private Long id;

    public UploadBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

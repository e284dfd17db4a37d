package com.evdanix.video.rxdownload.http.cookie;

import java.io.Serializable;

/**
 * A cached response of the download module's http layer. (greenDAO entity, table COOKIE_RESULTE).
 */
public class CookieResulte implements Serializable {
    private Long id;

    public CookieResulte() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

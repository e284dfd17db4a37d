package com.evdanix.qbankbase.bean;

import java.io.Serializable;

/**
 * One playable copy of a CC video: its quality and address.
 */
public class CCVideoXml implements Serializable {

    private String quality;
    private String copy;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    /** Address of this copy. */
    public String getCopy() {
        return copy;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }
}

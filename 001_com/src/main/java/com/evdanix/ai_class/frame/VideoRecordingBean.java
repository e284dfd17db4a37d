package com.evdanix.ai_class.frame;

/**
 * A video learning record, keyed by section, company and video (Gson JSON across the module boundary).
 */
public class VideoRecordingBean {
    private int sectionId;
    private long companyId;
    private int vodId;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public int getVodId() {
        return vodId;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }
}

package com.evdanix.textdown;

/**
 * A file download: its address, state (1 = done) and where the file is saved.
 */
public class TextDownBean {
    private long id;
    private String downUrl;
    private int downState;
    private String filepath;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public int getDownState() { return downState; }
    public void setDownState(int downState) { this.downState = downState; }
    public String getFilepath() { return filepath; }
    public void setFilepath(String filepath) { this.filepath = filepath; }
}

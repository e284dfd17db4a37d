package com.evdanix.ai_class.entity;

/**
 * One courseware file of a lesson, with its download: address (downUrl) it was saved from, state
 * (-1 not downloaded, 5 done; see DownStatusUtils) and the saved file.
 */
public class CoursewareDownloadEntity {
    private long id;
    private String url;
    private String filename;
    private String filesize;
    private String downUrl;
    private int downState = -1;
    private String downFile;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getFilesize() { return filesize; }
    public void setFilesize(String filesize) { this.filesize = filesize; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public int getDownState() { return downState; }
    public void setDownState(int downState) { this.downState = downState; }
    public String getDownFile() { return downFile; }
    public void setDownFile(String downFile) { this.downFile = downFile; }
}

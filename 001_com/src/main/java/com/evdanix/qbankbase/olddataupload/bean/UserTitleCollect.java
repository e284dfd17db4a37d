/*
 * One collected-title row of the old offline database: title id, paper id and join_time, all boxed
 * Longs that may be null. It can be built empty and filled through setters, or built with every
 * field at once.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/**
 * A title the user collected in the old offline question bank. (greenDAO entity, table "user_title_collect").
 */
public class UserTitleCollect {

    private Long id;
    private Long title_id;
    private Long paper_id;
    /**
     * Stored as a Long exactly as read; no unit conversion happens here.
     */
    private Long join_time;

    public UserTitleCollect() {
    }

    public UserTitleCollect(Long id, Long title_id, Long paper_id, Long join_time) {
        this.id = id;
        this.title_id = title_id;
        this.paper_id = paper_id;
        this.join_time = join_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTitle_id() {
        return title_id;
    }

    public void setTitle_id(Long title_id) {
        this.title_id = title_id;
    }

    public Long getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(Long paper_id) {
        this.paper_id = paper_id;
    }

    public Long getJoin_time() {
        return join_time;
    }

    public void setJoin_time(Long join_time) {
        this.join_time = join_time;
    }
}

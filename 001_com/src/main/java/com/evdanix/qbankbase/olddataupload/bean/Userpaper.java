/*
 * One user paper row of the old offline database. Its id is the key that answer and sub-answer
 * rows refer to through user_paper_id. It also holds the user and paper ids, begin and end times
 * and a state, all boxed, so each may be null.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/**
 * A paper the user did in the old offline question bank. (greenDAO entity, table "Userpaper").
 */
public class Userpaper {

    private Long id;
    private Long user_id;
    private Long paper_id;
    private Long begin_time;
    /**
     * begin_time and end_time are raw Longs; nothing here checks that end follows begin.
     */
    private Long end_time;
    /**
     * Kept as an Integer, so a NULL column stays null rather than becoming 0.
     */
    private Integer state;

    public Userpaper() {
    }

    public Userpaper(Long id, Long user_id, Long paper_id, Long begin_time, Long end_time, Integer state) {
        this.id = id;
        this.user_id = user_id;
        this.paper_id = paper_id;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(Long paper_id) {
        this.paper_id = paper_id;
    }

    public Long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(Long begin_time) {
        this.begin_time = begin_time;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}

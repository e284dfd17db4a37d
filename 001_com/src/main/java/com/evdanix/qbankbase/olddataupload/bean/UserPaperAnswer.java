/*
 * Holds one row of the old offline answer table in boxed fields, so any column may be null.
 * user_paper_id ties a row to a Userpaper, and title_id ties it to a title. Field names keep the
 * table's underscore column names, and the getters and setters follow them.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/**
 * An answer of the old offline question bank's papers. (greenDAO entity, table "user_paper_answer").
 */
public class UserPaperAnswer {

    private Long id;
    private Long user_paper_id;
    private Long title_id;
    private String answer;
    /**
     * Kept as an Integer, so a NULL column stays null rather than becoming 0; its values are not
     * interpreted here.
     */
    private Integer state;

    public UserPaperAnswer() {
    }

    public UserPaperAnswer(Long id, Long user_paper_id, Long title_id, String answer, Integer state) {
        this.id = id;
        this.user_paper_id = user_paper_id;
        this.title_id = title_id;
        this.answer = answer;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_paper_id() {
        return user_paper_id;
    }

    public void setUser_paper_id(Long user_paper_id) {
        this.user_paper_id = user_paper_id;
    }

    public Long getTitle_id() {
        return title_id;
    }

    public void setTitle_id(Long title_id) {
        this.title_id = title_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}

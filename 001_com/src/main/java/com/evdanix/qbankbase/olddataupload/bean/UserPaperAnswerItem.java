/*
 * Holds one sub-answer row of the old offline database in boxed fields, any of which may be null.
 * Besides the user paper and title, it carries item_id, so several rows can belong to one title of
 * one user paper.
 */
package com.evdanix.qbankbase.olddataupload.bean;

/**
 * A sub-answer (option or journal entry) of the old offline question bank. (greenDAO entity, table "user_paper_answer_item").
 */
public class UserPaperAnswerItem {

    private Long id;
    private Long user_paper_id;
    private Long title_id;
    private Long item_id;
    /**
     * The raw stored text; this class neither parses nor checks its format.
     */
    private String answer;

    public UserPaperAnswerItem() {
    }

    public UserPaperAnswerItem(Long id, Long user_paper_id, Long title_id, Long item_id, String answer) {
        this.id = id;
        this.user_paper_id = user_paper_id;
        this.title_id = title_id;
        this.item_id = item_id;
        this.answer = answer;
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

    public Long getItem_id() {
        return item_id;
    }

    public void setItem_id(Long item_id) {
        this.item_id = item_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}

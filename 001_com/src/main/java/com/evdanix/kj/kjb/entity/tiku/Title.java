/*
 * A plain mutable bean of one bank question: its id, the paper and SKU it belongs to, its text and
 * its answer, each with a getter and setter.
 */
package com.evdanix.kj.kjb.entity.tiku;

/** A question of the bank. */
public class Title {
    private int id;
    /**
     * Id of the paper that holds this question.
     */
    private int paper_id;
    private int sku_code;
    /**
     * The question's own text.
     */
    private String title;
    /** The right answer (text, or HTML that may hold images). */
    private String answer;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getPaper_id() { return paper_id; }

    public void setPaper_id(int paper_id) { this.paper_id = paper_id; }

    public int getSku_code() { return sku_code; }

    public void setSku_code(int sku_code) { this.sku_code = sku_code; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getAnswer() { return answer; }

    public void setAnswer(String answer) { this.answer = answer; }

}

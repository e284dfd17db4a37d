/*
 * Plain data holder for one wrongly answered question record, read and written only through its
 * getters and setters. It carries an id, a title id, a SKU code and two exam point ids, and each
 * int stays 0 until its setter is called.
 */
package com.evdanix.kj.kjb.entity.tiku;

/** A question the user answered wrong, with the exam points it files under. */
public class UserTitleWrong {
    private int id;
    private int title_id;
    private int sku_code;
    private int exampoint1_id;
    private int exampoint2_id;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getTitle_id() { return title_id; }

    public void setTitle_id(int title_id) { this.title_id = title_id; }

    public int getSku_code() { return sku_code; }

    public void setSku_code(int sku_code) { this.sku_code = sku_code; }

    public int getExampoint1_id() { return exampoint1_id; }

    public void setExampoint1_id(int exampoint1_id) { this.exampoint1_id = exampoint1_id; }

    public int getExampoint2_id() { return exampoint2_id; }

    public void setExampoint2_id(int exampoint2_id) { this.exampoint2_id = exampoint2_id; }

}

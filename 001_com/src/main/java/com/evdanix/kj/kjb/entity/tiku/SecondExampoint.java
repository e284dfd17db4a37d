/*
 * A plain mutable bean that links a marked exam point to its parent point within a SKU, with a
 * getter and setter for each of its four int fields.
 */
package com.evdanix.kj.kjb.entity.tiku;

/** An exam point the user marked, under its parent point. */
public class SecondExampoint {
    private int id;
    private int sku_code;
    /**
     * Id of the marked point itself, separate from this row's own id.
     */
    private int exampoint_id;
    /**
     * Id of the parent point; it reads as 0 when never set.
     */
    private int exampoint_parentid;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getSku_code() { return sku_code; }

    public void setSku_code(int sku_code) { this.sku_code = sku_code; }

    public int getExampoint_id() { return exampoint_id; }

    public void setExampoint_id(int exampoint_id) { this.exampoint_id = exampoint_id; }

    public int getExampoint_parentid() { return exampoint_parentid; }

    public void setExampoint_parentid(int exampoint_parentid) { this.exampoint_parentid = exampoint_parentid; }

}

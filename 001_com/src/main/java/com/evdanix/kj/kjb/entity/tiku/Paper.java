/*
 * A plain mutable bean of one bank paper; every field is a primitive or a string with a matching
 * getter and setter, and no setter checks its value.
 */
package com.evdanix.kj.kjb.entity.tiku;

/** A paper of a SKU's question bank (type 2 chapter practice, 3 topic practice). */
public class Paper {
    private int id;
    private int sku_code;
    /**
     * The paper's kind; the class comment names 2 and 3, and any other int is stored unchanged.
     */
    private int type;
    /**
     * Codes of the subject and chapter the paper sits under, kept as plain ints.
     */
    private int subject_code;
    private int chapter_code;
    /**
     * The paper's ordering position; this bean only stores it and sorts nothing by it.
     */
    private int paper_order;
    private String name;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getSku_code() { return sku_code; }

    public void setSku_code(int sku_code) { this.sku_code = sku_code; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getSubject_code() { return subject_code; }

    public void setSubject_code(int subject_code) { this.subject_code = subject_code; }

    public int getChapter_code() { return chapter_code; }

    public void setChapter_code(int chapter_code) { this.chapter_code = chapter_code; }

    public int getPaper_order() { return paper_order; }

    public void setPaper_order(int paper_order) { this.paper_order = paper_order; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

}

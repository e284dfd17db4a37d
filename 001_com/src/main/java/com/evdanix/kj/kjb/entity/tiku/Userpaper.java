package com.evdanix.kj.kjb.entity.tiku;

/** A paper the user has worked on (kept in the module's own store). */
public class Userpaper {
    private int id;
    private int paper_id;
    private int sku_code;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getPaper_id() { return paper_id; }

    public void setPaper_id(int paper_id) { this.paper_id = paper_id; }

    public int getSku_code() { return sku_code; }

    public void setSku_code(int sku_code) { this.sku_code = sku_code; }

}

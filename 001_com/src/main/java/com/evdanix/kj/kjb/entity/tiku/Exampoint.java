/*
 * A plain mutable bean holding an exam point's id, owning SKU code and display name, each read and
 * written through its own getter and setter.
 */
package com.evdanix.kj.kjb.entity.tiku;

/** An exam point (syllabus item) of the bank. */
public class Exampoint {
    private int id;
    private int sku_code;
    private String name;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getSku_code() { return sku_code; }

    public void setSku_code(int sku_code) { this.sku_code = sku_code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

}

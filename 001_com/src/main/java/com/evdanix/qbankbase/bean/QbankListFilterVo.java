/*
 * Holds the paper-type filter entries after they are parsed from JSON.
 */
package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The paper-type filter list (read from a JSON string resource).
 */
public class QbankListFilterVo implements Serializable {

    /**
     * Read from the JSON key "list"; it stays null if that key is absent.
     */
    private ArrayList<FilterItem> list;

    public ArrayList<FilterItem> getList() {
        return list;
    }

    public void setList(ArrayList<FilterItem> list) {
        this.list = list;
    }

    /**
     * Read from the keys "type" and "name". A missing type becomes 0 and a missing name null.
     */
    public static class FilterItem implements Serializable {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

/*
 * Deserializes the filter cities from short JSON keys: the list sits in "as", and each City takes
 * its id from "a" and its name from "b".
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Cities (regions) the real papers can be filtered by.
 */
public class CityList implements Serializable {

    @SerializedName("as")
    private List<City> list;

    public List<City> getList() {
        return list;
    }

    public void setList(List<City> list) {
        this.list = list;
    }

    public static class City implements Serializable {
        @SerializedName("a")
        private int id;
        @SerializedName("b")
        private String name;

        /**
         * The empty constructor leaves id 0 and name null until the setters run.
         */
        public City() {
        }

        /**
         * Builds a city directly from an id and a name, without JSON.
         */
        public City(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

/*
 * Describes one subject and its modules as parsed from the server. Gson maps keys "a", "b" and
 * "as" onto the subject, and keys "a" to "e" onto each Module. Modules stays null when "as" is
 * missing. Module exposes its VIP flag as a boolean but keeps the other flags as raw ints.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A subject of the current sku and the modules (chapter, real papers...) it offers.
 */
public class Subject implements Serializable {

    @SerializedName("a")
    private int subjectCode;
    @SerializedName("b")
    private String subjectName;
    @SerializedName("as")
    private List<Module> modules;

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    /**
     * Static nested, so Gson can create it without an enclosing Subject.
     */
    public static class Module implements Serializable {
        @SerializedName("a")
        private int moduleId;
        @SerializedName("b")
        private String moduleName;
        /**
         * Kept as the raw int from key "c". isVipModule is true only for exactly 1, so 0, 2 or any
         * other value counts as not VIP. This field has no setter.
         */
        @SerializedName("c")
        private int vipModule;
        @SerializedName("d")
        private int wrongNum;
        /**
         * Returned unchanged by its getter, and no meaning is applied to it here. It has no
         * setter, so it is set only from the reply.
         */
        @SerializedName("e")
        private int cityFilterEnable;

        public int getModuleId() {
            return moduleId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        /** 1 marks a module open to VIP members only. */
        public boolean isVipModule() {
            return vipModule == 1;
        }

        public int getWrongNum() {
            return wrongNum;
        }

        public void setWrongNum(int wrongNum) {
            this.wrongNum = wrongNum;
        }

        public int getCityFilterEnable() {
            return cityFilterEnable;
        }
    }
}

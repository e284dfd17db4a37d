/*
 * Holds one downloaded course as plain fields: its SKU, course and diccode ids, the diccode name,
 * a picture path and the hasrestore flag. The full constructor sets all seven at once.
 */
package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A course with downloaded videos (greenDAO entity, table DOWN_LOAD_COURSE): its SKU, course, subject
 * (diccode), cover picture and whether its videos were restored from an older store.
 */
public class DownLoadCourse implements Serializable {
    /**
     * This id is a primitive long, so unlike the other entities here it cannot be null; a new
     * object starts at 0.
     */
    private long id;
    private int skuId;
    private int courseId;
    private int diccodeId;
    private String diccodeName;
    private String picpath;
    private boolean hasrestore;

    public DownLoadCourse() {
    }

    /**
     * Arguments follow field order: id, skuId, courseId, diccodeId, diccodeName, picpath,
     * hasrestore.
     */
    public DownLoadCourse(long id, int skuId, int courseId, int diccodeId, String diccodeName, String picpath,
                          boolean hasrestore) {
        this.id = id;
        this.skuId = skuId;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.picpath = picpath;
        this.hasrestore = hasrestore;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    /**
     * Named getHasrestore after the field, rather than isHasrestore.
     */
    public boolean getHasrestore() {
        return hasrestore;
    }

    public void setHasrestore(boolean hasrestore) {
        this.hasrestore = hasrestore;
    }
}

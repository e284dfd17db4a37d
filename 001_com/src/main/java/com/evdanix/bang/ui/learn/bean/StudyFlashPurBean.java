/*
 * Holds one flash-sale offer as a plain data object, with a getter and setter per field and no
 * logic of its own.
 */
package com.evdanix.bang.ui.learn.bean;

/**
 * The flash-sale offer of the study tab: goods, prices, limit and sold share ("37.2%").
 */
public class StudyFlashPurBean {
    private long id;
    private long commodityId;
    private String name;
    private String coverUrl;
    /**
     * Kept as text, as received, while originalPrice is a double, so the two prices need separate
     * handling before they can be compared.
     */
    private String costPrice;
    private double originalPrice;
    /**
     * Stored as given; nothing in this class enforces the limit.
     */
    private int panicLimitNumbers;
    /**
     * Text such as 37.2%, not a number; a caller that needs the fraction must strip the percent
     * sign and parse the rest.
     */
    private String saleProgress;
    /**
     * Stored as given; nothing here compares it with the current time or fixes its unit.
     */
    private long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getPanicLimitNumbers() {
        return panicLimitNumbers;
    }

    public void setPanicLimitNumbers(int panicLimitNumbers) {
        this.panicLimitNumbers = panicLimitNumbers;
    }

    public String getSaleProgress() {
        return saleProgress;
    }

    public void setSaleProgress(String saleProgress) {
        this.saleProgress = saleProgress;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

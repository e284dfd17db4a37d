package com.evdanix.living_sdk.living;

/**
 * A SKU the user holds as VIP, from the server's VIP-SKU list.
 */
public class TranscriptTeacherBean {
    private int skuId;
    private String skuName;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}

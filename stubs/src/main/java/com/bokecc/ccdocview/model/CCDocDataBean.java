// Stand-in for the Bokecc cloud-class document library's CCDocDataBean (com.bokecc.ccdocview, vendor AAR, not
// served): the page a page-change event shows, read from the event's value.
package com.bokecc.ccdocview.model;

import org.json.JSONObject;

public class CCDocDataBean {
    private final String docId;
    private final String fileName;
    private final int width;
    private final int height;
    private final boolean useSDK;
    private final int docMode;
    private final String url;
    private final int page;

    public CCDocDataBean(JSONObject value) {
        docId = value.optString("docid");
        fileName = value.optString("fileName");
        width = value.optInt("width");
        height = value.optInt("height");
        useSDK = value.optBoolean("useSDK");
        docMode = value.optInt("mode");
        url = value.optString("url");
        page = value.optInt("page");
    }

    public String getDocId() {
        return docId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getWith() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public int getDocMode() {
        return docMode;
    }

    public String getUrl() {
        return url;
    }

    public int getPage() {
        return page;
    }
}

// Stand-in for the Bokecc cloud-class document library's DocInfo (com.bokecc.ccdocview, vendor AAR, not served):
// the document a page-change event shows.
package com.bokecc.ccdocview.model;

import java.util.List;

public class DocInfo {
    private String docId;
    private String name;
    private int pageTotalNum;
    private int width;
    private int height;
    private boolean useSDK;
    private int docMode;
    private int position;
    private List<String> allImgUrls;
    private boolean setupTeacher;
    private int step;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageTotalNum() {
        return pageTotalNum;
    }

    public void setPageTotalNum(int pageTotalNum) {
        this.pageTotalNum = pageTotalNum;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public void setUseSDK(boolean useSDK) {
        this.useSDK = useSDK;
    }

    public int getDocMode() {
        return docMode;
    }

    public void setDocMode(int docMode) {
        this.docMode = docMode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getAllImgUrls() {
        return allImgUrls;
    }

    public void setAllImgUrls(List<String> allImgUrls) {
        this.allImgUrls = allImgUrls;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public void setStep(int step) {
        this.step = step;
    }
}

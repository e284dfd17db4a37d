// Stand-in for the Bokecc cloud-class document library's DocPusherEvent (com.bokecc.ccdocview, vendor AAR, not
// served): a document window operation (add, zoom, enlarge...) to send to the room.
package com.bokecc.ccdocview.model;

/**
 * Holds the fields of a document-window operation, but nothing in this stub sets them, so each
 * getter returns Java's default of 0, 0.0, false or null.
 */
public class DocPusherEvent {
    private double leftR;
    private double topR;
    private double widthR;
    private double heightR;
    private int zIndex;
    private int display;
    private int pptDisplay;
    private String docId;
    private String operation;
    private double inLeftR;
    private double inTopR;
    private double inWidthR;
    private double inHeightR;
    private String fileName;
    private int totalPage;
    private String url;
    private int page;
    private boolean useSDK;
    private int mode;
    private String userid;
    private String picDomain;
    private String docRoomId;
    private String recordId;
    private String roomId;

    public double getLeftR() {
        return leftR;
    }

    public double getTopR() {
        return topR;
    }

    public double getWidthR() {
        return widthR;
    }

    public double getHeightR() {
        return heightR;
    }

    public int getzIndex() {
        return zIndex;
    }

    public int getDisplay() {
        return display;
    }

    public int getPptDisplay() {
        return pptDisplay;
    }

    public String getDocId() {
        return docId;
    }

    public String getOperation() {
        return operation;
    }

    public double getInLeftR() {
        return inLeftR;
    }

    public double getInTopR() {
        return inTopR;
    }

    public double getInWidthR() {
        return inWidthR;
    }

    public double getInHeightR() {
        return inHeightR;
    }

    public String getFileName() {
        return fileName;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getUrl() {
        return url;
    }

    public int getPage() {
        return page;
    }

    public boolean isUseSDK() {
        return useSDK;
    }

    public int getMode() {
        return mode;
    }

    public String getUserid() {
        return userid;
    }

    public String getPicDomain() {
        return picDomain;
    }

    public String getDocRoomId() {
        return docRoomId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRoomId() {
        return roomId;
    }
}

package com.evdanix.notice.model;

/**
 * An important notice received by push ("重要通知"), kept in the notice table: id (the server's), sku,
 * title, image, typeContent and type (what a tap opens), the system notification's id, when it was
 * received (createTime) and until when it holds (endTime), and whether it was read (isShow).
 */
public class JpushMessageEntity {
    private Long id;
    private int sku;
    private String title;
    private String image;
    private String typeContent;
    private int type;
    private int notificationId;
    private long createTime;
    private long endTime;
    private boolean isShow;

    public JpushMessageEntity() {
    }

    public JpushMessageEntity(Long id, int sku, String title, String image, String typeContent, int type,
                              int notificationId, long createTime, long endTime, boolean isShow) {
        this.id = id;
        this.sku = sku;
        this.title = title;
        this.image = image;
        this.typeContent = typeContent;
        this.type = type;
        this.notificationId = notificationId;
        this.createTime = createTime;
        this.endTime = endTime;
        this.isShow = isShow;
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public int getSku() { return sku; }

    public void setSku(int sku) { this.sku = sku; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getTypeContent() { return typeContent; }

    public void setTypeContent(String typeContent) { this.typeContent = typeContent; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getNotificationId() { return notificationId; }

    public void setNotificationId(int notificationId) { this.notificationId = notificationId; }

    public long getCreateTime() { return createTime; }

    public void setCreateTime(long createTime) { this.createTime = createTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public boolean getIsShow() { return isShow; }

    public void setIsShow(boolean isShow) { this.isShow = isShow; }
}

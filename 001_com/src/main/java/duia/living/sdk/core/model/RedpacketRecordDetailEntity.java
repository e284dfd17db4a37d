package duia.living.sdk.core.model;

/**
 * One receiver of a red packet: name, amount (yuan) and picture.
 */
public class RedpacketRecordDetailEntity {
    private String userName;
    private double amount;
    private String picUrl;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
}

package pay.freelogin;

/**
 * The user the wap shop pages log in free: id, password, mobile and the device id.
 */
public class WapUserInfo {
    private int userId;
    private String password;
    private String mobile;
    private String deviceId;

    public WapUserInfo(int userId, String password, String mobile, String deviceId) {
        this.userId = userId;
        this.password = password;
        this.mobile = mobile;
        this.deviceId = deviceId;
    }

    public int getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDeviceId() {
        return deviceId;
    }
}

package pay.freelogin;

/**
 * What a free-login wap shop page is opened for: the app type, the goods (comId), the page kind
 * (urlType, e.g. "2" goods detail, "5" pay success, "6" pay failure), the customer-service seat
 * (xnNum) and the order; for a sku's shop, the sku and the customer-service key (xn_key).
 */
public class WapLoginFree {
    private int appType;
    private String comId = "";
    private String urlType = "";
    private int xnNum;
    private String orderId = "";

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public int getXnNum() {
        return xnNum;
    }

    public void setXnNum(int xnNum) {
        this.xnNum = xnNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String sku = "";
    private String xn_key = "";

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getXn_key() {
        return xn_key;
    }

    public void setXn_key(String xn_key) {
        this.xn_key = xn_key;
    }
}

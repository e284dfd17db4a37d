package pay.clientZfb.paypost;

/**
 * The details of an order to pay: the pay way ("zfb" Alipay, "wx" WeChat), what is bought, the
 * price and the pay number.
 */
public class PayListEntity {
    private String payType;
    private String programName;
    private String price;
    private String payNum;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }
}

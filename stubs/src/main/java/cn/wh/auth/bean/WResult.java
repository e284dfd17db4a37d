// Stand-in for the WAuth (network identity / CTID) SDK (cn.wh.auth), not served: the result of an
// authorisation ("C0000000" is success).
package cn.wh.auth.bean;

public class WResult {
    private final String resultCode;
    private final String resultDesc;
    private final WResultData resultData;

    public WResult(String resultCode, String resultDesc, WResultData resultData) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.resultData = resultData;
    }

    public String getResultCode() { return resultCode; }
    public String getResultDesc() { return resultDesc; }
    public WResultData getResultData() { return resultData; }

    @Override
    public String toString() {
        return "WResult{resultCode=" + resultCode + ", resultDesc=" + resultDesc + "}";
    }
}

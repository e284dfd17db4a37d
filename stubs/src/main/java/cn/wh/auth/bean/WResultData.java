// Stand-in for the WAuth (network identity / CTID) SDK (cn.wh.auth), not served: the data of an authorisation.
package cn.wh.auth.bean;

public class WResultData {
    private final String idCardAuthData;
    private final String certPwdData;
    private final String extrasData;

    public WResultData(String idCardAuthData, String certPwdData, String extrasData) {
        this.idCardAuthData = idCardAuthData;
        this.certPwdData = certPwdData;
        this.extrasData = extrasData;
    }

    public String getIdCardAuthData() { return idCardAuthData; }
    public String getCertPwdData() { return certPwdData; }
    public String getExtrasData() { return extrasData; }
}

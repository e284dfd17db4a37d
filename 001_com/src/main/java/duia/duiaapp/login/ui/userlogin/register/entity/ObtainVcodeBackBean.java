package duia.duiaapp.login.ui.userlogin.register.entity;

import java.io.Serializable;

/**
 * The answer to a verification-code request: the number it went to and how (1 SMS, 2 voice).
 */
public class ObtainVcodeBackBean implements Serializable {
    public String mobile;
    public int sendType;

    public String getMobile() {
        return mobile;
    }

    public int getSendType() {
        return sendType;
    }
}

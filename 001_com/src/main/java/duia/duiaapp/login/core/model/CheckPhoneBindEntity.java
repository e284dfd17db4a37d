package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * Whether a phone is bound to a WeChat account already: status 0 free, 1 bound to another WeChat account
 * (nickName is that account's name), 2 bound to this one.
 */
public class CheckPhoneBindEntity implements Serializable {
    private int status;
    private String nickName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}

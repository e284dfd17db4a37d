package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * The answer to a WeChat bind; the app reads only that it came.
 */
public class BindWeixinEntity implements Serializable {
    public int userId;
    public String openId;
    public String unionId;
}

package pay.clientZfb.paypost.creater;

import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.library.duia_utils.DeviceUniqueIdUtil;

import pay.freelogin.WapUserInfo;
import unnamed.AppEnvironment;
import unnamed.LoginStateHelper;

/**
 * The pay module's settings for the wap shop and pay pages: the app type, whether the page is the
 * book shop's, and the host's callBack that names the user the pages log in.
 */
public class PayCreater {
    private static volatile PayCreater instance;

    public int appType;
    public CallBack callBack;
    private boolean bookPay;

    /** What the host tells the pay pages. */
    public interface CallBack {
        WapUserInfo getWapUserInfo();
    }

    private PayCreater() {
        appType = AppEnvironment.getAppType();
        callBack = new CallBack() {
            @Override
            public WapUserInfo getWapUserInfo() {
                return new WapUserInfo(UserHelper.INSTANCE.getUSERID(), UserHelper.INSTANCE.getPASSWORD(),
                        LoginStateHelper.getMobile(), DeviceUniqueIdUtil.getDeviceId());
            }
        };
    }

    public static PayCreater getInstance() {
        if (instance == null) {
            synchronized (PayCreater.class) {
                if (instance == null) {
                    instance = new PayCreater();
                }
            }
        }
        return instance;
    }

    public void setBookPay(boolean bookPay) {
        this.bookPay = bookPay;
    }

    public boolean isBookPay() {
        return bookPay;
    }
}

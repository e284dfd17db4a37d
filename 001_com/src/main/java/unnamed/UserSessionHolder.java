package unnamed;

import com.evdanix.specialarea.model.bean.UserBean;

/**
 * The signed-in user, VIP flag and current SKU, set at login and on a SKU switch for the modules that read them.
 */
public final class UserSessionHolder {
    public static UserBean user;
    public static boolean vip;
    public static int sku;

    private UserSessionHolder() {
    }

    public static void setSku(int skuId) {
        sku = skuId;
    }
}

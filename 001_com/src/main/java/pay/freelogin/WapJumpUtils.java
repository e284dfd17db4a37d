package pay.freelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.library.duia_utils.DeviceUniqueIdUtil;

import unnamed.AppEnvironment;
import unnamed.Md5Utils;

/**
 * Jumps into the wap shop: book and goods detail pages, the goods list and the book shop of a sku. Each page
 * opens in the app's shop web page (WebviewNologinActivity), which handles login, consult and payment there.
 */
public class WapJumpUtils {
    static final String SHOP_WEB_ACTIVITY = "com.evdanix.duiabang.webivew.WebviewNologinActivity";
    static final String FIRST_URL_KEY = "WebviewNologinActivity:firsturl";

    /** The shop host of the current environment (127474 test, 193010 rd, else release). */
    public static String getShopHost() {
        switch (AppEnvironment.getEnvironment()) {
            case 127474:
                return "http://m.test.shop.example/";
            case 193010:
                return "http://m.rd.shop.example/";
            default:
                return "https://m.shop.example/";
        }
    }

    public static void jumpToBookDetail(Context context, String bookId, String scene) {
        open(context, Uri.parse(getShopHost() + "b/" + bookId + ".html").buildUpon()
                .appendQueryParameter("scene", scene).build());
    }

    public static void jumpToGoodsDetail(Context context, String goodsId, String scene) {
        open(context, Uri.parse(getShopHost() + "c/" + goodsId + ".html").buildUpon()
                .appendQueryParameter("scene", scene).build());
    }

    public static void jumpToGoodsList(Context context, int skuId, String scene) {
        open(context, Uri.parse(getShopHost() + "c/list").buildUpon()
                .appendQueryParameter("skuId", String.valueOf(skuId))
                .appendQueryParameter("scene", scene).build());
    }

    /** The goods list of a sku opened at one of its tabs (tabType). */
    public static void jumpToGoodsList(Context context, int skuId, int tabType, String scene) {
        open(context, Uri.parse(getShopHost() + "c/list").buildUpon()
                .appendQueryParameter("skuId", String.valueOf(skuId))
                .appendQueryParameter("tabType", String.valueOf(tabType))
                .appendQueryParameter("scene", scene).build());
    }

    public static void jumpToBookShop(Context context, String skuId, int tabType, String scene) {
        open(context, Uri.parse(getShopHost() + "b/list").buildUpon()
                .appendQueryParameter("skuId", skuId)
                .appendQueryParameter("tabType", String.valueOf(tabType))
                .appendQueryParameter("scene", scene).build());
    }

    public static void jumpToBookShop(Context context, String skuId, String scene, String urlType, String flashSaleId,
                                      int tabType, int bookShop) {
        open(context, Uri.parse(getShopHost() + "b/list").buildUpon()
                .appendQueryParameter("skuId", skuId)
                .appendQueryParameter("scene", scene)
                .appendQueryParameter("urlType", urlType)
                .appendQueryParameter("flashSaleId", flashSaleId)
                .appendQueryParameter("tabType", String.valueOf(tabType))
                .appendQueryParameter("bookShop", String.valueOf(bookShop)).build());
    }

    /**
     * The goods list of a SKU, opened from another module: from names the caller (e.g. the phone
     * maker's store), receiver the app receiver told about a purchase, landscape the screen
     * orientation the page opens in.
     */
    public static void jumpToGoodsList(Context context, int skuId, String scene, String from, String receiver,
                                       boolean landscape) {
        open(context, Uri.parse(getShopHost() + "c/list").buildUpon()
                .appendQueryParameter("skuId", String.valueOf(skuId))
                .appendQueryParameter("scene", scene)
                .appendQueryParameter("from", from)
                .appendQueryParameter("receiver", receiver)
                .appendQueryParameter("landscape", String.valueOf(landscape)).build());
    }

    /**
     * The free-login address of a wap shop page for the given user (id, password digest, device)
     * and page (urlType and the WapLoginFree details).
     */
    public static String getWapUrl(int userId, String password, String mobile, String deviceId, String urlType,
                                   WapLoginFree wapLoginFree) {
        Uri.Builder builder = Uri.parse(getShopHost() + "login/free").buildUpon()
                .appendQueryParameter("uid", String.valueOf(userId))
                .appendQueryParameter("pwd", password == null || password.isEmpty() ? "" : Md5Utils.MD5(password))
                .appendQueryParameter("mobile", mobile)
                .appendQueryParameter("sig", deviceId)
                .appendQueryParameter("urlType", urlType)
                .appendQueryParameter("appType", String.valueOf(wapLoginFree.getAppType()))
                .appendQueryParameter("comId", wapLoginFree.getComId())
                .appendQueryParameter("xnNum", String.valueOf(wapLoginFree.getXnNum()))
                .appendQueryParameter("orderId", wapLoginFree.getOrderId());
        // A sku's shop also names the sku and the customer-service key.
        if (!wapLoginFree.getSku().isEmpty()) {
            builder.appendQueryParameter("sku", wapLoginFree.getSku());
        }
        if (!wapLoginFree.getXn_key().isEmpty()) {
            builder.appendQueryParameter("xn_key", wapLoginFree.getXn_key());
        }
        return builder.build().toString();
    }

    /** The free-login address of a wap shop page for the logged-in user (UserHelper). */
    public static String getWapUrl(String urlType, WapLoginFree wapLoginFree) {
        return getWapUrl(UserHelper.INSTANCE.getUSERID(), UserHelper.INSTANCE.getPASSWORD(), "", DeviceUniqueIdUtil.getDeviceId(), urlType, wapLoginFree);
    }

    /** The free-login address of a wap shop page for the user the pay module gives (PayCreater's callBack). */
    public static String getWapUrl(String urlType, WapLoginFree wapLoginFree, WapUserInfo userInfo) {
        return getWapUrl(userInfo.getUserId(), userInfo.getPassword(), userInfo.getMobile(), userInfo.getDeviceId(), urlType, wapLoginFree);
    }

    private static void open(Context context, Uri uri) {
        if (context == null) {
            Log.e("WapJumpUtils", "no context for " + uri);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, SHOP_WEB_ACTIVITY);
        intent.putExtra(FIRST_URL_KEY, uri.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

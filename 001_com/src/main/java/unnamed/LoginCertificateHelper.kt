/*
 * Builds query strings of login credentials for H5 pages: both functions join key=value pairs with
 * &, send the password only as its MD5 hex digest and URL-encode the device id as UTF-8.
 */
package unnamed

import java.net.URLEncoder

/**
 * H5 页面的登录凭证参数（拼在免登录地址的 ? 之后）
 */
object LoginCertificateHelper {

    /**
     * 论坛帖子详情页的凭证：用户、密码摘要、设备号、页面类型（36 精选帖 / 37 普通帖）、帖子 id 与展示标记
     */
    @JvmStatic
    fun getLoginCertificatesTest(uid: Int, password: String, orientation: Int, deviceId: String, appCode: Int, tid: Long, flag: Int): String {
        return "uid=" + uid +
                "&pwd=" + Md5Utils.MD5(password) +
                "&isWeChat=" + orientation +
                "&sig=" + URLEncoder.encode(deviceId, "UTF-8") +
                "&type=" + appCode +
                "&tid=" + tid +
                "&isShare=" + flag
    }

    /**
     * 积分 / 活动 H5 页面的凭证：用户、密码摘要、应用类型、当前 sku、设备号、页面类型
     */
    @JvmStatic
    fun getLoginCertificatesJiFen(uid: Int, password: String, appType: Int, sku: Int, deviceId: String, appCode: Int): String {
        // Numbers go in as their decimal text, e.g. uid 5, appType 2 and sku 1 give
        // "uid=5&pwd=(digest)&appType=2&sku=1&sig=...&type=..."; no leading ? is added.
        return "uid=" + uid +
                "&pwd=" + Md5Utils.MD5(password) +
                "&appType=" + appType +
                "&sku=" + sku +
                "&sig=" + URLEncoder.encode(deviceId, "UTF-8") +
                "&type=" + appCode
    }
}

/*
 * Computes a sign value by digesting host + method + '?' followed by the map's entries as
 * key=value pairs, in the TreeMap's sorted key order, joined with '&'.
 */
package unnamed;

import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class SignedUrlBuilder extends RequestBase {
	
	public static final String LOG_TAG = "com.duiasdk.r.a";
	public static boolean DEBUG = com.duiasdk.config.SdkConfig.DEBUG;

	/**
	 * 根据url链接生成sign参数
	 * 
	 * @param host 请求HOST BaseUrl
	 * @param method API
	 * @param params 请求参数Map
	 * @return sign参数，失败时为null
	 */
	public static String buildSignedUrl(String host, String method,
			TreeMap<String, Object> params) {
		String sign = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append(host);
			query.append(method);
			query.append('?');

			Set<Entry<String, Object>> set = params.entrySet();
			for (Entry<String, Object> entry : set) {
				String key = entry.getKey();
				String valueStr = entry.getValue() + "";
				// Excludes null, empty or "null" values and the sign, file and underscore-prefixed
				// keys; e.g. {_t=2, a=1, sign=x} yields host+method+"?a=1".
				if (entry.getValue() == null || valueStr.length() == 0
						|| "null".equals(valueStr) || "sign".equals(key)
						|| key.startsWith("_") || "file".equals(key)) {
					continue;
				}

				query.append(key);
				query.append('=');
				query.append(entry.getValue());
				query.append('&');
			}
			// 移除最后一个'&'
			if (query.charAt(query.length() - 1) == '&') {
				query.deleteCharAt(query.length() - 1);
			}

			sign = DigestUtil.digest(query.toString());
		} catch (Exception e) {
			Logger.log(LOG_TAG, e.getMessage(), DEBUG);
		}

		return sign;

	}

}

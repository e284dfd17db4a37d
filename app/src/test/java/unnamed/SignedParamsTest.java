package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed request parameters: the request SDK's sign (host + method + the kept parameters in key order) and the
 * guide server's common parameters (signed before "signature" and "nonSign" are added).
 */
@RunWith(RobolectricTestRunner.class)
public class SignedParamsTest {

    @Test
    public void signCoversKeptParametersInKeyOrder() throws Exception {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("b", 2);
        params.put("a", 1);
        params.put("_t", 3);
        params.put("sign", "old");
        params.put("file", "x.png");
        params.put("c", "");
        params.put("d", "null");
        params.put("e", null);
        assertEquals(DigestUtil.digest("h/m?a=1&b=2"), SignedUrlBuilder.buildSignedUrl("h/", "m", params));

        params.put("a", 9);
        assertNotEquals(DigestUtil.digest("h/m?a=1&b=2"), SignedUrlBuilder.buildSignedUrl("h/", "m", params));
    }

    @Test
    public void commonParamsSignedWithoutSignatureAndNonSign() {
        duia.duiaapp.login.LoginTestSupport.resetLoginState();
        Map<String, Object> sent = new Gson().fromJson(ApiClient.createCommonParam(5, "pos", "scene"),
                new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        // Logged out: a blank mobile goes as "-1".
        assertEquals("-1", sent.get("mobile"));
        assertEquals("", sent.get("nonSign"));
        String signature = (String) sent.remove("signature");
        sent.remove("nonSign");
        sent.put("skuCode", 5);   // Gson reads numbers back as doubles
        sent.put("appType", AppEnvironment.getAppType());
        assertEquals(HttpTool.signature(sent), signature);
    }
}

package unnamed;

import com.evdanix.tool_core.net.ServiceGenerator;

/**
 * Base addresses of the live room's servers in the app's environment: forum questions (bbs), red packets
 * (rp) and the classroom server (ketang).
 */
public final class ApiUrls {
    private ApiUrls() {
    }

    public static String apiBBSURL() {
        return ServiceGenerator.host("bbs.api");
    }

    public static String apiRPURL() {
        return ServiceGenerator.host("rp.api");
    }

    public static String apiketangURL() {
        return ServiceGenerator.host("ketang.api");
    }

    /** A picture path on the picture host. */
    public static String getTuUrl(String path) {
        return ImageUrlUtils.getPicUrl(path);
    }
}

package unnamed;

/**
 * URL of a job's detail page on the recruit site, by environment.
 */
public final class JobDetailUrlHelper {
    private JobDetailUrlHelper() {
    }

    public static String jumpToJobDetail(String sid) {
        int env = AppEnvironment.getEnvironment();
        String host;
        if (env == 127474) {
            host = "https://zhaopin.test.example/";
        } else if (env == 193010) {
            host = "https://zhaopin.rd.example/";
        } else {
            host = "https://zhaopin.example/";
        }
        return host + "job/detail?sid=" + (sid == null ? "" : sid) + "&appType=" + AppEnvironment.getAppType();
    }
}

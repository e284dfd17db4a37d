package duia.duiaapp.login.core.helper;

/**
 * The login module's environment ("rdtest", "test", "release" or "local") and whether the account screen
 * offers account deletion.
 */
public class LoginConfig {
    public static String api_env = "release";
    public static boolean ifShouldLogout = false;
}

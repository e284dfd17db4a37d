package duia.duiaapp.login.core.constant;

/**
 * The app type the login module was set up with (LoginCreater).
 */
public class Constants {
    public static int APPTYPE = 0;

    public static int getAPPTYPE() {
        return APPTYPE;
    }
}

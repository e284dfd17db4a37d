package duia.duiaapp.login.ui.userlogin.login.model;

/**
 * The models of the login screens.
 */
public interface ILoginModel {

    /** Replacing the WeChat account bound to a phone. */
    interface IReplaceWechatModel {
    }
}

package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * Posted on the EventBus when a login has finished; the login screens close on it.
 */
public class LoginInSuccessMsg {
}

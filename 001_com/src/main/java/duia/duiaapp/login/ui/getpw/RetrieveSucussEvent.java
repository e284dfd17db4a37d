package duia.duiaapp.login.ui.getpw;

/**
 * Posted on the EventBus when a new password was set; the forgot-password screens close on it.
 */
public class RetrieveSucussEvent {
}

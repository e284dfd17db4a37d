package duia.duiaapp.login.ui.logout;

/**
 * The account was deleted (after the face check); the app signs the user out.
 */
public class LogoutEvent {
}

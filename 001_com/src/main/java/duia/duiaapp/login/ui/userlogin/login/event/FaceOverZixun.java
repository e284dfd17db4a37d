package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * The face-check screen opened customer support; the screens waiting on the check close.
 */
public class FaceOverZixun {
}

package unnamed;

/**
 * What to do once a runtime permission request is answered; data is the list of the permissions asked.
 */
public interface PermissionAction {
    void onAction(Object data);
}

package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * The state of an account deletion: deleteStatus true once the account is deleted.
 */
public class DelUserModeEntity implements Serializable {
    private boolean deleteStatus;

    public boolean getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }
}

package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * The answer to a WAuth bind or unbind; the app reads only that it came.
 */
public class WauthBindEntity implements Serializable {
    public int userId;
    public boolean bind;
}

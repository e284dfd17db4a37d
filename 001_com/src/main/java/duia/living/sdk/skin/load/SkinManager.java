package duia.living.sdk.skin.load;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import duia.living.sdk.skin.listener.ISkinUpdate;

/**
 * The live room's skin (day or night): attached screens are told when it changes.
 */
public class SkinManager {
    private static SkinManager instance;
    private final List<ISkinUpdate> observers = new CopyOnWriteArrayList<>();
    private boolean night;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public boolean isNight() {
        return night;
    }

    /** Switches the skin and tells every attached screen. */
    public void setNight(boolean night) {
        if (this.night == night) {
            return;
        }
        this.night = night;
        for (ISkinUpdate observer : observers) {
            observer.onThemeUpdate();
        }
    }
}

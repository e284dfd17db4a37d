package duia.living.sdk.skin.listener;

/**
 * A screen told when the skin changes.
 */
public interface ISkinUpdate {
    void onThemeUpdate();
}

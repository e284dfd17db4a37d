package duia.living.sdk.core.helper.init;

/**
 * Values of the live module measured at start.
 */
public class LivingConstants {
    /** Height (px) of the navigation bar, set by the live room when it is laid out (0 when none). */
    public static int navigationBarHeight = 0;
}

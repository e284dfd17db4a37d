package duia.living.sdk.core.helper.init;

/**
 * The live module's host hooks: the host may set what happens when the floating window is tapped (before
 * the live room opens again).
 */
public class LivingCreater {
    private static LivingCreater instance;

    /** Called when the floating live window is tapped; may be null. */
    public FloatViewClickCallBack floatViewClickCallBack;

    public interface FloatViewClickCallBack {
        void onFloatViewClickCallback();
    }

    public static synchronized LivingCreater getInstance() {
        if (instance == null) {
            instance = new LivingCreater();
        }
        return instance;
    }
}

package duia.living.sdk.living.play.view;

import android.app.Activity;

/**
 * The live-class screen of the living module (its content is the live SDK's).
 */
public class LivingActivity extends Activity {
}

package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the live room's requests to the host (login, consultation...) as app-internal broadcasts; location
 * tells where in the room the request came from.
 */
public final class LivingBroadcastElement {
    private LivingBroadcastElement() {
    }

    public static void sendBroadcast(Context context, String action, String location) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("location", location);
        context.sendBroadcast(intent);
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evdanix.tool_core.helper.RouterHelper;

/**
 * Intents for screens by route id: the activity registered with RouterHelper for the id, else a view of
 * the app's scheme link "duiabang://&lt;id&gt;".
 */
public final class SchemeUtils {
    private SchemeUtils() {
    }

    public static Intent getSchemeIntent(int routeId, Bundle bundle) {
        Context context = AppContextHolder.getContext();
        String className = RouterHelper.getActivityClassName(routeId);
        Intent intent;
        if (className != null && context != null) {
            intent = new Intent();
            intent.setClassName(context, className);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SchemeConfig.SCHEME_LAUNCH + "://" + routeId));
            if (context != null) {
                intent.setPackage(context.getPackageName());
            }
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}

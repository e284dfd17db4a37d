package duia.living.sdk.living.play.view;

import android.content.Intent;
import android.os.Bundle;

import com.evdanix.living_sdk.living.LivingSDKActivity;

import unnamed.SkuRepositoryImpl;

/**
 * The live-class screen the host opens through {@code com.evdanix.livebundle.Entrance.jumpToliving}. It is the
 * live module's player screen; the host's bundle (liveId, id, startTime, skuId, skuNmae, isSkuvip, userId,
 * teacherId) is read into the extras that screen reads: a free public live ("cast_free") of room liveId that,
 * on leaving, returns to the host by finishing.
 */
public class LivingActivity extends LivingSDKActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fromHostBundle(getIntent());
        // The room's requests (consultation) go to the host app by its package name.
        if (!getIntent().hasExtra("diff_pacage")) {
            getIntent().putExtra("diff_pacage", getPackageName());
        }
        super.onCreate(savedInstanceState);
    }

    static void fromHostBundle(Intent intent) {
        if (intent.hasExtra("action")) {
            return;
        }
        intent.putExtra("action", "cast_free");
        intent.putExtra("URL_ADDRESS", intent.getStringExtra("liveId"));
        intent.putExtra("LIVEID", intent.getIntExtra("id", -1));
        intent.putExtra("DIVIDE", intent.getStringExtra("startTime"));
        String skuName = intent.getStringExtra("skuNmae");
        intent.putExtra("skuName", skuName);
        // The consult buttons name the SKU's customer service "<SKU>客服" and chat with the SKU's XiaoNeng id.
        intent.putExtra("XIAONENG_GROUP", (skuName == null ? "" : skuName) + "客服");
        intent.putExtra("XIAONENG_ID", new SkuRepositoryImpl().getXiaoNengIdBySkuId(intent.getIntExtra("skuId", 0)));
        intent.putExtra("REALVIP", intent.getBooleanExtra("isSkuvip", false));
        int userId = intent.getIntExtra("userId", 0);
        intent.putExtra("islogin", userId > 0);
        intent.putExtra("livinguserId", userId);
        intent.putExtra("STUDENT_ID", userId);
        intent.putExtra("TEACHER_ID", parseInt(intent.getStringExtra("teacherId")));
        intent.putExtra("befinish", true);
    }

    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

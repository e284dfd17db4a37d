/*
 * Sends broadcasts inside the app whose action is the package name plus a kjb suffix, then looks
 * up through MineTestSupport.started which activity each one launched and with what extras. The
 * send helper builds the action and limits the intent to this package. Each test then finds the
 * started intent by the activity's class name.
 */
package com.evdanix.duiba.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.duiabang.MineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kjb command broadcasts (package name + ".kjb.*") open the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class KjbLibReceverTest {

    /**
     * Sets the action (package name plus suffix, for example ".kjb.login") and the target package
     * on the given intent, then broadcasts it from the Robolectric application, so any extras
     * already on the intent go with it.
     */
    private static void send(String suffix, Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(extras.setAction(app.getPackageName() + suffix).setPackage(app.getPackageName()));
    }

    @Test
    public void liveCommandOpensTheLiveRoomOfTheClass() {
        Bundle bundle = new Bundle();
        bundle.putString("LivingSDK_StartTime", "19:00");
        bundle.putString("LivingSDK_liveId", "r88");
        bundle.putInt("LivingSDK_classId", 55);
        bundle.putInt("LivingSDK_teacherId", 3);
        // The live-room data is not sent as top-level extras: it sits in a nested Bundle under the
        // key "bundle".
        send(".kjb.livingsdk", new Intent().putExtra("bundle", bundle));

        Intent room = MineTestSupport.started("duia.living.sdk.living.play.view.LivingActivity");
        assertNotNull("live room not opened", room);
        assertEquals("r88", room.getStringExtra("liveId"));
        assertEquals(55, room.getIntExtra("id", 0));
        // The teacher id goes in as the int 3 but must come out as the string "3", while the class
        // id 55 stays an int under the new key "id", so the receiver renames and converts these
        // fields.
        assertEquals("3", room.getStringExtra("teacherId"));
    }

    @Test
    public void loginCommandOpensTheLoginScreen() {
        send(".kjb.login", new Intent());
        assertNotNull(MineTestSupport.started("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity"));
    }

    @Test
    public void restartCommandOpensTheMainScreen() {
        send(".kjb.restartApp", new Intent());
        assertNotNull(MineTestSupport.started("com.evdanix.duiabang.mainpage.MainActivity"));
    }
}

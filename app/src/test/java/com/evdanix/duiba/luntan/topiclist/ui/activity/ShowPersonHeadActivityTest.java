/*
 * Robolectric tests that open another user's page against a stub server, tap its head picture to
 * start the head viewer, then drive the viewer's save action. Before each test the store is reset
 * and user 2 gets a relative picture address. openHead goes through the page's real head tap, so
 * the viewer receives exactly the extra the page produced. One test seeds Fresco's disk cache with
 * known bytes and checks the file whose path the toast reports, plus the media-scan broadcast. The
 * other denies the storage permission and checks only the refusal toast, and every controller
 * built is torn down after each test.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.evdanix.duiabang.MineTestSupport;
import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** The head picture of another user's page, opened by its head tap, saved from the long-press sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShowPersonHeadActivityTest {
    /**
     * Arbitrary bytes put straight into the disk cache; the saved file must equal them byte for
     * byte, which shows the save copied that cache entry.
     */
    private static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
    /**
     * Shared by all tests in the class: started once before the first and stopped after the last.
     */
    private static StubServer server;
    /**
     * Every activity controller built in a test, in build order (page, then viewer), so close can
     * shut each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() {
        ForumTestSupport.freshStore(server);
        // Give user 2 a relative picture address; openHead expects this same string in the
        // viewer's extra, and the cache test completes it into the full address Fresco keys on.
        com.google.gson.JsonArray users = server.store().getArray("users");
        for (com.google.gson.JsonElement u : users) {
            // Only the row whose id is 2 is changed; the other users keep what freshStore gave
            // them.
            if (u.getAsJsonObject().get("id").getAsLong() == 2) u.getAsJsonObject().addProperty("picUrl", "head/u2_sl.jpg");
        }
        // Writes the edited array back under the same key.
        server.store().putArray("users", users);
    }

    @After
    public void close() {
        // Runs the remaining lifecycle steps for each opened activity so none stays resumed into
        // the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** Opens user 2's page as the topic page's head tap does and taps the head once its picture address is known. */
    private ShowPersonHeadActivity openHead() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), OtherPersionPageActivity.class).putExtra("uid", 2L);
        ActivityController<OtherPersionPageActivity> pc = Robolectric.buildActivity(OtherPersionPageActivity.class, page).setup();
        opened.add(pc);
        OtherPersionPageActivity p = pc.get();
        // The head is tapped only after the profile response has filled the page, because the
        // picture address arrives with that response.
        LoginTestSupport.waitFor("user 2's name from user/g-u", () -> ForumTestSupport.showsText(p.getWindow().getDecorView(), "学员B"));
        p.findViewById(R.id.activity_other_persion_page_head_sdv).performClick();
        // Robolectric records the started intent instead of launching it, so the viewer is built
        // here from that recorded intent.
        Intent next = Shadows.shadowOf(p).getNextStartedActivity();
        assertNotNull("the head tap opened nothing", next);
        assertEquals("head/u2_sl.jpg", next.getStringExtra("userHeadUrl"));
        ActivityController<ShowPersonHeadActivity> hc = Robolectric.buildActivity(ShowPersonHeadActivity.class, next).setup();
        opened.add(hc);
        return hc.get();
    }

    /** The long press's sheet: tap its "保存" row. */
    private static void tapSave(ShowPersonHeadActivity a) {
        // Calls the method behind the long press directly; idling the main looper lets the sheet
        // finish showing before it is looked up.
        a.initDialog();
        ShadowLooper.idleMainLooper();
        // The most recently shown dialog, which at this point is the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View save = findText(sheet.getWindow().getDecorView(), "保存");
        assertNotNull("no save row", save);
        save.performClick();
        // Idle again so the save click's main-thread work, including its toast, has run before the
        // caller reads the toast.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search from root for the first TextView whose text equals text exactly,
     * returning null if none does; contentEquals compares against the CharSequence, so styled text
     * still matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void saveCopiesTheCachedPictureIntoThePicturesFolder() throws Exception {
        // The save path checks this permission; the second test denies the same one.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShowPersonHeadActivity a = openHead();
        // The viewer loads the picture through Fresco; the test puts the downloaded bytes in Fresco's disk cache itself.
        Uri uri = Uri.parse(HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion("head/u2_sl.jpg"));
        // Builds the same encoded-cache key Fresco derives for a request of this URI, so the
        // inserted bytes sit under the entry the viewer's picture maps to.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        Fresco.getImagePipelineFactory().getMainFileCache().insert(key, os -> os.write(PICTURE));
        // Cleared so that only a toast from the save can satisfy the checks below.
        ShadowToast.reset();

        tapSave(a);

        String shown = ShadowToast.getTextOfLatestToast();
        String prefix = a.getString(com.evdanix.duiba.duiabang_core.R.string.kjb_lib_already_save_to);
        assertNotNull("no toast", shown);
        assertTrue(shown, shown.startsWith(prefix));
        // The toast is the prefix followed by the saved file's path, so removing the prefix leaves
        // only the path, which is then read back.
        File saved = new File(shown.substring(prefix.length()));
        assertArrayEquals(PICTURE, Files.readAllBytes(saved.toPath()));
        // Searches every broadcast the app sent for the first media-scanner scan request; its data
        // must be the saved file's URI.
        Intent scan = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().orElse(null);
        assertNotNull("the gallery was not told", scan);
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void withoutTheStoragePermissionNothingIsSaved() throws Exception {
        // With the permission denied, saving must stop at the check, so no cache entry is needed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShowPersonHeadActivity a = openHead();
        ShadowToast.reset();
        tapSave(a);
        assertEquals("未能获取到相关读写权限", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Adds a second banner for group 11 to the StubServer's store and hosts HottestFragment for SKU 1.
 * It then checks that the banner row hides its single-picture view and turns the banners into an
 * UltraViewPager, one page per banner. collectPictures walks the pager's views and pulls image
 * paths out of each drawee controller's text with a regex, so the check relies on that text
 * holding the request path. tearDown destroys the host, resets the store and clears the SKU and
 * group globals, so the extra banner does not reach other tests.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/** The old "hottest" home tab with more than one banner: the banners turn in a pager, one page each. */
@RunWith(RobolectricTestRunner.class)
public class HottestAdvTest {
    private static StubServer server;
    /**
     * Null when a test fails before hosting; tearDown checks it.
     */
    private ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        server.store().reset();
        SkuHelper.GROUP_ID = 0L;
        SkuHelper.SKU_ID_CURRENT = 0;
    }

    @Test
    public void twoBannersBecomeTwoPagesWithTheirPictures() throws Exception {
        // deepCopy leaves the first stored banner untouched, and every field not overwritten below
        // is kept, which is what places the copy in the same group.
        JsonObject second = server.store().getArray("homeAds").get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", 1402);    // group 11 gets a second banner
        second.addProperty("adImgUrl", "a/1402.png");
        second.addProperty("sort", "2");
        server.store().addToArray("homeAds", second);
        SkuHelper.GROUP_ID = 11L;
        SkuHelper.SKU_ID_CURRENT = 1;
        HottestFragment tab = new HottestFragment();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.requireView().findViewById(R.id.rcv_hottest);
        // Three rows are waited for; the banner row is position 0.
        MineTestSupport.waitFor("the tab's rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        View banner = CourseTestSupport.row(list, 0);

        // With two banners, the single-picture view is hidden.
        assertEquals(View.GONE, banner.findViewById(R.id.sdv_main_adv_one).getVisibility());
        UltraViewPager pager = banner.findViewById(R.id.main_advertise_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // A TreeSet sorts the paths and drops repeats, so several views showing one picture count
        // once. The expected string also shows that the first banner's picture is a/1401.png.
        Set<String> pictures = new TreeSet<>();
        collectPictures(pager.getViewPager(), pictures);
        assertEquals("[a/1401.png, a/1402.png]", pictures.toString());
    }

    /** The picture names the pages' drawee views were given (the image request shows in the controller's text). */
    private static void collectPictures(View view, Set<String> into) {
        // String.valueOf turns a null controller into "null", which matches nothing.
        if (view instanceof SimpleDraweeView) {
            String controller = String.valueOf(((SimpleDraweeView) view).getController());
            // Matches "a/14", then two digits, then ".png", such as a/1402.png; any other path in
            // the text is ignored.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("a/14\\d\\d\\.png").matcher(controller);
            while (m.find()) into.add(m.group());
        } else if (view instanceof ViewGroup) {
            // Recurses into every child; a view that is neither a drawee nor a group adds nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPictures(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}

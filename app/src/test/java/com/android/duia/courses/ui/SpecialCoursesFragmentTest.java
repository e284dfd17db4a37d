/*
 * Drives the special-course tab under Robolectric against a local StubServer set as the app's
 * proxy, and checks what tapping a row's action view does for a free course, a paid course and a
 * signed-out user. The server starts once per class. Before each test its store, the signed-in
 * user and the current SKU are reset, so no test sees another's claims. Each test signs in or not,
 * calls open to reach the tab and find the row for a goods id, taps that row's action view, and
 * then reads either the server's recorded claims or the activity that was started.
 */
package com.android.duia.courses.ui;

import com.evdanix.duiabang.MineTestSupport;
import static com.android.duia.courses.CourseTestSupport.tab;
import static com.evdanix.duiabang.MineTestSupport.login;
import static com.android.duia.courses.CourseTestSupport.row;
import static com.evdanix.duiabang.MineTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.duia.courses.R;
import com.android.duia.courses.model.GoodsBean;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/**
 * The special-course tab (in the course tabs' host, loaded without a pull): a signed-in user claims a free course (the claim is recorded, the row turns to "study");
 * a paid course opens its goods page and stays unbought; a signed-out claim asks for login.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCoursesFragmentTest {
    private static StubServer server;
    /**
     * Set by open and read afterwards by the tests and their waitFor conditions.
     */
    private SpecialCoursesFragment fragment;
    private RecyclerView list;

    @BeforeClass
    public static void startServer() throws Exception {
        // The environment is chosen through a system property before the stub server is started
        // and made the proxy.
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        // Routes the fragment's requests to the stub server, so claims land in its store where
        // claims() can read them.
        server.useAsProxy();
    }


    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void chooseSku() {
        // Empties the store so the claim counts of 0 and 1 asserted below are not carried over
        // from an earlier test.
        server.store().reset();
        // Leaves every test signed out unless it calls login, which is what
        // signedOutClaimOpensTheLoginPage depends on.
        LoginUserInfoHelper.getInstance().resetUserInfo();
        // The goods list depends on the current SKU, and ids 201 and 202 are looked up in the list
        // for SKU 1.
        SkuHelper.SKU_ID_CURRENT = 1;
    }

    /** Opens the course tabs and taps the special courses' title; returns the row position of the goods id. */
    private int open(int goodsId) throws Exception {
        // The fragment is the one hosted under the course tabs; its parent fragment's view holds
        // the tab strip and the pager.
        fragment = tab(0, SpecialCoursesFragment.class);
        View courses = fragment.requireParentFragment().requireView();
        ((ViewGroup) courses.findViewById(R.id.ssx_course_ll_tabs)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) courses.findViewById(R.id.ssx_course_vp)).getCurrentItem());
        list = fragment.requireView().findViewById(R.id.ssx_course_rv);
        // Requires more than one item, not just any item, before the data is searched.
        MineTestSupport.waitFor("the goods list", () -> list.getAdapter().getItemCount() > 1);
        // The index into the fragment's data is returned and then used as the adapter position by
        // row, so the two orders must match.
        for (int i = 0; i < fragment.getData().size(); i++) {
            if (fragment.getData().get(i).getId() == goodsId) return i;
        }
        // For example, if the server's goods for SKU 1 no longer included 201, every test using it
        // would stop here with that id in the message.
        throw new AssertionError("goods " + goodsId + " not listed");
    }

    /**
     * Each entry the server records holds a userId and a goodsId, as the first test asserts.
     */
    private static JsonArray claims() {
        return server.store().getArray("courseClaims");
    }

    @Test
    public void signedInUserClaimsTheFreeCourse() throws Exception {
        login("13800000001", "pass1234");
        int position = open(201);
        row(list, position).findViewById(R.id.ssx_course_iv_item_special_action).performClick();
        // Both the server's record and the row's purchased flag are awaited, because they are
        // updated separately after the tap.
        MineTestSupport.waitFor("the claim", () -> claims().size() == 1 && fragment.getData().get(position).getPurchased());

        assertEquals(1, claims().size());
        JsonElement claim = claims().get(0);
        // User id 1 belongs to the account signed in above.
        assertEquals(1, claim.getAsJsonObject().get("userId").getAsInt());
        assertEquals(201, claim.getAsJsonObject().get("goodsId").getAsInt());
        GoodsBean claimed = fragment.getData().get(position);
        assertTrue(claimed.getPurchased());
    }

    @Test
    public void paidCourseOpensItsGoodsPageAndStaysUnbought() throws Exception {
        login("13800000001", "pass1234");
        int position = open(202);
        row(list, position).findViewById(R.id.ssx_course_iv_item_special_action).performClick();

        // A paid course opens its goods page instead of claiming, so no server claim is expected.
        Intent started = started("com.evdanix.duiabang.webivew.WebviewNologinActivity");
        assertNotNull(started);
        // The page address must contain c/202.html, the id of the goods that was tapped.
        assertTrue(started.getStringExtra("WebviewNologinActivity:firsturl").contains("c/202.html"));
        assertEquals(0, claims().size());
        assertFalse(fragment.getData().get(position).getPurchased());
    }

    @Test
    public void signedOutClaimOpensTheLoginPage() throws Exception {
        // There is no login here, so the reset in chooseSku leaves the user signed out.
        int position = open(201);
        row(list, position).findViewById(R.id.ssx_course_iv_item_special_action).performClick();

        Intent started = started("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity");
        assertNotNull(started);
        // The claim must not reach the server before the user signs in.
        assertEquals(0, claims().size());
    }
}

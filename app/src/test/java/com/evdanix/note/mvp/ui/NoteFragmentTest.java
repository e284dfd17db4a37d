/*
 * Tests NoteFragment's notebook grid for a logged-in user against a stub server. The server runs
 * once for the class; its store is reset before each test so data seeded in one test cannot reach
 * another, and the user is logged out after each test. A test logs in through LoginMsgModel, hands
 * the result to LoginUserInfoManage, and adds the fragment to a bare activity. It then polls the
 * adapter's data with waitFor, which also drains the main looper so that results posted there are
 * delivered.
 */
package com.evdanix.note.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgModel;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/** The notebook grid of the logged-in user (after the "add" tile), loaded 20 and then 18 at a time. */
@RunWith(RobolectricTestRunner.class)
public class NoteFragmentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetStore() {
        // Without the reset, the 25 books seeded by moreNotebooksLoadFromWhereTheGridEnds would
        // stay in the store and change the other test's counts.
        server.store().reset();
    }

    @After
    public void logout() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    /** Logs in through the login screen's own model and success step. */
    private static void login(String mobile, String password) throws InterruptedException {
        // One-element array so the anonymous callback can hand the entity out.
        final UserInfoEntity[] user = new UserInfoEntity[1];
        // The error callbacks do nothing, so a failed login leaves user[0] null and waitFor fails
        // after its 10-second limit.
        new LoginMsgModel().passWordLogin(mobile, password, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                user[0] = entity;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel model) {
            }
        });
        waitFor(() -> user[0] != null);
        // The returned entity becomes the current user, which the isLogin assertion then confirms
        // before any screen is shown.
        LoginUserInfoManage.getInstance().setUserInfo(null, user[0]);
        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
    }

    private static NoteFragment showNotes() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NoteFragment notes = NoteFragment.Companion.newInstance();
        // commitNow attaches the fragment synchronously, so the returned fragment already has its
        // adapter and presenter when the test polls them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
        return notes;
    }

    @Test
    public void theUsersNotebooksFollowTheAddTileNewestFirst() throws Exception {
        login("13800000001", "pass1234");
        NoteFragment notes = showNotes();

        // Three items means the add tile at index 0 plus two notebooks; index 1 holds the newer
        // one.
        waitFor(() -> notes.getMbookAdapter().getData().size() == 3);
        assertEquals("经济法基础", notes.getMbookAdapter().getData().get(1).getName());
        assertEquals("初级会计实务", notes.getMbookAdapter().getData().get(2).getName());
    }

    @Test
    public void moreNotebooksLoadFromWhereTheGridEnds() throws Exception {
        // Adds 25 books for uid 2, with ids 101 to 125 and names 笔记本1 to 笔记本25.
        server.store().write(root -> {
            JsonArray books = root.getAsJsonArray("restNoteBooks");
            for (int i = 1; i <= 25; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("id", 100 + i);
                b.addProperty("uid", 2);
                b.addProperty("name", "笔记本" + i);
                books.add(b);
            }
        });
        login("13800000002", "word5678");
        NoteFragment notes = showNotes();
        waitFor(() -> notes.getMbookAdapter().getData().size() == 21);   // the tile and the first 20

        // The first page took 20 of user 2's 26 books; the remaining 6 fit within one 18-book
        // page, so a single loadMore call completes the grid: 1 + 20 + 6 = 27.
        notes.getMPresenter().loadMore();
        waitFor(() -> notes.getMbookAdapter().getData().size() == 27);   // 20 + 5 + the older book of user 2 + tile
        // Newest first, so 笔记本25 (id 125) comes right after the tile.
        assertEquals("笔记本25", notes.getMbookAdapter().getData().get(1).getName());
        // The last index, 26, holds user 2's book that was already in the store, which is older
        // than all 25 seeded ones.
        assertEquals("中级财务管理", notes.getMbookAdapter().getData().get(26).getName());
    }

    /**
     * Polls every 50 ms for up to 10 seconds, draining the main looper each round. The final
     * assertTrue fails the test when time runs out.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}

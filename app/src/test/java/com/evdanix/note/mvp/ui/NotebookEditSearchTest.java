/*
 * Robolectric tests of editing a notebook from its detail screen's menu, and of the search screen,
 * against a stub server that runs once for the class. Before each test the store is reset and a
 * fixed test user is logged in. Every activity is started through start, which keeps its
 * controller so tearDown can pause, stop and destroy it before logging out. Results are checked
 * either in the screens' views and adapters or directly in the notebooks the server has stored.
 */
package com.evdanix.note.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.note.R;
import com.evdanix.note.mvp.widget.NoteEditItemView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/** Editing a notebook (from its menu) and searching the user's notebooks and notes. */
@RunWith(RobolectricTestRunner.class)
public class NotebookEditSearchTest {
    private static StubServer server;
    /**
     * A new list for each test instance; it holds the controllers of activities started during
     * that test, so tearDown can end their lifecycles.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedIn() throws Exception {
        server.store().reset();
        // The login state is cleared before logging in, so no user left from an earlier test
        // remains.
        LoginTestSupport.resetLoginState();
        MineTestSupport.login("13800000001", "pass1234");
    }

    @After
    public void tearDown() {
        // Activities are torn down before the user is reset, so they end while still logged in.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    private <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so the returned screen is
        // ready to be clicked.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * Linear search of the stored notebooks by id; it returns null when no book has that id, and
     * the callers then fail on get.
     */
    private static JsonObject book(long id) {
        for (JsonElement e : server.store().getArray("restNoteBooks")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The detail's "edit" opens the form filled with the book; a changed name is stored on that book. */
    @Test
    public void editingANotebookFromItsMenuChangesThatBook() throws Exception {
        BookDetailActivity detail = start(BookDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                        .putExtra(BookDetailActivity.Companion.getEXTRA_STRING_BOOKID(), "1"));
        // The detail loads book 1 asynchronously; the menu's edit entry needs that book, so the
        // test waits for it first.
        MineTestSupport.waitFor("book 1's detail", () -> detail.getBook() != null);
        detail.findViewById(R.id.note_tv_right).performClick();
        detail.getPopview().findViewById(R.id.note_tv_edit).performClick();
        // Robolectric only records the form's intent, so it is started explicitly next.
        Intent edit = MineTestSupport.started(AddbookActivity.class.getName());
        assertNotNull(edit);

        AddbookActivity form = start(AddbookActivity.class, edit);
        NoteEditItemView name = form.findViewById(R.id.note_et_bookname);
        // The form opens filled with the stored name of book 1.
        assertEquals("初级会计实务", name.getEditString());
        name.setEditText("初级会计实务（第二版）");
        form.findViewById(R.id.note_tv_save).performClick();
        // Saving goes to the server asynchronously, and the form finishes only after that, so its
        // finishing marks the save as done.
        MineTestSupport.waitFor("the form closes after saving", form::isFinishing);

        // The name has changed, the author is kept, and the count is still 3, so the edit updated
        // book 1 in place and added no new book.
        assertEquals("初级会计实务（第二版）", book(1).get("name").getAsString());
        assertEquals("编写组", book(1).get("author").getAsString());
        assertEquals(3, server.store().getArray("restNoteBooks").size());
    }

    /** A keyword found only in notes lists those notes and hides the book section. */
    @Test
    public void searchingAKeywordListsTheMatchingNotes() throws Exception {
        SearchResultActivity screen = start(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class));
        ((EditText) screen.findViewById(R.id.note_et_search)).setText("折旧");
        screen.findViewById(R.id.note_tv_search).performClick();
        // The search runs against the server, so the test waits until exactly one note is listed.
        MineTestSupport.waitFor("the note found", () -> screen.getNoteAdapter().getData().size() == 1);
        assertEquals("固定资产折旧方法", screen.getNoteAdapter().getData().get(0).getContent());
        // No notebook matches this keyword, so the book section is hidden and the book adapter
        // stays empty.
        assertEquals(View.GONE, screen.findViewById(R.id.note_ll_booklist).getVisibility());
        assertEquals(0, screen.getBookAdapter().getData().size());
    }

    /** Another user's notebook is not found. */
    @Test
    public void searchFindsOnlyTheUsersOwnBooks() throws Exception {
        SearchResultActivity screen = start(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class));
        ((EditText) screen.findViewById(R.id.note_et_search)).setText("财务管理");
        screen.findViewById(R.id.note_tv_search).performClick();
        // Both conditions are waited for, so that the check does not pass on the empty lists the
        // screen starts with.
        MineTestSupport.waitFor("the empty result", () -> screen.getNoteAdapter().getData().isEmpty()
                && screen.findViewById(R.id.note_rv_book).getVisibility() == View.GONE);
        assertEquals(0, screen.getBookAdapter().getData().size());
    }
}

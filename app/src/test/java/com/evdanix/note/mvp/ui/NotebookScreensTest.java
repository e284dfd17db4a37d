/*
 * Robolectric tests of the notebook screens: adding a notebook by hand, a notebook's detail and
 * notes, the detail menu after a failed load, the scan result for a known and an unknown ISBN, and
 * that the add-note screen builds. The stub server is shared by the class; before each test the
 * store is reset and a test user is logged in, and the user is reset after each test. Activities
 * are built directly with Robolectric.buildActivity. Results are read from views, adapters, toasts
 * or the notebooks the server has stored.
 */
package com.evdanix.note.mvp.ui;

import com.evdanix.duiabang.MineTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.note.R;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/** A notebook's detail with its notes, the book found for a scanned ISBN, the empty add-note screen. */
@RunWith(RobolectricTestRunner.class)
public class NotebookScreensTest {
    private static StubServer server;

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
        // The reset brings back the seeded notebooks, and the scan test relies on this when it
        // treats ids above 3 as new.
        server.store().reset();
        LoginTestSupport.resetLoginState();
        MineTestSupport.login("13800000001", "pass1234");
    }

    @After
    public void logout() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A notebook typed in by hand (no cover photo) is saved for the user and the screen closes. */
    @Test
    public void aNotebookTypedInIsSavedForTheUser() throws Exception {
        // No cover photo is chosen, so the save sends only the typed name and author.
        AddbookActivity screen = Robolectric.buildActivity(AddbookActivity.class, intent(AddbookActivity.class)).setup().get();
        ((com.evdanix.note.mvp.widget.NoteEditItemView) screen.findViewById(R.id.note_et_bookname)).setEditText("税法");
        ((com.evdanix.note.mvp.widget.NoteEditItemView) screen.findViewById(R.id.note_et_author)).setEditText("编写组");
        screen.findViewById(R.id.note_tv_save).performClick();
        // Saving is asynchronous; the screen finishes once it is done, and only then is the store
        // checked.
        LoginTestSupport.waitFor("the screen closes after saving", screen::isFinishing);

        JsonObject added = null;
        // Matches by name; if several books share it, the last one in the array is kept.
        for (JsonElement e : server.store().getArray("restNoteBooks")) {
            if (e.getAsJsonObject().get("name").getAsString().equals("税法")) added = e.getAsJsonObject();
        }
        assertNotNull(added);
        assertEquals("编写组", added.get("author").getAsString());
        // The new book must belong to the logged-in user, whose id is read from
        // LoginUserInfoHelper.
        assertEquals(LoginUserInfoHelper.getInstance().getUserId(), added.get("uid").getAsInt());
    }

    @Test
    public void aNotebooksDetailListsItsNotesNewestFirst() throws Exception {
        BookDetailActivity screen = Robolectric.buildActivity(BookDetailActivity.class,
                intent(BookDetailActivity.class).putExtra(BookDetailActivity.Companion.getEXTRA_STRING_BOOKID(), "1")).setup().get();
        // The adapter can still be null before the first load, so it is checked for null before
        // its size.
        LoginTestSupport.waitFor("the notes of book 1", () -> screen.getAdapter() != null && screen.getAdapter().getData().size() == 2);
        // Newest first, so index 0 is the latest note of book 1.
        assertEquals("固定资产折旧方法", screen.getAdapter().getData().get(0).getContent());
    }

    /** The menu of a notebook whose details could not be loaded still opens, with editing off. */
    @Test
    public void theMenuOfABookWhoseDetailsFailedOpensWithoutEdit() throws Exception {
        // The store has no book 99, so the detail request fails and the screen shows the toast the
        // next line waits for.
        BookDetailActivity screen = Robolectric.buildActivity(BookDetailActivity.class,
                intent(BookDetailActivity.class).putExtra(BookDetailActivity.Companion.getEXTRA_STRING_BOOKID(), "99")).setup().get();
        LoginTestSupport.waitFor("the failure toast", () -> "接口请求失败".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.note_tv_right).performClick();
        ShadowLooper.idleMainLooper();
        // The menu is a PopupWindow, so it is found through the application shadow and not in the
        // activity's views.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the menu did not open", menu != null && menu.isShowing());
        // Editing is off: the edit entry is not selected because no book details were loaded.
        assertFalse(menu.getContentView().findViewById(R.id.note_tv_edit).isSelected());
    }

    @Test
    public void aScannedBookIsShownAndAddedToTheUsersNotebooks() throws Exception {
        // The stub server knows a book for this ISBN; the test waits for its name to show.
        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class,
                intent(ScanResultActivity.class).putExtra(ScanResultActivity.Companion.getEXTRA_STRING_ISBN(), "9787521842217")).setup().get();
        TextView name = screen.findViewById(R.id.note_book_name);
        LoginTestSupport.waitFor("the library's book", () -> "初级会计实务".contentEquals(name.getText()));

        // Clicking the book's info area adds the book to the user's notebooks and closes the
        // screen.
        screen.findViewById(R.id.book_info).performClick();
        LoginTestSupport.waitFor("the screen closes after adding", screen::isFinishing);
        JsonObject added = null;
        for (JsonElement e : server.store().getArray("restNoteBooks")) {
            JsonObject b = e.getAsJsonObject();
            // The check treats any id above 3 as the book just added; if more than one exists, the
            // last one is kept.
            if (b.get("id").getAsLong() > 3) added = b;
        }
        assertNotNull(added);
        assertEquals("初级会计实务", added.get("name").getAsString());
        assertEquals(LoginUserInfoHelper.getInstance().getUserId(), added.get("uid").getAsInt());
    }

    @Test
    public void anUnknownIsbnShowsTheEmptyView() throws Exception {
        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class,
                intent(ScanResultActivity.class).putExtra(ScanResultActivity.Companion.getEXTRA_STRING_ISBN(), "9780000000000")).setup().get();
        // An ISBN the stub server does not know shows the empty view and hides the book's info
        // area.
        LoginTestSupport.waitFor("the empty view", () -> screen.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.book_info).getVisibility());
    }

    @Test
    public void theAddNoteScreenOpens() {
        AddNoteActivity screen = Robolectric.buildActivity(AddNoteActivity.class, intent(AddNoteActivity.class)).setup().get();
        // One child under the content frame shows that the screen's layout was set.
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}

/*
 * Checks the one-off upload of an old install's offline data. The test builds the old database
 * through OldDataDatabaseHelper and the greenDAO tables, logs in against the stub server, runs
 * UserDataSync.startSync and drives the main looper until a listener callback fires. It then
 * counts the collects, wrong titles and papers that the server stored for userId 1, and checks the
 * synced flag and the emptied backup session. A second sync, with one new wrong title, must give a
 * single success report, sent only after every row is gone.
 */
package com.evdanix.datasync;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.dao.DaoMaster;
import com.evdanix.qbankbase.dao.DaoSession;
import com.evdanix.qbankbase.dao.UserPaperAnswerDao;
import com.evdanix.qbankbase.dao.UserPaperAnswerItemDao;
import com.evdanix.qbankbase.dao.UserTitleCollectDao;
import com.evdanix.qbankbase.dao.UserTitleWrongDao;
import com.evdanix.qbankbase.dao.UserpaperDao;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.olddataupload.OldDataDatabaseHelper;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleCollect;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleWrong;
import com.evdanix.qbankbase.olddataupload.bean.Userpaper;
import com.evdanix.qbankbasebundle.Entrance;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The one-off upload of an old install's offline answers, collects and wrong titles, in batches, to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserDataSyncTest {
    /**
     * Shared by the whole class: started once before the tests and stopped once after them.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The old install's database with 12 collected titles, 3 wrong ones and 3 papers (one handed in). */
    private static void oldInstall(Context context) {
        // Opens the old install's database file by its name. createTable with false issues a plain
        // CREATE TABLE, so this step needs a file that has none of these tables yet.
        SQLiteDatabase db = new OldDataDatabaseHelper(context, "olqbank_user.db", null).getWritableDatabase();
        // Wraps the raw SQLite handle in greenDAO's Database type so that the generated
        // createTable methods can run on it.
        StandardDatabase old = new StandardDatabase(db);
        UserpaperDao.createTable(old, false);
        UserPaperAnswerDao.createTable(old, false);
        UserPaperAnswerItemDao.createTable(old, false);
        UserTitleCollectDao.createTable(old, false);
        UserTitleWrongDao.createTable(old, false);
        // The session works on the same handle, so closing db at the end also ends the session.
        DaoSession session = new DaoMaster(db).newSession();
        for (long i = 0; i < 12; i++) {
            // Twelve rows whose second value runs from 1000 to 1011, so the server should end up
            // with 12 distinct titleIds, uploaded as batches of 10 and 2.
            session.getUserTitleCollectDao().insert(new UserTitleCollect(null, 1000 + i, 8001L, 1600000000000L + i));
        }
        // Three wrong titles: 101, 102 and 104. The second sync later adds 105.
        for (long titleId : new long[]{101, 102, 104}) {
            session.getUserTitleWrongDao().insert(new UserTitleWrong(null, titleId, 8001L, 1600000000000L));
        }
        String[] papers = {"8001", "9001", "9002"};
        for (int i = 0; i < papers.length; i++) {
            Userpaper paper = new Userpaper();
            paper.setUser_id(1L);
            paper.setPaper_id(Long.valueOf(papers[i]));
            paper.setBegin_time(1600000000000L);
            paper.setEnd_time(1600000060000L);
            // The first paper, 8001, gets state 100 and the other two get state 2. The checks
            // below count state 2 as saved, and state 100 with paperId 8001 as handed in.
            paper.setState(i == 0 ? 100 : 2);
            session.getUserpaperDao().insert(paper);
        }
        // Closes the handle before the sync starts. The second part of the test reopens the file
        // in the same way.
        db.close();
    }

    @Test
    public void oldDataIsUploadedInBatchesAndTheSyncIsRemembered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The sync uploads for the logged-in user, and the counts below keep only rows with userId
        // 1.
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
        oldInstall(context);
        // This old data is not yet marked as synced. The flag must be set by the time onSuccess
        // has run.
        assertFalse(UserDataSync.INSTANCE.isDataSynced(context));

        // Set by whichever callback runs first. The wait below stops as soon as it is non-null.
        AtomicReference<String> result = new AtomicReference<>();
        UserDataSync.INSTANCE.startSync(context, new ActionListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError() {
                result.set("error");
            }
        });
        // Drives the main looper until a callback has fired, and fails after 15 s.
        waitFor("sync", () -> result.get() != null);
        assertEquals("ok", result.get());
        assertTrue(UserDataSync.INSTANCE.isDataSynced(context));

        Set<Integer> collected = new HashSet<>();
        // Rows of other users are skipped. A set counts distinct titleIds, so a batch sent twice
        // would not raise the count.
        for (JsonElement e : server.store().getArray("qbCollects")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() == 1) collected.add(c.get("titleId").getAsInt());
        }
        assertEquals(12, collected.size());                 // batches of 10 and 2
        int wrongs = 0;
        for (JsonElement e : server.store().getArray("qbWrongs")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == 1) wrongs++;
        }
        assertEquals(3, wrongs);
        int saved = 0, handedIn = 0;
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsInt() != 1) continue;
            if (up.get("state").getAsInt() == 2) saved++;
            if (up.get("state").getAsInt() == 100 && up.get("paperId").getAsString().equals("8001")) handedIn++;
        }
        assertEquals(2, saved);                              // batches of 2 and 1
        assertEquals(1, handedIn);
        // The backup session must be empty after the upload, which shows the uploaded rows were
        // removed.
        DaoSession backup = UserDataSync.INSTANCE.getDaoSession(context);
        assertEquals(0, backup.getUserTitleCollectDao().count());
        assertEquals(0, backup.getUserpaperDao().count());

        // one more wrong title, and the sync runs again: one report, once every batch is through
        SQLiteDatabase db = new OldDataDatabaseHelper(context, "olqbank_user.db", null).getWritableDatabase();
        // Adds wrong title 105 to the old file, so the second run has one row to upload.
        new DaoMaster(db).newSession().getUserTitleWrongDao().insert(new UserTitleWrong(null, 105L, 8001L, 1600000000000L));
        db.close();
        // A thread-safe list keeps every success and error report, so a second report would show
        // up in the string compared below.
        List<String> reports = new CopyOnWriteArrayList<>();
        UserDataSync.INSTANCE.startSync(context, new ActionListener() {
            @Override
            public void onSuccess() {
                // Counts the paper, collect and wrong rows left at the moment of success. A result
                // of 0 shows that success is reported only after every batch has gone through.
                DaoSession rows = UserDataSync.INSTANCE.getDaoSession(context);
                reports.add("ok, rows left " + (rows.getUserpaperDao().count() + rows.getUserTitleCollectDao().count()
                        + rows.getUserTitleWrongDao().count()));
            }

            @Override
            public void onError() {
                reports.add("error");
            }
        });
        waitFor("second sync", () -> !reports.isEmpty());
        // After the first report, the looper runs one more second so that a late second report
        // would still be caught.
        MineTestSupport.idleFor(1_000);
        assertEquals("[ok, rows left 0]", reports.toString());
    }
}

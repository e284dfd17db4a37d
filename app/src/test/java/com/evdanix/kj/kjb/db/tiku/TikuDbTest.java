package com.evdanix.kj.kjb.db.tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.kj.kjb.cache.CurrentUserCache;
import com.evdanix.kj.kjb.entity.tiku.Paper;
import com.evdanix.kj.kjb.entity.tiku.UserTitleCollect;
import com.evdanix.kj.kjb.entity.tiku.Userpaper;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The SKU's question bank copied from the assets on first use, and the user records an updated bank drops. */
@RunWith(RobolectricTestRunner.class)
public class TikuDbTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearSku() {
        CurrentUserCache.getInstance(context).setSkuId(0);
    }

    /** SKU 1's bank (asset tiku.db) is copied in on first use; chapter practice lists its papers in id order. */
    @Test
    public void firstUseCopiesTheSkusBankAndListsAChaptersPapers() {
        CurrentUserCache.getInstance(context).setSkuId(1);
        List<Paper> papers = new Paper_Dao().getPaperListByChapterCode(11, context, 5);
        assertEquals(2, papers.size());
        assertEquals(5, papers.get(0).getId());
        assertEquals(9, papers.get(1).getId());
        assertTrue(new File(context.getFilesDir(), Read_TikuDB.kjcyTiKuDBName).exists());
        assertEquals("专题 存货", new Paper_Dao().getPaperListByTopic(5, context).get(0).getName());

        CurrentUserCache.getInstance(context).setSkuId(118);   // another SKU's bank is opened (it has none here)
        Read_TikuDB.getDB(context);
        assertTrue("SKU 1's bank stays", new File(context.getFilesDir(), Read_TikuDB.kjcyTiKuDBName).exists());
    }

    /** A SKU with no bank gets no store. */
    @Test
    public void aSkuWithoutABankHasNoStore() {
        CurrentUserCache.getInstance(context).setSkuId(4242);
        assertNull(Read_TikuDB.getDB(context));
    }

    /** An older stored bank version copies the new bank in and drops records of papers and questions it no longer has. */
    @Test
    public void anUpdatedBankDropsTheUsersRecordsOfRemovedPapersAndQuestions() throws Exception {
        CurrentUserCache.getInstance(context).setSkuId(1);
        context.getSharedPreferences(Read_TikuDB.kjcyTiKuDBFileName, Context.MODE_MULTI_PROCESS)
                .edit().putInt("tikuDB_Code", 2).commit();
        List<Object> records = new ArrayList<>();
        for (int paperId : new int[]{5, 7}) {
            Userpaper p = new Userpaper();
            p.setPaper_id(paperId);
            p.setSku_code(1);
            records.add(p);
        }
        for (int titleId : new int[]{101, 999}) {
            UserTitleCollect c = new UserTitleCollect();
            c.setTitle_id(titleId);
            c.setSku_code(1);
            c.setExampoint1_id(31);
            records.add(c);
        }
        DB.getDB(context).saveAll(records);

        Read_TikuDB.checkUpdataDB(context);

        List<Userpaper> papers = DB.getDB(context).findAll(Selector.from(Userpaper.class));
        assertEquals(1, papers.size());
        assertEquals(5, papers.get(0).getPaper_id());
        List<UserTitleCollect> collected = DB.getDB(context).findAll(Selector.from(UserTitleCollect.class));
        assertEquals(1, collected.size());
        assertEquals(101, collected.get(0).getTitle_id());
        assertEquals(Read_TikuDB.tiku_db_version_1, context.getSharedPreferences(Read_TikuDB.kjcyTiKuDBFileName,
                Context.MODE_MULTI_PROCESS).getInt("tikuDB_Code", 0));
    }
}

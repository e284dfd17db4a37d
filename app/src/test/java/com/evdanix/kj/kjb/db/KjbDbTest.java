/*
 * Exercises the accounting module's persistence helpers on a Robolectric application context: the
 * user DAO, the SKU DAO, the video-list DAO and the download DAO. Before each test the stored user
 * and SKU list are emptied, so each test starts with no user and no SKUs. Each test writes through
 * one DAO and reads back through that DAO's own queries, checking updates, replacement of the SKU
 * list, grouping of video lists and deletion of downloads.
 */
package com.evdanix.kj.kjb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.kj.kjb.entity.CachedShow;
import com.evdanix.kj.kjb.entity.SkuInfo;
import com.evdanix.kj.kjb.entity.VideoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The old accounting module's stored user, SKU list, video lists by group and download table. */
@RunWith(RobolectricTestRunner.class)
public class KjbDbTest {
    private Context context;

    @Before
    public void emptyStore() {
        context = RuntimeEnvironment.getApplication();
        UserDao.deleteAllUser(context);     // the DB stand-in keeps its handle between test classes
        // Saving an empty list with the flag false clears the SKUs, which is why isInitSkuInfo can
        // be asserted false at the start of the SKU test.
        SkuInfoDao.saveAll(context, new ArrayList<>(), false);
    }

    /**
     * Builds a SKU whose id and skuId are the same number, with the given group and topic; the
     * topic is the value getBaoBanTopicIdBySkuId is expected to return for that skuId.
     */
    private static SkuInfo sku(int skuId, int groupId, int topic) {
        SkuInfo s = new SkuInfo();
        s.setId(skuId);
        s.setSkuId(skuId);
        s.setGroupId(groupId);
        s.setTopic(topic);
        return s;
    }

    @Test
    public void theSavedUserIsReadBackAtStartAndGoneAfterLogout() {
        assertNull(UserDao.selectUser(context));
        User user = new User();
        user.setId(42);
        user.setUsername("kj");
        user.setMobile("13800000001");
        // The mobile is changed after the first save and written with updateMobile, so the
        // 13900000009 read back must come from that update, not from saveOrUpUser.
        UserDao.saveOrUpUser(context, user);
        user.setMobile("13900000009");
        UserDao.updateMobile(context, user);

        assertEquals("13900000009", UserDao.selectUser(context).getMobile());
        assertEquals("kj", UserDao.selectById(context, 42).getUsername());
        UserDao.deleteAllUser(context);
        assertNull(UserDao.selectUser(context));
    }

    @Test
    public void theSkuListIsReplacedAndAnUnknownGroupFallsBackToTheFirst() {
        // With no SKUs stored, the current selection is still an object, with skuId 0, rather than
        // null.
        assertFalse(SkuInfoDao.isInitSkuInfo(context));
        assertEquals(0, SkuInfoDao.getCurrentSelectSkuInfo(context).getSkuId());
        SkuInfoDao.saveAll(context, Arrays.asList(sku(1, 3, 11), sku(2, 7, 22)), false);
        // The second save, with the flag true, leaves only the new list. The group ids read back
        // are 9 and 4 in saving order, each followed by a comma, and the current selection is
        // skuId 5, the first of that list.
        SkuInfoDao.saveAll(context, Arrays.asList(sku(5, 9, 55), sku(6, 4, 66)), true);

        assertEquals("9,4,", SkuInfoDao.getGroupIdsByAppType(context));
        assertEquals(5, SkuInfoDao.getCurrentSelectSkuInfo(context).getSkuId());
        // SKU 6 gives its topic 66. SKU 1 belonged to the replaced list, so its lookup gives 0
        // rather than failing.
        assertEquals(66, SkuInfoDao.getBaoBanTopicIdBySkuId(context, 6));
        assertEquals(0, SkuInfoDao.getBaoBanTopicIdBySkuId(context, 1));
    }

    @Test
    public void videoListsAreKeptPerGroup() {
        VideoList a = new VideoList();
        a.setId(101);
        a.setTitle("第一章");
        VideoList b = new VideoList();
        b.setId(102);
        b.setTitle("第二章");
        // Each list is saved under its own group id, 8 and 9, and a select returns only that
        // group's entries: two for 8 and one for 9.
        VideoListDao.saveAllVideoList(context, Arrays.asList(a, b), 8);
        VideoList c = new VideoList();
        c.setId(103);
        c.setTitle("其他");
        VideoListDao.saveAllVideoList(context, Arrays.asList(c), 9);

        List<VideoList> group8 = VideoListDao.selectVideoListByGroupId(context, 8);
        assertEquals(2, group8.size());
        assertEquals(1, VideoListDao.selectVideoListByGroupId(context, 9).size());
    }

    @Test
    public void onlyFinishedDownloadsAreListedAsCached() {
        MyDownloadDao dao = new MyDownloadDao(context);
        CachedShow show = new CachedShow();
        show.setTitle("第1讲");
        show.setVideoSubject("会计");
        // The download state is stored as the strings "false" and "true". The same CachedShow
        // object is added twice with only its title changed, giving two rows with the same
        // subject.
        show.setDownloadState("false");
        assertTrue(dao.add(show));
        show.setTitle("第2讲");
        assertTrue(dao.add(show));

        assertTrue(dao.update("第1讲", "会计", "true"));
        // update and delete report whether a row matched both title and subject. A title with no
        // row gives false, and find gives an empty string, not null, for a subject that does not
        // match.
        assertFalse(dao.update("第9讲", "会计", "true"));
        assertEquals("true", dao.find("第1讲", "会计"));
        assertEquals("", dao.find("第1讲", "税法"));
        // Only the row set to "true" counts as downloaded; once it is deleted,
        // findAllAlreadyDownload returns an empty list.
        assertEquals(1, dao.findAllAlreadyDownload().size());
        assertTrue(dao.delete("第1讲", "会计"));
        assertTrue(dao.findAllAlreadyDownload().isEmpty());
        dao.closeDB();
    }
}

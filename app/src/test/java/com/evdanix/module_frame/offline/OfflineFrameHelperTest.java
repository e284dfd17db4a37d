/*
 * Checks that OfflineFrameHelper's static switches reach OfflineHelper, and how a network change
 * treats the download queue. Each test starts the queue with initDown, and the @After step
 * destroys the helper so a started queue or a registered callback does not carry into the next
 * test.
 */
package com.evdanix.module_frame.offline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.duia_offline.OfflineHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' cache switches reach the offline module; on a mobile network only an allowed queue goes on. */
@RunWith(RobolectricTestRunner.class)
public class OfflineFrameHelperTest {

    @After
    public void stopDownloads() {
        OfflineFrameHelper.getInstance().destroy();
    }

    @Test
    public void aNetworkChangeStopsTheQueueUnlessMobileDownloadIsAllowed() {
        OfflineFrameHelper.initDown();
        OfflineFrameHelper.changeAllowDownAuto(true);
        OfflineFrameHelper.changeAllow234GDown(true);
        // With both switches on, a network change leaves the queue running and the auto-download
        // flag set in OfflineHelper.
        OfflineFrameHelper.downNetChange();
        assertTrue(OfflineHelper.isAllowDownAuto());
        assertTrue(OfflineHelper.isStarted());

        // Only the mobile-network switch changes here; the next network change must then stop the
        // queue.
        OfflineFrameHelper.changeAllow234GDown(false);
        OfflineFrameHelper.downNetChange();
        assertFalse(OfflineHelper.isStarted());
    }

    @Test
    public void destroyStopsTheQueueAndDropsTheCallback() {
        // An empty callback is enough, because the test only checks that destroy clears it.
        OfflineFrameHelper.getInstance().init(new OfflineCallBack() {
        });
        OfflineFrameHelper.initDown();
        OfflineFrameHelper.getInstance().destroy();
        assertFalse(OfflineHelper.isStarted());
        assertTrue(OfflineFrameHelper.getInstance().getCallBack() == null);
    }
}

/*
 * Exercises the device-id FileUtils. restoreBackup prefers the app's own copy under Android/data.
 * It falls back to a sandbox copy in the files directory only when that copy holds a value
 * produced by getSignedID, and otherwise makes a new id. A restored or new id is written back to
 * the Android/data copy as the bare id.
 */
package com.evdanix.unique_id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The device id is ready from the app's start; where it comes from when the own copy is gone. */
@RunWith(RobolectricTestRunner.class)
public class DuiaUniqueIDTest {
    private Application app;
    private File androidDataCopy;
    private File sandboxCopy;

    @Before
    public void files() {
        app = RuntimeEnvironment.getApplication();
        // The Android/data copy under external storage and the sandbox copy in the app's files
        // directory share one file name.
        androidDataCopy = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + app.getPackageName() + "/" + FileUtils.INSTANCE.getFILE_NAME());
        sandboxCopy = new File(app.getFilesDir(), FileUtils.INSTANCE.getFILE_NAME());
    }

    @Test
    public void startGivesAStableId() {
        // No test initializes the id, so it must already be set up by the time the application
        // exists.
        assertTrue(DuiaUniqueID.Companion.getINSTANCE().isInitialized());
        String id = DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
        assertFalse(id.isEmpty());
        assertEquals(id, DuiaUniqueID.Companion.getINSTANCE().getUniqueID());
    }

    @Test
    public void theOwnCopyIsUsedFirst() {
        FileUtils.INSTANCE.writeToSelfFile2AndroidData(FileUtils.INSTANCE.getFILE_NAME(), "device-7");
        FileUtils.INSTANCE.writeFile(sandboxCopy, FileUtils.INSTANCE.getSignedID("device-42"));

        assertEquals("device-7", FileUtils.INSTANCE.restoreBackup());
    }

    @Test
    public void withoutTheOwnCopyASignedSandboxCopyIsRestored() {
        // The result of delete is ignored; the test only needs the copy to be absent.
        androidDataCopy.delete();
        FileUtils.INSTANCE.writeFile(sandboxCopy, FileUtils.INSTANCE.getSignedID("device-42"));

        assertEquals("device-42", FileUtils.INSTANCE.restoreBackup());
        assertEquals("device-42", FileIOUtils.readFile2String(androidDataCopy));
    }

    @Test
    public void anUnsignedSandboxCopyIsNotTrustedAndANewIdIsMade() {
        androidDataCopy.delete();
        // Written raw rather than through getSignedID, so it lacks what restoreBackup checks for.
        FileUtils.INSTANCE.writeFile(sandboxCopy, "device-42,forged");

        String id = FileUtils.INSTANCE.restoreBackup();
        assertFalse(id.isEmpty());
        assertNotEquals("device-42", id);
        assertEquals(id, FileIOUtils.readFile2String(androidDataCopy));
    }
}

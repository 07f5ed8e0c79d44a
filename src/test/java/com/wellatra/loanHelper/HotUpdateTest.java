/*
 * Drives RNNativeManager's hot update against a local PegasusServer stub. Before each test the app
 * config is pointed at the stub's URL, and update() then builds a manager the way the app does and
 * waits for its download callback. The first test serves a zip holding a bundle and one asset. It
 * checks that the bundle is extracted, that the asset lands in an unzip folder beside it, and that
 * the host reports that file as its bundle. The second test checks that with no archive, or with
 * the server stopped, the callback never fires and the host has no downloaded bundle.
 */
package com.wellatra.loanHelper;

import com.wellatra.library.groups.rn.manager.ReactNativeManager;
import com.wellatra.loanHelper.httpClient.PegasusRestUsage;
import com.wellatra.loanHelper.rn.RNNativeManager;
import com.wellatra.loanHelper.stubs.PegasusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    private PegasusServer pegasus;

    @Before
    public void pointAtLocalPegasus() throws IOException {
        // Runs before every test, so each manager built in update() is made while the config
        // already holds the stub's URL.
        pegasus = new PegasusServer(ReactNativeManager.BUNDLE_ARCHIVE_PATH);
        AppRun.app().getConfig().setPegasusUrl(pegasus.url());
    }

    @After
    public void stop() {
        pegasus.stop();
    }

    private static String hostBundleFile() {
        // Called by reflection on the host; the second test takes a null result as the host
        // keeping its packaged bundle.
        return ReflectionHelpers.callInstanceMethod(AppRun.host(), "getJSBundleFile");
    }

    /**
     * A manager made as LoanApplication.initRNManager makes it, now that the URL points here;
     * true when its callback was told within the time.
     */
    private static boolean update(RNNativeManager[] made) throws InterruptedException {
        final CountDownLatch over = new CountDownLatch(1);
        // The one-slot array hands the new manager back to the caller, because the method's own
        // result is the latch outcome.
        made[0] = new RNNativeManager(AppRun.app(), new PegasusRestUsage());
        made[0].setCallBack(new RNNativeManager.DownLoadCallBack() {
            @Override
            public void downloadOver() {
                over.countDown();
            }
        });
        // Waits at most three seconds; false when downloadOver never ran in that time, as happens
        // when the stub has nothing to serve or is down.
        return over.await(3, TimeUnit.SECONDS);
    }

    @Test
    public void downloadedBundleIsUnpackedAndLoadedNextStart() throws Exception {
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write("__fbBatchedBridge.v2".getBytes());
            zip.putNextEntry(new ZipEntry("drawable-mdpi/logo.png"));
            zip.write(new byte[]{1});
        }
        pegasus.setBundleArchive(archive.toByteArray());
        RNNativeManager[] manager = new RNNativeManager[1];
        assertTrue(update(manager));

        File bundle = new File(manager[0].getJSBundleFile());
        assertEquals("__fbBatchedBridge.v2", new String(Files.readAllBytes(bundle.toPath())));
        assertTrue(new File(bundle.getParentFile(), "unzip/drawable-mdpi/logo.png").exists());
        assertEquals(bundle.getAbsolutePath(), hostBundleFile());
        // No wait follows the new setCallBack, so late[0] can only be true if setting a callback
        // after a finished download calls it at once.
        final boolean[] late = new boolean[1];
        manager[0].setCallBack(new RNNativeManager.DownLoadCallBack() {
            @Override
            public void downloadOver() {
                late[0] = true;
            }
        });
        assertTrue(late[0]);
    }

    @Test
    public void missingArchiveOrServerDownKeepsPackagedBundle() throws Exception {
        RNNativeManager[] manager = new RNNativeManager[1];
        assertFalse(update(manager));
        // Once the stub is stopped, a second, fresh manager must also time out and report no
        // download.
        pegasus.stop();
        assertFalse(update(manager));
        assertFalse(manager[0].isDownLoad());
        assertNull(hostBundleFile());
    }
}

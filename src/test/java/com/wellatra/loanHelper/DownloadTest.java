/*
 * Drives the JS-facing downLoad module against Robolectric's download manager. One test checks
 * that an APK download is queued with its URL and that its completion broadcast opens an install
 * intent tied to the download's id. The other checks that with only the splash up, unregistering
 * without a download and then requesting one queue nothing.
 */
package com.wellatra.loanHelper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.wellatra.loanHelper.rn.module.DownLoadModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String APK = "https://loan.example/app/loanHelper-1.1.0.apk";
    /**
     * JUnit makes a new instance for each test, so each one runs AppRun's constructor, which
     * clears the process-wide state.
     */
    private final AppRun run = new AppRun();

    @After
    public void close() {
        run.close();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) AppRun.app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadedApkIsOpenedForInstall() {
        run.main();
        run.module(DownLoadModule.class, "downLoad").downLoadFromUrl(APK);
        assertEquals(1, downloads().getRequestCount());
        // No fixed first id is assumed: the loop scans up to the first id with a request, which
        // with one request queued is this download.
        long id = 0;
        while (downloads().getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = downloads().getRequest(id);
        assertEquals(APK, shadowOf(request).getUri().toString());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries this download's id, as the system's completion broadcast would.
        AppRun.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the queued work so that the receiver handles the broadcast before the next started
        // activity is checked.
        run.idle();
        Intent install = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(String.valueOf(id), install.getData().getLastPathSegment());
    }

    @Test
    public void nothingWithoutActivityAndUnregisterWithoutDownloadIsSafe() {
        // Only the splash runs, so MainActivity never starts.
        run.splash();
        DownLoadModule downLoad = run.module(DownLoadModule.class, "downLoad");
        // Unregistering before any download was made must not throw.
        downLoad.unRegisterReceiver();
        downLoad.downLoadFromUrl(APK);
        assertEquals(0, downloads().getRequestCount());
    }
}

/*
 * Queues an APK download with DownloadManager and listens for the completion broadcast to open the
 * finished file with the package installer. The receiver is registered on the first download and
 * kept until unRegisterReceiver, and downloadId holds the last enqueued download, so only that one
 * triggers install. The owner should call unRegisterReceiver when it is done, since the receiver
 * stays registered on the context until then.
 */
package com.wellatra.loanHelper.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads an APK with the system's DownloadManager and opens it for install when done.
 */
public class DownLoadUtil {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued download, replaced on each call.
     */
    private long downloadId = -1;
    private BroadcastReceiver receiver;

    public DownLoadUtil(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void downloadAPK(String url) {
        // The title is the url's last path segment, e.g. ".../files/app-1.2.apk" gives
        // "app-1.2.apk", or null when the url has no path segments.
        downloadAPK(url, Uri.parse(url).getLastPathSegment());
    }

    /**
     * Only the latest download is opened for install when it completes.
     */
    public void downloadAPK(String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name also comes from the url's last path segment, inside the app's external
        // Downloads folder; the title parameter doesn't affect it.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        downloadId = downloadManager.enqueue(request);
        // Registering only while receiver is null keeps repeated downloads from stacking
        // receivers; the one receiver compares against whatever downloadId is current.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Completion broadcasts for other downloads, including one from this object
                    // that a later call replaced, don't match and are ignored.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                        install();
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private void install() {
        Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
        // null when the download didn't produce a file; then nothing opens.
        if (apk == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, APK_MIME_TYPE);
        // NEW_TASK is needed because the context may not be an activity; the read grant lets the
        // installer open the download's content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public void unRegisterReceiver() {
        if (receiver != null) {
            // Clearing the field lets a later downloadAPK register again and makes a second
            // unregister call do nothing.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}

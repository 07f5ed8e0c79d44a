package com.wellatra.library.groups.rn.manager;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the maker's React Native library (not served): the hot update of the JS bundle.
 * On creation it asks the Pegasus server (the rest usage's base URL, read at request time) for
 * the bundle archive, unpacks it into "unzip" beside getJSBundleFile(), copies the bundle there
 * and calls downloadComplete(). Any failure leaves the files as they were and calls nothing.
 */
public class ReactNativeManager {

    public static final String BUNDLE_NAME = "index.android.bundle";
    public static final String BUNDLE_ARCHIVE_PATH = "/rn/android/bundle.zip";

    private final BaseRestUsage baseRestUsage;
    private final File bundleFile;

    public ReactNativeManager(Context context, BaseRestUsage baseRestUsage) {
        this.baseRestUsage = baseRestUsage;
        this.bundleFile = new File(new File(context.getFilesDir(), "rn"), BUNDLE_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "rn-bundle-update").start();
    }

    public String getJSBundleFile() {
        return bundleFile.getAbsolutePath();
    }

    protected void downloadComplete() {
    }

    private void download() {
        File unzip = new File(bundleFile.getParentFile(), "unzip");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseRestUsage.getBaseUrl() + BUNDLE_ARCHIVE_PATH).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            File unpacked = new File(bundleFile.getParentFile(), "unzip.tmp");
            delete(unpacked);
            try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File out = new File(unpacked, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        out.getParentFile().mkdirs();
                        copy(zip, out);
                    }
                }
            }
            File bundle = new File(unpacked, BUNDLE_NAME);
            if (!bundle.isFile()) {
                delete(unpacked);
                return;
            }
            delete(unzip);
            unpacked.renameTo(unzip);
            try (InputStream in = new FileInputStream(new File(unzip, BUNDLE_NAME))) {
                copy(in, bundleFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        downloadComplete();
    }

    private static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

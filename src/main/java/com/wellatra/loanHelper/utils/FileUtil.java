/*
 * Writes the app logo resource into the cache directory once and returns the file's path. The logo
 * is streamed through copy, which ImageUtils also uses to copy an input stream into a file.
 */
package com.wellatra.loanHelper.utils;

import com.wellatra.loanHelper.R;
import com.wellatra.loanHelper.application.LoanApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * A file holding the app logo, written once into the cache; null when it can't be written.
     */
    public static String getAppLogoPath() {
        File file = new File(LoanApplication.getInstance().getCacheDir(), "app_logo.png");
        // An existing file is reused as is, so the resource is only read on the first call.
        if (!file.exists()) {
            try (InputStream in = LoanApplication.getInstance().getResources().openRawResource(R.drawable.app_logo)) {
                copy(in, file);
            } catch (Exception e) {
                e.printStackTrace();
                // null when the resource can't be opened or the copy throws.
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Copies 8192-byte chunks until read returns no bytes; try-with-resources closes the
            // output, while closing the input is left to the caller.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}

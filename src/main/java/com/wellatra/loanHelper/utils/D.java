/*
 * Builds and shows an AlertDialog that lists items, with listener receiving the tapped item's
 * index; it must run on the UI thread with a live activity.
 */
package com.wellatra.loanHelper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialogs.
 */
public class D {

    /**
     * A list of choices; a null title shows none.
     */
    public static void show(Activity activity, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(items, listener);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }
}

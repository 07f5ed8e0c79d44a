/*
 * Static helpers that read facts about the app and the device: manifest meta-data, whether this is
 * the main process, the version name, the Android ID, the phone's device ID, the model and the
 * manufacturer. Nothing is cached, so each call asks the system again, and lookups that fail for a
 * missing package fall back to null or an empty string.
 */
package com.wellatra.loanHelper.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Util {

    /**
     * The application's meta-data value under key as text, or null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf turns meta-data of other types into text, so an integer value 5 comes
            // back as "5".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only logs the trace and falls through to null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True in the process named like the package; false in the app's other processes (such as
     * the push service's).
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list can be null, which yields false.
        if (activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    // Only the entry with this process's pid decides; a process named after the
                    // package plus a ":" suffix gives false.
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }

    /**
     * Null, or a value whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        // Any value whose toString is empty counts, such as "" or an empty StringBuilder; " " does
        // not.
        return value == null || value.toString().length() == 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceUniqueID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "" without the phone state permission, or where the system refuses it.
     */
    @SuppressWarnings("MissingPermission")
    public static String getIMEI(Context context) {
        // The permission is checked before the TelephonyManager call is made.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static boolean isMIUI() {
        // Decided from Build.MANUFACTURER alone, compared without regard to case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

package com.wellatra.loanHelper.utils;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The distribution channel, from the manifest's meta-data UMENG_CHANNEL.
 */
public class ChannelUtil {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String getChannel(Context context) {
        return Util.getMetaData(context, CHANNEL_KEY);
    }

    /**
     * Hands the channel to the crash reporter, so that its reports carry it.
     */
    public static void setChannel(Application application) {
        CrashReport.setAppChannel(application, getChannel(application));
    }
}

/*
 * Thin wrapper that starts Bugly crash reporting and sends caught exceptions to it.
 */
package com.wellatra.loanHelper.thirdsdk.bugly;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

/**
 *  异常处理第三方sdk
 */

public class BuglySDK {

    public void init(Application application, boolean isDebug) {
        CrashReport.initCrashReport(application);
    }

    public void postCatchedException(Exception e) {
        CrashReport.postCatchedException(e);
    }
}

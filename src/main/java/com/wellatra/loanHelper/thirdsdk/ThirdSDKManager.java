/*
 * Starts and holds the app's third-party SDKs in two phases. init(Application) sets up crash
 * reporting and the channel. init(Activity) sets up sharing and push, because push setup needs an
 * activity to ask for permissions. Later calls forward permission results and caught exceptions to
 * whichever SDK exists, and the push client id is kept here for other code to read.
 */
package com.wellatra.loanHelper.thirdsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import cn.sharesdk.framework.ShareSDK;

import com.wellatra.loanHelper.share_sdk.ShareSdkConfig;
import com.wellatra.loanHelper.share_sdk.links.Link;
import com.wellatra.loanHelper.thirdsdk.bugly.BuglySDK;
import com.wellatra.loanHelper.thirdsdk.gtpush.GeTuiPushSdk;
import com.wellatra.loanHelper.utils.ChannelUtil;
import com.wellatra.loanHelper.utils.Util;

/**
 *  三方SDK管理类
 */

public class ThirdSDKManager {

    public static ThirdSDKManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }


    private Application application;

    private BuglySDK buglySDK;
    private GeTuiPushSdk geTuiPushSdk;

    private String getuiClientId;

    private ThirdSDKManager() {
    }

    private enum Singleton {

        INSTANCE;

        private ThirdSDKManager singleton = new ThirdSDKManager();

        public ThirdSDKManager getInstance() {
            return singleton;
        }

    }

    /**
     * Call at application start; postCatchedException does nothing before this runs.
     */
    public void init(Application application, boolean isDebug) {
        this.application = application;

        buglySDK = new BuglySDK();
        buglySDK.init(application, isDebug);

        ChannelUtil.setChannel(application);
    }

    /**
     * Until this runs, onRequestPermissionsResult has no push SDK to forward to.
     */
    public void init(Activity activity) {
        initShareSDK(activity);

        geTuiPushSdk = new GeTuiPushSdk();
        geTuiPushSdk.init(activity);
    }

    public void initShareSDK(Context context) {
        ShareSdkConfig.getInstance(context).setEnvironment(Util.getMetaData(context, "environment"));
        // Adds the custom Link platform to ShareSDK's registered platforms.
        ShareSDK.registerPlatform(Link.class);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (geTuiPushSdk != null) {
            geTuiPushSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void postCatchedException(Exception e) {
        if (buglySDK != null) {
            buglySDK.postCatchedException(e);
        }
    }

    /**
     * After this, caught exceptions are silently dropped; geTuiPushSdk is not cleared.
     */
    public void destroy() {
        buglySDK = null;
    }


    /**
     * Null until the push service reports a client id through setGetuiClientId.
     */
    public String getGetuiClientId() {
        return getuiClientId;
    }

    public void setGetuiClientId(String getuiClientId) {
        this.getuiClientId = getuiClientId;
    }

}

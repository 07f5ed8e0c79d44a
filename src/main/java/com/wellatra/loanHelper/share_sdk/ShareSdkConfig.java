/*
 * Process-wide holder for a share environment string, with the single instance created lazily on
 * the first getInstance call.
 */
package com.wellatra.loanHelper.share_sdk;

import android.content.Context;

/**
 * Share settings for the app's environment.
 */
public class ShareSdkConfig {
    private static ShareSdkConfig instance;

    private String environment;

    /**
     * synchronized so that two concurrent first calls can't create two instances.
     */
    public static synchronized ShareSdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSdkConfig();
        }
        return instance;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}

/*
 * Lets JavaScript start an in-app APK download through the bridge module "downLoad", and later
 * call the helper's unRegisterReceiver. One DownLoadUtil is created lazily on the first download
 * and reused after that.
 */
package com.wellatra.loanHelper.rn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.wellatra.loanHelper.utils.DownLoadUtil;

/**
 * @description 下载的原生Module
 */

public class DownLoadModule extends ReactContextBaseJavaModule {
    public DownLoadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "downLoad";
    }

    private DownLoadUtil downLoadUtil;

    /**
     * 应用内下载apk
     * @param url apk地址
     */
    @ReactMethod
    public void downLoadFromUrl(String url){
        if(getCurrentActivity()==null){
            return;
        }
        // The helper keeps the Activity that was current when it was created; later calls reuse it
        // even if the current Activity has changed since.
        if(downLoadUtil == null){
            downLoadUtil = new DownLoadUtil(getCurrentActivity());
        }
        downLoadUtil.downloadAPK(url);
    }

    @ReactMethod
    public void unRegisterReceiver(){
        if(downLoadUtil != null){
            downLoadUtil.unRegisterReceiver();
        }
    }
}

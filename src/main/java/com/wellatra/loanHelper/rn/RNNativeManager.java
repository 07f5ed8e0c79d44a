/*
 * Marks when the base React Native manager finishes its download and tells at most one registered
 * DownLoadCallBack. A callback registered after the download has finished triggers
 * downloadComplete again, and that call also reruns the superclass step.
 */
package com.wellatra.loanHelper.rn;

import android.content.Context;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.rn.manager.ReactNativeManager;

public class RNNativeManager extends ReactNativeManager {

    private boolean isDownLoad = false;

    private DownLoadCallBack callBack;

    public RNNativeManager(Context context, BaseRestUsage baseRestUsage) {
        super(context, baseRestUsage);
    }

    @Override
    protected void downloadComplete() {
        super.downloadComplete();
        isDownLoad = true;
        if (callBack != null) {
            callBack.downloadOver();
        }
    }

    public void setCallBack(DownLoadCallBack callBack) {
        this.callBack = callBack;

        // This replays completion for a late callback. Setting a callback again after the download
        // repeats the superclass downloadComplete and calls downloadOver once more.
        if (callBack != null && isDownLoad) {
            downloadComplete();
        }
    }

    public DownLoadCallBack getCallBack() {
        return callBack;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    public interface DownLoadCallBack {
        void downloadOver();
    }
}

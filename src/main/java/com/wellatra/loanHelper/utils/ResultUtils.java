package com.wellatra.loanHelper.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Hands the URLs that a web page navigates to over to JS, which decides what a result page
 * means.
 */
public class ResultUtils {

    public static void processResult(ReactContext reactContext, String url) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("url", url);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("webViewUrlEmitter", params);
    }
}

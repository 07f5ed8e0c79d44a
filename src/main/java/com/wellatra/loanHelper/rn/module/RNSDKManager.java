/*
 * Carries client ids and message payloads between native code and JavaScript. fetchToken answers a
 * JavaScript request with the current id from ThirdSDKManager, and the static senders push id
 * changes and payloads to JavaScript as device events. Each sender drops a null or empty value,
 * builds a map, and passes it to sendEvent, which emits it through the app's React Native host.
 */
package com.wellatra.loanHelper.rn.module;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.wellatra.loanHelper.thirdsdk.ThirdSDKManager;
import com.wellatra.loanHelper.utils.L;

public class RNSDKManager extends ReactContextBaseJavaModule {

    public RNSDKManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SDKManager";
    }

    @ReactMethod
    public void fetchToken(Callback callback) {
        if (callback == null) {
            return;
        }
        String getuiDeviceid = ThirdSDKManager.getInstance().getGetuiClientId();
        WritableMap writableMap = Arguments.createMap();
        // A null id is sent as an empty string, so the getuiDeviceid key is always present in the
        // map.
        writableMap.putString("getuiDeviceid", getuiDeviceid == null ? "" : getuiDeviceid);
        callback.invoke(writableMap);
        L.v("==fetchToken==========>" + new Gson().toJson(writableMap));
    }

    public static void sendGeTuiDeviceIdUpdate(Context context, String getuiDeviceid) {
        if (getuiDeviceid == null || "".equals(getuiDeviceid)) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("getuiDeviceid", getuiDeviceid);
        // Both id updates use the same event name, "clientIdChangedEmitter"; JavaScript tells them
        // apart by which key the map holds, getuiDeviceid or xiaomiDeviceid.
        sendEvent(context, "clientIdChangedEmitter", params);
    }

    public static void sendXiaoMiDeviceIdUpdate(Context context, String xiaomiDeviceid) {
        if (xiaomiDeviceid == null || "".equals(xiaomiDeviceid)) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("xiaomiDeviceid", xiaomiDeviceid);
        sendEvent(context, "clientIdChangedEmitter", params);
    }

    /**
     * Only a null or empty payload stops the event; the online flag is passed through as given.
     */
    public static void sendGeTuiMessage(Context context, boolean online, String message) {
        if (message == null || "".equals(message)) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("online", online);
        params.putString("payload", message);
        sendEvent(context, "payloadReceivedEmitter", params);
    }

    /**
     * The application context must implement ReactApplication or the cast throws. When there is no
     * React instance or no current React context, the event is dropped rather than queued, so
     * events sent before JavaScript is running are lost.
     */
    public static void sendEvent(Context context, String eventEmitter, WritableMap params) {
        ReactNativeHost reactNativeHost = ((ReactApplication) context.getApplicationContext()).getReactNativeHost();
        if (reactNativeHost.hasInstance()) {
            ReactContext reactContext = reactNativeHost.getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                L.v("个推相关事件=========> " + eventEmitter + "   " + params);
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventEmitter, params);
            }
        }
    }
}

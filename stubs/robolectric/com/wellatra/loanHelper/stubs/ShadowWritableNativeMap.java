/*
 * Puts go to a Java-only map instead of React Native's native memory, and initHybrid gives null
 * rather than native HybridData.
 */
package com.wellatra.loanHelper.stubs;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the JS-side stand-in (see JsStandIn): a WritableNativeMap's puts go to the Java-only
 * map of ShadowNativeMap.
 */
@Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
public class ShadowWritableNativeMap extends ShadowNativeMap {

    @Implementation
    protected static HybridData initHybrid() {
        return null;
    }

    @Implementation
    protected void putBoolean(String key, boolean value) {
        map.putBoolean(key, value);
    }

    @Implementation
    protected void putDouble(String key, double value) {
        map.putDouble(key, value);
    }

    @Implementation
    protected void putInt(String key, int value) {
        map.putInt(key, value);
    }

    @Implementation
    protected void putString(String key, String value) {
        map.putString(key, value);
    }

    @Implementation
    protected void putNull(String key) {
        map.putNull(key);
    }

    @Implementation
    protected void putMap(String key, WritableMap value) {
        map.putMap(key, value);
    }
}

package com.wellatra.loanHelper.stubs;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the JS-side stand-in (see JsStandIn): a native map's values live in a Java-only map,
 * as there is no native bridge memory.
 */
@Implements(value = NativeMap.class, isInAndroidSdk = false)
public class ShadowNativeMap {

    final JavaOnlyMap map = new JavaOnlyMap();

    @Implementation
    @Override
    public String toString() {
        return map.toString();
    }
}

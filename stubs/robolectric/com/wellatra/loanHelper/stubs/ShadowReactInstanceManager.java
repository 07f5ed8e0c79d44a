package com.wellatra.loanHelper.stubs;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.ChoreographerCompat;
import com.facebook.react.modules.core.ReactChoreographer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Stand-in for React Native's JS engine (part of the JS-side stand-in, see JsStandIn): the app's
 * own ReactInstanceManager creates its ReactApplicationContext as React Native does, with the
 * app's packages and exception handler, on a JsStandIn in place of the C++ bridge. All else in
 * the manager runs as it is.
 */
@Implements(value = ReactInstanceManager.class, isInAndroidSdk = false)
public class ShadowReactInstanceManager {

    @RealObject
    private ReactInstanceManager realManager;

    @Implementation
    protected ReactApplicationContext createReactContext(JavaScriptExecutor jsExecutor, JSBundleLoader jsBundleLoader) {
        // Robolectric gives every test a new main thread's Choreographer; React Native keeps one.
        ReflectionHelpers.setStaticField(ReactChoreographer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ChoreographerCompat.class, "sInstance", null);
        ReactChoreographer.initialize();

        ReactApplicationContext reactContext = new ReactApplicationContext(
                ReflectionHelpers.<android.content.Context>getField(realManager, "mApplicationContext"));
        NativeModuleCallExceptionHandler handler = ReflectionHelpers.getField(realManager, "mNativeModuleCallExceptionHandler");
        if (handler == null) {
            handler = ReflectionHelpers.getField(realManager, "mDevSupportManager");
        }
        reactContext.setNativeModuleCallExceptionHandler(handler);
        NativeModuleRegistry registry = ReflectionHelpers.callInstanceMethod(realManager, "processPackages",
                ReflectionHelpers.ClassParameter.from(ReactApplicationContext.class, reactContext),
                ReflectionHelpers.ClassParameter.from(List.class, ReflectionHelpers.getField(realManager, "mPackages")),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        reactContext.initializeWithInstance(JsStandIn.create(reactContext, registry));
        return reactContext;
    }
}

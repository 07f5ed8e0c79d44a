package com.wellatra.loanHelper;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.wellatra.loanHelper.application.LoanApplication;
import com.wellatra.loanHelper.module.MainActivity;
import com.wellatra.loanHelper.module.SplashActivity;
import com.wellatra.loanHelper.rn.ReactDelegate;
import com.wellatra.loanHelper.rn.module.RNLifeCycleModule;
import com.wellatra.loanHelper.stubs.JsStandIn;
import com.wellatra.loanHelper.thirdsdk.ThirdSDKManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it starts: LoanApplication (Robolectric creates it from the manifest),
 * SplashActivity, the JS mount played through LifeCycleManager, then MainActivity.
 */
public class AppRun {
    public ActivityController<SplashActivity> splash;
    public ActivityController<MainActivity> main;
    public ReactApplicationContext reactContext;

    public AppRun() {
        // The app keeps these for the process's life; each test is a new process start.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ReactDelegate.class, "cacheRootViewMap").clear();
        ThirdSDKManager.getInstance().setGetuiClientId(null);
        JsStandIn.clear();
        // React Native asks for a frame on every frame: frames run only when idle() runs one.
        ShadowChoreographer.setPaused(true);
    }

    public static LoanApplication app() {
        return LoanApplication.getInstance();
    }

    public static ReactNativeHost host() {
        return app().getReactNativeHost();
    }

    /**
     * SplashActivity up, and React's context created and the root view attached.
     */
    public AppRun splash() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ReactInstanceManager manager = host().getReactInstanceManager();
        for (int i = 0; i < 500 && calls("AppRegistry", "runApplication").isEmpty(); i++) {
            idle();
            sleep();
        }
        reactContext = (ReactApplicationContext) manager.getCurrentReactContext();
        idle();
        return this;
    }

    /**
     * JS's componentDidMount, then the MainActivity that SplashActivity opens.
     */
    public AppRun main() {
        if (splash == null) {
            splash();
        }
        module(RNLifeCycleModule.class, "LifeCycleManager").componentDidMount();
        idle();
        Intent intent = shadowOf(splash.get()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(Class<T> type, String name) {
        return (T) reactContext.getCatalystInstance().getNativeModule(name);
    }

    public UIManagerModule uiManager() {
        return reactContext.getNativeModule(UIManagerModule.class);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewManager> T viewManager(String name) {
        Object registry = ReflectionHelpers.getField(uiManager().getUIImplementation(), "mViewManagers");
        return (T) ((ViewManagerRegistry) registry).get(name);
    }

    /**
     * React's native views by tag, as JS's createView puts them there.
     */
    public NativeViewHierarchyManager nativeViews() {
        Object queue = ReflectionHelpers.getField(uiManager().getUIImplementation(), "mOperationsQueue");
        return ReflectionHelpers.callInstanceMethod(queue, "getNativeViewHierarchyManager");
    }

    /**
     * The end of a JS batch, as the bridge signals it, and the frame that applies its UI work.
     */
    public void endBatch() {
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                uiManager().onBatchComplete();
            }
        });
        idle();
    }

    public static List<JsStandIn.JsCall> calls(String module, String method) {
        List<JsStandIn.JsCall> found = new ArrayList<>();
        for (JsStandIn.JsCall call : JsStandIn.calls()) {
            if (call.module.equals(module) && call.method.equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    /**
     * What the last device event of that name, or view event, sent to JS; null when none was.
     */
    public static ReadableMap lastSent(String event) {
        ReadableMap found = null;
        for (JsStandIn.JsCall call : JsStandIn.calls()) {
            int nameAt = call.method.equals("receiveEvent") ? 1 : 0;
            if (call.args.size() > nameAt + 1 && event.equals(call.args.get(nameAt))) {
                found = (ReadableMap) call.args.get(nameAt + 1);
            }
        }
        return found;
    }

    /**
     * The native-modules thread's queue drained, then the main looper's with two frames, then the
     * JS thread's queue (where view events go to JS).
     */
    public void idle() {
        drain(false);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        drain(true);
    }

    private void drain(boolean jsQueue) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        Runnable countDown = new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        };
        if (jsQueue) {
            reactContext.runOnJSQueueThread(countDown);
        } else {
            reactContext.runOnNativeModulesQueueThread(countDown);
        }
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stops React's threads.
     */
    public void close() {
        if (host().hasInstance()) {
            host().clear();
        }
    }
}

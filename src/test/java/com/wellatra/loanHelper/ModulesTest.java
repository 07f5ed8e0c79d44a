/*
 * Calls the app's small React Native modules and its Modal directly, the way JS would, inside an
 * AppRun. The tests check several things: the config constants and the channel the crash reporter
 * sees; that logs are written only while debug logging is on; asset reads; exiting the app and
 * going home; repointing a view's context at the current activity; showing a modal as a dialog;
 * and that an exception thrown on the native-modules thread reaches the app's handler. Each test
 * sets up only the activity it needs and closes the run afterwards.
 */
package com.wellatra.loanHelper;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.view.ReactViewGroup;
import com.tencent.bugly.crashreport.CrashReport;
import com.wellatra.loanHelper.module.MainActivity;
import com.wellatra.loanHelper.rn.module.ConfigModule;
import com.wellatra.loanHelper.rn.module.DownLoadModule;
import com.wellatra.loanHelper.rn.module.FileUtilModule;
import com.wellatra.loanHelper.rn.module.RNUtilModule;
import com.wellatra.loanHelper.rn.module.RNViewUtilModule;
import com.wellatra.loanHelper.rn.view.modal.RNModalHostView;
import com.wellatra.loanHelper.utils.L;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small native modules and the Modal, called as JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private final AppRun run = new AppRun();

    @After
    public void close() {
        run.close();
    }

    /**
     * Records only the first argument, or null when invoked with none; so a promise resolved with
     * no value shows up as a single null.
     */
    private static Callback collect(final List<Object> into) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                into.add(args.length > 0 ? args[0] : null);
            }
        };
    }

    @Test
    public void configureGivesReleaseConstantsAndChannelReachesCrashReporter() {
        run.splash();
        Map<String, Object> constants = run.module(ConfigModule.class, "configure").getConstants();
        assertEquals("release", constants.get("environment"));
        assertEquals(false, constants.get("debug"));
        assertEquals("com.wellatra.insurance", constants.get("packageName"));
        assertEquals("1.0.0", constants.get("appVersion"));
        assertEquals("official", constants.get("channel"));
        // The imei is an empty string while READ_PHONE_STATE is not granted.
        assertEquals("", constants.get("imei"));
        assertEquals(Build.VERSION.RELEASE, constants.get("systemVersion"));
        assertEquals(Build.DEVICE, constants.get("hardware"));
        // The same channel constant given to JS is the one the crash reporter holds.
        assertEquals("official", CrashReport.getAppChannel());

        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) AppRun.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // A fresh getConstants call picks up the newly granted permission and the device id, so
        // the imei is read on each call.
        assertEquals("860000000000001", run.module(ConfigModule.class, "configure").getConstants().get("imei"));
    }

    @Test
    public void logsOnlyInDebugMode() {
        // Cleared so that only this test's logs are counted; only the line written while debug
        // logging is on appears under the loanHelper tag.
        ShadowLog.clear();
        L.e("release");
        L.writeDebugLogs(true);
        L.e("debug");
        // The switch is a static call, so it is turned off again to keep it from leaking into
        // later tests.
        L.writeDebugLogs(false);
        assertEquals(1, ShadowLog.getLogsForTag("loanHelper").size());
        assertEquals("debug", ShadowLog.getLogsForTag("loanHelper").get(0).msg);
    }

    @Test
    public void readFileAnswersAssetTextOrNoKey() {
        run.splash();
        List<Object> results = new ArrayList<>();
        FileUtilModule fileUtil = run.module(FileUtilModule.class, "fileUtil");
        fileUtil.readFile("banks.json", collect(results));
        fileUtil.readFile("missing.json", collect(results));
        // The asset's text comes back whole, trailing newline included; a missing file answers a
        // map with no fileJson key instead of failing.
        assertEquals("{\"banks\":[\"ICBC\",\"CMB\"]}\n", ((ReadableMap) results.get(0)).getString("fileJson"));
        assertFalse(((ReadableMap) results.get(1)).hasKey("fileJson"));
    }

    @Test
    public void exitAppFinishesActivitiesAndGoDesktopOpensHome() {
        run.main();
        RNUtilModule util = run.module(RNUtilModule.class, "Util");
        util.goDesktop();
        Intent home = shadowOf(run.main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // The first main activity is paused and stopped while a second MainActivity is set up. The
        // assertions below show exitApp finishing both, not only the one in front.
        run.main.pause();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        run.main.stop();
        util.exitApp();
        assertTrue(run.main.get().isFinishing());
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void correctContextRepointsViewAtCurrentActivity() {
        run.main();
        // The view is created with a context wrapping the splash activity. correctContext has to
        // rebind it to main once the batch ends, and it resolves the promise with no value.
        ThemedReactContext splashContext = new ThemedReactContext(run.reactContext, run.splash.get());
        run.nativeViews().createView(splashContext, 500, "RCTView", null);
        final List<Object> resolved = new ArrayList<>();
        run.module(RNViewUtilModule.class, "ViewUtil").correctContext(500, new PromiseImpl(collect(resolved), collect(resolved)));
        // The module's work is applied only when the batch ends, so the view is checked after this
        // call.
        run.endBatch();

        View view = run.nativeViews().resolveView(500);
        assertSame(run.main.get(), ((ContextWrapper) view.getContext()).getBaseContext());
        assertEquals(1, resolved.size());
        assertNull(resolved.get(0));
    }

    @Test
    public void modalShowsAsDialogOverCurrentActivity() {
        run.main();
        ReactModalHostManager manager = run.viewManager("RCTModalHostView");
        // Also created on the splash context. After a child and props are applied and the looper
        // runs, the modal wraps the main activity and is showing as a dialog.
        RNModalHostView modal = (RNModalHostView) manager.createView(new ThemedReactContext(run.reactContext, run.splash.get()), null);
        manager.addView(modal, new ReactViewGroup(modal.getContext()), 0);
        manager.updateProperties(modal, new com.facebook.react.uimanager.ReactStylesDiffMap(JavaOnlyMap.of("animationType", "none")));
        run.idle();

        assertSame(run.main.get(), ((ContextWrapper) modal.getContext()).getBaseContext());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nativeModuleExceptionReachesAppHandler() {
        run.main();
        L.writeDebugLogs(true);
        ShadowLog.clear();
        final DownLoadModule downLoad = run.module(DownLoadModule.class, "downLoad");
        // Runs the call on the native-modules thread, so the IllegalArgumentException that
        // downLoadFromUrl throws for this URL goes to that thread's exception handler. The handler
        // logs it under the loanHelper tag.
        run.reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                downLoad.downLoadFromUrl("ftp://files.example/app.apk");
            }
        });
        run.idle();
        L.writeDebugLogs(false);
        // get(0) is the handler's line only because the log was cleared after debug logging was
        // turned on.
        assertTrue(ShadowLog.getLogsForTag("loanHelper").get(0).msg.startsWith("handleException=========> java.lang.IllegalArgumentException"));
    }
}

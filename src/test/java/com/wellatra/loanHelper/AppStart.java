/*
 * Boots the app through AppRun in order (the application, the splash with JS's runApplication,
 * then MainActivity after componentDidMount), prints what each stage produced, and finally stops
 * React's threads. It asserts nothing; it fails only by throwing.
 */
package com.wellatra.loanHelper;

import android.view.ViewGroup;

import com.wellatra.loanHelper.application.AppBuildConfig;
import com.wellatra.loanHelper.stubs.JsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the app boots as it does on a device, with JS played by the
 * stand-in, and each step is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppRun run = new AppRun();
        AppBuildConfig config = AppRun.app().getConfig();
        System.out.println("1. LoanApplication created " + AppRun.app().getPackageName()
                + ": environment=\"" + config.getEnvironment() + "\", debug=" + config.isDebugMode()
                + ", pegasus=" + config.getPegasusUrl());
        run.splash();
        // get(0) throws if splash's wait ran out before runApplication was called.
        System.out.println("2. SplashActivity started the JS app: " + AppRun.calls("AppRegistry", "runApplication").get(0));
        run.main();
        ViewGroup content = run.main.get().findViewById(android.R.id.content);
        System.out.println("3. JS called LifeCycleManager.componentDidMount; MainActivity "
                + run.main.get().getLifecycle().getCurrentState() + ", showing " + content.getChildAt(0));
        // Each device event that was emitted to JS during boot, in order.
        for (JsStandIn.JsCall call : AppRun.calls("RCTDeviceEventEmitter", "emit")) {
            System.out.println("4. sent to JS: " + call);
        }
        // Stops React's threads so that no instance outlives the test.
        run.close();
    }
}

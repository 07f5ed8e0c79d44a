/*
 * Checks the start-up path. The splash runs the JS app "App" with its root view hidden; after the
 * JS mount, MainActivity takes over that same root view instance and shows it. A later
 * MainActivity that is opened after another one was destroyed runs the app again.
 */
package com.wellatra.loanHelper;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableMap;
import com.wellatra.loanHelper.module.MainActivity;
import com.wellatra.loanHelper.rn.view.RNReactRootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppRun run = new AppRun();

    @After
    public void close() {
        run.close();
    }

    @Test
    public void splashRunsAppHiddenAndMainShowsSameRootViewAfterMount() {
        run.splash();
        assertEquals("App", AppRun.calls("AppRegistry", "runApplication").get(0).args.get(0));
        ViewGroup splashRoot = run.splash.get().findViewById(R.id.rootView);
        // The React root view is the first child of the splash layout's rootView container.
        RNReactRootView rootView = (RNReactRootView) splashRoot.getChildAt(0);
        assertEquals(View.GONE, rootView.getVisibility());

        run.main();
        assertTrue(run.splash.get().isFinishing());
        ViewGroup content = run.main.get().findViewById(android.R.id.content);
        // MainActivity takes the splash's root view instance into its content view rather than
        // making a new one.
        assertSame(rootView, content.getChildAt(0));
        assertEquals(View.VISIBLE, rootView.getVisibility());
        // The last windowLifecycle event sent to JS tells App that its view will appear.
        ReadableMap last = AppRun.lastSent("windowLifecycle");
        assertEquals("App", last.getString("componentName"));
        assertEquals("viewWillAppear", last.getString("lifecycle"));
    }

    @Test
    public void mainActivityOpenedAfterAnotherClosedRunsAppAgain() {
        run.main();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // Taking the second activity through pause, stop and destroy sets up the case of a
        // MainActivity opened after another one closed.
        second.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        run.idle();
        // The splash's run plus those of the two extra activities make three.
        assertEquals(3, AppRun.calls("AppRegistry", "runApplication").size());
    }
}

/*
 * Checks the push wiring from MainActivity through GeTuiIntentService to JS. The main activity
 * asks for missing permissions, then starts GeTuiService and registers the intent service whatever
 * the answer. Each test builds a fresh intent service and feeds it a client id or a transmitted
 * message. The results are read in three places: events sent to JS (AppRun.lastSent), the
 * RNSDKManager token callback, and the notifications posted. A message whose d field is an object
 * reaches JS while the app is in front; otherwise it is posted as a notification titled by c with
 * text n.
 */
package com.wellatra.loanHelper;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.wellatra.loanHelper.rn.module.RNSDKManager;
import com.wellatra.loanHelper.thirdsdk.gtpush.GeTuiIntentService;
import com.wellatra.loanHelper.thirdsdk.gtpush.GeTuiService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final AppRun run = new AppRun();

    @After
    public void close() {
        run.close();
    }

    private GeTuiIntentService service() {
        // A newly created service each time; what it receives is seen through app-wide state, not
        // through the instance.
        return Robolectric.buildService(GeTuiIntentService.class).create().get();
    }

    private static GTTransmitMessage message(String payload) {
        // A null payload gives null bytes, which is the no-payload case in the last test.
        return new GTTransmitMessage("app", "task-1", "msg-1", payload == null ? null : payload.getBytes(), "com.wellatra.insurance", "cid");
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String fetchToken() {
        final List<Object> answers = new ArrayList<>();
        run.module(RNSDKManager.class, "SDKManager").fetchToken(new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args[0]);
            }
        });
        // Read right after the call, so this relies on fetchToken invoking the callback
        // synchronously.
        return ((ReadableMap) answers.get(0)).getString("getuiDeviceid");
    }

    @Test
    public void mainAsksMissingPermissionsThenStartsPushWhateverTheAnswer() {
        PackageInfo info = shadowOf(AppRun.app().getPackageManager()).getInternalMutablePackageInfo(AppRun.app().getPackageName());
        // With no permission listed as requested in the package info, main finds storage and
        // phone-state permissions missing and asks for both in that order.
        info.requestedPermissions = new String[0];
        run.main();
        ShadowActivity.PermissionsRequest request = shadowOf(run.main.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Push must not start while the permission request is still unanswered.
        assertNull(shadowOf(AppRun.app()).getNextStartedService());

        // Both permissions are denied, yet push still starts and the intent service is registered.
        run.main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(GeTuiService.class.getName(), shadowOf(AppRun.app()).getNextStartedService().getComponent().getClassName());
        assertSame(GeTuiIntentService.class, PushManager.getInstance().getIntentServiceClass());
    }

    @Test
    public void mainStartsPushAtOnceWithPermissionsGranted() {
        run.main();
        // With permissions granted no request is made and the service starts at once.
        assertNull(shadowOf(run.main.get()).getLastRequestedPermission());
        assertEquals(GeTuiService.class.getName(), shadowOf(AppRun.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void clientIdReachesJsAndFetchToken() {
        run.main();
        // Before any client id arrives the token answers an empty string.
        assertEquals("", fetchToken());
        service().onReceiveClientId(AppRun.app(), "cid-42");
        // A received client id is both emitted to JS and kept for later fetchToken calls.
        assertEquals("cid-42", AppRun.lastSent("clientIdChangedEmitter").getString("getuiDeviceid"));
        assertEquals("cid-42", fetchToken());
    }

    @Test
    public void messageInFrontWithPictureDataGoesToJsWithReceipt() {
        run.main();
        // c and n are the title and text a notification would use; d is an object with a url, so
        // while in front the payload goes to JS unchanged with online true, and no notification is
        // posted.
        String payload = "{\"c\":\"Offer\",\"n\":\"Your loan is ready\",\"d\":{\"url\":\"https://loan.example/p.png\"}}";
        service().onReceiveMessageData(AppRun.app(), message(payload));
        // A receipt is recorded for this task id and message id.
        assertTrue(PushManager.getInstance().getFeedbackMessages().contains("task-1:msg-1:90001"));
        ReadableMap sent = AppRun.lastSent("payloadReceivedEmitter");
        assertTrue(sent.getBoolean("online"));
        assertEquals(payload, sent.getString("payload"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void messageInBackgroundOrWithoutPictureDataIsNotified() {
        run.main();
        // d is not an object, so this message is notified even though the app is in front.
        service().onReceiveMessageData(AppRun.app(), message("{\"c\":\"Offer\",\"n\":\"No picture\",\"d\":\"not json\"}"));
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("com.wellatra.insurance", android.os.Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Listing the app's own process at background importance makes the next message count as
        // arriving in the background.
        shadowOf((ActivityManager) AppRun.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        service().onReceiveMessageData(AppRun.app(), message("{\"c\":\"Offer\",\"n\":\"In background\",\"d\":{}}"));

        List<Notification> posted = notifications();
        // One notification per message above, and neither reached JS.
        assertEquals(2, posted.size());
        List<String> texts = new ArrayList<>();
        for (Notification notification : posted) {
            assertEquals("Offer", notification.extras.getString(Notification.EXTRA_TITLE));
            texts.add(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        assertTrue(texts.containsAll(Arrays.asList("No picture", "In background")));
        assertNull(AppRun.lastSent("payloadReceivedEmitter"));
    }

    @Test
    public void nullMessageOrPayloadPostsNothing() {
        run.main();
        // A null message and a message with no payload are both dropped without a notification.
        service().onReceiveMessageData(AppRun.app(), null);
        service().onReceiveMessageData(AppRun.app(), message(null));
        assertTrue(notifications().isEmpty());
    }
}

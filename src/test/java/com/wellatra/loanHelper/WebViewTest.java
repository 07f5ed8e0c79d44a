/*
 * Checks the web view component that React creates from JS's AndroidWebView. Its url prop is
 * loaded; page start, page finish and messages posted by the page reach JS as view events. A page
 * navigation goes to JS as webViewUrlEmitter without being blocked, the file chooser answers the
 * page through the activity result, and a download raises a notification and a DownloadManager
 * request. Each test builds the view on the main activity, calls the engine's client callbacks
 * directly, and reads what reached JS once run.idle has drained the queues.
 */
package com.wellatra.loanHelper;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.wellatra.loanHelper.rn.view.webview.RNWebView;
import com.wellatra.loanHelper.views.webview.Controller.WebViewNativeMethodController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * PAGE is both the url prop and the url that each page event must carry.
     */
    private static final String PAGE = "https://loan.example/apply";
    private final AppRun run = new AppRun();

    @After
    public void close() {
        run.close();
    }

    /**
     * JS's <AndroidWebView url=PAGE />, created as React creates a native view.
     */
    private RNWebView webView() {
        run.main();
        // Tag 900 is free in this run; createView registers the view under it, so that
        // resolveView(900) returns the same view.
        run.nativeViews().createView(new ThemedReactContext(run.reactContext, run.main.get()), 900, "AndroidWebView",
                new ReactStylesDiffMap(JavaOnlyMap.of("url", PAGE)));
        return (RNWebView) run.nativeViews().resolveView(900);
    }

    @Test
    public void pageLoadsAndItsEventsReachJs() {
        RNWebView webView = webView();
        ShadowWebView engine = shadowOf((WebView) webView);
        // Setting the url prop alone loads the page.
        assertEquals(PAGE, engine.getLastLoadedUrl());

        // These client callbacks are called directly, just as the WebView engine would call them.
        engine.getWebViewClient().onPageStarted(webView, PAGE, null);
        engine.getWebViewClient().onPageFinished(webView, PAGE);
        ((WebViewNativeMethodController) engine.getJavascriptInterface("AndroidLoan")).postMessage("{\"action\":\"close\"}");
        // View events reach JS on the JS queue, which idle drains last.
        run.idle();

        // lastSent finds a view event's name in the second argument of receiveEvent, and its
        // payload in the third.
        assertEquals(PAGE, AppRun.lastSent("AndroidWebView.PageStartedEvent").getString("url"));
        assertEquals(PAGE, AppRun.lastSent("AndroidWebView.PageFinishedEvent").getString("url"));
        ReadableMap message = AppRun.lastSent("AndroidWebView.JavascriptEvent");
        assertEquals("postMessage", message.getString("methodName"));
        // The message JSON is passed on to JS as a plain string, without being parsed.
        assertEquals("{\"action\":\"close\"}", message.getString("paramJson"));
    }

    @Test
    public void navigationGoesToResultUtilsAndPageStillLoadsIt() {
        RNWebView webView = webView();
        String result = "https://loan.example/result?status=ok";
        // A false result means the WebView loads the result URL itself, while the URL still goes
        // on to JS.
        assertFalse(shadowOf((WebView) webView).getWebViewClient().shouldOverrideUrlLoading(webView, result));
        run.idle();
        assertEquals(result, AppRun.lastSent("webViewUrlEmitter").getString("url"));
    }

    @Test
    public void pickedFileReachesPageFileInputAndCancelAnswersNull() {
        RNWebView webView = webView();
        final List<Uri[]> picked = new ArrayList<>();
        Uri file = Uri.parse("content://media/external/images/media/3");
        // Cancel runs first and OK second, so picked holds the cancel answer at index 0 and the OK
        // answer at index 1.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            shadowOf((WebView) webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    picked.add(value);
                }
            }, new WebChromeClient.FileChooserParams() {
                public int getMode() { return MODE_OPEN; }
                public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                public boolean isCaptureEnabled() { return false; }
                public CharSequence getTitle() { return null; }
                public String getFilenameHint() { return null; }
                // createIntent gives the app an intent to start the chooser with for the page's
                // accept types.
                public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
            });
            // The chooser was started for a result from the main activity; receiveResult sends the
            // result back under its request code.
            ShadowActivity.IntentForResult chooser = shadowOf(run.main.get()).getNextStartedActivityForResult();
            shadowOf(run.main.get()).receiveResult(chooser.intent, resultCode,
                    resultCode == Activity.RESULT_OK ? new Intent().setData(file) : null);
            run.idle();
        }
        // A cancel answers the page with null, so its file input is released; OK answers with an
        // array holding the one Uri.
        assertNull(picked.get(0));
        assertArrayEquals(new Uri[]{file}, picked.get(1));
    }

    @Test
    public void pageDownloadNotifiesAndEnqueuesUnderPageTitle() {
        RNWebView webView = webView();
        // No content disposition is given, with a length of 1024 bytes and the APK mime type.
        shadowOf((WebView) webView).getDownloadListener().onDownloadStart("https://loan.example/app.apk", "ua", null, "application/vnd.android.package-archive", 1024);
        Notification notification = shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("开始下载", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification must clear itself when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The newest request is at index getRequestCount() - 1.
        DownloadManager.Request request = shadowOf((DownloadManager) AppRun.app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(
                shadowOf((DownloadManager) AppRun.app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() - 1);
        assertEquals("https://loan.example/app.apk", shadowOf(request).getUri().toString());
        // String.valueOf on both sides lets a null title compare equal as "null".
        assertEquals(String.valueOf(webView.getTitle()), String.valueOf(shadowOf(request).getTitle()));
    }
}

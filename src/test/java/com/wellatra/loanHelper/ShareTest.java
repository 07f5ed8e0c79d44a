/*
 * Checks how the share module that JS calls turns share JSON into ShareSDK share parameters for
 * each platform, how a link share reaches the clipboard, how bad input is turned away, and how an
 * image path is shared as a bitmap. Each Platform keeps the last ShareParams handed to its
 * share(), and every assertion reads those. HtmlShare, which builds a web page's share fields from
 * a map keyed by platform, is checked on its own.
 */
package com.wellatra.loanHelper;

import android.content.ClipboardManager;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.library.groups.uikit.model.motion.share.WebViewShare;
import com.wellatra.loanHelper.rn.module.ShareModule;
import com.wellatra.loanHelper.share_sdk.links.Link;
import com.wellatra.loanHelper.share_sdk.shareInfo.BaseShareFields;
import com.wellatra.loanHelper.share_sdk.shareInfo.HtmlShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String LINK = "https://loan.example/invite";
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh AppRun that clears the
     * app's process-wide caches and the recorded JS calls.
     */
    private final AppRun run = new AppRun();

    @After
    public void close() {
        // Clearing React's host after each test keeps its threads from running on into the next
        // one.
        run.close();
    }

    private static String entry(String title, String desc, String imgUrl) {
        return "{\"link\":\"" + LINK + "\",\"title\":\"" + title + "\",\"desc\":\"" + desc + "\",\"imgUrl\":\"" + imgUrl + "\"}";
    }

    @Test
    public void shareFillsEachPlatformAndLinkCopiesToClipboard() {
        run.main();
        // The share module is looked up by its registered name, "share".
        ShareModule share = run.module(ShareModule.class, "share");
        // The JSON keys weibo, sms and link lead to the SinaWeibo, ShortMessage and Link
        // platforms, as the asserts below read them.
        share.share("{\"weibo\":" + entry("Loans", "Quick loans", "") + ",\"sms\":" + entry("Loans", "Quick loans", "")
                + ",\"link\":" + entry("Loans", "Quick loans", "") + "}");

        Platform.ShareParams weibo = ShareSDK.getPlatform(SinaWeibo.NAME).getLastShareParams();
        // Weibo's text is the title followed by the link, while the SMS and link shares use the
        // description followed by the link.
        assertEquals("Loans" + LINK, weibo.getText());
        assertEquals("Loans", weibo.getTitle());
        assertEquals(LINK, weibo.getUrl());
        // Even with an empty imgUrl, Weibo gets an image path to a non-empty file.
        assertTrue(new File(weibo.getImagePath()).length() > 0);
        assertEquals("Quick loans" + LINK, ShareSDK.getPlatform(ShortMessage.NAME).getLastShareParams().getText());
        assertEquals("Quick loans" + LINK, ShareSDK.getPlatform(Link.NAME).getLastShareParams().getText());
        // The link share also puts its text on the clipboard as the first item of the primary
        // clip.
        ClipboardManager clipboard = (ClipboardManager) AppRun.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Quick loans" + LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void malformedOrEmptyShareAndEmptyImagePathShareNothing() {
        run.main();
        ShareModule share = run.module(ShareModule.class, "share");
        // This may be null if nothing was shared yet. Platform.share replaces the kept params, so
        // getting the same reference back proves none of the three calls below reached Weibo.
        Platform.ShareParams before = ShareSDK.getPlatform(SinaWeibo.NAME).getLastShareParams();
        share.share("{\"weibo\":");
        share.share("");
        share.shareImage("weibo", "");
        assertSame(before, ShareSDK.getPlatform(SinaWeibo.NAME).getLastShareParams());
    }

    @Test
    public void shareImageSharesBitmapToNamedPlatform() {
        run.main();
        // The app logo's file serves as a real image on disk.
        String logo = com.wellatra.loanHelper.utils.FileUtil.getAppLogoPath();
        run.module(ShareModule.class, "share").shareImage("sms", logo);
        Platform.ShareParams params = ShareSDK.getPlatform(ShortMessage.NAME).getLastShareParams();
        // An image share carries the bitmap and no text.
        assertNotNull(params.getImageData());
        assertNull(params.getText());
    }

    @Test
    public void htmlShareKeepsDescriptionForOtherPlatformsAndPrefersImageUrl() {
        // Only the splash start is run, because HtmlShare is built directly and not through the JS
        // module.
        run.splash();
        // The TypeToken keeps the generic map type, so Gson builds WebViewShare values keyed by
        // platform name.
        HashMap<String, WebViewShare> map = new Gson().fromJson("{\"wechat\":{\"desc\":\"Quick loans\",\"imgUrl\":\"https://loan.example/a.png\"}}",
                new TypeToken<HashMap<String, WebViewShare>>() {}.getType());
        BaseShareFields fields = new HtmlShare(Arrays.asList(ShareSDK.getPlatform(Wechat.NAME)), map).getMutiMap().get(Wechat.NAME);
        assertEquals("Quick loans", fields.getText());
        assertEquals("https://loan.example/a.png", fields.getImageUrl());
        // When an image URL is given, no image path is set, and a missing title and link stay
        // null.
        assertNull(fields.getImagePath());
        assertNull(fields.getTitle());
        assertNull(fields.getUrl());
    }
}

/*
 * directShare turns a page's share map into ShareSDK platforms through ShareMappingConstants. It
 * has HtmlShare build fields for each platform, copies them into a ShareParams and shares to each
 * platform in turn. shareBitmap sends one image to one platform.
 */
package com.wellatra.loanHelper.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.wellatra.library.groups.uikit.model.motion.share.WebViewShare;
import com.wellatra.loanHelper.share_sdk.ShareMappingConstants;
import com.wellatra.loanHelper.share_sdk.shareInfo.BaseShareFields;
import com.wellatra.loanHelper.share_sdk.shareInfo.HtmlShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shares straight to platforms, without a chooser. Platforms are named by the keys of the page's
 * share map (ShareMappingConstants); unknown or unregistered ones are skipped.
 */
public class ShareUtil {

    public static void directShare(Activity activity, HashMap<String, WebViewShare> map) {
        List<Platform> platforms = new ArrayList<>();
        for (String key : map.keySet()) {
            Platform platform = ShareSDK.getPlatform(ShareMappingConstants.getPlatformByKey(key));
            // Only lookups that return a platform are kept, so the loop below sees registered
            // platforms alone.
            if (platform != null) {
                platforms.add(platform);
            }
        }
        HtmlShare htmlShare = new HtmlShare(platforms, map);
        for (Platform platform : platforms) {
            // The fields come from HtmlShare's map, keyed by the same platform name that
            // MutiShareFields uses.
            BaseShareFields fields = htmlShare.getMutiMap().get(platform.getName());
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(fields.getTitle());
            params.setText(fields.getText());
            params.setUrl(fields.getUrl());
            params.setImageUrl(fields.getImageUrl());
            params.setImagePath(fields.getImagePath());
            // One share call per platform, made one after another with no chooser; the order
            // follows the HashMap's key order, which is unspecified.
            platform.share(params);
        }
    }

    public static void shareBitmap(Activity activity, String platName, Bitmap bitmap) {
        Platform platform = ShareSDK.getPlatform(ShareMappingConstants.getPlatformByKey(platName));
        // With a missing platform or a null bitmap, nothing is shared and no error is reported.
        if (platform != null && bitmap != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            // Only image data is set: shareBitmap(a, "wechat", bmp) sends bmp to the Wechat.NAME
            // platform with no title or text.
            params.setImageData(bitmap);
            platform.share(params);
        }
    }
}

/*
 * Translates between ShareSDK platform names and the short keys a page's share map uses, using one
 * static table of five pairs filled when the class loads. Lookup by platform is a hash get; lookup
 * by key scans the entries.
 */
package com.wellatra.loanHelper.share_sdk;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.wellatra.loanHelper.share_sdk.links.Link;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys of a page's share map, by the ShareSDK platform they stand for.
 */
public class ShareMappingConstants {
    /**
     * Every value is distinct, so both directions are unambiguous; a repeated value would make
     * getPlatformByKey return whichever entry iteration reaches first.
     */
    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put(Wechat.NAME, "wechat");
        KEYS.put(WechatMoments.NAME, "wechatMoments");
        KEYS.put(SinaWeibo.NAME, "weibo");
        KEYS.put(ShortMessage.NAME, "sms");
        KEYS.put(Link.NAME, "link");
    }

    public static String getKeyByPlatform(String platformName) {
        // null for a platform name that isn't in the table.
        return KEYS.get(platformName);
    }

    public static String getPlatformByKey(String key) {
        // Linear scan over the five entries, e.g. "weibo" gives SinaWeibo.NAME; an unknown or null
        // key matches nothing and gives null.
        for (Map.Entry<String, String> entry : KEYS.entrySet()) {
            if (entry.getValue().equals(key)) {
                return entry.getKey();
            }
        }
        return null;
    }
}

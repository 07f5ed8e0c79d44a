package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK (not served): the registry of platforms, the built-in ones and those the
 * app registers. getPlatform answers one instance per name, or null for an unknown name.
 */
public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    static {
        add(new SinaWeibo());
        add(new ShortMessage());
        add(new Wechat());
        add(new WechatMoments());
    }

    private static void add(Platform platform) {
        platforms.put(platform.getName(), platform);
    }

    public static void registerPlatform(Class<? extends Platform> platformClass) {
        try {
            add(platformClass.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }
}

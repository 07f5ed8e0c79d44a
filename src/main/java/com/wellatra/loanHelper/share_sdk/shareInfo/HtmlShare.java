/*
 * Fills each share platform's fields from share settings that a web page passed in, looked up by a
 * key from ShareMappingConstants. The constructor hands itself to MutiShareFields, which builds
 * the per-platform field map. setSelf is the interface hook that routes each platform to
 * setShareInfo, and getMutiMap exposes the finished map.
 */
package com.wellatra.loanHelper.share_sdk.shareInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.wellatra.library.groups.uikit.model.motion.share.WebViewShare;
import com.wellatra.loanHelper.share_sdk.ShareMappingConstants;
import com.wellatra.loanHelper.share_sdk.links.Link;
import com.wellatra.loanHelper.utils.FileUtil;
import com.wellatra.loanHelper.utils.Util;

import java.util.HashMap;
import java.util.List;

/**
 * 分享页面实现类 分享内容根据H5传过来的配置文件的分享内容显示
 */
public class HtmlShare implements ICustomShareFields {

    private MutiShareFields mutiFields = null;
    private HashMap<String, WebViewShare> shareMap = null;

    public HtmlShare(List<Platform> platforms,HashMap<String, WebViewShare> shareMap) {
        // Assigned before MutiShareFields is created, so the map is ready if initData calls back
        // into setSelf.
        this.shareMap = shareMap;
        mutiFields = new MutiShareFields(this);
        mutiFields.initData(platforms);
    }

    @Override
    public void setSelf(String platformName, BaseShareFields fields) {
        setShareInfo(platformName, fields);
    }

    @Override
    public HashMap<String, BaseShareFields> getMutiMap() {
        return mutiFields.getMutiMap();
    }

    // 通过不同的平台遍历出不同的分享信息
    public void setShareInfo(String platformName, BaseShareFields fields) {
        String key = ShareMappingConstants.getKeyByPlatform(platformName);
        WebViewShare webViewShare = shareMap.get(key);
        // A platform with no entry in the map keeps its fields untouched.
        if (webViewShare != null) {
            // Nulls become empty strings, so the concatenations below never produce the text null.
            String url = webViewShare.getLink() == null ? "" : webViewShare.getLink();
            String title = webViewShare.getTitle() == null ? "" : webViewShare.getTitle();
            String content = webViewShare.getDesc() == null ? "" : webViewShare.getDesc();
            String imageUrl = webViewShare.getImgUrl() == null ? "" : webViewShare.getImgUrl();
            if (SinaWeibo.NAME.equals(platformName)) {
                content = title + url;
            } else if (ShortMessage.NAME.equals(platformName) || Link.NAME.equals(platformName)) {
                content = content + url;
            }
            // An empty value leaves the existing field alone rather than overwriting it.
            if (!Util.isEmpty(title)) {
                fields.setTitle(title);
            }
            if (!Util.isEmpty(content)) {
                fields.setText(content);
            }
            if (!Util.isEmpty(url)) {
                fields.setUrl(url);
            }
            if (!Util.isEmpty(imageUrl)) {
                fields.setImageUrl(imageUrl);
            } else {
                // With no image URL, the app logo file is shared instead.
                fields.setImagePath(FileUtil.getAppLogoPath());

            }
        }

    }

}

package com.wellatra.library.groups.uikit.model.motion.share;

/**
 * Stand-in for the maker's UI kit (not served): one platform's share content as a page sends it,
 * read with Gson.
 */
public class WebViewShare {
    private String link;
    private String title;
    private String desc;
    private String imgUrl;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

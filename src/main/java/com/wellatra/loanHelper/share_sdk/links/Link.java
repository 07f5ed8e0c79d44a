/*
 * A ShareSDK platform named "Link" whose share copies the share's text to the system clipboard
 * instead of posting anywhere; ShareMappingConstants maps it to the "link" key.
 */
package com.wellatra.loanHelper.share_sdk.links;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.wellatra.loanHelper.application.LoanApplication;

/**
 * The app's own share platform: sharing copies the share's text to the clipboard.
 */
public class Link extends Platform {
    public static final String NAME = "Link";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void doShare(ShareParams params) {
        // Takes the clipboard from the application, so the copy doesn't depend on which screen
        // started the share.
        ClipboardManager clipboard = (ClipboardManager) LoanApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled NAME and holds only the text; title, url and images in params are
        // not read here.
        clipboard.setPrimaryClip(ClipData.newPlainText(NAME, params.getText()));
    }
}

/*
 * Parses an incoming push payload and routes it either to the React Native side or to a system
 * notification. A single shared instance comes from an enum holder. Callers such as the push
 * intent service pass the raw JSON text to registerNewMessage.
 */
package com.wellatra.loanHelper.thirdsdk;

import android.content.Context;

import com.google.gson.Gson;
import com.wellatra.library.groups.uikit.model.bean.PictureInfo;
import com.wellatra.loanHelper.application.LoanApplication;
import com.wellatra.loanHelper.rn.module.RNSDKManager;
import com.wellatra.loanHelper.utils.NotificationUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 *  推送消息处理
 */

public class PushHandlerManager {
    private Set<String> messageIds = new HashSet<>();

    public static PushHandlerManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Of the parsed fields, only pictureInfo affects routing. The app must be in the foreground
     * and d must have decoded; otherwise a notification is shown. The original message string is
     * forwarded unchanged either way.
     */
    public void registerNewMessage(Context context, String message) {
        String type="";
        String title="";
        String content="";
        String skipURL="";
        String data="";
        String messageId="";
        PictureInfo pictureInfo = null;
        // Any parse failure is logged and leaves pictureInfo null, so the message falls through to
        // a notification.
        try {
            JSONObject object = new JSONObject(message);
            if (object.has("t")) {
                type = object.getString("t");
            }
            if (object.has("c")) {
                title = object.getString("c");
            }
            if (object.has("n")) {
                content = object.getString("n");
            }
            if (object.has("s")) {
                skipURL = object.getString("s");
            }
            if (object.has("d")) {
                data = object.getString("d");
            }
            if (object.has("messageId")) {
                messageId = object.getString("messageId");
            }
            // Only a non-empty d field is decoded, as JSON, into PictureInfo.
            if (data != null && !"".equals(data)) {
                Gson gson = new Gson();
                pictureInfo = gson.fromJson(data, PictureInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //判断应用是否在前台
        if (LoanApplication.getInstance().isAppOnForeground() && pictureInfo != null) {
            //在前台
            RNSDKManager.sendGeTuiMessage(context, true, message);
        } else {
            //在后台
            NotificationUtil.notify(context, message);
        }

    }

    /**
     * Enum holder: the JVM creates the instance once, on first use of the enum, and class
     * initialization makes this thread-safe.
     */
    private enum Singleton {

        INSTANCE;

        private PushHandlerManager manager = new PushHandlerManager();

        public PushHandlerManager getInstance() {
            return manager;
        }

    }
}

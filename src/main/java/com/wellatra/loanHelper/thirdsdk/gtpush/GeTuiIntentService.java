/*
 * Receives callbacks from the GeTui push service. Pass-through messages are acknowledged, logged,
 * decoded to text and handed to PushHandlerManager. A new client id is stored in ThirdSDKManager
 * and sent to the React Native layer. The remaining callbacks only log. GeTuiPushSdk registers
 * this service with the SDK.
 */
package com.wellatra.loanHelper.thirdsdk.gtpush;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.wellatra.loanHelper.rn.module.RNSDKManager;
import com.wellatra.loanHelper.thirdsdk.PushHandlerManager;
import com.wellatra.loanHelper.thirdsdk.ThirdSDKManager;
import com.wellatra.loanHelper.utils.L;

/**
 *  个推IntenSevice 推送消息处理
 */

public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        L.e("GeTuiIntentService个推 ronReceiveServicePid：" + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A null message is ignored, and no receipt is sent.
        if (msg == null) {
            return;
        }
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // result comes from the feedback receipt above, sent with the task id, the message id and
        // a fixed action code.
        L.d("GeTuiIntentService个推 call sendFeedbackMessage = " + (result ? "success" : "failed"));

        L.d("GeTuiIntentService个推 onReceiveMessageData -> " + "appid = " + appid  + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        if (payload == null) {
            L.e("GeTuiIntentService个推 onReceiveMessageData payload = null" );
        } else {
            // Decodes the payload with the platform default charset; registerNewMessage then
            // parses the text as JSON.
            String data = new String(payload);
            L.d("GeTuiIntentService个推 onReceiveMessageData payload = " + data);

            PushHandlerManager.getInstance().registerNewMessage(context, data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        L.e("GeTuiIntentService个推 onReceiveClientId -> clientid = " + clientid);
        // Stored first, so getGetuiClientId already returns the new id when React Native is told.
        ThirdSDKManager.getInstance().setGetuiClientId(clientid);
        RNSDKManager.sendGeTuiDeviceIdUpdate(context, clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        L.e("GeTuiIntentService个推 onReceiveOnlineState：" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        L.e("GeTuiIntentService个推 onReceiveCommandResult：" + cmdMessage);
    }
}

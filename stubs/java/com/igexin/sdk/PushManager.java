package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GeTui push SDK (not served). It connects to no push server: initialize starts
 * the app's push service, registerPushIntentService remembers where messages would go, and
 * sendFeedbackMessage keeps each receipt it is asked to send.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> intentServiceClass;
    private final List<String> feedbackMessages = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        intentServiceClass = intentService;
    }

    /**
     * Returns false for a receipt without a task or message id, as there is nothing to confirm.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        feedbackMessages.add(taskId + ":" + messageId + ":" + actionId);
        return true;
    }

    public Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }

    public List<String> getFeedbackMessages() {
        return feedbackMessages;
    }
}

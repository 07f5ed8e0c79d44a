package com.wellatra.loanHelper.thirdsdk.gtpush;

import com.igexin.sdk.PushService;

/**
 * The app's push service, handed to PushManager.initialize and declared in the manifest.
 */
public class GeTuiService extends PushService {
}

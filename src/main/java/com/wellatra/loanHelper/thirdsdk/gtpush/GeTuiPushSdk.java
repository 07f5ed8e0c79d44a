/*
 * Starts the GeTui push SDK from an activity, first checking the storage and phone-state
 * permissions. If the check requests permissions, initialization waits for the result to come back
 * through onRequestPermissionsResult, which ThirdSDKManager forwards. Otherwise initialization
 * happens at once. The intent service is registered in both cases.
 */
package com.wellatra.loanHelper.thirdsdk.gtpush;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.igexin.sdk.PushManager;
import com.wellatra.loanHelper.utils.L;

/**
 *  个推推送sdk
 */

public class GeTuiPushSdk {

    /**
     * Request code that ties the permission result back to this class.
     */
    private final int REQUEST_PERMISSION = 0x7C;
    private Application application;

    public void init(Activity activity) {
        // Kept so the later permission callback can initialize without the activity.
        application = activity.getApplication();

        PackageManager pkgManager = activity.getPackageManager();
        // STORAGE
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // PHONE_STATE
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
            ActivityCompat.requestPermissions(activity,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PERMISSION);
        } else {
            PushManager.getInstance().initialize(activity.getApplicationContext(), GeTuiService.class);
        }

        // 注册 IntentService 后可以收到透传消息
        PushManager.getInstance().registerPushIntentService(activity.getApplicationContext(), GeTuiIntentService.class);
    }



    /**
     * Ignores other request codes. For this one, the SDK is initialized whether or not both
     * permissions were granted, and a warning is logged when either was denied.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限请求返回后初始化SDK，未授权时也初始化
        if (requestCode == REQUEST_PERMISSION) {
            // Requires exactly two results, both granted, matching the two permissions requested.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(application, GeTuiService.class);
            } else {
                L.e(getClass().getSimpleName(), "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some functions will not work");
                PushManager.getInstance().initialize(application, GeTuiService.class);
            }
        }
    }
}

/*
 * Lets JavaScript pick an image from the album or the camera, optionally cropped, and returns the
 * file's name, size and file URI through a callback. showImagePicker stores the noCrop flag and
 * shows a dialog on the UI thread; the chosen launcher starts an activity through ImageUtils.
 * onActivityResult, registered in the constructor, routes camera and album results either to a
 * crop activity or straight to handleImage. Crop results come back under a third request code and
 * also end in handleImage, which may poll for the file before callBack invokes the stored
 * callback.
 */
package com.wellatra.loanHelper.rn.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.wellatra.loanHelper.utils.CountDownTimerUtil;
import com.wellatra.loanHelper.utils.D;
import com.wellatra.loanHelper.utils.ImageUtils;
import com.wellatra.loanHelper.utils.ToastUtil;
import com.wellatra.loanHelper.utils.Util;

import java.io.File;

/**
 * @description 图片选择的原生Module
 */

public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Stored only when the user chooses the album or the camera in the dialog; choosing the third
     * item leaves the previous value in place.
     */
    private Callback imageCallback;
    private ReactApplicationContext context;
    /**
     * Holds the running poll timer from delayCallBack so that a new poll can cancel it; it is null
     * before any poll and after a poll ends.
     */
    private CountDownTimerUtil countDownTimerUtil;
    /**
     * Set on every showImagePicker call before the dialog opens, and read again when results
     * arrive, so one value governs the whole pick and crop flow.
     */
    private boolean noCrop;//不裁切图片

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        // Registering here makes this module receive every activity result of the React context,
        // not only its own; the request codes in onActivityResult select the ones it handles.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "imagePicker";
    }

    @ReactMethod
    public void showImagePicker(final boolean noCrop, final Callback callback) {
        if (getCurrentActivity() == null) {
            return;
        }
        this.noCrop = noCrop;
        // The dialog is built on the UI thread because @ReactMethod calls arrive on a different
        // thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String items[] = {"从手机相册选择", "拍照", "取消"};
                D.show(getCurrentActivity(), null, items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 opens the album and 1 the camera; index 2, or any other
                                // index, only dismisses the dialog without storing the callback.
                                switch (which) {
                                    case 0:
                                        imageCallback = callback;
                                        launchAlbumLibrary();
                                        break;
                                    case 1:
                                        imageCallback = callback;
                                        launchCamera();
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }
                );

            }
        });
    }

    private void launchAlbumLibrary() {
        if (getCurrentActivity() == null) {
            return;
        }
        ImageUtils.openLocalImage(getCurrentActivity());
    }

    private void launchCamera() {
        if (getCurrentActivity() == null) {
            return;
        }
        // When permissions are missing, a request is started and a toast explains where to allow
        // the camera; the method returns without opening the camera on this call.
        if (!permissionsCheck(getCurrentActivity())) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getReactApplicationContext(), "打开摄像头失败，请尝试按以下路径打开摄像头权限：\n安全中心→授权管理→应用权限管理→应用管理→贷款王→相机→允许", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            return;
        }
        // With no camera feature at all, the method returns silently and shows no toast.
        if (!isCameraAvailable()) {
            return;
        }
        ImageUtils.openCameraImage(getCurrentActivity());
    }

    private boolean isCameraAvailable() {
        return getReactApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                getReactApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * On API 23 and above, both storage write and camera must be granted at runtime; if either is
     * missing, both are requested with request code 1 and false is returned at once. Below 23,
     * only the camera permission is checked.
     */
    private boolean permissionsCheck(Activity activity) {
        boolean boo = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 1;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            int PERMISSION_WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(activity, permissions[0]);
            int PERMISSION_CAMERA = ActivityCompat.checkSelfPermission(activity, permissions[1]);
            if (PERMISSION_WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED || PERMISSION_CAMERA != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_CONTACT);
                boo = false;
            }
        } else {
            boo = checkPermission(activity, Manifest.permission.CAMERA);
        }
        return boo;
    }

    /**
     * Returns true only when the package manager reports the permission as granted to this
     * package.
     */
    private boolean checkPermission(Context context, String permission) {
        boolean flag = false;
        PackageManager pkm = context.getPackageManager();
        if (pkm != null) {
            // The result is false when there is no PackageManager.
            if (pkm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent imageReturnedIntent) {
        // The camera result is handled with ImageUtils.imageUriFromCamera, the album result with
        // the URI in the returned intent, and the crop result with ImageUtils.cropImageUri.
        switch (requestCode) {
            case ImageUtils.REQUEST_CODE_CAMERA:
                // A cancelled or failed capture, or one with no current Activity, clears the
                // static ImageUtils.imageUriFromCamera so it is not used again.
                if (resultCode == Activity.RESULT_OK && ImageUtils.imageUriFromCamera != null && getCurrentActivity() != null) {
                    // When cropping, the image is not delivered here; it comes back later as the
                    // crop result.
                    if (!noCrop) {
                        // The crop output name is the current time in milliseconds plus ".jpg"; a
                        // time of 123456 ms gives "123456.jpg".
                        ImageUtils.cropImage(getCurrentActivity(), ImageUtils.imageUriFromCamera, String.valueOf(System.currentTimeMillis()) + ".jpg");
                    } else {
                        Uri retUri = ImageUtils.getUri(activity, ImageUtils.imageUriFromCamera);
                        handleImage(retUri);
                    }
                } else {
                    ImageUtils.imageUriFromCamera = null;
                }
                break;
            case ImageUtils.REQUEST_CODE_ALBUM:
                // A cancelled pick, or a result with no data URI, does nothing, and no callback is
                // made.
                if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                    if (getCurrentActivity() == null) {
                        return;
                    }
                    if (!noCrop) {
                        ImageUtils.cropImage(getCurrentActivity(), imageReturnedIntent.getData(), String.valueOf(System.currentTimeMillis()) + ".jpg");
                    } else {
                        Uri retUri = ImageUtils.getUri(activity, imageReturnedIntent.getData());
                        handleImage(retUri);
                    }
                }
                break;
            case ImageUtils.REQUEST_CODE_CROP:
                // The cropped file's URI is read from the static ImageUtils.cropImageUri; on
                // failure it is cleared so a stale value is not reported later.
                if (resultCode == Activity.RESULT_OK && ImageUtils.cropImageUri != null) {
                    handleImage(ImageUtils.cropImageUri);
                } else {
                    ImageUtils.cropImageUri = null;
                }
                break;
        }
    }

    /**
     * Builds the File from the URI's path alone, so the name and size reported are those of that
     * path; an empty URI or an empty path ends the flow without a callback.
     */
    private void handleImage(Uri imageUri) {
        if (Util.isEmpty(imageUri)) {
            return;
        }
        String imagePathString = imageUri.getPath();
        if (imagePathString == null || "".equals(imagePathString)) {
            return;
        }
        final File imageFile = new File(imagePathString);
        //MIUI上裁剪返回时文件可能还没写好，需要延迟回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Util.isMIUI() && !noCrop) {
            delayCallBack(imageFile);
        } else {
            callBack(imageFile);
        }
    }

    /**
     * Polls every 1000 ms for up to 10 * 1000 ms until the file exists and is non-empty. Calling
     * again while the timer runs cancels it and starts a new one for the new file.
     */
    private void delayCallBack(final File file) {
        if (countDownTimerUtil != null) {
            countDownTimerUtil.cancel();
        }
        // The first tick that finds an existing, non-empty file invokes the callback and stops the
        // timer; if no tick does, onFinish shows a failure toast and the JavaScript callback is
        // never invoked.
        countDownTimerUtil = new CountDownTimerUtil(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (file.exists() && file.length() > 0) {
                    callBack(file);
                    if (countDownTimerUtil != null) {
                        countDownTimerUtil.cancel();
                        countDownTimerUtil = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                ToastUtil.show(getCurrentActivity(), "头像上传失败");
                if (countDownTimerUtil != null) {
                    countDownTimerUtil.cancel();
                    countDownTimerUtil = null;
                }
            }
        };
        countDownTimerUtil.start();
    }

    private void callBack(File imageFile) {
        if (imageCallback == null || imageFile == null) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("fileName", imageFile.getName());
        writableMap.putString("fileSize", String.valueOf(imageFile.length()));
        writableMap.putString("uri", "file://" + imageFile.getAbsolutePath());
        imageCallback.invoke(writableMap);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}

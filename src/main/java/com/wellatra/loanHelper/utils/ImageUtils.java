package com.wellatra.loanHelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Picks, takes and crops images. Results come back to the activity under the request codes
 * 5001 (camera), 5002 (album) and 5003 (crop). The image files are in the external cache, kept
 * here as file Uris and handed to the camera and crop apps through the FileProvider.
 */
public class ImageUtils {
    public static final int REQUEST_CODE_CAMERA = 5001;
    public static final int REQUEST_CODE_ALBUM = 5002;
    public static final int REQUEST_CODE_CROP = 5003;

    /**
     * The file the camera writes its photo to.
     */
    public static Uri imageUriFromCamera;
    /**
     * The file the crop writes its result to.
     */
    public static Uri cropImageUri;

    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    public static void openCameraImage(Activity activity) {
        imageUriFromCamera = Uri.fromFile(new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(activity, imageUriFromCamera));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public static void cropImage(Activity activity, Uri uri, String fileName) {
        cropImageUri = Uri.fromFile(new File(activity.getExternalCacheDir(), fileName));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareable(activity, uri), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(activity, cropImageUri));
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Another app may open a file of ours only through the FileProvider.
     */
    private static Uri shareable(Activity activity, Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            return uri;
        }
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(uri.getPath()));
    }

    /**
     * A file Uri for the image: a file Uri as it is; for a content Uri, a copy of its content in
     * the cache; null when the content can't be read.
     */
    public static Uri getUri(Activity activity, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri;
        }
        File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            FileUtil.copy(in, file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}

/*
 * Exercises ImagePickerModule as JS calls it. pick() opens the picker through the module, clicks
 * an item of the dialog it shows, and returns the activity the main activity started. result()
 * feeds that activity's outcome back. Whatever the module hands to JS's callback is collected in
 * answers, so each test can check what JS was told or that it was told nothing. The cases cover
 * the album with and without crop, the camera without permission, and a cancelled pick.
 */
package com.wellatra.loanHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.wellatra.loanHelper.rn.module.ImagePickerModule;
import com.wellatra.loanHelper.utils.ImageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private final AppRun run = new AppRun();
    /**
     * Each map passed to the JS callback, in order; left empty when the module never answers.
     */
    private final List<ReadableMap> answers = new ArrayList<>();

    @After
    public void close() {
        run.close();
    }

    /**
     * JS's showImagePicker, then the user's choice in the dialog; returns the activity started.
     */
    private ShadowActivity.IntentForResult pick(boolean noCrop, int choice) {
        run.main();
        run.module(ImagePickerModule.class, "imagePicker").showImagePicker(noCrop, new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add((ReadableMap) args[0]);
            }
        });
        // Runs the posted main-looper work so the dialog exists before it is read.
        run.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(choice);
        // Runs the work posted by the click so the started activity can be read; Robolectric
        // returns null here if nothing was started.
        run.idle();
        return shadowOf(run.main.get()).getNextStartedActivityForResult();
    }

    private void result(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        // Delivers the result to the main activity as the answer to the request that started this
        // intent.
        shadowOf(run.main.get()).receiveResult(request.intent, resultCode, data);
        run.idle();
    }

    @Test
    public void albumImageIsCroppedAndCroppedFileAnswersJs() throws IOException {
        // Dialog item 0 starts a request with code 5002. Feeding back a picked content URI then
        // leads to a further request with code 5003.
        ShadowActivity.IntentForResult album = pick(false, 0);
        assertEquals(5002, album.requestCode);
        result(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadowOf(run.main.get()).getNextStartedActivityForResult();
        assertEquals(5003, crop.requestCode);
        assertEquals("content", ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        File cropped = new File(ImageUtils.cropImageUri.getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        result(crop, Activity.RESULT_OK, null);

        assertEquals(1, answers.size());
        assertEquals(cropped.getName(), answers.get(0).getString("fileName"));
        assertEquals("4", answers.get(0).getString("fileSize"));
        assertEquals("file://" + cropped.getAbsolutePath(), answers.get(0).getString("uri"));
    }

    @Test
    public void albumImageWithoutCropAnswersJsWithItsFile() {
        Uri content = Uri.parse("content://media/external/images/media/8");
        shadowOf(AppRun.app().getContentResolver()).registerInputStream(content, new ByteArrayInputStream(new byte[]{9, 9, 9}));
        ShadowActivity.IntentForResult album = pick(true, 0);
        result(album, Activity.RESULT_OK, new Intent().setData(content));

        assertEquals(1, answers.size());
        assertEquals("3", answers.get(0).getString("fileSize"));
        assertTrue(answers.get(0).getString("uri").startsWith("file://"));
    }

    @Test
    public void cameraWithoutPermissionToastsAndOpensNothing() {
        // With no camera permission granted, dialog item 1 starts a permission request first.
        ShadowActivity.IntentForResult permissions = pick(false, 1);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, permissions.intent.getAction());
        // Drains every other started activity; none may use request code 5001.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(run.main.get()).getNextStartedActivityForResult()) != null; ) {
            assertTrue(started.requestCode != 5001);
        }
        // Only the prefix of the toast text is checked, and JS is given no answer.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打开摄像头失败"));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void cancelledPickAnswersNothing() {
        ShadowActivity.IntentForResult album = pick(true, 0);
        // A cancelled result gives JS no answer at all, not an empty map.
        result(album, Activity.RESULT_CANCELED, null);
        assertTrue(answers.isEmpty());
    }
}

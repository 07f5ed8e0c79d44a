/*
 * Exposes two bridge methods to React Native under the module name "share", and both hand content
 * to ShareUtil together with the current Activity. share parses a JSON string into a map of
 * WebViewShare values with Gson and passes the whole map on. shareImage decodes an image file into
 * a Bitmap and passes it on with a platform name. Both return silently on empty input or when no
 * Activity is attached, and they only print failures, so JavaScript callers get no result or error
 * back.
 */
package com.wellatra.loanHelper.rn.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.library.groups.uikit.model.motion.share.WebViewShare;
import com.wellatra.loanHelper.utils.L;
import com.wellatra.loanHelper.utils.ShareUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @ProjectName: loan_helper
 * @Package: com.wellatra.loanHelper.rn.module
 * @Description: RN 传递分享的内容，去调用分享 SDK
 */
public class ShareModule extends ReactContextBaseJavaModule {

    /**
     * A single Gson instance is created in the constructor and reused for every share call.
     */
    private Gson gson;

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        gson = new Gson();
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this exact name, so renaming it breaks every caller.
        return "share";
    }

    /**
     *
     * @param shareData 分享的内容
     */
    @ReactMethod
    public void share(String shareData) {
        L.v("share======>"+shareData);
        // A null or empty string, or no foreground Activity, ends the call with nothing shared and
        // nothing reported.
        if (shareData == null || "".equals(shareData) || getCurrentActivity() == null) {
            return;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic type HashMap<String,
            // WebViewShare> at runtime, which Gson needs in order to build WebViewShare values
            // instead of plain maps.
            Type type = new TypeToken<HashMap<String, WebViewShare>>(){}.getType();
            // 第二个参数是需要将JSON字符串解析成的类型
            HashMap<String, WebViewShare> map = gson.fromJson(shareData, type);
            ShareUtil.directShare(getCurrentActivity(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param platName 平台名称，在 ShareUtil 类中注册
     * @param imagePath 图片地址
     */
    @ReactMethod
    public void shareImage(String platName, String imagePath) {
        if (imagePath == null || "".equals(imagePath) || getCurrentActivity() == null) {
            return;
        }
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four, which halves the memory a large
            // image needs but drops alpha.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // decodeFile returns null when the file is missing or cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opt);

            ShareUtil.shareBitmap(getCurrentActivity(), platName, bitmap);
        } catch (OutOfMemoryError error){
            error.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

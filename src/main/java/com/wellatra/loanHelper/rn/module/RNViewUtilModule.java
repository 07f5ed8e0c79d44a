/*
 * Bridge module "ViewUtil" whose correctContext queues a UI block for a view tag; the JavaScript
 * promise is resolved after that block has run. The block resolves the tag to a native view and
 * hands it to a ReactDelegate built on the current Activity, whose correctContext does the work.
 */
package com.wellatra.loanHelper.rn.module;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.wellatra.loanHelper.rn.ReactDelegate;

/**
 * @description RNView的工具的原生Module
 */

public class RNViewUtilModule extends ReactContextBaseJavaModule {
  public RNViewUtilModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "ViewUtil";
  }

  @ReactMethod
  public void correctContext(int tag, Promise promise) {
    UIManagerModule uiManager = getReactApplicationContext().getNativeModule(UIManagerModule.class);
    uiManager.addUIBlock(new ViewBlock(tag, getReactApplicationContext(), promise));
  }
  /**
   * description: 根据tag找到对应的View，用当前Activity校正其Context，完成后resolve
   */
  static class ViewBlock implements UIBlock {
    private int tag;
    private ReactApplicationContext reactApplicationContext;
    private Promise promise;

    public ViewBlock(int tag, ReactApplicationContext reactApplicationContext, Promise promise) {
      this.tag = tag;
      this.reactApplicationContext = reactApplicationContext;
      this.promise = promise;
    }

    @Override
    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
      View view = null;

      try {
        // An unknown tag makes resolveView throw; the exception is printed and the view stays
        // null, so no correction is made.
        view = nativeViewHierarchyManager.resolveView(tag);
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (view != null) {
        new ReactDelegate((FragmentActivity) reactApplicationContext.getCurrentActivity(), "", null).correctContext(view);
      }
      // The promise resolves with null in every case, including an unknown tag, so JavaScript
      // cannot tell whether a view was corrected.
      promise.resolve(null);
    }
  }
}

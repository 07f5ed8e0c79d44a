/*
 * Reads a text file from the app's assets and hands its content to JavaScript through the bridge
 * module "fileUtil". readFile checks its arguments, and getJsonString decodes the asset as UTF-8
 * into a string. The callback then gets a map that holds the content under "fileJson" only when
 * that content is non-empty.
 */
package com.wellatra.loanHelper.rn.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.wellatra.loanHelper.application.LoanApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * @description 文件工具的原生Module
 */

public class FileUtilModule extends ReactContextBaseJavaModule {
  public FileUtilModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "fileUtil";
  }

  /**
   * Reads the asset one character at a time into a buffer; any exception, such as a missing asset,
   * is swallowed and null is returned.
   */
  private static String getJsonString(String filename) {
    InputStream in = null;
    try {
      in = LoanApplication.getInstance().getAssets().open(filename);
      if (in != null) {
        int ch = 0;
        StringBuffer buffer = new StringBuffer();
        InputStreamReader isr = new InputStreamReader(in, "utf-8");
        Reader reader = new BufferedReader(isr);
        while ((ch = reader.read()) > -1) {
          buffer.append((char) ch);
        }
        reader.close();
        return buffer.toString();
      }
    } catch (Exception e) {
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
    }
    return null;
  }

  /**
   * 读取 assets 中的文件内容
   *
   * @param fileName assets 中的文件名
   * @param callback 回调，文件内容放在 fileJson 中
   */
  @ReactMethod
  public void readFile(String fileName, Callback callback) {
    // With no file name or no callback the method returns without invoking the callback at all, so
    // JavaScript gets no answer, not even an empty map.
    if (fileName == null || "".equals(fileName)) {
      return;
    }
    if (callback == null) {
      return;
    }

    String fileJson = getJsonString(fileName);
    WritableMap writableMap = Arguments.createMap();
    if (fileJson != null && !"".equals(fileJson)) {
      writableMap.putString("fileJson", fileJson);
    }
    callback.invoke(writableMap);
  }
}

/*
 * Configures a WebView for H5 pages: every constructor funnels into init, which picks the
 * JavaScript bridge object, records the stock user agent, applies settings, registers the bridge
 * and installs a download listener, in that order. The bridge comes from the overridable
 * getWebViewNativeMethodController, and a default controller bound to this view is used when that
 * returns null. Downloads started by a page raise a notification and go to a lazily created
 * DownLoadUtil.
 */
package com.wellatra.loanHelper.views.webview.View;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellatra.loanHelper.R;
import com.wellatra.loanHelper.utils.DownLoadUtil;
import com.wellatra.loanHelper.utils.NotificationUtil;
import com.wellatra.loanHelper.utils.Util;
import com.wellatra.loanHelper.views.webview.Controller.WebViewNativeMethodController;

public class MdAppWebView extends WebView {

    private DownLoadUtil downLoadUtil;

    public MdAppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MdAppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MdAppWebView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                        final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Bridge exposed to JavaScript under the name AndroidLoan; it is assigned only in init.
     */
    private WebViewNativeMethodController webViewNativeMethodController;
    private Context mContext = null;
    /**
     * Holds the platform user agent so that the app suffix is appended to it exactly once.
     */
    private String originalUserAgent = null;

    public MdAppWebView(Context context) {
        this(context, null);
    }


    /**
     * Runs inside every constructor, so an override of getWebViewNativeMethodController called
     * here executes before the subclass's own fields are initialized.
     */
    private void init(Context context) {
        mContext = context;
        webViewNativeMethodController = getWebViewNativeMethodController(); // 子类使用
        if (webViewNativeMethodController == null) {
            webViewNativeMethodController = new WebViewNativeMethodController(mContext,this);
        }
        // Must be read before initWebSetting, which replaces the user agent string with the
        // extended one.
        originalUserAgent = this.getSettings().getUserAgentString();
        initWebSetting();
        initGlobalWebViewJsMethod();
        initDownLoader();

    }

    /**
     * 段落  : 设置UserAgent >>>
     */
    private void initUserAgent(WebSettings webSetting) {
        // With a stock agent X and a version name of 1.2, the result is X;android mxdhapp/1.2; .
        String userAgent = originalUserAgent;
        userAgent += String.format(";android mxdhapp/%s", Util.getVersionName(mContext
                .getApplicationContext()));
        userAgent += ";";
        webSetting.setUserAgentString(userAgent);
    }

    /**
     * 段落 : 初始化WebView的一些配置
     */
    private void initWebSetting() {
        // 初始化WebView
        WebSettings webSetting = this.getSettings();

        // 设置UserAgent
        initUserAgent(webSetting);

        // Java脚本是否使能
        webSetting.setJavaScriptEnabled(true);
        // 是否支持缩放
        webSetting.setSupportZoom(false);
        // cache设置
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据

        //设置支持DomStorage，类似sharepreferrence存储数据
        webSetting.setDomStorageEnabled(true);
        //设置数据库是否可用
        webSetting.setDatabaseEnabled(true);
        //开启H5(APPCache)缓存功能
        webSetting.setAppCacheEnabled(true); //打开缓存功能
        // An app-private directory named cache under the application context serves as the H5
        // application cache location.
        String dir = mContext.getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        //h5缓存路径
        webSetting.setAppCachePath(dir);
        // 设置可以访问文件
        webSetting.setAllowFileAccess(true);
    }

    /**
     * 段落 : 提供全局的方法给前端JS调用 >>>
     */
    @SuppressLint("JavascriptInterface")
    private void initGlobalWebViewJsMethod() {
        // 向WebView中加入Java对象,使得JS通过Java对象调用Native方法 >
        addJavascriptInterface(webViewNativeMethodController, "AndroidLoan");
    }

    private void initDownLoader() {
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                NotificationUtil.notifyAutoCancel(mContext, R.drawable.app_logo, "开始下载");
                // DownLoadUtil is created on the first download and reused for later ones.
                if (downLoadUtil == null) {
                    downLoadUtil = new DownLoadUtil(mContext);
                }
                // getTitle supplies the title of the page currently shown in this view.
                downLoadUtil.downloadAPK(url, getTitle());
            }
        });
    }

    /**
     * Hook for subclasses: a non-null return makes init expose that controller to JavaScript
     * instead of the default.
     */
    public WebViewNativeMethodController getWebViewNativeMethodController() {
        return null;
    }
}

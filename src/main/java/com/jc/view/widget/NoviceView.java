/*
 * A WebView subclass configured for web pages: JavaScript, DOM storage, cookies, pinch zoom
 * without on-screen controls, wide-viewport fitting, and an application cache. Every constructor
 * goes through init. Its client keeps link navigations that reach the String overload inside this
 * view and logs load times. Its chrome client answers every JavaScript alert, confirm and prompt
 * as dismissed, without showing a dialog. loadUrl(Context, String) replaces the stored context
 * before loading.
 */
package com.jc.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jc.jinchanlib.common.CommonLogUtil;

public class NoviceView extends WebView {

    private Context mContext;

    public NoviceView(Context context) {
        super(context);
        init(context);
    }

    public NoviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        // LOAD_DEFAULT uses cached responses as the HTTP cache headers allow.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //---set cookie always allowed---//
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // CookieManager is a single process-wide instance, so this setting applies to every
        // WebView in the app, not just this one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//允许接受 cookies
        // setAcceptFileSchemeCookies is static and process-wide, and it is called only on API 12
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            CookieManager.setAcceptFileSchemeCookies(true);
        }
        //---end---//

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Lays the page out at its viewport meta width and then zooms out until it fits the screen
        // width.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

        // Pinch zoom is enabled, but the on-screen zoom buttons stay hidden.
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setAllowFileAccess(true);
        getSettings().setNeedInitialFocus(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLoadsImagesAutomatically(true);


        // The application cache is capped at 5 × 1024 × 1024 = 5,242,880 bytes.
        getSettings().setAppCacheMaxSize(5 * 1024 * 1024);//设置缓冲大小，5M
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setAllowContentAccess(true);

        setHorizontalScrollBarEnabled(false);// 水平不显示小方块
        setVerticalScrollBarEnabled(false);  // 垂直不显示小方块

        setWebViewClient(new NoviceWebViewClient());
        setWebChromeClient(new NoviceWebChromeClient());
    }

    public void loadUrl(Context context, String url) {
        this.mContext = context;
        loadUrl(url);
    }

    private class NoviceWebViewClient extends WebViewClient {
        /**
         * Holds the start timestamp from onPageStarted until onPageFinished overwrites it with the
         * elapsed time. For example, a start at T and a finish at T+850 ms logs 850.
         */
        private long loadTime = 0;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CommonLogUtil.i("jcExtlog-view", "jcview.webview start");
            loadTime = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadTime = System.currentTimeMillis() - loadTime;
            CommonLogUtil.i("jcExtlog-view", "jcview.webview loadtime > "+loadTime);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Logs the time elapsed since the value held in loadTime.
            CommonLogUtil.e("jcExtlog-view", "jcview.webview loadtime > "+(System.currentTimeMillis() - loadTime));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CommonLogUtil.i("jcExtlog-view", "jcview.webview override url loading > "+url);
            // Loads the URL in this same view and returns true, so the system does not pass it to
            // another app.
            loadUrl(url);
            return true;
        }
    }

    private class NoviceWebChromeClient extends WebChromeClient {

        /**
         * Load progress is ignored.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        /**
         * Returning true marks alerts, prompts and confirms as handled, so no dialog is shown; each
         * is answered as dismissed, so the page's script goes on.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }
    }
}

/*
 * Forwards WebView page-start, page-finish and error events to a WebViewCallBack after the default
 * WebViewClient handling. This lets a page show and hide its loading state or an error message.
 */
package com.raldeno.artifact.utility;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载开始、结束、出错时回调
 */
public class SMWebViewClient extends WebViewClient {
    private WebViewCallBack callBack;

    public SMWebViewClient(WebViewCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callBack.loadStart();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callBack.loadFinish();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the error code and description reach the callback; the failing URL is not passed
        // on.
        callBack.loadError(errorCode, description);
    }

    public interface WebViewCallBack {
        void loadStart();

        void loadFinish();

        void loadError(int errorCode, String description);
    }
}

/*
 * A WebView that can show page video full screen. It places itself inside its own FrameLayout, and
 * its chrome client swaps the WebView for the video's custom view in that layout and back again.
 * Callers add getLayout() to their view hierarchy rather than the WebView itself, and can leave
 * full screen with hideCustomView().
 */
package com.raldeno.artifact.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 支持网页视频全屏的 WebView：getLayout() 为外层布局，全屏视频显示在其中
 */
public class HTML5WebView extends WebView {
    private FrameLayout layout;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebChromeClient chromeClient;

    public HTML5WebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getSettings().setJavaScriptEnabled(true);
        chromeClient = new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second full-screen request while one is already shown is declined by telling
                // its callback that the view is hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                // The WebView is hidden rather than removed, so the page keeps its state while the
                // video covers the layout.
                HTML5WebView.this.setVisibility(View.GONE);
                layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                if (customView == null) {
                    return;
                }
                layout.removeView(customView);
                customView = null;
                HTML5WebView.this.setVisibility(View.VISIBLE);
                // The page is told last, after the WebView is visible again.
                customViewCallback.onCustomViewHidden();
            }
        };
        setWebChromeClient(chromeClient);
    }

    public FrameLayout getLayout() {
        return layout;
    }

    public boolean inCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }
}

/*
 * Plays web content in an HTML5WebView that is built in code and added to a layout, loading the
 * URL from the WEB_URL extra. onPause, onResume and onDestroy drive the web view's own pause,
 * resume and destroy. If a custom view is showing when the activity pauses, it is hidden first and
 * the web view's pause is posted to a Handler instead of run at once. The back key closes a
 * showing custom view before it finishes the activity.
 */
package com.raldeno.artifact.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.view.HTML5WebView;

/**
 * 		网页播放视频
 */
public class VedioPlayActivity extends BaseActivity {
    private HTML5WebView webView = null;
    private String viewUrl;
    private LinearLayout webViewLayout;
    public static String WEB_URL="webUrl";
    /**
     * Kept from onCreate so that initView can pass it to webView.restoreState.
     */
    private Bundle savedInstanceState;
    /**
     * Set when onPause had to hide a custom view, and cleared again in onResume.
     */
    boolean toRunnable=false;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_play);
        this.savedInstanceState = savedInstanceState;
        initView();
        initData();
        initListener();
    }

    private void initListener(){
    	
    }

    private void initView(){
        viewUrl=getIntent().getStringExtra(WEB_URL);
        webViewLayout= (LinearLayout) findViewById(R.id.webView_layout);
        webView = new HTML5WebView(this);
        webView.setVerticalScrollBarEnabled(false);
        // The wrapper returned by getLayout is what goes into the layout, filling it in both
        // directions.
        webViewLayout.addView(webView.getLayout(),new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        if(savedInstanceState != null){
            webView.restoreState(savedInstanceState);
        }

    }

    private void initData(){
        webView.loadUrl(viewUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT > 14 && webView != null) {
            if (webView.inCustomView()) {
                toRunnable=true;
                webView.hideCustomView();//隐藏网页播放元素
            }
            if(toRunnable) {
                // The Handler is created on the main thread, so onPause and stopLoading run in a
                // later message, after hideCustomView has returned.
                new Handler().post(new Runnable(){
                    @Override
                    public void run(){//运行这个异步的
                        webView.onPause();
                        webView.stopLoading();
                    }
                });
            } else {
                webView.onPause();
                webView.stopLoading();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > 14) {
        	if (webView != null) {
                toRunnable=false;
            }
        }
        // This call is outside the SDK check and, unlike onPause, does not test webView for null.
        webView.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//判断按下的是否是返回键
            // While a custom view is showing, the back key only hides it and is consumed.
            if(webView.inCustomView()) {
                webView.hideCustomView();
                return true;
            }
            // finish is called, and the event is still passed on to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        if (webView != null) {
            // The field is nulled after destroy, and onPause only uses the web view when it is not
            // null.
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
    }
}

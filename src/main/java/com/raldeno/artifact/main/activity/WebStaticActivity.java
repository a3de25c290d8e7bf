/*
 * Shows any page passed in the WEB_URL extra, with the title taken from TITLE_SHOW. The WebView
 * has JavaScript turned on, and its SMWebViewClient shows the waiting dialog when a load starts
 * and dismisses it when the load finishes.
 */
package com.raldeno.artifact.main.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.network.WaitingDialogControll;
import com.raldeno.artifact.utility.SMWebViewClient;

/**
 * 		网页显示界面
 */
public class WebStaticActivity extends BaseActivity {
	/**
	 * Extra keys that callers use to pass the URL and the title text.
	 */
	public static String WEB_URL="webUrl";
	public static String TITLE_SHOW="titleShow";
	private String webUrl,titleShow;
	private WebView webAll;
	private SMWebViewClient webClient;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_static);
		initView();
		initInstance();
		initListener();
	}
	
	private void initView(){
		webAll=(WebView) findViewById(R.id.webAll);
		// Configured in initView, before initInstance calls loadUrl, so the first load uses these
		// settings and the client.
		webAll.getSettings().setJavaScriptEnabled(true);
		webAll.getSettings().setAppCacheEnabled(true);
		webAll.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webClient=new SMWebViewClient(new SMWebViewClient.WebViewCallBack() {
			
			@Override
			public void loadStart() {
				WaitingDialogControll.showWaitingDialog(context);
			}
			
			@Override
			public void loadFinish() {
				WaitingDialogControll.dismissWaitingDialog();
			}
			
			// Load errors get no handling here.
			@Override
			public void loadError(int errorCode, String description) {
				
			}
		});
		webAll.setWebViewClient(webClient);
	}
	
	private void initInstance(){
		webUrl=getIntent().getStringExtra(WEB_URL);
		// The URL is loaded as given, with no parameters added.
		webAll.loadUrl(webUrl);
		titleShow=getIntent().getStringExtra(TITLE_SHOW);
		setTitleText(titleShow);
	}
	
	private void initListener(){
		
	}

}

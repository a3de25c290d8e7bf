/*
 * Shows the web page for one category. The SysCategory arrives in the
 * MainSourceActivity.INTENT_DATA extra, its name becomes the title, and the page URL is built from
 * HOME_WEB's method with the category id and client id as query parameters. SMWebViewClient
 * callbacks show the waiting dialog when a load starts and dismiss it when the load finishes.
 */
package com.raldeno.artifact.main.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.SysCategory;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.network.WaitingDialogControll;
import com.raldeno.artifact.utility.SMWebViewClient;
import com.raldeno.artifact.utility.Utility;

/**
 * 		行业分类网页内容显示
 */
public class WebSourceActivity extends BaseActivity {
	private SysCategory sysCategory;
	private SMWebViewClient webClient;
	private WebView webAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_static);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		webAll = (WebView) findViewById(R.id.webAll);
		// Settings and the client are applied here, before initInstance loads the URL, so the
		// first load already uses them.
		webAll.getSettings().setJavaScriptEnabled(true);
		webAll.getSettings().setAppCacheEnabled(true);
		webAll.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webClient = new SMWebViewClient(new SMWebViewClient.WebViewCallBack() {

			@Override
			public void loadStart() {
				WaitingDialogControll.showWaitingDialog(context);
			}

			@Override
			public void loadFinish() {
				WaitingDialogControll.dismissWaitingDialog();
			}

			// Load errors are not handled here.
			@Override
			public void loadError(int errorCode, String description) {
			}
		});
		webAll.setWebViewClient(webClient);
	}

	private void initInstance() {
		// Expects a SysCategory in the extra; the name and id below are read from it.
		sysCategory=(SysCategory) getIntent().getSerializableExtra(MainSourceActivity.INTENT_DATA);
		setTitleText(sysCategory.getName());
		// For example, category id 7 gives the HOME_WEB method URL followed by
		// ?categoryId=7&clientId= and this device's UUID.
		StringBuffer sb=new StringBuffer(ServerUrlEnum.HOME_WEB.getMethod());
		sb.append("?categoryId=");
		sb.append(sysCategory.getCategoryId());
		sb.append("&clientId=");
		sb.append(Utility.getUUID(context));
		String url=sb.toString();
		webAll.loadUrl(url);
	}

	private void initListener() {

	}
}

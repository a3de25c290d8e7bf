/*
 * Shows one page ("group") of public-account QR entries at a time. The page index is read from
 * preferences at startup and sent with the MainClassEnum.PUBLIC_LIST type to the QR list endpoint.
 * It is written back in onDestroy, so the next visit resumes on the same group. The "换一组" button
 * advances the page and wraps to 0 after pageAll, which each response recomputes. Tapping an entry
 * opens PublicSourceActivity with that SysQrcode, and the upload row opens UploadWxActivity only
 * when SignUtility.isSign() holds.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.QRCodeBean;
import com.raldeno.artifact.bean.SysQrcode;
import com.raldeno.artifact.enumall.MainClassEnum;
import com.raldeno.artifact.main.adapter.QRCodeAdapter;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.PreferencesUtility;
import com.raldeno.artifact.utility.SignUtility;
import com.raldeno.artifact.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：公众号架座
 */
public class PublicListActivity extends BaseActivity {

	private ListView lvPublic;
	private Button btnChange;
	private LinearLayout linUpload;
	
	/**分页*/
	private QRCodeAdapter codeAdapter;
	/**
	 * Zero-based index of the group being shown; pageAll is the last valid index and stays 0 until
	 * the first response sets it.
	 */
	private int page;
	private int pageAll;
	/**记住page用*/
	private static String 	FileName = "public_list";
	/**
	 * The file name and the key share the same string, so the saved page lives under "public_list"
	 * in the "public_list" preferences file.
	 */
	private static String ValueName = "public_list";
	private PreferencesUtility pu;
	
	/**列表数据*/
	private ArrayList<SysQrcode> listBean;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_list);
		initView();
		initInstance();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		linUpload = (LinearLayout) findViewById(R.id.linUpload);
		lvPublic = (ListView) findViewById(R.id.lvPublic);
		
		btnChange = getTitleOterButton("换一组");
		setTitleText("公众号");
	}
	
	/**
	 * 初始化数据
	 */
	private void initInstance(){
		pu = new PreferencesUtility(context, FileName);
		// Resumes at the page that onDestroy stored on the previous visit.
		page = pu.getPreferencesAsInt(ValueName);
		listBean = new ArrayList<SysQrcode>();
		codeAdapter = new QRCodeAdapter(context, listBean);
		lvPublic.setAdapter(codeAdapter);
		getHttpCode();
	}
	
	/**
	 * 监听
	 */
	private void initListener(){
		linUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (SignUtility.isSign()) {
					Intent intent = new Intent();
					intent.setClass(context, UploadWxActivity.class);
					intent.putExtra(UploadWxActivity.UPLOAD_TYPE, MainClassEnum.PUBLIC_LIST.getState());
					startActivity(intent);
				}else {
					ToastUtility.showToast(context, "请激活后使用该功能");
				}
			}
		});
		
		btnChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With pageAll 4, presses walk 0, 1, 2, 3, 4, 0. Before any response pageAll is 0,
				// so a press resets the page to 0 whatever was restored.
				if (page<pageAll) {
					page++;
				}else {
					page = 0;
				}
				// Each press sends a new request; the shown list changes only when that response
				// carries items.
				getHttpCode();
			}
		});
		
		lvPublic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SysQrcode bean = (SysQrcode) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra(PublicSourceActivity.PUBLIC_SOURCE, bean);
				intent.setClass(context, PublicSourceActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The current page is persisted when the screen is destroyed and is read back by
		// initInstance on the next creation.
		pu.setPreferencesField(ValueName, page);
	}
	//——————————————————————————————请求——————————————————————————————————————————————
	/**
	 * 获取二维码列表
	 */
	private void getHttpCode(){
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		// The same PUBLIC_LIST state value is sent as the upload type to UploadWxActivity, linking
		// uploads to this list.
		map.put("type", MainClassEnum.PUBLIC_LIST.getState());
		map.put("page", page);
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_LISTCODE, map, true, new HttpCallBack() {
			
			@Override
			public void callSuccess(String result) {
				QRCodeBean resultBean = JsonUtility.fromBean(result, "info", QRCodeBean.class);
				if (resultBean!=null) {
					// The last page: totalCount 45 or 50 with pageSize 10 gives 4, so pages 0..4
					// (five groups) are cycled; an empty list gives 0.
					pageAll = (resultBean.getTotalCount() - 1) / resultBean.getPageSize();
					// A missing or empty item list keeps the previous group on screen, although
					// pageAll above has already been updated.
					if (resultBean.getListItems() != null && resultBean.getListItems().size() > 0) {
						listBean.clear();
						listBean.addAll(resultBean.getListItems());
						codeAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void callAll() {
				
			}
		});
	}
	
}

/*
 * Lists the categories fetched once from the server when the activity is created, and opens
 * TouristsInfoActivity for the tapped one. The listed category's id travels in the
 * TouristsInfoActivity.CATEGORY_GET extra. The list object is shared with the adapter and filled
 * in place from the request callback.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.SysCategory;
import com.raldeno.artifact.main.adapter.TouristsTradeAdapter;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class TouristsTradeActivity extends BaseActivity {

	private ListView lvTrade;
	private TouristsTradeAdapter touristsAdapter;
	private ArrayList<SysCategory> listBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourists_trade);
		initView();
		initInstance();
		initListener();
	}
	
	private void initView(){
		lvTrade=(ListView) findViewById(R.id.lvTrade);
		setTitleText("行业客源");
	}
	
	private void initInstance(){
		listBean=new ArrayList<SysCategory>();
		touristsAdapter=new TouristsTradeAdapter(context, listBean);
		lvTrade.setAdapter(touristsAdapter);
		getHttpCategory();
	}
	
	private void initListener(){
		lvTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter serves entries from listBean, so the cast to SysCategory matches
				// what getHttpCategory put there.
				SysCategory sysCategory=(SysCategory) parent.getItemAtPosition(position);
				String categoryId=sysCategory.getCategoryId();
				Intent intent=new Intent();
				intent.setClass(context, TouristsInfoActivity.class);
				// This id is what TouristsInfoActivity sends as categoryId and uses as the key for
				// its saved page.
				intent.putExtra(TouristsInfoActivity.CATEGORY_GET, categoryId);
				startActivity(intent);
			}
		});
	}
	
	
	private void getHttpCategory(){
		httpTask=new HttpTask(context);
		map=new HashMap<String, Object>();
		map.put("clientId", Utility.getUUID(context));
		httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTCATEGORY, map, true, new HttpCallBack() {
			
			@Override
			public void callSuccess(String result) {
				// The reply's "info" array is parsed into SysCategory objects; a null result
				// leaves the list unchanged.
				ArrayList<SysCategory> listResult=JsonUtility.fromList(result, "info", SysCategory.class);
				if (listResult!=null) {
					// Appended rather than replaced; the single request made in initInstance is
					// what keeps the list free of repeats.
					listBean.addAll(listResult);
					touristsAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void callAll() {
				
			}
		});
	}

}

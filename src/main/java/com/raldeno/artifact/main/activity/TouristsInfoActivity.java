/*
 * Shows one category's page of entries fetched from the server and lets the user cycle through
 * pages, import the shown page into the address book, or clear the address book. The category id
 * arrives in the CATEGORY_GET extra and is used twice: as the request parameter and as the
 * preferences key under which this category's page number is read in initInstance and written back
 * in onDestroy. getHttpList posts clientId, page and categoryId, and on success refills listBean
 * in place and recomputes pageAll. Insert and delete each show a waiting dialog and do the
 * address-book work on a new background thread.
 */
package com.raldeno.artifact.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.SysIndustry;
import com.raldeno.artifact.bean.TourisBean;
import com.raldeno.artifact.main.adapter.TouristsAdapter;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.network.WaitingDialogControll;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.MailUtility;
import com.raldeno.artifact.utility.PreferencesUtility;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.utility.Utility;
import com.raldeno.artifact.view.SMAleartDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class TouristsInfoActivity extends BaseActivity{
	
	/**
	 * btnChange is not a layout view; it is the extra title-bar button returned by
	 * getTitleOterButton.
	 */
	private Button btnInsert,btnDelete,btnChange;
	private ListView lvTourists;
	private TouristsAdapter touristsAdapter;
	/**
	 * Intent extra key; the value it carries is the category id, which also names this category's
	 * entry in the tourists_list preferences file.
	 */
	public static String CATEGORY_GET="categoryGet";//全局使用
	private String categoryGet;//页面中使用
	/**
	 * page is the zero-based page to request, and pageAll is the last page index from the latest
	 * reply. pageAll is 0 until a reply arrives, so a click on the change button before then
	 * resets page to 0.
	 */
	private int page,pageAll;
	/**
	 * The adapter holds this same list object, so replies must clear and refill it rather than
	 * assign a new list, or the screen would keep the old rows.
	 */
	private ArrayList<SysIndustry> listBean;
	private PreferencesUtility pu;
	private static String FileName="tourists_list";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourists_info);
		initView();
		initInstance();
		initListener();
	}
	
	private void initView(){
		lvTourists=(ListView) findViewById(R.id.lvTourists);
		btnInsert=(Button) findViewById(R.id.btnInsert);
		btnDelete=(Button) findViewById(R.id.btnDelete);
		btnChange=getTitleOterButton("换一组");
		setTitleText("客源信息");
	}
	
	private void initInstance(){
		pu=new PreferencesUtility(context, FileName);
		categoryGet=getIntent().getStringExtra(CATEGORY_GET);
		// Resumes at the page saved for this category by an earlier onDestroy.
		page=pu.getPreferencesAsInt(categoryGet);
		listBean=new ArrayList<SysIndustry>();
		touristsAdapter=new TouristsAdapter(context, listBean);
		lvTourists.setAdapter(touristsAdapter);
		getHttpList();
	}
	
	
	private void initListener(){
		btnChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Advances and wraps: with pageAll 4, page 3 becomes 4 and page 4 becomes 0. A
				// saved page above the current pageAll also wraps to 0 on the next click.
				if (page<pageAll) {
					page=page+1;
				}else {
					page=0;
				}
				getHttpList();
			}
		});
		btnInsert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInsertDialog();
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Persists the current page under the category id so the next visit starts on it.
		pu.setPreferencesField(categoryGet, page);
	}
	
	private void showInsertDialog(){
		// With nothing loaded there is nothing to import, so the method toasts and starts no
		// thread.
		if (listBean.size()>0) {
			WaitingDialogControll.showWaitingDialog(activity);
		}else {
			ToastUtility.showToast(context, "没有可插入的数据");
			return;
		}
		// A page reply refills listBean on the main thread, so the thread imports a copy of the page.
		final ArrayList<SysIndustry> listNow=new ArrayList<SysIndustry>(listBean);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ArrayList<MailUtility.PhoneBean> listPhone=new ArrayList<MailUtility.PhoneBean>();
					// Each entry becomes a PhoneBean that pairs its phone with getComputerName as
					// the contact name.
					for (int i = 0; i < listNow.size(); i++) {
						MailUtility.PhoneBean phoneBean=new MailUtility.PhoneBean();
						phoneBean.setPhone(listNow.get(i).getPhone());
						phoneBean.setName(listNow.get(i).getComputerName());
						listPhone.add(phoneBean);
					}
					MailUtility.insertMailList(context,listPhone);
					WaitingDialogControll.dismissWaitingDialog();
				} catch (Exception e) {
					// The waiting dialog is dismissed on both the success and the failure path.
					WaitingDialogControll.dismissWaitingDialog();
					// The toast is shown from the main thread, whose looper runs.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtility.showToast(getApplicationContext(), "导入失败！请检查您的通讯录权限是否开启以及手机内存是否足够。");
						}
					});
				}
			}
		}).start();
	}
	
	private void showDeleteDialog(){
		// Only leftClick starts the deletion; rightClick is empty, so that button just closes the
		// dialog.
		SMAleartDialog.showSMAleartDialog(activity, "删除通讯录", "    此操作会清空您通讯录中的所有数据，您确实要执行此操作吗？", "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {
			
			@Override
			public void rightClick() {
				
			}
			
			@Override
			public void leftClick() {
				WaitingDialogControll.showWaitingDialog(activity);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MailUtility.deleteMail(context);
						WaitingDialogControll.dismissWaitingDialog();
					}
				}).start();
			}
		});
	}
	
	
	private void getHttpList(){
		// httpTask and map are fields inherited from BaseActivity, replaced on each request.
		httpTask=new HttpTask(context);
		map=new HashMap<String, Object>();
		map.put("clientId", Utility.getUUID(context));
		map.put("page", page);
		map.put("categoryId", categoryGet);
		httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTINDUSTRY, map, true, new HttpCallBack() {
			
			@Override
			public void callSuccess(String result) {
				TourisBean resultBean=JsonUtility.fromBean(result, "info", TourisBean.class);
				if (resultBean!=null) {
					// The last page, e.g. totalCount 45 or 50 with pageSize 10 gives 4. A pageSize of
					// 0 throws ArithmeticException.
					pageAll=(resultBean.getTotalCount()-1)/resultBean.getPageSize();
					// A null or empty page leaves the previous rows on screen, although pageAll
					// has already been updated from this reply.
					if (resultBean.getListItems()!=null&&resultBean.getListItems().size()>0) {
						listBean.clear();
						listBean.addAll(resultBean.getListItems());
						touristsAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void callAll() {
				
			}
		});
	}
}

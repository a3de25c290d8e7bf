/*
 * Shows one page of phone numbers for the city passed in and lets the user page through them,
 * write them into the device's contacts, or clear the contacts. The page number is stored per city
 * id in a preferences file: read in initInstance and written in onDestroy, so a return to the same
 * city starts from the page left. Each request sends the device UUID, the page and the city id; a
 * reply with items refills listBean, which the adapter shows, and sets pageAll. Insert and delete
 * run on worker threads behind the waiting dialog.
 */
package com.raldeno.artifact.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.MallPhoneBean;
import com.raldeno.artifact.bean.SysPhone;
import com.raldeno.artifact.main.adapter.ListMailAdapter;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.network.WaitingDialogControll;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.MailUtility;
import com.raldeno.artifact.utility.MailUtility.PhoneBean;
import com.raldeno.artifact.utility.PreferencesUtility;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.utility.Utility;
import com.raldeno.artifact.view.SMAleartDialog;
import com.raldeno.artifact.view.SMAleartDialog.SMAleartDialogClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加粉丝
 * 
 */
public class FansListActivity extends BaseActivity {
	/**
	 * Intent extra key for the city id; it also keys the stored page.
	 */
	public static String CITY_GET = "cityGet";
	/**
	 * Preferences file holding the last page per city id.
	 */
	private static String FileName = "fans_list";
	private ArrayList<SysPhone> listBean;
	private String cityGet;
	private Button btnDelete, btnInsert, btnChange;
	private ListView lvFans;
	private ListMailAdapter mailAdapter;
	/**
	 * page is the zero-based page asked for; pageAll is the last page index from the latest reply,
	 * 0 until one arrives.
	 */
	private int page, pageAll;
	private PreferencesUtility pu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_list);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		lvFans = (ListView) findViewById(R.id.lvFans);
		btnInsert = (Button) findViewById(R.id.btnInsert);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnChange = getTitleOterButton("换一组");

		setTitleText("加粉");
	}

	private void initInstance() {
		pu = new PreferencesUtility(context, FileName);
		cityGet = getIntent().getStringExtra(CITY_GET);
		page = pu.getPreferencesAsInt(cityGet);
		listBean = new ArrayList<SysPhone>();
		mailAdapter = new ListMailAdapter(context, listBean);
		lvFans.setAdapter(mailAdapter);
		getHttpList();
	}

	private void initListener() {
		btnChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps to the first page after the last: with pageAll 4, page 3 goes to 4 and
				// page 4 goes to 0. Before any reply pageAll is 0, so a tap asks for page 0.
				if (page < pageAll) {
					page = page + 1;
				} else {
					page = 0;
				}
				getHttpList();
			}
		});
		btnInsert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showInsertDialog();
			}
		});
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stored under the city id so the next visit to this city resumes on this page.
		pu.setPreferencesField(cityGet, page);
	}

	private void showInsertDialog() {
		// With nothing loaded there is nothing to import, so no dialog or thread starts.
		if (listBean.size() > 0) {
			WaitingDialogControll.showWaitingDialog(activity);
		} else {
			ToastUtility.showToast(context, "没有可插入的数据");
			return;
		}
		// A page reply refills listBean on the main thread, so the thread imports a copy of the page.
		final ArrayList<SysPhone> listNow = new ArrayList<SysPhone>(listBean);
		new Thread(new Runnable() {
			@SuppressLint("ShowToast")
			@Override
			public void run() {
				try {
					ArrayList<PhoneBean> listPhone = new ArrayList<PhoneBean>();
					for (int i = 0; i < listNow.size(); i++) {
						PhoneBean phoneBean = new PhoneBean();
						phoneBean.setPhone(listNow.get(i).getPhone());
						// Each contact gets its number as its name as well.
						phoneBean.setName(listNow.get(i).getPhone());
						listPhone.add(phoneBean);
					}
					MailUtility.insertMailList(context, listPhone);
					WaitingDialogControll.dismissWaitingDialog();
				} catch (Exception e) {
					// The waiting dialog is closed before the failure toast is posted.
					WaitingDialogControll.dismissWaitingDialog();
					// The toast is shown from the main thread, whose looper runs.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtility.showToast(
									getApplicationContext(),
									"导入失败！请检查您的通讯录权限是否开启以及手机内存是否足够。");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * leftClick starts the wipe on a worker thread behind the waiting dialog; rightClick does
	 * nothing, leaving the contacts untouched.
	 */
	private void showDeleteDialog() {
		SMAleartDialog.showSMAleartDialog(activity, "删除通讯录",
				"    此操作会清空您通讯录中的所有数据，您确实要执行此操作吗？", "确定", "取消",
				new SMAleartDialogClick() {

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

	private void getHttpList() {
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", Utility.getUUID(context));
		map.put("page", page);
		map.put("cityId", cityGet);
		httpTask.excutePosetRequest(ServerUrlEnum.DATA_LISTPHONE, map, true,
				new HttpCallBack() {

					@Override
					public void callAll() {
					}

					@Override
					public void callSuccess(String result) {
						MallPhoneBean resultBean = JsonUtility.fromBean(result,
								"info", MallPhoneBean.class);
						// A null reply changes neither the list nor pageAll.
						if (resultBean != null) {
							// The last page: a total of 95 with page size 20 gives 4, a total of 100
							// also gives 4, an empty list 0. A page size of 0 throws ArithmeticException.
							pageAll = (resultBean.getTotalCount() - 1)
									/ resultBean.getPageSize();
							// A page with no items keeps the previous list on screen, though
							// pageAll has already been updated.
							if (resultBean.getListItems() != null
									&& resultBean.getListItems().size() > 0) {
								listBean.clear();
								listBean.addAll(resultBean.getListItems());
								mailAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}
}

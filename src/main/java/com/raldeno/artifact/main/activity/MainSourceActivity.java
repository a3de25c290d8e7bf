/*
 * Home screen: after building its views it requests the home index from the server, and the
 * response fills an auto-scrolling advert pager and a grid of categories. Tapping a category looks
 * up its keyword in MainClassEnum and opens the matching screen, passing the SysCategory under
 * INTENT_DATA; some categories first require SignUtility.isSign() and otherwise show a toast.
 * onCreate also starts UpVerssionService. The back key uses a two-press exit: the first press sets
 * isExit and a three-second timer clears it, while a second press inside that window finishes
 * every tracked activity and ends the process.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldeno.artifact.R;
import com.raldeno.artifact.allservce.UpVerssionService;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.MainSourceBean;
import com.raldeno.artifact.bean.MallAd;
import com.raldeno.artifact.bean.SysCategory;
import com.raldeno.artifact.enumall.MainClassEnum;
import com.raldeno.artifact.main.adapter.MainSourceAdapter;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.AdvertUtil;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.RaldenoActivityManager;
import com.raldeno.artifact.utility.SignUtility;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.utility.WindowSizeUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：主页面
 */
public class MainSourceActivity extends BaseActivity {

	/**
	 * Banner pager and its indicator row, both handed to AdvertUtil in initAdv once the ads
	 * arrive.
	 */
	private ViewPager vpAd;
	private LinearLayout linPoint;
	private GridView gvClass;
	private RelativeLayout relAll;
	
	/**
	 * Backing list shared with mainSourceAdapter; initClass fills this same list object in place,
	 * so the adapter sees the new items after notifyDataSetChanged.
	 */
	private ArrayList<SysCategory> listBean;
	private MainSourceAdapter mainSourceAdapter;
	
	/**是否退出程序*/
	private Boolean isExit;
	/**
	 * Extra key under which every category screen started from the grid receives its SysCategory.
	 */
	public static String INTENT_DATA="intentData";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_source);
		// The order matters: initView must find gvClass before initInstance sets its adapter and
		// initListener attaches the click handler.
		initView();
		initInstance();
		initListener();
		
		// The update service is started on every creation of this activity, not only on first
		// launch.
		Intent intent = new Intent(activity, UpVerssionService.class);
		startService(intent);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		vpAd = (ViewPager) findViewById(R.id.vpAd);
		linPoint = (LinearLayout) findViewById(R.id.linPoint);
		gvClass = (GridView) findViewById(R.id.gvClass);
		relAll = (RelativeLayout) findViewById(R.id.relAll);
		
		// The header block is sized to the full screen width and 3/10 of the height; on a
		// 1080x1920 screen that is 1080 by 3*1920/10 = 576. Multiplying before dividing keeps the
		// integer result exact to the pixel.
		ViewGroup.LayoutParams params = relAll.getLayoutParams();
		params.width = WindowSizeUtil.getWidth(context);
		params.height = 3*(WindowSizeUtil.getHeight(context))/10;
		
		setTitleText("精粉神器");
		hideBack();
	}
	
	/**
	 * 初始化数据
	 */
	private void initInstance(){
		// Starts unarmed, so the first back press only warns.
		isExit = false;
		// The grid stays empty until getHttpHomeIndex delivers categories.
		listBean = new ArrayList<SysCategory>();
		mainSourceAdapter = new MainSourceAdapter(context, listBean);
		gvClass.setAdapter(mainSourceAdapter);
		
		getHttpHomeIndex();
	}
	
	
	/**
	 * 监听
	 */
	private void initListener(){
		gvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item comes from the adapter, which is backed by listBean.
				SysCategory sysCategory = (SysCategory) parent.getItemAtPosition(position);
				// The switch has no default, so an enum value not listed below starts nothing.
				MainClassEnum  mainClassEnum = MainClassEnum.getMainClass(sysCategory.getKeyword());
				Intent intent = new Intent();
				switch(mainClassEnum){
				case FANS_ADD:
					// FANS_ADD, FANS_AUTO, OPEN_MANY, ACCURATE_LIST, ONE_KEY, DELETE_ZOMBIE,
					// TOURISTS_INFO and GRAB_RED need activation; BOTH_LIST, GROUP_LIST,
					// PUBLIC_LIST and ATRIFACT_SOURCE open without it.
					if (SignUtility.isSign()) {
						intent.setClass(context, FansAddActivity.class);
						intent.putExtra(INTENT_DATA, sysCategory);
						startActivity(intent);
					}else {
						ToastUtility.showToast(context, "请激活后使用该功能");
					}
					break;
				case BOTH_LIST:
					intent.setClass(context, BothListActivity.class);
					intent.putExtra(INTENT_DATA, sysCategory);
					startActivity(intent);
					break;
				case GROUP_LIST:
					intent.setClass(context, GroupListActivity.class);
					intent.putExtra(INTENT_DATA, sysCategory);
					startActivity(intent);
					break;
				// FANS_AUTO, OPEN_MANY, ONE_KEY, DELETE_ZOMBIE and GRAB_RED all open
				// WebSourceActivity, so the SysCategory passed in is the only thing that tells
				// them apart.
				case FANS_AUTO:
					if (SignUtility.isSign()) {
						intent.setClass(context, WebSourceActivity.class);
						intent.putExtra(INTENT_DATA, sysCategory);
						startActivity(intent);
					}else {
						ToastUtility.showToast(context, "请激活后使用该功能");
					}
					break;
				case OPEN_MANY:
					if (SignUtility.isSign()) {
						intent.setClass(context, WebSourceActivity.class);
						intent.putExtra(INTENT_DATA, sysCategory);
						startActivity(intent);
					}else {
						ToastUtility.showToast(context, "请激活后使用该功能");
					}
					break;
				case ACCURATE_LIST:
					if (SignUtility.isSign()) {
						intent.setClass(context, AccurateSourceActivity.class);
						intent.putExtra(INTENT_DATA, sysCategory);
						startActivity(intent);
					}else {
						ToastUtility.showToast(context, "请激活后使用该功能");
					}
					break;
				case ONE_KEY:
					if (SignUtility.isSign()) {
						intent.setClass(context, WebSourceActivity.class);
						intent.putExtra(INTENT_DATA, sysCategory);
						startActivity(intent);
					}else {
						ToastUtility.showToast(context, "请激活后使用该功能");
					}
					break;
				case DELETE_ZOMBIE:
					if (SignUtility.isSign()) {
						intent.setClass(context, WebSourceActivity.class);
						intent.putExtra(INTENT_DATA, sysCategory);
						startActivity(intent);
					}else {
						ToastUtility.showToast(context, "请激活后使用该功能");
					}
					break;
				case TOURISTS_INFO:
					if (SignUtility.isSign()) {
						intent.setClass(context, TouristsTradeActivity.class);
						intent.putExtra(INTENT_DATA, sysCategory);
						startActivity(intent);
					}else {
						ToastUtility.showToast(context, "请激活后使用该功能");
					}
					break;
				case GRAB_RED:
					if (SignUtility.isSign()) {
						intent.setClass(context, WebSourceActivity.class);
						intent.putExtra(INTENT_DATA, sysCategory);
						startActivity(intent);
					}else {
						ToastUtility.showToast(context, "请激活后使用该功能");
					}
					break;
				case PUBLIC_LIST:
					intent.setClass(context, PublicListActivity.class);
					intent.putExtra(INTENT_DATA, sysCategory);
					startActivity(intent);
					break;
				case ATRIFACT_SOURCE:
					intent.setClass(context, AtrifactSourceActivity.class);
					intent.putExtra(INTENT_DATA, sysCategory);
					startActivity(intent);
					break;
				}
			}
		});
	}
	
	/**
	 * 初始化广告图片
	 */
	private void initAdv(final ArrayList<MallAd> listAd){
		// Image URLs are collected in the same order as listAd, so the position handed to the
		// click callback indexes straight back into listAd.
		ArrayList<String> listPath = new ArrayList<String>();
		for (int i = 0; i < listAd.size(); i++) {
			listPath.add(listAd.get(i).getImgurl());
		}
		AdvertUtil advertisUtil = new AdvertUtil(activity, vpAd, linPoint, listPath, 3000,
				new AdvertUtil.AdvertisCallBack() {
					@Override
					public void AdvertisClick(int position, Bitmap bit) {
						Intent intent = new Intent();
						// The ad's link id becomes the page URL and its name the title shown by
						// WebStaticActivity.
						intent.putExtra(WebStaticActivity.WEB_URL, listAd.get(position).getLinkId());
						intent.putExtra(WebStaticActivity.TITLE_SHOW, listAd.get(position).getName());
						intent.setClass(context, WebStaticActivity.class);
						startActivity(intent);
					}
					@Override
					public void AdvertisChage(int position) {
					}
				});
		advertisUtil.start();
	}
	
	/**
	 * 初始化分类
	 */
	private void initClass(ArrayList<SysCategory> listCate){
		// Appends rather than replaces; the home index is requested once from initInstance, so in
		// practice the list is filled once.
		listBean.addAll(listCate);
		mainSourceAdapter.notifyDataSetChanged();
	}
	
	//——————————————————————————————退出相关—————————————————————————————————————————
	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key reaches the exit logic, and the method returns false for every key
		// code.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitDoubleClick();
		}
		
		return false;
	}
	
	/**
	 * 退出
	 */
	private void exitDoubleClick(){
		if(!isExit){
			isExit = true;
			ToastUtility.showToast(context, "再按一次退出程序");
			// A new Timer is created for each first press; its task runs on the timer's own thread
			// and clears isExit after 3000 ms, so the confirming press must come within three
			// seconds.
			Timer exitTime = new Timer();
			exitTime.schedule(new TimerTask() {  
	            @Override  
	            public void run() {  
	                isExit = false;  
	            }  
	        }, 3000); 
		}else{
			// Every activity held by RaldenoActivityManager is finished and the list emptied
			// before System.exit(0) ends the process.
			RaldenoActivityManager.finishAll();
        	RaldenoActivityManager.mActivities.clear();
            System.exit(0);   
		}
	}
	
	 //——————————————————————————————请求——————————————————————————————————————————————
	/**
	 * 获取首页信息
	 */
	private void getHttpHomeIndex(){
		// httpTask is not declared in this class, so it is the field inherited from BaseActivity,
		// replaced on each request.
		httpTask = new HttpTask(context);
		httpTask.excutePosetRequest(ServerUrlEnum.HOME_INDEX, true , new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				// Only the "info" part of the response is parsed; when it yields null, the pager
				// and grid stay empty.
				MainSourceBean mainSourceBean = JsonUtility.fromBean(result, "info", MainSourceBean.class);
				if (mainSourceBean!=null) {
					initAdv(mainSourceBean.getListAd());
					initClass(mainSourceBean.getListCate());
				}
			}
			
			@Override
			public void callAll() {
				
			}
		});
	}
}

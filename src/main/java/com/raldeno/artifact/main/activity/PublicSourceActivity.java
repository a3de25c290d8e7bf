/*
 * Detail screen for one public-account QR entry. The SysQrcode from the intent supplies only its
 * id and position to request the full detail. Each successful response replaces bean and calls
 * initViewData, which fills the texts, loads the QR image through MkIgUtility, and wires
 * long-press saving and the previous/next buttons. Previous/next send the current id, position and
 * a ChangeCodeEnum flag, and the returned neighbour becomes the new bean, so navigation continues
 * from whatever entry is shown.
 */
package com.raldeno.artifact.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.SysQrcode;
import com.raldeno.artifact.enumall.ChangeCodeEnum;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.MkIgUtility;

import java.util.HashMap;

/**
 * 功能：公众号详情
 */
public class PublicSourceActivity extends BaseActivity {
	
	private TextView vName;
	private ImageView igCode;
	private TextView vCity;
	private TextView vWx;
	private TextView vIntroduce;
	
	private Button btnBefore;
	private Button btnNext;
	
	/**图片下载*/
	private Bitmap bitCode;
	/**
	 * Holds the bitmap last loaded into igCode; the long-press handler saves whatever it holds.
	 */
	private MkIgUtility iu;
	
	public static String PUBLIC_SOURCE = "publicSource"; 
	/**
	 * The entry currently shown; each successful detail or neighbour response replaces it.
	 */
	public SysQrcode bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_source);
		initView();
		initInstance();
		initListener();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		vName = (TextView) findViewById(R.id.vName);
		igCode = (ImageView) findViewById(R.id.igCode);
		vCity = (TextView) findViewById(R.id.vCity);
		vWx = (TextView) findViewById(R.id.vWx);
		vIntroduce = (TextView) findViewById(R.id.vIntroduce);
		btnBefore = (Button) findViewById(R.id.btnBefore);
		btnNext = (Button) findViewById(R.id.btnNext);
		
		setTitleText("详情");
	}
	
	/**
	 * 初始化数据
	 */
	private void initInstance(){
		iu = new MkIgUtility(context);
		// Filled by PublicListActivity under PUBLIC_SOURCE; only its id and position are used, in
		// the request below.
		bean = (SysQrcode) getIntent().getSerializableExtra(PUBLIC_SOURCE);
		getHttpQrcode();
	}
	
	/**
	 * 监听
	 */
	private void initListener(){
		
	}
	
	/**
	 * Runs after every successful response. Each setOn...Listener call replaces the earlier
	 * listener, so re-wiring here does not stack handlers, and the handlers read the bean current
	 * at click time.
	 */
	private void initViewData(){
		vName.setText(bean.getTitle());
		vCity.setText(bean.getAreaName());
		vIntroduce.setText(bean.getDescriptions());
		vWx.setText(bean.getAccount());
		iu.ShowHttpImage(igCode, bean.getQrcodeImg() , new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The earlier item's image is no longer the one shown.
				bitCode = null;
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// bitCode is filled only here, when the image finishes loading, and cleared when the
				// next load starts.
				bitCode = loadedImage;
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		
		igCode.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no normal click follows it.
				MkIgUtility.saveImageToLocul(bitCode, context, true);
				return true;
			}
		});
		
		btnBefore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// BEFORE and NEXT differ only in the flag code sent with the request.
				getHttpChange(ChangeCodeEnum.BEFORE);
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getHttpChange(ChangeCodeEnum.NEXT);
			}
		});
	}
	
	//——————————————————————————————请求——————————————————————————————————————————————
	/**
	 * 获取二维码详情
	 */
	private void getHttpQrcode(){
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		// The id and position come from the intent bean; the server's copy then replaces it.
		map.put("id", bean.getQrcodeId());
		map.put("position", bean.getPosition());
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_GETDETAIL, map, true, new HttpCallBack() {
			
			@Override
			public void callSuccess(String result) {
				SysQrcode resultBean = JsonUtility.fromBean(result, "info", SysQrcode.class);
				if (resultBean != null) {
					bean = resultBean;
					initViewData();
				}
			}
			
			@Override
			public void callAll() {
				
			}
		});
	}
	
	/**
	 * 获取前（后）一个详情
	 */
	private void getHttpChange(ChangeCodeEnum changeCodeEnum){
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("id", bean.getQrcodeId());
		// The direction code is sent together with the current id and position; the server returns
		// the neighbouring entry.
		map.put("flag", changeCodeEnum.getCode());
		map.put("position", bean.getPosition());
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_GETCHANGEDETAIL, map, true, new HttpCallBack() {
			
			@Override
			public void callSuccess(String result) {
				SysQrcode resultBean = JsonUtility.fromBean(result, "info", SysQrcode.class);
				if (resultBean != null) {
					// The neighbour becomes the current entry, so repeated presses step one entry
					// at a time.
					bean = resultBean;
					initViewData();
				}
			}
			
			@Override
			public void callAll() {
				
			}
		});
	}
	
}

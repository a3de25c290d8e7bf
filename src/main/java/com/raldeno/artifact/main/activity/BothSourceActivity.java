/*
 * Shows one QR code entry handed over in the intent and lets the user step to the previous or next
 * entry. onCreate binds the views, reads the SysQrcode extra and asks QRCODE_GETDETAIL for it.
 * Each successful reply replaces bean and runs initViewData, which fills the texts, loads the
 * image and sets the listeners. The loaded bitmap is held in bitCode so that a long press can save
 * it. Before and Next post the current id, position and a direction code to
 * QRCODE_GETCHANGEDETAIL, and that reply takes the same path.
 */
package com.raldeno.artifact.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
 * 渠道详情
 * 
 */
public class BothSourceActivity extends BaseActivity {
	/**
	 * Intent extra key under which the caller must put the starting SysQrcode.
	 */
	public static  String BOTH_SOURCE = "bothSource";
	private TextView vName, vCity, vWx, vIntroduce;
	private Button btnBefore, btnNext;
	private ImageView igCode;
	private MkIgUtility iu;
	/**
	 * Bitmap of the image last loaded; null before any load finishes and while a new load runs.
	 */
	private Bitmap bitCode;
	/**
	 * The entry shown now; its id and position build every request, and each non-null reply
	 * replaces it.
	 */
	public SysQrcode bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_both_source);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		vName = (TextView) findViewById(R.id.vName);
		igCode = (ImageView) findViewById(R.id.igCode);
		vCity = (TextView) findViewById(R.id.vCity);
		vWx = (TextView) findViewById(R.id.vWx);
		vIntroduce = (TextView) findViewById(R.id.vIntroduce);
		btnBefore = (Button) findViewById(R.id.btnBefore);
		btnNext = (Button) findViewById(R.id.btnNext);

		setTitleText("详情");
	}

	private void initInstance() {
		iu = new MkIgUtility(context);
		// getHttpQrcode reads this bean's id and position at once, so the caller must supply the
		// extra.
		bean = (SysQrcode) getIntent().getSerializableExtra(BOTH_SOURCE);
		// The views stay empty until this request succeeds, since initViewData runs only from a
		// reply.
		getHttpQrcode();
	}

	private void initListener() {

	}

	/**
	 * Runs after every successful reply, so the listeners are set again each time; a view keeps
	 * one click and one long-click listener, so the new ones replace the old.
	 */
	private void initViewData() {
		vName.setText(bean.getTitle());
		vCity.setText(bean.getAreaName());
		vIntroduce.setText(bean.getDescriptions());
		vWx.setText(bean.getAccount());

		iu.ShowHttpImage(igCode, bean.getQrcodeImg(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The earlier code's image is no longer the one shown.
				bitCode = null;
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Kept for the long-press save until the next load starts.
				bitCode = loadedImage;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		// Saves whichever bitmap finished loading last; returning true consumes the long press so
		// no click follows it.
		igCode.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MkIgUtility.saveImageToLocul(bitCode, context, true);
				return true;
			}
		});
		// Before and Next differ only in the ChangeCodeEnum code they send.
		btnBefore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getHttpChange(ChangeCodeEnum.BEFORE);
			}
		});
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getHttpChange(ChangeCodeEnum.NEXT);
			}
		});
	}

	/**
	 * Fetches the entry again by id and position so the screen shows the server's data and not the
	 * passed-in copy.
	 */
	private void getHttpQrcode() {
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("id", bean.getQrcodeId());
		map.put("position", bean.getPosition());
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_GETDETAIL, map, true,
				new HttpCallBack() {

					@Override
					public void callAll() {
					}

					@Override
					public void callSuccess(String result) {
						SysQrcode resultBean = JsonUtility.fromBean(result, "info",
								SysQrcode.class);
						// A reply without info leaves the code shown now.
						if (resultBean != null) {
							bean = resultBean;
							initViewData();
						}
					}
				});
	}

	/**
	 * The inherited httpTask and map are replaced for each request, so the reply builds on
	 * whatever bean is current when it arrives.
	 */
	private void getHttpChange(ChangeCodeEnum changeCodeEnum) {
		httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("id", bean.getQrcodeId());
		map.put("flag", changeCodeEnum.getCode());
		map.put("position", bean.getPosition());
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_GETCHANGEDETAIL, map,
				true, new HttpCallBack() {

					@Override
					public void callAll() {
					}

					@Override
					public void callSuccess(String result) {
						SysQrcode resultBean = JsonUtility.fromBean(result, "info",
								SysQrcode.class);
						// A reply without info leaves the code shown now.
						if (resultBean != null) {
							bean = resultBean;
							initViewData();
						}
					}
				});
	}
}

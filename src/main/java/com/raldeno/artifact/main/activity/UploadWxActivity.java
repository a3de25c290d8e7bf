/*
 * Collects a title, a province and city, an account, a description and a QR-code image, then posts
 * them to QRCODE_SAVECODE with the image in a separate file map and closes on success. The image
 * path comes back from PicturePickActivity through onActivityResult, the area ids come from the
 * AreaDialog callback, and the type comes from the UPLOAD_TYPE extra. getHttpSave checks the
 * fields in screen order and stops at the first empty one with a toast, so no request is sent
 * until all five are filled.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.album.PicturePickActivity;
import com.raldeno.artifact.base.ArtifactApplication;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.SysCascadeDistrict;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.MkIgUtility;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.utility.Utility;
import com.raldeno.artifact.view.AreaDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 		微信二维码上传界面
 */
public class UploadWxActivity extends BaseActivity {

	/**
	 * Intent extra key; its value is sent unchanged as the "type" parameter.
	 */
	public static String UPLOAD_TYPE="upload_type";
	private EditText edTitle,edWx,edIntroduce;
	private TextView vCity;
	private ImageView igCode;
	private Button btnUpload;
	/**
	 * path starts empty so that getHttpSave refuses to upload before a picture has been chosen.
	 */
	private String state,path;
	private AreaDialog areaDialog;
	/**
	 * Both ids are kept from the area choice, but only idCity is sent, as area_id.
	 */
	private String idProvince,idCity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_wx);
		initView();
		initInstance();
		initListener();
	}
	
	private void initView(){
		edTitle=(EditText) findViewById(R.id.edTitle);
		vCity=(TextView) findViewById(R.id.vCity);
		edWx=(EditText) findViewById(R.id.edWx);
		edIntroduce=(EditText) findViewById(R.id.edIntroduce);
		igCode=(ImageView) findViewById(R.id.igCode);
		btnUpload=(Button) findViewById(R.id.btnUpload);
		setTitleText("上传二维码");
	}
	
	private void initInstance(){
		state=getIntent().getStringExtra(UPLOAD_TYPE);
		path="";
	}
	
	private void initListener(){
		igCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, PicturePickActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		vCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAreaDialog();
			}
		});
		btnUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getHttpSave();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves the earlier image and path as they were.
		if (resultCode==RESULT_OK&&data!=null) {
			ArrayList<String> listPath=data.getStringArrayListExtra("choicePicture");
			if (listPath!=null&&listPath.size()>0) {
				// Only the first chosen picture is used.
				path=listPath.get(0);
				MkIgUtility iu=new MkIgUtility(context);
				Bitmap bitCode=iu.ShowLocalImage(igCode,path);
				// The uploaded file is the copy saved by saveImageToLocul, not the picked original.
				path = MkIgUtility.saveImageToLocul("上传", bitCode, context,false);
			}
		}
	}
	
	private void showAreaDialog(){
		// The dialog is built once and reused, so later taps reopen the same instance with the
		// same callback.
		if (areaDialog==null) {
			areaDialog=new AreaDialog(context, new AreaDialog.AreaSelect() {
				
				@Override
				public void ChoiceArea(SysCascadeDistrict provinceBean, SysCascadeDistrict cityBean,
						SysCascadeDistrict squireBean) {
					// The shown text is the province name directly followed by the city name; for
					// example, names "A" and "B" give "AB". The third, district argument is
					// ignored.
					StringBuffer sb=new StringBuffer(provinceBean.getName());
					sb.append(cityBean.getName());
					String area=sb.toString();
					idProvince=provinceBean.getId();
					idCity=cityBean.getId();
					vCity.setText(area);
				}
			}, true);
		}
		areaDialog.show();
	}
	
	private void getHttpSave(){
		String title=edTitle.getText().toString().trim();
		if (isNullText(title)) {
			ToastUtility.showToast(context, "请输入标题");
			return;
		}
		// The check reads the text shown in vCity, not idCity.
		String city=vCity.getText().toString().trim();
		if (isNullText(city)) {
			ToastUtility.showToast(context, "请选择省市");
			return;
		}
		String wx=edWx.getText().toString().trim();

		if (isNullText(wx)) {
			ToastUtility.showToast(context, "请输入微信");
			return;
		}
		String des=edIntroduce.getText().toString().trim();
		if (isNullText(des)) {
			ToastUtility.showToast(context, "请输入介绍");
			return;
		}
		if (isNullText(path)) {
			ToastUtility.showToast(context, "请选择二维码");
			return;
		}
		httpTask=new HttpTask(context);
		map=new HashMap<String, Object>();
		map.put("clientId", Utility.getUUID(context));
		map.put("token", ArtifactApplication.getInstance().getToken());
		map.put("title", title);
		map.put("area_id", idCity);
		map.put("type", state);
		map.put("description", des);
		map.put("account", wx);
		// mapfile is an inherited field; the saved image path goes under "path" and is passed
		// through the overload of excutePosetRequest that takes a file map.
		mapfile=new HashMap<String, Object>();
		mapfile.put("path", path);
		httpTask.excutePosetRequest(ServerUrlEnum.QRCODE_SAVECODE, map, mapfile, true, new HttpCallBack() {
			
			@Override
			public void callSuccess(String result) {
				ToastUtility.showToast(context, "上传成功");
				// Closing on success returns to the previous screen.
				finish();
			}
			
			@Override
			public void callAll() {
				
			}
		});
	}

}

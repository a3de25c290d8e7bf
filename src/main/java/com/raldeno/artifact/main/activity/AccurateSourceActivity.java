/*
 * Collects a province and an optional number prefix, then opens AccurateListActivity with both.
 * The province comes from a province-only AreaDialog that is built once and reused, and its choice
 * sets idProvince and the label. Search shows a toast and goes nowhere until a province has been
 * picked.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.SysCascadeDistrict;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.view.AreaDialog;
import com.raldeno.artifact.view.AreaDialog.AreaSelect;

/**
 * 精准客户：选择省份并输入号段
 * 
 */
public class AccurateSourceActivity extends BaseActivity {
	private TextView vCity;
	private EditText edPhone;
	private Button btnSearch;
	private LinearLayout linCity;
	/**
	 * Null until the dialog reports a choice; the search click checks it with isNullText.
	 */
	private String idProvince;
	private AreaDialog areaDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accurate_source);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		linCity = (LinearLayout) findViewById(R.id.linCity);
		vCity = (TextView) findViewById(R.id.vCity);
		edPhone = (EditText) findViewById(R.id.edPhone);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		setTitleText("精准客户");
	}

	private void initInstance() {

	}

	private void initListener() {
		linCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAreaDialgo();
			}
		});
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 号段可为空，为空时查该省全部号码
				if (isNullText(idProvince) == false) {
					Intent intent = new Intent();
					intent.putExtra(AccurateListActivity.PROVINCE_GET, idProvince);
					// Trimmed, so spaces around the prefix are not sent. An empty string is passed
					// on as is.
					intent.putExtra(AccurateListActivity.PHONE_GET, edPhone.getText().toString().trim());
					intent.setClass(context, AccurateListActivity.class);
					startActivity(intent);
				} else {
					ToastUtility.showToast(context, "请先选择省份");
				}

			}
		});
	}

	/**
	 * 只选省份，不显示市
	 */
	private void showAreaDialgo() {
		// Created lazily on the first tap and kept, so later taps reopen the same dialog and its
		// earlier state.
		if (areaDialog == null) {
			areaDialog = new AreaDialog(context, new AreaSelect() {
				@Override
				public void ChoiceArea(SysCascadeDistrict provinceBean,
						SysCascadeDistrict cityBean,
						SysCascadeDistrict squireBean) {
					// Only the province argument is read here; the city and district arguments are
					// ignored.
					idProvince = provinceBean.getId();
					vCity.setText(provinceBean.getName());
				}
			}, false);
		}
		areaDialog.show();
	}
}

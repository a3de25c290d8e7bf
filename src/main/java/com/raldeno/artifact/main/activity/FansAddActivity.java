/*
 * Lets the user pick a province and city in an AreaDialog, then opens FansListActivity for that
 * city. The dialog is built on the first tap and reused; its callback stores both ids and shows
 * the joined names. Search passes only the city id on and shows a toast while no city has been
 * chosen.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.SysCascadeDistrict;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.view.AreaDialog;
import com.raldeno.artifact.view.AreaDialog.AreaSelect;

/**
 * 加粉丝
 * 
 */
public class FansAddActivity extends BaseActivity {
	private TextView vCity;
	private Button btnSearch;
	private LinearLayout linCity;
	/**
	 * Set only in the AreaSelect callback; only idCity is passed on.
	 */
	private String idProvince, idCity;
	private AreaDialog areaDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_add);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		linCity = (LinearLayout) findViewById(R.id.linCity);
		vCity = (TextView) findViewById(R.id.vCity);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		setTitleText("加粉");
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
				// idCity stays null until the dialog callback has run once.
				if (isNullText(idCity) == false) {
					Intent intent = new Intent();
					intent.putExtra(FansListActivity.CITY_GET, idCity);
					intent.setClass(context, FansListActivity.class);
					startActivity(intent);
				} else {
					ToastUtility.showToast(context, "请先选择城市");
				}

			}
		});
	}

	/**
	 * Built on the first tap and shown again on later taps, so one AreaSelect callback serves
	 * every choice.
	 */
	private void showAreaDialgo() {
		if (areaDialog == null) {
			areaDialog = new AreaDialog(context, new AreaSelect() {
				@Override
				public void ChoiceArea(SysCascadeDistrict provinceBean,
						SysCascadeDistrict cityBean,
						SysCascadeDistrict squireBean) {
					// Province and city names are joined with no separator; the third level passed
					// in is not used.
					String area = new StringBuffer(provinceBean.getName())
							.append(cityBean.getName()).toString();
					idProvince = provinceBean.getId();
					idCity = cityBean.getId();
					vCity.setText(area);
				}
			}, true);
		}
		areaDialog.show();
	}
}

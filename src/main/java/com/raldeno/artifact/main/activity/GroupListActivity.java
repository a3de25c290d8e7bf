/*
 * Reuses the QR-code list screen with the group type, title and detail screen. The constructor
 * sets them before onCreate reads them.
 */
package com.raldeno.artifact.main.activity;

import com.raldeno.artifact.enumall.MainClassEnum;

/**
 * 功能：社群渠道，同互粉渠道列表，只是类型、标题与详情页不同
 */
public class GroupListActivity extends BothListActivity {

	public GroupListActivity() {
		type = MainClassEnum.GROUP_LIST;
		title = "社群渠道";
		sourceClass = GroupSourceActivity.class;
		sourceKey = GroupSourceActivity.GROUP_SOURCE;
	}
}

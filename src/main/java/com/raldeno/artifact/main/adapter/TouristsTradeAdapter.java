/*
 * Industry category list that renders exactly like the home category list, one name per row.
 */
package com.raldeno.artifact.main.adapter;

import android.content.Context;

import com.raldeno.artifact.bean.SysCategory;

import java.util.ArrayList;

/**
 * 行业分类，显示同首页分类
 */
public class TouristsTradeAdapter extends MainSourceAdapter {

    public TouristsTradeAdapter(Context context, ArrayList<SysCategory> listBean) {
        super(context, listBean);
    }
}

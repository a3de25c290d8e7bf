/*
 * Shows each category as one text row with its name; TouristsTradeAdapter reuses it unchanged.
 */
package com.raldeno.artifact.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.bean.SysCategory;

import java.util.ArrayList;

/**
 * 首页分类
 */
public class MainSourceAdapter extends ArrayAdapter<SysCategory> {

    public MainSourceAdapter(Context context, ArrayList<SysCategory> listBean) {
        super(context, R.layout.item_text, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Relies on item_text being a bare TextView. The base class first fills it with the item's
        // toString, which is replaced by the category name on the next line.
        TextView vName = (TextView) super.getView(position, convertView, parent);
        vName.setText(getItem(position).getName());
        return vName;
    }
}

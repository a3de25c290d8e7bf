/*
 * Binds industry leads into item_tourists rows showing the company name and the phone number.
 */
package com.raldeno.artifact.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.bean.SysIndustry;

import java.util.ArrayList;

/**
 * 行业客源：公司名与电话
 */
public class TouristsAdapter extends ArrayAdapter<SysIndustry> {

    public TouristsAdapter(Context context, ArrayList<SysIndustry> listBean) {
        // vName is the base class's text target, which lets item_tourists have a root that is not
        // a TextView. The toString text placed there is replaced in getView.
        super(context, R.layout.item_tourists, R.id.vName, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        SysIndustry bean = getItem(position);
        ((TextView) view.findViewById(R.id.vName)).setText(bean.getComputerName());
        ((TextView) view.findViewById(R.id.vPhone)).setText(bean.getPhone());
        return view;
    }
}

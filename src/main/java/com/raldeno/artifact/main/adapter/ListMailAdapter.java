/*
 * Shows each SysPhone as one text row holding its number.
 */
package com.raldeno.artifact.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.bean.SysPhone;

import java.util.ArrayList;

/**
 * 号码列表
 */
public class ListMailAdapter extends ArrayAdapter<SysPhone> {

    public ListMailAdapter(Context context, ArrayList<SysPhone> listBean) {
        super(context, R.layout.item_text, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates item_text or reuses the recycled row, so that layout's root
        // must be a TextView. The default text it sets is then replaced with the phone number.
        TextView vPhone = (TextView) super.getView(position, convertView, parent);
        vPhone.setText(getItem(position).getPhone());
        return vPhone;
    }
}

/*
 * Binds QR-code entries into item_qrcode rows that show the title, the area name and the code
 * image.
 */
package com.raldeno.artifact.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.bean.SysQrcode;
import com.raldeno.artifact.utility.MkIgUtility;

import java.util.ArrayList;

/**
 * 二维码列表：图片、标题、地区
 */
public class QRCodeAdapter extends ArrayAdapter<SysQrcode> {
    private MkIgUtility iu;

    public QRCodeAdapter(Context context, ArrayList<SysQrcode> listBean) {
        // vName is given as the text field so the base class can bind a row whose root is not a
        // TextView. getView then overwrites that text with the title.
        super(context, R.layout.item_qrcode, R.id.vName, listBean);
        iu = new MkIgUtility(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        SysQrcode bean = getItem(position);
        ((TextView) view.findViewById(R.id.vName)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.vCity)).setText(bean.getAreaName());
        // The image address is passed exactly as received in the entry, with no scheme added.
        iu.ShowHttpImage((ImageView) view.findViewById(R.id.igCode), bean.getQrcodeImg(), null);
        return view;
    }
}

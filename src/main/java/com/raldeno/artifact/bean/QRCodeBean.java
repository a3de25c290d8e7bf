/*
 * One page of QR-code entries from a reply. totalCount and pageSize let callers work out the index
 * of the last page.
 */
package com.raldeno.artifact.bean;

import java.util.ArrayList;

/**
 * 二维码分页
 */
public class QRCodeBean {
    private int totalCount;
    private int pageSize;
    private ArrayList<SysQrcode> listItems;

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<SysQrcode> getListItems() {
        return listItems;
    }
}

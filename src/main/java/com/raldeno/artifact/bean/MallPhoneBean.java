/*
 * One page of phone numbers from a reply: the total count across all pages, the page size, and
 * this page's items.
 */
package com.raldeno.artifact.bean;

import java.util.ArrayList;

/**
 * 号码分页
 */
public class MallPhoneBean {
    private int totalCount;
    private int pageSize;
    private ArrayList<SysPhone> listItems;

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<SysPhone> getListItems() {
        return listItems;
    }
}

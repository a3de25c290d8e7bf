/*
 * One page of industry leads from a reply: the total count, the page size and the leads on this
 * page, read-only.
 */
package com.raldeno.artifact.bean;

import java.util.ArrayList;

/**
 * 行业客源分页
 */
public class TourisBean {
    private int totalCount;
    private int pageSize;
    private ArrayList<SysIndustry> listItems;

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<SysIndustry> getListItems() {
        return listItems;
    }
}

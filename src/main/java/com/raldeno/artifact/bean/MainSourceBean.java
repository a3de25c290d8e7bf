/*
 * Home-screen payload parsed from a reply: the advertisement list and the category list, with
 * getters only.
 */
package com.raldeno.artifact.bean;

import java.util.ArrayList;

/**
 * 首页数据：广告与分类
 */
public class MainSourceBean {
    private ArrayList<MallAd> listAd;
    private ArrayList<SysCategory> listCate;

    public ArrayList<MallAd> getListAd() {
        return listAd;
    }

    public ArrayList<SysCategory> getListCate() {
        return listCate;
    }
}

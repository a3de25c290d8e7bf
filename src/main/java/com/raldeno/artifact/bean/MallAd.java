/*
 * One home-screen advertisement parsed from a reply, holding its image URL, link id and name;
 * read-only.
 */
package com.raldeno.artifact.bean;

/**
 * 首页广告
 */
public class MallAd {
    private String imgurl;
    private String linkId;
    private String name;

    public String getImgurl() {
        return imgurl;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getName() {
        return name;
    }
}

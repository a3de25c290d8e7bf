/*
 * Version-check reply: statusType feeds VersionUtility.showUpDialog, and url is the download
 * address.
 */
package com.raldeno.artifact.bean;

/**
 * 版本信息，statusType 对应 VersionUpdateEnum
 */
public class VersionInfo {
    private int statusType;
    private String url;

    public int getStatusType() {
        return statusType;
    }

    public String getUrl() {
        return url;
    }
}

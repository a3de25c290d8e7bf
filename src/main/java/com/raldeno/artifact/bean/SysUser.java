/*
 * The logged-in user: its activation status, which has a setter, and its token, which only parsing
 * can fill.
 */
package com.raldeno.artifact.bean;

/**
 * 登录用户
 */
public class SysUser {
    private int activeStatus;
    private String token;

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getToken() {
        return token;
    }
}

/*
 * One phone number entry, as listed by ListMailAdapter.
 */
package com.raldeno.artifact.bean;

/**
 * 号码
 */
public class SysPhone {
    private String phone;

    public String getPhone() {
        return phone;
    }
}

/*
 * One industry lead: a phone number and the company name that TouristsAdapter shows.
 */
package com.raldeno.artifact.bean;

/**
 * 行业客源
 */
public class SysIndustry {
    private String phone;
    private String computerName;

    public String getPhone() {
        return phone;
    }

    public String getComputerName() {
        return computerName;
    }
}

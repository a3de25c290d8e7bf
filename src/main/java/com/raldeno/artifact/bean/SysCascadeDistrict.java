/*
 * One province, city or district entry, holding its id and display name.
 */
package com.raldeno.artifact.bean;

/**
 * 省市区
 */
public class SysCascadeDistrict {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

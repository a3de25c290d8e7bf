/*
 * One category from the home payload. It is Serializable so it can travel in an Intent extra, and
 * its keyword selects a MainClassEnum.
 */
package com.raldeno.artifact.bean;

import java.io.Serializable;

/**
 * 分类
 */
public class SysCategory implements Serializable {
    private String categoryId;
    private String name;
    private String keyword;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getKeyword() {
        return keyword;
    }
}

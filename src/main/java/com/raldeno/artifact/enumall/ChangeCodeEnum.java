package com.raldeno.artifact.enumall;

/**
 * 二维码详情切换：上一个 / 下一个
 */
public enum ChangeCodeEnum {
    BEFORE(0, "上一个"),
    NEXT(1, "下一个");

    ChangeCodeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Switch direction for the QR detail view, with getCode returning 0 or 1.
 */
package com.raldeno.artifact.enumall;

/**
 * 二维码详情切换：上一个 / 下一个
 */
public enum ChangeCodeEnum {
    BEFORE(0), // 上一个
    NEXT(1); // 下一个

    ChangeCodeEnum(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }
}

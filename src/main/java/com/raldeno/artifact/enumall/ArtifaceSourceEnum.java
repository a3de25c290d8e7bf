/*
 * Three tutorial kinds, each pairing a numeric type (1, 2 or 3) with a Chinese display label.
 * getType returns the number and getDescription returns the label.
 */
package com.raldeno.artifact.enumall;

/**
 * 神器教程类型
 */
public enum ArtifaceSourceEnum {
    SOURCE_SCAN(1, "扫码教程"),
    SOURCE_TEACH(2, "使用教程"),
    SOURCE_GIVE(3, "赠送说明");

    ArtifaceSourceEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    private int type;
    private String description;

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}

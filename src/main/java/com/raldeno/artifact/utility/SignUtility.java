/*
 * Checks whether the application's current user is activated, which means an active status of
 * exactly 1.
 */
package com.raldeno.artifact.utility;

import com.raldeno.artifact.base.ArtifactApplication;

/**
 * 激活状态
 */
public class SignUtility {
    /**
     * 当前用户已激活（activeStatus == 1）
     */
    public static boolean isSign() {
        return ArtifactApplication.getInstance().getSysUser().getActiveStatus() == 1;
    }
}

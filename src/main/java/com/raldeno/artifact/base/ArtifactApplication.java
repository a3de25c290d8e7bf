/*
 * Holds the process-wide logged-in user and sets up the image loader with its default
 * configuration at startup. instance is assigned only in onCreate, so getInstance returns null
 * before the application has been created.
 */
package com.raldeno.artifact.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raldeno.artifact.bean.SysUser;

/**
 * 应用：保存登录用户，初始化图片加载
 */
public class ArtifactApplication extends Application {
    private static ArtifactApplication instance;
    /**
     * 登录前为未激活的空用户，登录后为服务器返回的用户
     */
    private SysUser sysUser = new SysUser();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static ArtifactApplication getInstance() {
        return instance;
    }

    public SysUser getSysUser() {
        return sysUser;
    }

    public void setSysUser(SysUser sysUser) {
        this.sysUser = sysUser;
    }

    /**
     * Reads the token from the current user. Before login this is the empty SysUser, whose token
     * has no setter and stays null.
     */
    public String getToken() {
        return sysUser.getToken();
    }
}

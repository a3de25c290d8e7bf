/*
 * Logs the device in once when the service starts. It posts the device's client id to the
 * client-login endpoint and, on success, stores the user parsed from the reply's info field in the
 * application object. The service cannot be bound, and it stops itself once the reply has been
 * handled.
 */
package com.raldeno.artifact.allservce;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.raldeno.artifact.base.ArtifactApplication;
import com.raldeno.artifact.bean.SysUser;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.Utility;

import java.util.HashMap;

/**
 * 登录服务：用设备码登录，用户与 token 保存在 ArtifactApplication
 */
public class UserLoginService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HashMap<String, Object> userMap = new HashMap<String, Object>();
        userMap.put("clientId", Utility.getUUID(getApplicationContext()));
        HttpTask httpTask = new HttpTask(getApplicationContext());
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, userMap, false, new HttpCallBack() {
            @Override
            public void callSuccess(String result) {
                // A null parse leaves the earlier user in place.
                SysUser sysUser = JsonUtility.fromBean(result, "info", SysUser.class);
                if (sysUser != null) {
                    ArtifactApplication.getInstance().setSysUser(sysUser);
                }
            }

            @Override
            public void callAll() {
                // callAll runs after success, an error status and a network failure alike, so each
                // of these outcomes stops the service.
                stopSelf();
            }
        });
    }
}

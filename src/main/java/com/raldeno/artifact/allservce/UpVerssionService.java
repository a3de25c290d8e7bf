/*
 * Checks once for a newer app version whenever the service is created. It posts the current
 * version name, a device type of 1 and a type of "0" to the version endpoint through HttpTask. On
 * success it reads the "info" object as a VersionInfo and passes its status type and URL to
 * VersionUtility to show the update dialog. The service then stops itself in callAll.
 */
package com.raldeno.artifact.allservce;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.raldeno.artifact.bean.VersionInfo;
import com.raldeno.artifact.file.VersionUtility;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.RaldenoActivityManager;
import com.raldeno.artifact.utility.Utility;

import java.util.HashMap;

/**
 * 检查版本更新服务
 */
public class UpVerssionService extends Service {
    private Context context;
    private HttpTask httpTask;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        HashMap<String, Object> userMap = new HashMap<String, Object>();
        userMap.put("curVersion", Utility.getVersionName(context));
        userMap.put("deviceType", 1);
        userMap.put("type", "0");
        httpTask = new HttpTask(context);
        // The callback fields come from the request alone; the service keeps no state beyond the
        // context and the task.
        httpTask.excutePosetRequest(ServerUrlEnum.VERSION_GETAPPVERSION, userMap, false, new HttpCallBack() {
            @Override
            public void callSuccess(String result) {
                // A dialog needs an activity window, so the last activity tracked by
                // RaldenoActivityManager is used instead of the application context. With no info or
                // no screen open any more, nothing is shown.
                Activity activity = RaldenoActivityManager.getLastActivity();
                VersionInfo info = JsonUtility.fromBean(result, "info", VersionInfo.class);
                if (info != null && activity != null) {
                    VersionUtility.showUpDialog(activity, info.getStatusType(), info.getUrl(), false);
                }
            }

            @Override
            public void callAll() {
                // stopSelf ends the service; a later start creates it again, so onCreate repeats
                // the check.
                stopSelf();
            }
        });
    }
}

/*
 * Small device helpers: a persistent per-install identifier, the app's version name, and a direct
 * phone call.
 */
package com.raldeno.artifact.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.UUID;

/**
 * 设备码、版本号、拨号
 */
public class Utility {

    /**
     * 设备码：第一次使用时生成并保存，之后不变
     */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        // The first call generates a random UUID and stores it in the device preferences file.
        // Later calls return the stored value until the app's data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 拨打电话，没有拨号权限时抛出 SecurityException
     */
    public static void makePhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Needed because the context may not be an activity, and starting an activity from another
        // kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

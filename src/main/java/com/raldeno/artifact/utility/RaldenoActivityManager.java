/*
 * Keeps a static list of live activities in the order they were added. It can return the most
 * recent one and finish them all.
 */
package com.raldeno.artifact.utility;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 记录打开的页面（BaseActivity 创建时加入、销毁时移除）
 */
public class RaldenoActivityManager {
    public static ArrayList<Activity> mActivities = new ArrayList<Activity>();

    public static void add(Activity activity) {
        mActivities.add(activity);
    }

    public static void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 最后打开的页面，没有时返回 null
     */
    public static Activity getLastActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public static void finishAll() {
        // Loops over a copy so that activities removing themselves while finishing cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
    }
}

/*
 * Shows the update prompt for a version status code, or does nothing when no update is needed.
 */
package com.raldeno.artifact.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.raldeno.artifact.enumall.VersionUpdateEnum;
import com.raldeno.artifact.utility.RaldenoActivityManager;
import com.raldeno.artifact.utility.ToastUtility;

/**
 * 版本更新提示
 */
public class VersionUtility {

    /**
     * 按 VersionUpdateEnum：不需要更新时不提示（showLatest 为 true 时提示已是最新版本），
     * 需要更新时可选择以后再说，强制更新时只能更新，打开下载后关闭所有页面
     */
    public static void showUpDialog(final Activity activity, int statusType, final String url, boolean showLatest) {
        final VersionUpdateEnum update = VersionUpdateEnum.getVersionUpdate(statusType);
        // Any result other than YES or FORCE, including a null lookup, counts as up to date. The
        // toast appears only when showLatest is true.
        if (update != VersionUpdateEnum.YES && update != VersionUpdateEnum.FORCE) {
            if (showLatest) {
                ToastUtility.showToast(activity, "当前已是最新版本");
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(update.getDescription())
                .setMessage("发现新版本，是否更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the download URL in whichever app handles ACTION_VIEW. For a
                        // forced update, every activity tracked by RaldenoActivityManager is then
                        // finished.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        if (update == VersionUpdateEnum.FORCE) {
                            RaldenoActivityManager.finishAll();
                        }
                    }
                });
        // A forced prompt has no negative button and cannot be dismissed with back or an outside
        // tap. An optional prompt adds a later button that simply closes it.
        if (update == VersionUpdateEnum.FORCE) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}

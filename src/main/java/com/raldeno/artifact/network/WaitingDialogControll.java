/*
 * Shows one shared progress dialog at a time and can close it from any thread. The dialog lives in
 * a static field, showWaitingDialog creates it on the caller's thread, and dismissWaitingDialog
 * posts the closing to the main looper.
 */
package com.raldeno.artifact.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * 等待框，同一时间只显示一个
 */
public class WaitingDialogControll {
    private static Dialog waitingDialog;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showWaitingDialog(Context context) {
        // Only a dialog that is still showing blocks a new one, so a dismissed dialog, or one
        // cancelled with back, is replaced.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            return;
        }
        waitingDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        waitingDialog.setContentView(new ProgressBar(context));
        waitingDialog.setCancelable(true);
        waitingDialog.show();
    }

    /**
     * 可在子线程调用，关闭在主线程执行
     */
    public static void dismissWaitingDialog() {
        // Because closing is posted, it runs after anything already queued on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
            }
        });
    }
}

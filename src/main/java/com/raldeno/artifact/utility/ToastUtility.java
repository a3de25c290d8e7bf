/*
 * Shows a short toast with the given text; callers pass the context and the message directly.
 */
package com.raldeno.artifact.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtility {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

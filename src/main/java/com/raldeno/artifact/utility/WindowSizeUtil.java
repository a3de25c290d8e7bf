/*
 * Returns the display width and height in pixels, taken from the display metrics of the context's
 * resources.
 */
package com.raldeno.artifact.utility;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class WindowSizeUtil {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Wraps image display and saving. Network or file URLs are shown through the shared Universal
 * Image Loader instance with memory and disk caching. Local paths are decoded directly. Bitmaps
 * are written as PNG into an artifact folder under the public Pictures directory.
 */
package com.raldeno.artifact.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片显示（网络、本地）与保存到手机相册目录
 */
public class MkIgUtility {
    private Context context;
    private DisplayImageOptions options;

    public MkIgUtility(Context context) {
        this.context = context;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * 显示网络图片（也可以是 file:// 地址）
     */
    public void ShowHttpImage(ImageView imageView, String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /**
     * 显示本地图片并返回该图片
     */
    public Bitmap ShowLocalImage(ImageView imageView, String path) {
        // decodeFile returns null for an unreadable path; that null clears the view and is also
        // returned to the caller.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }

    public static void saveImageToLocul(Bitmap bitmap, Context context, boolean showToast) {
        // Uses the current time in milliseconds as the file name.
        saveImageToLocul(String.valueOf(System.currentTimeMillis()), bitmap, context, showToast);
    }

    /**
     * 保存到图片目录，返回文件路径，失败返回 null
     */
    public static String saveImageToLocul(String name, Bitmap bitmap, Context context, boolean showToast) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "artifact");
        File file = new File(dir, name + ".png");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // The quality value of 100 is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // Removes a partly written file so that a failed save leaves nothing behind. A failed
            // mkdirs shows up here as the stream failing to open.
            file.delete();
            if (showToast) {
                ToastUtility.showToast(context, "图片保存失败");
            }
            return null;
        }
        // Asks the media scanner to index the new file so it appears in gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        if (showToast) {
            ToastUtility.showToast(context, "图片已保存至" + file.getPath());
        }
        return file.getPath();
    }
}

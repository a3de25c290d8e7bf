/*
 * Runs an image carousel on a ViewPager. The constructor builds one full-stretch ImageView per
 * URL, loads each image asynchronously, adds a matching dot to linPoint, and installs the pager
 * adapter and page listener. Page changes recolour the dots and are reported through
 * AdvertisCallBack, and so are taps, which also pass the page's loaded bitmap. start() schedules
 * turnPage on the handler, which moves on one page every millis milliseconds and schedules itself
 * again.
 */
package com.raldeno.artifact.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 广告轮播：每张图一页，linPoint 中每页一个圆点标出当前页，start() 后每 millis 毫秒翻一页
 */
public class AdvertUtil {
    private Activity activity;
    private ViewPager viewPager;
    private LinearLayout linPoint;
    private int millis;
    private AdvertisCallBack callBack;
    private ArrayList<ImageView> listView;
    /**
     * Filled by the load callbacks at the same index as the page. An entry stays null until its
     * image has loaded, so a tap before that passes null.
     */
    private Bitmap[] bitmaps;
    private Handler handler;

    public AdvertUtil(Activity activity, ViewPager viewPager, LinearLayout linPoint, ArrayList<String> listUrl,
                      int millis, AdvertisCallBack callBack) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.linPoint = linPoint;
        this.millis = millis;
        this.callBack = callBack;
        handler = new Handler();
        listView = new ArrayList<ImageView>();
        bitmaps = new Bitmap[listUrl.size()];
        MkIgUtility iu = new MkIgUtility(activity);
        // Dot size is 8dp converted to pixels. At density 2 that is 16px, with 8px margins on each
        // side.
        int size = (int) (8 * activity.getResources().getDisplayMetrics().density);
        // Old dots are removed so that each URL gets exactly one dot and dot i matches page i.
        linPoint.removeAllViews();
        for (int i = 0; i < listUrl.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertUtil.this.callBack.AdvertisClick(position, bitmaps[position]);
                }
            });
            iu.ShowHttpImage(imageView, listUrl.get(i), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    bitmaps[position] = loadedImage;
                }
            });
            listView.add(imageView);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            linPoint.addView(new View(activity), params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listView.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(listView.get(position));
                return listView.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoint(position);
                AdvertUtil.this.callBack.AdvertisChage(position);
            }
        });
        // The page listener is not called for the initial page, so the first dot is lit here.
        showPoint(0);
    }

    /**
     * 开始轮播，页面关闭后停止
     */
    public void start() {
        handler.postDelayed(turnPage, millis);
    }

    private Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Stops the cycle once the activity is finishing or when there are no pages. The empty
            // check also avoids a modulo by zero below.
            if (activity.isFinishing() || listView.isEmpty()) {
                return;
            }
            // Wraps to the first page after the last: with 3 pages, current page 2 gives (2+1)%3 =
            // 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % listView.size());
            handler.postDelayed(this, millis);
        }
    };

    private void showPoint(int position) {
        for (int i = 0; i < linPoint.getChildCount(); i++) {
            linPoint.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    public interface AdvertisCallBack {
        void AdvertisClick(int position, Bitmap bitmap);

        void AdvertisChage(int position);
    }
}

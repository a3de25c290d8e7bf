/*
 * Opens an AreaDialog over a FansAddActivity and records the names its callback reports into
 * chosen. The tests drag the province, city and district wheels with synthetic touches and then
 * press confirm. They show that changing the district needs no reply from the server, but changing
 * the city or province waits for one. They also check what confirm reports while a city list is
 * still loading and after a late reply has been cached.
 */
package com.raldeno.artifact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldeno.artifact.bean.SysCascadeDistrict;
import com.raldeno.artifact.main.activity.FansAddActivity;
import com.raldeno.artifact.view.AreaDialog;
import com.raldeno.artifact.view.wheel.WheelView;

import org.junit.Test;

public class AreaDialogTest extends AppTestCase {
    /**
     * Written only by the callback, as province, city and district names joined with no separator.
     */
    private String chosen;
    private AreaDialog dialog;

    /** Drags the wheel up by whole rows (40 px each at mdpi) and lets go without a fling. */
    private void scroll(int wheelId, int rows) {
        WheelView wheel = (WheelView) dialog.findViewById(wheelId);
        // All three events share one timestamp, so the release has no measurable velocity and the
        // wheel settles instead of flinging.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // The finger moves up by 40 px per row; a negative row count moves it down, for example -1
        // gives y = 140.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100 - 40 * rows, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100 - 40 * rows, 0));
    }

    private void confirm() {
        dialog.findViewById(R.id.btnSure).performClick();
    }

    private void waitForChoice(final String expected) throws Exception {
        waitFor(() -> {
            // Confirm is pressed on every poll because the first presses may come before the
            // wheels are filled, and those presses report nothing.
            confirm();
            return expected.equals(chosen);
        });
    }

    private void open() {
        dialog = new AreaDialog(start(FansAddActivity.class, null), new AreaDialog.AreaSelect() {
            @Override
            public void ChoiceArea(SysCascadeDistrict province, SysCascadeDistrict city, SysCascadeDistrict squire) {
                // The district is null when only a province and city are chosen, which gives a
                // two-part name such as the one checked after the cache test.
                chosen = province.getName() + city.getName() + (squire == null ? "" : squire.getName());
            }
        }, true);
        dialog.show();
    }

    /** Waits until a reply still on its way is posted to the main looper, then runs it. */
    private static void landReply() throws Exception {
        long deadline = System.currentTimeMillis() + 2000;
        // Sleeps while the looper has nothing queued, for up to 2 seconds, and then runs whatever
        // has been posted; if nothing arrives in time, idle() simply finds an empty queue.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wheelsFollowProvinceAndCityScrolls() throws Exception {
        open();
        waitForChoice("广东省广州市天河区");

        // The districts of the current city are already loaded, so a single confirm right after
        // the scroll gives the third district.
        scroll(R.id.wvSquire, 2);
        confirm();
        assertEquals("广东省广州市海珠区", chosen);

        scroll(R.id.wvCity, 1);
        // A new city needs its districts from the server, so confirm is repeated until they
        // arrive.
        waitForChoice("广东省深圳市福田区");

        scroll(R.id.wvCity, -1);
        // Going back to the first city needs no waiting, because its districts are already known.
        confirm();
        assertEquals("广东省广州市天河区", chosen);

        scroll(R.id.wvProvince, 2);
        waitForChoice("江苏省南京市玄武区");
    }

    @Test
    public void aLateReplyOnlyFillsTheCacheAndAQuickConfirmKeepsToTheProvince() throws Exception {
        open();
        waitForChoice("广东省广州市天河区");
        // 浙江省's cities are still loading: 确定 gives no city of 广东省
        scroll(R.id.wvProvince, 1);
        confirm();
        assertEquals("请选择市", latestToast());
        // their reply lands after 广东省 is chosen again: it is only cached
        scroll(R.id.wvProvince, -1);
        landReply();
        // Cleared so the assertion below proves that this confirm set the value.
        chosen = null;
        confirm();
        assertEquals("广东省广州市天河区", chosen);

        scroll(R.id.wvProvince, 1);
        // The province's cities are now in the cache, so an immediate confirm reports a province
        // and city with no district.
        confirm();
        assertEquals("浙江省杭州市", chosen);

        View province = dialog.findViewById(R.id.wvProvince), city = dialog.findViewById(R.id.wvCity);
        // The province and city wheels must share the same vertical centre.
        assertEquals(province.getTop() + province.getHeight() / 2, city.getTop() + city.getHeight() / 2);
    }
}

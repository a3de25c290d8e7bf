/*
 * Drives the home screen once its category grid has loaded from the server. The tests check the ad
 * banner, category routing before and after activation, and the back key. They also cover the
 * version check. The check starts UpVerssionService, whose reply shows an optional or forced
 * update dialog through VersionUtility. showUpDialog is also called directly to cover the forced
 * and no-update states, and the late case where no screen is left to show a dialog.
 */
package com.raldeno.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.raldeno.artifact.allservce.UpVerssionService;
import com.raldeno.artifact.bean.SysCategory;
import com.raldeno.artifact.enumall.MainClassEnum;
import com.raldeno.artifact.enumall.VersionUpdateEnum;
import com.raldeno.artifact.file.VersionUtility;
import com.raldeno.artifact.main.activity.MainSourceActivity;
import com.raldeno.artifact.main.activity.WebStaticActivity;
import com.raldeno.artifact.utility.RaldenoActivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestCase {

    private MainSourceActivity home() throws Exception {
        final MainSourceActivity home = start(MainSourceActivity.class, null);
        final GridView gvClass = (GridView) home.findViewById(R.id.gvClass);
        // The grid is empty until the home data arrives, so every test waits for at least one
        // category.
        waitFor(() -> gvClass.getCount() > 0);
        return home;
    }

    private static int pointColor(LinearLayout linPoint, int i) {
        // Assumes each page indicator's background is a plain ColorDrawable; any other drawable
        // fails the cast.
        return ((ColorDrawable) linPoint.getChildAt(i).getBackground()).getColor();
    }

    @Test
    public void bannerShowsTheAdsTurnsAndOpensTheTappedAd() throws Exception {
        MainSourceActivity home = home();
        ViewPager vpAd = (ViewPager) home.findViewById(R.id.vpAd);
        LinearLayout linPoint = (LinearLayout) home.findViewById(R.id.linPoint);
        assertEquals(3, vpAd.getAdapter().getCount());
        assertEquals(3, linPoint.getChildCount());
        // Three ads give three indicator points, and the current page's point is white.
        assertEquals(Color.WHITE, pointColor(linPoint, 0));

        // 3100 ms of looper time is enough for exactly one automatic turn: page 1 is then current,
        // and the two points swap colours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, vpAd.getCurrentItem());
        assertEquals(Color.GRAY, pointColor(linPoint, 0));
        assertEquals(Color.WHITE, pointColor(linPoint, 1));

        vpAd.setCurrentItem(0);
        // Child 0 of the pager is clicked after returning to page 0, and its intent opens the
        // first ad's page.
        vpAd.getChildAt(0).performClick();
        Intent intent = nextStarted(home);
        assertEquals(WebStaticActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "ad?adId=1", intent.getStringExtra(WebStaticActivity.WEB_URL));
        // The title extra must appear in the ad page that the server returns.
        assertTrue(get(base + "ad?adId=1").contains(intent.getStringExtra(WebStaticActivity.TITLE_SHOW)));
    }

    @Test
    public void gridRoutesEachCategoryAndGatesTheLicensedOnes() throws Exception {
        MainSourceActivity home = home();
        GridView gvClass = (GridView) home.findViewById(R.id.gvClass);
        // These are category keywords that need activation; every other category opens in the
        // first round as well.
        List<String> gated = Arrays.asList("fans_add", "fans_auto", "open_many", "accurate_list", "one_key",
                "delete_zombie", "tourists_info", "grab_red");
        // Gives the screen expected at each grid position, in grid order, so the grid must hold
        // exactly these 12 categories.
        List<String> expected = Arrays.asList("FansAddActivity", "BothListActivity", "GroupListActivity",
                "WebSourceActivity", "WebSourceActivity", "AccurateSourceActivity", "WebSourceActivity",
                "WebSourceActivity", "TouristsTradeActivity", "WebSourceActivity", "PublicListActivity",
                "AtrifactSourceActivity");
        assertEquals(expected.size(), gvClass.getCount());
        // Round 0 runs before activation and round 1 after activate() at the end of round 0, so in
        // round 1 every category opens.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < gvClass.getCount(); i++) {
                SysCategory category = (SysCategory) gvClass.getItemAtPosition(i);
                gvClass.performItemClick(null, i, i);
                Intent intent = nextStarted(home);
                if (round == 0 && gated.contains(category.getKeyword())) {
                    assertNull(intent);
                    assertEquals("请激活后使用该功能", latestToast());
                } else {
                    // Strips everything up to the last dot, so a short class name such as
                    // .main.activity.FansAddActivity becomes FansAddActivity.
                    assertEquals(expected.get(i), intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
                    assertEquals(category.getName(),
                            ((SysCategory) intent.getSerializableExtra(MainSourceActivity.INTENT_DATA)).getName());
                }
            }
            activate();
        }
        // A keyword with no mapping gives UNKNOWN instead of failing.
        assertEquals(MainClassEnum.UNKNOWN, MainClassEnum.getMainClass("no_such_keyword"));

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the toast; home is not closed by this call.
        assertEquals("再按一次退出程序", latestToast());
    }

    @Test
    public void versionCheckOffersTheNewerVersionAndOpensItsDownload() throws Exception {
        MainSourceActivity home = home();
        // Robolectric records the service start without running it, so the service is built by
        // hand on the next line.
        assertEquals(UpVerssionService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
        UpVerssionService service = Robolectric.buildService(UpVerssionService.class).create().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The service stops itself once its reply has been handled.
        assertTrue(shadowOf(service).isStoppedBySelf());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An optional update can be dismissed, and accepting it opens the download URL without
        // closing home.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(base + "download", intent.getDataString());
        assertFalse(home.isFinishing());

        // A forced update cannot be cancelled and has no visible negative button.
        VersionUtility.showUpDialog(home, VersionUpdateEnum.FORCE.getState(), base + "download", false);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "download", nextStarted(home).getDataString());
        // Accepting a forced update also finishes the home screen.
        assertTrue(home.isFinishing());

        // Cleared so the null below proves that the NOT state showed no dialog at all.
        ShadowAlertDialog.reset();
        VersionUtility.showUpDialog(home, VersionUpdateEnum.NOT.getState(), base + "download", false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // the answer comes after the last screen is gone: no dialog, and the service still stops
        RaldenoActivityManager.remove(home);
        UpVerssionService late = Robolectric.buildService(UpVerssionService.class).create().get();
        // The test waits for the self-stop, not for a dialog, because no dialog is expected.
        waitFor(() -> shadowOf(late).isStoppedBySelf());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

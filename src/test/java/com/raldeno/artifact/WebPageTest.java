/*
 * Robolectric tests for the two web-page activities. The first opens a category from the home
 * grid, then checks the URL that WebSourceActivity loads, its title and the page returned for that
 * URL. The second starts WebStaticActivity from intent extras and checks its title and loaded URL.
 * It also checks that the waiting dialog follows the WebViewClient callbacks and that the back
 * button finishes the activity.
 */
package com.raldeno.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.raldeno.artifact.main.activity.MainSourceActivity;
import com.raldeno.artifact.main.activity.WebSourceActivity;
import com.raldeno.artifact.main.activity.WebStaticActivity;
import com.raldeno.artifact.utility.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WebPageTest extends AppTestCase {

    @Test
    public void webCategoryLoadsItsPageFromTheServer() throws Exception {
        activate();
        MainSourceActivity home = start(MainSourceActivity.class, null);
        final GridView gvClass = (GridView) home.findViewById(R.id.gvClass);
        // Clicking needs items in the grid, so the test polls until the adapter reports any;
        // position 3 is the fourth cell.
        waitFor(() -> gvClass.getCount() > 0);
        gvClass.performItemClick(null, 3, 3);
        // The intent fired by the grid click is handed on to start the web activity.
        WebSourceActivity web = start(WebSourceActivity.class, nextStarted(home));

        String url = shadowOf((WebView) web.findViewById(R.id.webAll)).getLastLoadedUrl();
        // The fourth cell is expected to give categoryId=4, and clientId must be the device UUID
        // from Utility.
        assertEquals(base + "home/web?categoryId=4&clientId=" + Utility.getUUID(web), url);
        assertEquals("自动加粉", ((TextView) web.findViewById(R.id.vTitleName)).getText().toString());
        // Fetching the same URL checks that the served page carries the category name, not only
        // the title bar.
        assertTrue(get(url).contains("自动加粉"));
    }

    @Test
    public void staticPageShowsItsTitleAndTheWaitingDialogFollowsTheLoad() {
        Intent intent = new Intent().putExtra(WebStaticActivity.WEB_URL, base + "client/regDeclare")
                .putExtra(WebStaticActivity.TITLE_SHOW, "用户声明");
        WebStaticActivity page = start(WebStaticActivity.class, intent);
        assertEquals("用户声明", ((TextView) page.findViewById(R.id.vTitleName)).getText().toString());

        WebView webAll = (WebView) page.findViewById(R.id.webAll);
        assertEquals(base + "client/regDeclare", shadowOf(webAll).getLastLoadedUrl());
        WebViewClient client = shadowOf(webAll).getWebViewClient();
        // Robolectric's WebView loads no pages, so the client's callbacks are called directly to
        // drive the dialog.
        client.onPageStarted(webAll, base, null);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        client.onPageFinished(webAll, base);
        // The main looper runs its queued tasks before the check, so a dismiss posted to it also
        // counts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(waiting.isShowing());

        page.findViewById(R.id.btnTitleBack).performClick();
        assertTrue(page.isFinishing());
    }
}

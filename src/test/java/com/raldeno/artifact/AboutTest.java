/*
 * Exercises the about screen and the agent search screen through Robolectric against the local
 * HTTP server that AppTestCase starts. The tests check what the views show, which intent each tap
 * records, and, for web pages, the body the server returns at the recorded URL. The first test
 * moves from the device code to the contact numbers, the statement page, the tutorial video and a
 * gated feature, in that order. The gated feature is tried once before activate() and once after
 * it. The other tests cover input checks on the agent search and the activation form.
 */
package com.raldeno.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeno.artifact.main.activity.AgentSearchActivity;
import com.raldeno.artifact.main.activity.AtrifactSourceActivity;
import com.raldeno.artifact.main.activity.VedioPlayActivity;
import com.raldeno.artifact.main.activity.WebStaticActivity;
import com.raldeno.artifact.utility.SignUtility;
import com.raldeno.artifact.utility.Utility;

import org.junit.Test;

public class AboutTest extends AppTestCase {

    /**
     * Casts without checking, so an id that names a view other than a TextView fails with
     * ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aboutShowsDeviceCodeNumbersStatementAndTutorials() throws Exception {
        final AtrifactSourceActivity about = start(AtrifactSourceActivity.class, null);
        View vNumber = about.findViewById(R.id.vNumber);
        assertEquals(Utility.getUUID(about), text(vNumber));
        // A long press on the device code copies it, so the clipboard must hold the same UUID that
        // the view shows.
        vNumber.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Utility.getUUID(about), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The contact numbers come from an HTTP reply handled off the main thread, so the test
        // pumps the looper until the first one appears; the next assertion relies on that same
        // reply having filled vBuy and vQQ.
        waitFor(() -> text(about.findViewById(R.id.vJoin)).equals("400-820-8820"));
        assertEquals("13800138000 800123456", text(about.findViewById(R.id.vBuy)) + " " + text(about.findViewById(R.id.vQQ)));
        about.findViewById(R.id.vBuy).performClick();
        // nextStarted removes the intent it returns from the recorded queue, so each tap's intent
        // is read exactly once.
        Intent call = nextStarted(about);
        assertEquals(Intent.ACTION_CALL + " tel:13800138000", call.getAction() + " " + call.getDataString());

        about.findViewById(R.id.vStatement).performClick();
        // The page is fetched from the local server, which checks its content as well as the
        // extra.
        assertTrue(get(nextStarted(about).getStringExtra(WebStaticActivity.WEB_URL)).contains("用户声明"));

        about.findViewById(R.id.linScan).performClick();
        // The intent recorded by the tap is passed to the new activity, so the activity is built
        // from the extras the about screen set.
        VedioPlayActivity video = start(VedioPlayActivity.class, nextStarted(about));
        // The WebView is the first child of the first child of webView_layout; its last loaded URL
        // is base plus the tutorial path.
        ViewGroup layout = (ViewGroup) ((ViewGroup) video.findViewById(R.id.webView_layout)).getChildAt(0);
        assertEquals(base + "data/qryLearn?type=1", shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());

        about.findViewById(R.id.linTeach).performClick();
        assertEquals("请激活后使用该功能", latestToast());
        // Before activation the tap shows a toast and starts nothing, so the queue is empty here.
        assertNull(nextStarted(about));
        // activate() changes only the local user, yet that is enough to open the gated page.
        activate();
        about.findViewById(R.id.linGive).performClick();
        assertTrue(get(nextStarted(about).getStringExtra(WebStaticActivity.WEB_URL)).contains("赠送"));
    }

    @Test
    public void agentSearchNeedsANumberAndOpensItsPage() throws Exception {
        AtrifactSourceActivity about = start(AtrifactSourceActivity.class, null);
        about.findViewById(R.id.linSelect).performClick();
        AgentSearchActivity search = start(AgentSearchActivity.class, nextStarted(about));
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("请输入代理号", latestToast());
        ((EditText) search.findViewById(R.id.edInput)).setText("8001");
        search.findViewById(R.id.btnSearch).performClick();
        String url = nextStarted(search).getStringExtra(WebStaticActivity.WEB_URL);
        // The URL carries both the typed agent number and this device's UUID.
        assertEquals(base + "data/qryAgent?agentNo=8001&clientId=" + Utility.getUUID(search), url);
        assertTrue(get(url).contains("张伟"));
    }

    @Test
    public void activationIsAlwaysRefusedByTheServer() throws Exception {
        AtrifactSourceActivity about = start(AtrifactSourceActivity.class, null);
        about.findViewById(R.id.btnActivate).performClick();
        assertEquals("请输入激活码", latestToast());
        ((EditText) about.findViewById(R.id.edCode)).setText("ANY-CODE");
        about.findViewById(R.id.btnActivate).performClick();
        // The refusal arrives asynchronously, and afterwards the activation panel stays visible
        // and the user is still not signed.
        waitFor(() -> "激活码无效或已被使用".equals(latestToast()));
        assertEquals(View.VISIBLE, about.findViewById(R.id.linActivate).getVisibility());
        assertFalse(SignUtility.isSign());
    }
}

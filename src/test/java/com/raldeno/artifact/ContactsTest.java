/*
 * Covers the three list screens that import phone numbers into the system contacts: fans by city,
 * accurate numbers by province and segment, and industry customers by category. Each test first
 * picks the search criteria and checks the extra that is passed to the list screen. It then waits
 * for the rows from the server and imports them. The shadow content resolver records each write,
 * and the tests count those operations. The fans test also pages through results, reopens the list
 * and clears the imported contacts.
 */
package com.raldeno.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeno.artifact.bean.SysIndustry;
import com.raldeno.artifact.bean.SysPhone;
import com.raldeno.artifact.main.activity.AccurateListActivity;
import com.raldeno.artifact.main.activity.AccurateSourceActivity;
import com.raldeno.artifact.main.activity.FansAddActivity;
import com.raldeno.artifact.main.activity.FansListActivity;
import com.raldeno.artifact.main.activity.TouristsInfoActivity;
import com.raldeno.artifact.main.activity.TouristsTradeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ContactsTest extends AppTestCase {

    /** Opens the area dialog from the screen's city row and confirms the first choice once loaded. */
    private static String chooseArea(Activity activity) throws Exception {
        // The area dialog opened by this click is taken from ShadowDialog as the latest dialog
        // shown.
        activity.findViewById(R.id.linCity).performClick();
        final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        final TextView vCity = (TextView) activity.findViewById(R.id.vCity);
        // Confirm is pressed on every poll until the screen's city text is non-empty, because the
        // wheels fill from HTTP replies.
        waitFor(() -> {
            dialog.findViewById(R.id.btnSure).performClick();
            return vCity.getText().length() > 0;
        });
        return vCity.getText().toString();
    }

    private static String firstPhone(ListView listView) {
        // Casts the adapter item at row 0, so the list must not be empty.
        return ((SysPhone) listView.getItemAtPosition(0)).getPhone();
    }

    private static List<ContentProviderOperation> importPage(Activity activity, int contacts) throws Exception {
        activity.findViewById(R.id.btnInsert).performClick();
        // Waits for three recorded operations per contact, so 10 contacts give 30; the list is
        // read from the resolver's history, so a second import in the same activity would add to
        // the count.
        waitFor(() -> shadowOf(activity.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY).size() == 3 * contacts);
        return shadowOf(activity.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
    }

    @Test
    public void fansPagesACitysPhonesImportsAndClearsContacts() throws Exception {
        // The user is activated first so the fans screen's search is not refused.
        activate();
        FansAddActivity add = start(FansAddActivity.class, null);
        // Searching before a city is chosen only shows a toast and records no intent.
        add.findViewById(R.id.btnSearch).performClick();
        assertEquals("请先选择城市", latestToast());
        assertEquals("广东省广州市", chooseArea(add));
        add.findViewById(R.id.btnSearch).performClick();
        Intent intent = nextStarted(add);
        assertEquals("440100", intent.getStringExtra(FansListActivity.CITY_GET));

        // A controller is kept, not just the activity, so the screen can be taken through pause,
        // stop and destroy below.
        ActivityController<FansListActivity> controller = Robolectric.buildActivity(FansListActivity.class, intent).setup();
        final ListView lvFans = (ListView) controller.get().findViewById(R.id.lvFans);
        // The first page holds 10 rows.
        waitFor(() -> lvFans.getCount() == 10);
        // 20 numbers: the last page is 1, so 换一组 never asks for an empty page 2
        String[] pages = {"13802000011", "13802000001", "13802000011"};
        // Each tap of the title button loads another page, and the test waits for that page's
        // first number before the next tap.
        for (final String first : pages) {
            controller.get().findViewById(R.id.btnTitleOther).performClick();
            waitFor(() -> firstPhone(lvFans).equals(first));
        }
        controller.pause().stop().destroy();

        // The new screen opens on the page the destroyed one last showed, as the expected first
        // number proves.
        FansListActivity again = start(FansListActivity.class, intent);
        final ListView lvAgain = (ListView) again.findViewById(R.id.lvFans);
        waitFor(() -> lvAgain.getCount() > 0 && firstPhone(lvAgain).equals("13802000011"));

        List<ContentProviderOperation> ops = importPage(again, 10);
        // The third operation of the first contact carries that contact's phone number.
        assertTrue(ops.get(2).toString().contains("13802000011"));

        again.findViewById(R.id.btnDelete).performClick();
        // Deleting asks for confirmation in a dialog, and only pressing its confirm button starts
        // the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        // The delete is asynchronous, so the test waits until a deleted URI is recorded and then
        // checks that it is the raw contacts table.
        waitFor(() -> !shadowOf(again.getContentResolver()).getDeletedUris().isEmpty());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI.getPath(),
                shadowOf(again.getContentResolver()).getDeletedUris().get(0).getPath());
    }

    @Test
    public void accurateListsAProvincesPhonesWithTheSegment() throws Exception {
        AccurateSourceActivity source = start(AccurateSourceActivity.class, null);
        source.findViewById(R.id.btnSearch).performClick();
        assertEquals("请先选择省份", latestToast());
        // The accurate screen reports a province name without a city.
        assertEquals("广东省", chooseArea(source));
        ((EditText) source.findViewById(R.id.edPhone)).setText("13807");
        source.findViewById(R.id.btnSearch).performClick();
        Intent intent = nextStarted(source);
        assertEquals("440000", intent.getStringExtra(AccurateListActivity.PROVINCE_GET));

        AccurateListActivity list = start(AccurateListActivity.class, intent);
        final ListView lvAccurate = (ListView) list.findViewById(R.id.lvAccurate);
        waitFor(() -> lvAccurate.getCount() == 9);
        for (int i = 0; i < 9; i++) {
            assertTrue(((SysPhone) lvAccurate.getItemAtPosition(i)).getPhone().startsWith("13807"));
        }
        // 9 contacts, so the import waits for 27 operations.
        importPage(list, 9);
    }

    @Test
    public void industryCustomersImportUnderTheCompanyName() throws Exception {
        TouristsTradeActivity trade = start(TouristsTradeActivity.class, null);
        final ListView lvTrade = (ListView) trade.findViewById(R.id.lvTrade);
        // The category list loads from the server with 3 entries.
        waitFor(() -> lvTrade.getCount() == 3);
        lvTrade.performItemClick(null, 0, 0);
        Intent intent = nextStarted(trade);
        // Clicking the first category passes its id as a string extra.
        assertEquals("21", intent.getStringExtra(TouristsInfoActivity.CATEGORY_GET));

        TouristsInfoActivity info = start(TouristsInfoActivity.class, intent);
        final ListView lvTourists = (ListView) info.findViewById(R.id.lvTourists);
        waitFor(() -> lvTourists.getCount() == 10);
        assertEquals("餐饮客户01", ((SysIndustry) lvTourists.getItemAtPosition(0)).getComputerName());
        // The second operation of the first contact carries the company name from the list.
        assertTrue(importPage(info, 10).get(1).toString().contains("餐饮客户01"));
    }
}

/*
 * Covers the three QR code list screens (public, both and group), which share the lvPublic list
 * id, together with their detail screens. Lists are paged with the title button, and detail
 * screens step between neighbours. A long press on the code image saves it to the pictures folder.
 * A gated upload form checks its fields one at a time and then sends the code with a picture
 * chosen in PicturePickActivity. Each helper polls through waitFor because rows and details arrive
 * from HTTP replies.
 */
package com.raldeno.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldeno.artifact.album.PicturePickActivity;
import com.raldeno.artifact.allservce.UserLoginService;
import com.raldeno.artifact.base.ArtifactApplication;
import com.raldeno.artifact.bean.SysQrcode;
import com.raldeno.artifact.main.activity.BothListActivity;
import com.raldeno.artifact.main.activity.BothSourceActivity;
import com.raldeno.artifact.main.activity.GroupListActivity;
import com.raldeno.artifact.main.activity.GroupSourceActivity;
import com.raldeno.artifact.main.activity.PublicListActivity;
import com.raldeno.artifact.main.activity.PublicSourceActivity;
import com.raldeno.artifact.main.activity.UploadWxActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class QrCodeTest extends AppTestCase {

    private static ListView list(Activity activity, final int count) throws Exception {
        final ListView listView = (ListView) activity.findViewById(R.id.lvPublic);
        // Waits for an exact row count, so a page of a different size makes the test time out.
        waitFor(() -> listView.getCount() == count);
        return listView;
    }

    private static String firstId(ListView listView) {
        return ((SysQrcode) listView.getItemAtPosition(0)).getQrcodeId();
    }

    private static void change(Activity activity, final String firstId) throws Exception {
        final ListView listView = (ListView) activity.findViewById(R.id.lvPublic);
        activity.findViewById(R.id.btnTitleOther).performClick();
        // Each tap loads another page, and the test waits until that page's first code id appears.
        waitFor(() -> firstId.equals(firstId(listView)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void publicCodesPageAndTheDetailStepsThroughNeighbours() throws Exception {
        ActivityController<PublicListActivity> controller =
                Robolectric.buildActivity(PublicListActivity.class).setup();
        list(controller.get(), 10);
        // The pages cycle, so from the first page the ids run 111, 101 and back to 111.
        change(controller.get(), "111");
        change(controller.get(), "101");
        change(controller.get(), "111");
        controller.pause().stop().destroy();

        PublicListActivity again = start(PublicListActivity.class, null);
        // Reopened after destroy, the screen shows a page of only 2 codes; the second of them is
        // opened.
        ListView lvPublic = list(again, 2);
        lvPublic.performItemClick(null, 1, 1);
        Intent intent = nextStarted(again);
        assertEquals("112", ((SysQrcode) intent.getSerializableExtra(PublicSourceActivity.PUBLIC_SOURCE)).getQrcodeId());

        // With the memory cache cleared and loading paused, the code image never loads, so the
        // first long press cannot save it.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause();
        final PublicSourceActivity detail = start(PublicSourceActivity.class, intent);
        waitFor(() -> text(detail, R.id.vName).equals("微商学院"));
        detail.findViewById(R.id.igCode).performLongClick();
        assertEquals("图片保存失败", latestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "artifact");
        // Expects the artifact folder to exist and be empty after the failed save.
        assertEquals(0, saved.list().length);
        // Resuming lets the image load so the later save can succeed.
        ImageLoader.getInstance().resume();
        assertEquals("广东省广州市 wsxy 微商营销技巧分享",
                text(detail, R.id.vCity) + " " + text(detail, R.id.vWx) + " " + text(detail, R.id.vIntroduce));
        detail.findViewById(R.id.btnNext).performClick();
        // The opened code is the last one, so next only shows a toast.
        waitFor(() -> "已经是最后一个了".equals(latestToast()));
        detail.findViewById(R.id.btnBefore).performClick();
        waitFor(() -> text(detail, R.id.vName).equals("西湖读书"));
        detail.findViewById(R.id.btnNext).performClick();
        waitFor(() -> text(detail, R.id.vName).equals("微商学院"));

        final ImageView igCode = (ImageView) detail.findViewById(R.id.igCode);
        // The long press is repeated until the image has loaded; the toast then ends with the
        // saved file path.
        waitFor(() -> {
            igCode.performLongClick();
            return latestToast().startsWith("图片已保存至");
        });
        // The path after the toast prefix must name a file that is not empty.
        assertTrue(new File(latestToast().substring("图片已保存至".length())).length() > 0);
    }

    @Test
    public void bothAndGroupListTheirOwnTypeAndOpenTheirDetail() throws Exception {
        BothListActivity both = start(BothListActivity.class, null);
        list(both, 3).performItemClick(null, 0, 0);
        Intent intent = nextStarted(both);
        // Each list holds 3 codes of its own type, with ids in their own range, such as 201 for
        // both and 301 for group.
        assertEquals("201", ((SysQrcode) intent.getSerializableExtra(BothSourceActivity.BOTH_SOURCE)).getQrcodeId());
        final BothSourceActivity bothDetail = start(BothSourceActivity.class, intent);
        waitFor(() -> text(bothDetail, R.id.vName).length() > 0);

        GroupListActivity group = start(GroupListActivity.class, null);
        list(group, 3).performItemClick(null, 0, 0);
        intent = nextStarted(group);
        assertEquals("301", ((SysQrcode) intent.getSerializableExtra(GroupSourceActivity.GROUP_SOURCE)).getQrcodeId());
        final GroupSourceActivity groupDetail = start(GroupSourceActivity.class, intent);
        waitFor(() -> text(groupDetail, R.id.vName).length() > 0);
        // a success without info keeps the code shown
        server.createContext("/qrcode/getChangeDetail", ex -> {
            // A success status with null info; the exact body length is sent so the client reads
            // the whole reply.
            byte[] body = "{\"status\":1,\"msg\":\"\",\"info\":null}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        String shown = text(groupDetail, R.id.vName);
        groupDetail.findViewById(R.id.btnNext).performClick();
        // The latest dialog at this point is the waiting dialog, and its closing marks the end of
        // the request.
        final Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor(() -> !waiting.isShowing());
        // The success reply without info leaves the current code on screen.
        assertEquals(shown, text(groupDetail, R.id.vName));

        group.findViewById(R.id.linUpload).performClick();
        assertEquals("请激活后使用该功能", latestToast());
        activate();
        group.findViewById(R.id.linUpload).performClick();
        // The upload intent is tagged with the list it came from, here group_list.
        assertEquals("group_list", nextStarted(group).getStringExtra(UploadWxActivity.UPLOAD_TYPE));
    }

    @Test
    public void uploadChecksEveryFieldThenSendsTheCodeWithItsPicture() throws Exception {
        // Upload runs after login, so the test waits for the token before continuing.
        Robolectric.buildService(UserLoginService.class).create();
        waitFor(() -> ArtifactApplication.getInstance().getToken() != null);
        activate();
        PublicListActivity publicList = start(PublicListActivity.class, null);
        list(publicList, 10);
        publicList.findViewById(R.id.linUpload).performClick();
        final UploadWxActivity upload = start(UploadWxActivity.class, nextStarted(publicList));

        // The form reports one missing field per tap, in this order, and after each toast the loop
        // fills that field so the next tap reaches the next check.
        String[] messages = {"请输入标题", "请选择省市", "请输入微信", "请输入介绍", "请选择二维码"};
        for (int i = 0; i < messages.length; i++) {
            upload.findViewById(R.id.btnUpload).performClick();
            assertEquals(messages[i], latestToast());
            if (i == 0) {
                ((EditText) upload.findViewById(R.id.edTitle)).setText("新上传的公众号");
            } else if (i == 1) {
                upload.findViewById(R.id.vCity).performClick();
                waitFor(() -> {
                    // The latest dialog is the area picker, and confirm is pressed until the city
                    // text is filled.
                    ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
                    return text(upload, R.id.vCity).length() > 0;
                });
            } else if (i == 2) {
                ((EditText) upload.findViewById(R.id.edWx)).setText("wx_new");
            } else if (i == 3) {
                ((EditText) upload.findViewById(R.id.edIntroduce)).setText("介绍");
            }
        }

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the pictures folder if it is missing, so the PNG can be written there.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "code.png"));
        // Gives the picker a real 20 by 20 image to list as its first item.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        upload.findViewById(R.id.igCode).performClick();
        Intent pick = nextStarted(upload);
        PicturePickActivity picker = start(PicturePickActivity.class, pick);
        ((GridView) picker.findViewById(R.id.gvPicture)).performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the upload screen by hand, because the two activities
        // were built separately.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        upload.findViewById(R.id.btnUpload).performClick();
        // The upload screen finishes once the server accepts the upload.
        waitFor(upload::isFinishing);
        assertEquals("上传成功", latestToast());

        // After paging to the page whose first id is 111, the new code appears at position 2.
        change(publicList, "111");
        ListView lvPublic = (ListView) publicList.findViewById(R.id.lvPublic);
        assertEquals("新上传的公众号", ((SysQrcode) lvPublic.getItemAtPosition(2)).getTitle());
    }
}

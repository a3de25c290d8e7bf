/*
 * Builds a centered alert dialog with a title, either a text or a caller's view as content, and
 * two buttons, through two static helpers. Each helper creates the dialog, sets its texts, shows
 * it and then attaches the button listeners. btnSure reports leftClick and btnCancel reports
 * rightClick, each followed by dismiss. The setters and getters are private, so only these helpers
 * configure an instance.
 */
package com.raldeno.artifact.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.artifact.R;

public class SMAleartDialog extends Dialog {

    private TextView vTitle;
    private TextView vContent;
    private Button btnSure;
    private Button btnCancel;
    private LinearLayout linAll;
    private LinearLayout linMid;
    private Context context;


    public SMAleartDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_alert);
        // Cancelling, for example with the back key, dismisses the dialog without calling either
        // SMAleartDialogClick method.
        setCancelable(true);
        getWindow().setGravity(Gravity.CENTER);
        linAll = (LinearLayout) findViewById(R.id.linAll);
        vTitle = (TextView) findViewById(R.id.vTitle);
        vContent = (TextView) findViewById(R.id.vContent);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        linMid = (LinearLayout) findViewById(R.id.linMid);
        this.context = context;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = linAll.getLayoutParams();
        // The panel takes 90% of the screen width; for example, 1080 px gives (int)(1080 * 0.9) =
        // 972.
        params.width = (int) (width * 0.9);
    }

    /**
     * Hides the text content and adds the view to linMid. A view that already has a parent makes
     * addView throw, so each call needs a detached view.
     */
    private void setCustomContent(View convertView) {
        vContent.setVisibility(View.GONE);
        linMid.addView(convertView);
    }

    private void setBtnSure(String text) {
        btnSure.setText(text);
    }

    private void setBtnCancel(String text) {
        btnCancel.setText(text);
    }

    private void setMBDialogTitle(String text) {
        vTitle.setText(text);
    }

    private void setMBDialogContent(String
                                            text) {
        vContent.setText(text);
    }

    private Button getSureButton() {
        return btnSure;
    }

    private Button getCancelButton() {
        return btnCancel;
    }

    /**
     * 显示提示框
     *
     * @param context     上下文
     * @param title       标题
     * @param content     内容
     * @param leftText    左边按钮
     * @param rightTexxt  右边按钮
     * @param dialogClick 监听
     */
    public static void showSMAleartDialog(Activity
                                                  context, String title, String content, String leftText, String
                                                  rightTexxt, final SMAleartDialogClick dialogClick) {
        final SMAleartDialog dialog = new SMAleartDialog(context);
        // leftText goes on btnSure and rightTexxt on btnCancel, matching leftClick and rightClick
        // below.
        dialog.setBtnCancel(rightTexxt);
        dialog.setBtnSure(leftText);
        dialog.setMBDialogTitle(title);
        dialog.setMBDialogContent(content);
        dialog.show();
        // Listeners are attached after show, and each runs its callback before dismissing the
        // dialog.
        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.leftClick();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.rightClick();
                dialog.dismiss();
            }
        });
    }

    /**
     * 添加自定义类型的提示框
     *
     * @param context     上下文
     * @param title       标题
     * @param vMid        自定义内容
     * @param sureText    确定按钮
     * @param cancelText  取消按钮
     * @param dialogClick 监听
     */
    public static void showSMAlertDialog(Activity
                                                 context, String title, View vMid, String sureText, String
                                                 cancelText, final SMAleartDialogClick dialogClick) {
        final SMAleartDialog dialog = new SMAleartDialog(context);
        // The custom view replaces the text content, so no content string is set here.
        dialog.setCustomContent(vMid);
        dialog.setBtnCancel(cancelText);
        dialog.setBtnSure(sureText);
        dialog.setMBDialogTitle(title);
        dialog.show();
        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.leftClick();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.rightClick();
                dialog.dismiss();
            }
        });
    }

    /**
     * In both helpers, leftClick is reported for the sure button and rightClick for the cancel
     * button.
     */
    public interface SMAleartDialogClick {

        void leftClick();

        void rightClick();
    }
}

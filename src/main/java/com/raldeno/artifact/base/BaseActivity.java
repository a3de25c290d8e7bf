/*
 * Common base for the app's screens. It removes the window title, records the screen in
 * RaldenoActivityManager, and wires the back button in the layout's own title bar. It also gives
 * subclasses helpers to set the title text, hide the back button, show the extra title button and
 * test strings for emptiness, and it reports resume and pause to MobclickAgent analytics. The
 * public httpTask, map and mapfile fields are left unset here for subclasses to fill.
 */
package com.raldeno.artifact.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.utility.RaldenoActivityManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Each screen registers itself with RaldenoActivityManager when created and is removed when
 * destroyed, which lets UpVerssionService find the last activity.
 */
public class BaseActivity extends FragmentActivity {
    public HttpTask httpTask;
    public HashMap<String, Object> map;
    public HashMap<String, Object> mapfile;
    public Context context;
    protected BaseActivity activity;
    private Button btnOther;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content is set, so subclasses have to call
        // super.onCreate before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RaldenoActivityManager.add(this);
        context = this;
        activity = this;
        // If the subclass has not set its layout yet, btnTitleBack is not found and the null check
        // skips wiring; calling setButtonTitleBack again after setContentView attaches it.
        this.setButtonTitleBack();
    }

    //点击返回结束本页面
    public void onBackPressed(View view) {
        // Overload with a View parameter so a layout click can trigger the normal back behaviour;
        // the view is ignored.
        super.onBackPressed();
    }

    /**
     * 设置返回按钮
     */
    protected void setButtonTitleBack() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    /**
     * 动态设置标题文字
     */
    protected void setTitleText(String string) {
        TextView vTitleName = (TextView) findViewById(R.id.vTitleName);
        // No null check here: the layout must contain vTitleName or this throws.
        vTitleName.setText(string);
    }

    protected void hideBack() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
        if (btnBack != null)
            btnBack.setVisibility(View.GONE);
    }

    protected Button getTitleOterButton(String name) {
        Button btnTitleOther = (Button) findViewById(R.id.btnTitleOther);
        // Also needs btnTitleOther in the layout; the button starts visible and labelled with
        // name.
        btnTitleOther.setVisibility(View.VISIBLE);
        btnTitleOther.setText(name);
        return btnTitleOther;
    }

    /**
     * 判断是否为空
     */
    protected boolean isNullText(String text) {
        // True for null or "" only; a string of spaces such as " " has length 1 and gives false.
        return !(text != null && text.length() > 0);
    }

    protected void onResume() {
        super.onResume();
        // Each onResume report is paired with the onPause report below for the same context.
        MobclickAgent.onResume(context);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the screen here stops the manager from offering a destroyed activity as the
        // last one.
        RaldenoActivityManager.remove(this);
        Runtime.getRuntime().gc();
    }
}

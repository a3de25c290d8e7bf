/*
 * About screen for the app. It shows this device's code and the activation state, and fills the
 * join, buy and QQ contacts from a server request made at start. The user can submit an activation
 * code, open the declaration page, dial the shown numbers, search agents, watch the scan video,
 * and copy the device code with a long press. The teach and give pages open only after activation.
 * SignUtility.isSign decides the starting state, and a successful activation updates the same
 * views directly.
 */
package com.raldeno.artifact.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.ArtifactApplication;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.bean.SysConfig;
import com.raldeno.artifact.enumall.ArtifaceSourceEnum;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.SignUtility;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.utility.Utility;

import java.util.HashMap;

/**
 * 关于神器页
 */
public class AtrifactSourceActivity extends BaseActivity {

    /**
     * Activation label, set to "已激活" when the app is already signed in at start or after a
     * successful activation.
     */
    private TextView vState;

    private EditText edCode;

    private Button btnActivate;

    /**
     * Code input area, hidden once activation is known.
     */
    private LinearLayout linActivate;

    private TextView vStatement;

    private TextView vNumber;

    /**
     * Join number shown from the server config; tapping it dials the displayed text.
     */
    private TextView vJoin;

    /**
     * Buy number shown from the server config; tapping it dials the displayed text.
     */
    private TextView vBuy;

    private TextView vQQ;

    private LinearLayout linSelect;

    private LinearLayout linScan;

    private LinearLayout linTeach;

    private LinearLayout linGive;

    /**
     * Kept for the long-press copy of the device code.
     */
    private ClipboardManager clipboardManager;

    private ClipData clipData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atrifact_source);
        initView();
        initInstance();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        vState = (TextView) findViewById(R.id.vState);
        edCode = (EditText) findViewById(R.id.edCode);
        btnActivate = (Button) findViewById(R.id.btnActivate);
        linActivate = (LinearLayout) findViewById(R.id.linActivate);
        vStatement = (TextView) findViewById(R.id.vStatement);
        vNumber = (TextView) findViewById(R.id.vNumber);
        vJoin = (TextView) findViewById(R.id.vJoin);
        vBuy = (TextView) findViewById(R.id.vBuy);
        vQQ = (TextView) findViewById(R.id.vQQ);
        linSelect = (LinearLayout) findViewById(R.id.linSelect);
        linScan = (LinearLayout) findViewById(R.id.linScan);
        linTeach = (LinearLayout) findViewById(R.id.linTeach);
        linGive = (LinearLayout) findViewById(R.id.linGive);
        setTitleText("关于神器");
    }

    /**
     * 初始化数据
     */
    private void initInstance() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The device code shown here is the same id sent as clientId in requests.
        vNumber.setText(Utility.getUUID(context));
        // Checked only at start; an activation made later on this screen updates the views from
        // its success callback instead.
        if (SignUtility.isSign()) {
            linActivate.setVisibility(View.GONE);
            vState.setText("已激活");
        }
        getHttpIndex();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpActive();
            }
        });

        vStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(WebStaticActivity.TITLE_SHOW, ServerUrlEnum.CLIEN_TREGDECLARE.getDescription());
                intent.putExtra(WebStaticActivity.WEB_URL, ServerUrlEnum.CLIEN_TREGDECLARE.getMethod());
                intent.setClass(context, WebStaticActivity.class);
                AtrifactSourceActivity.this.startActivity(intent);
            }
        });

        vJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dials whatever the view shows; before the config reply arrives, that is the
                    // layout's own text.
                    Utility.makePhone(context, vJoin.getText().toString());
                } catch (Exception e) {
                    ToastUtility.showToast(context, "没有获取拨号器权限");
                }
            }
        });

        vBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utility.makePhone(context, vBuy.getText().toString());
                } catch (Exception e) {
                    ToastUtility.showToast(context, "没有获取拨号器权限");
                }
            }
        });

        linSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, AgentSearchActivity.class);
                startActivity(intent);
            }
        });

        linScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Builds the video URL as the learn method plus "?type=" and the scan type.
                StringBuffer buffer = new StringBuffer(ServerUrlEnum.DATA_QRYLEARN.getMethod()).append("?type=")
                        .append(ArtifaceSourceEnum.SOURCE_SCAN.getType());

                // VedioPlayActivity gets only the URL and no title.
                intent.putExtra(VedioPlayActivity.WEB_URL, buffer.toString());
                intent.setClass(context, VedioPlayActivity.class);
                startActivity(intent);
            }
        });

        linTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unactivated users get a toast instead of the page.
                if (SignUtility.isSign()) {
                    Intent intent = new Intent();
                    StringBuffer buffer = new StringBuffer(ServerUrlEnum.DATA_QRYLEARN.getMethod()).append("?type=")
                            .append(ArtifaceSourceEnum.SOURCE_TEACH.getType());

                    intent.putExtra(WebStaticActivity.TITLE_SHOW, ArtifaceSourceEnum.SOURCE_TEACH.getDescription());
                    intent.putExtra(WebStaticActivity.WEB_URL, buffer.toString());
                    intent.setClass(context, WebStaticActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtility.showToast(context, "请激活后使用该功能");
                }
            }
        });

        linGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the teach page, with the give type and its own title.
                if (SignUtility.isSign()) {
                    Intent intent = new Intent();
                    StringBuffer buffer = new StringBuffer(ServerUrlEnum.DATA_QRYLEARN.getMethod()).append("?type=")
                            .append(ArtifaceSourceEnum.SOURCE_GIVE.getType());

                    intent.putExtra(WebStaticActivity.TITLE_SHOW, ArtifaceSourceEnum.SOURCE_GIVE.getDescription());
                    intent.putExtra(WebStaticActivity.WEB_URL, buffer.toString());
                    intent.setClass(context, WebStaticActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtility.showToast(context, "请激活后使用该功能");
                }
            }
        });

        vNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // Copies the displayed text, which is the device code set in initInstance.
                    String uuid = vNumber.getText().toString();
                    clipData = ClipData.newPlainText("text", uuid);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtility.showToast(context, "已成功将设备码复制到粘贴板");
                } catch (Exception e) {
                    ToastUtility.showToast(context, "粘贴板状态异常");
                }
                // Returning true consumes the long press, so no click is handled after it.
                return true;
            }
        });
    }

    /**
     * 获取神器信息
     */
    private void getHttpIndex() {
        httpTask = new HttpTask(context);
        httpTask.excutePosetRequest(ServerUrlEnum.HOME_ARTIFACTINDEX, true, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                // A null config leaves the contact views unchanged.
                SysConfig sysConfig = JsonUtility.fromBean(result, "info", SysConfig.class);
                if (sysConfig != null) {
                    vJoin.setText(sysConfig.getAgentPhone());
                    vBuy.setText(sysConfig.getBuyPhone());
                    vQQ.setText(sysConfig.getQq());
                }
            }

            @Override
            public void callAll() {

            }
        });
    }

    /**
     * 提交激活码激活
     */
    private void getHttpActive() {
        String number = edCode.getText().toString();
        // The raw text is checked, but the trimmed text is what is sent as activeNo.
        if (isNullText(number)) {
            ToastUtility.showToast(context, "请输入激活码");
        } else {
            httpTask = new HttpTask(context);
            map = new HashMap<String, Object>();
            map.put("clientId", Utility.getUUID(context));
            map.put("activeNo", edCode.getText().toString().trim());
            httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_ACTIVEUSER, map, true, new HttpCallBack() {

                @Override
                public void callSuccess(String result) {
                    ToastUtility.showToast(context, "您已激活成功");
                    // On success the input area is hidden and the label changed, the same as the
                    // already-signed start state.
                    linActivate.setVisibility(View.GONE);
                    vState.setText("已激活");
                    // Records the activation on the app-wide user object held by
                    // ArtifactApplication.
                    ArtifactApplication.getInstance().getSysUser().setActiveStatus(1);
                }

                @Override
                public void callAll() {

                }
            });
        }
    }
}

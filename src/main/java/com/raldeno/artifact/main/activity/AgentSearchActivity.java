/*
 * Takes an agent number from the user and opens the server's agent lookup page in
 * WebStaticActivity. The title comes from the query's enum description. The URL carries the agent
 * number and this device's id. Empty input only shows a toast.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.ToastUtility;
import com.raldeno.artifact.utility.Utility;

public class AgentSearchActivity extends BaseActivity {

    private EditText edInput;
    private Button btnSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_search);
        initView();
        initInstance();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        edInput = (EditText) findViewById(R.id.edInput);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        setTitleText("授权代理查询");
    }

    /**
     * 初始化数据
     */
    private void initInstance() {

    }

    /**
     * 初始化监听
     */
    private void initListener() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgent();
            }
        });
    }

    private void showAgent() {
        // Trimmed, so leading and trailing spaces are neither checked nor sent.
        String agent = edInput.getText().toString().trim();
        if (isNullText(agent)) {
            ToastUtility.showToast(context, "请输入代理号");
        } else {
            Intent intent = new Intent();
            // Builds the query URL with a GET query string, e.g. agent "A1" gives
            // "<method>?agentNo=A1&clientId=<device uuid>"; the agent number is URL-encoded.
            StringBuffer buffer = new StringBuffer(ServerUrlEnum.DATA_QRYAGENT.getMethod()).append("?agentNo=")
                    .append(Uri.encode(agent)).append("&clientId=").append(Utility.getUUID(context));
            // WebStaticActivity reads the title and URL through its own static extra keys.
            intent.putExtra(WebStaticActivity.TITLE_SHOW, ServerUrlEnum.DATA_QRYAGENT.getDescription());
            intent.putExtra(WebStaticActivity.WEB_URL, buffer.toString());
            intent.setClass(context, WebStaticActivity.class);
            startActivity(intent);
        }
    }
}

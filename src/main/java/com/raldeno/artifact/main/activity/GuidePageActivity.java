/*
 * First-run guide screen whose single button moves on to the main screen.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;

/**
 * 首次启动的引导页
 */
public class GuidePageActivity extends BaseActivity {
    private Button btnStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        initView();
        initListener();
    }

    private void initView() {
        btnStart = (Button) findViewById(R.id.btnStart);
    }

    private void initListener() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the guide from the back stack, so pressing back on the main
                // screen does not return here.
                startActivity(new Intent(context, MainSourceActivity.class));
                finish();
            }
        });
    }
}

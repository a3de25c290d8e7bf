/*
 * Splash screen that runs fullscreen and starts UserLoginService. It then fades its picture in
 * over three seconds. When the fade ends, it sends the user to GuidePageActivity on the first
 * launch and to MainSourceActivity after that, closing itself either way. A "times" counter in the
 * "TimesOfLogin" preferences decides between the two.
 */
package com.raldeno.artifact.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.allservce.UserLoginService;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.utility.PreferencesUtility;

/**
 * App启动时展示视图页
 */
public class AppStartActivity extends BaseActivity {

    private ImageView igPicture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before the layout is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_start);
        initView();
        initInstance();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        igPicture = (ImageView) findViewById(R.id.igPicture);
    }

    /**
     * 初始化数据
     */
    private void initInstance() {
        // The service is started at once and runs while the fade plays.
        Intent intent = new Intent(activity, UserLoginService.class);
        startService(intent);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Alpha goes from fully transparent to fully opaque.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(3000);
        igPicture.startAnimation(anim);
        // The listener is attached just after startAnimation; the fade only advances on later
        // frames, so onAnimationEnd still arrives.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 获取文件
                PreferencesUtility preferencesUtility = new PreferencesUtility(context, "TimesOfLogin");
                // 获取登陆次数
                int times = preferencesUtility.getPreferencesAsInt("times");
                // A count of 0 marks the first launch; it is saved as 1, so later launches take
                // the else branch, and the count is never raised again.
                if (times == 0) {
                    times++;
                    preferencesUtility.setPreferencesField("times", times);
                    Intent intent = new Intent();
                    intent.setClass(context, GuidePageActivity.class);
                    AppStartActivity.this.startActivity(intent);
                    // finish removes the splash from the back stack, so pressing back does not
                    // return to it.
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, MainSourceActivity.class);
                    AppStartActivity.this.startActivity(intent);
                    finish();
                }
            }
        });
    }
}

/*
 * Shows the splash layout, then after SPLASH_TIME opens MainPageActivity and finishes itself, so
 * Back does not return to the splash.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.doushuxuezi.R;

/**
 * 启动画面: 稍候进入主页面并关闭自己
 */
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds for postDelayed: 1.5 seconds.
     */
    static final int SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainPageActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}

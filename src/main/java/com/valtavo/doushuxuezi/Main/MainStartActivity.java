/*
 * Launch screen that decides where the app starts. It makes the window full screen, loads saved
 * settings into the shared Global application object, then shows a consent dialog while
 * PrivacyPolicyFlag is 0, or otherwise goes straight to GotoMain. Accepting the dialog sets the
 * flag to 1 and saves it, so later launches skip the dialog. Declining closes the task's
 * activities. GotoMain picks the splash screen or the main page from global.ADFlag.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MyDoushuxuezi;
import com.qq.e.comm.managers.GDTAdSdk;

public class MainStartActivity extends Activity {
    Global global;
    MyDoushuxuezi mydoushuxuezi;
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android throws
        // once content has been added. Together with the flags below, it removes the title and
        // status bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Short-edges cutout mode exists only from API 28. Older devices skip this block and keep
        // the default cutout handling.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_main_start);

        global = (Global) getApplication();
        // Both PrivacyPolicyFlag and ADFlag are read after this load, so it must run before either
        // check.
        global.GetSystemSettingData();
        if (global.PrivacyPolicyFlag == 0) {
            PrivateDialog.getInstance().message("").sure("").cancel("").setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
                @Override
                public void sureClick() {
                    // The flag is saved before moving on, so the dialog appears only until the
                    // first acceptance.
                    global.PrivacyPolicyFlag = 1;
                    global.SaveSystemSettingData();
                    GotoMain();
                }

                @Override
                public void cancelClick() {
                    // finishAffinity closes this activity and any below it in the same task, so
                    // declining never reaches GotoMain.
                    finishAffinity();
                }

                @Override
                public void userClick() {
                    Intent intent =new Intent();
                    intent.setClass(MainStartActivity.this, PrivacyPolicyActivity.class);
                    // The two links open the same activity and differ only in this extra: 0 here
                    // and 1 in termsClick.
                    intent.putExtra("mode", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                }

                @Override
                public void termsClick() {
                    Intent intent =new Intent();
                    intent.setClass(MainStartActivity.this, PrivacyPolicyActivity.class);
                    intent.putExtra("mode", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                }
            }).create(MainStartActivity.this);
        } else {
            GotoMain();
        }
    }

    private void GotoMain() {
        // With ADFlag 1, the ad SDK is initialised and started, then SplashActivity opens at once
        // without waiting for the start callbacks. Any other value skips the SDK and opens
        // MainPageActivity.
        if (global.ADFlag == 1) {
            GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                }

                @Override
                public void onStartFailed(Exception e) {
                }
            });
            Intent intent = new Intent(MainStartActivity.this, SplashActivity.class);
            MainStartActivity.this.startActivity(intent);
        } else {
            Intent intent = new Intent(MainStartActivity.this, MainPageActivity.class);
            MainStartActivity.this.startActivity(intent);
        }
    }
}

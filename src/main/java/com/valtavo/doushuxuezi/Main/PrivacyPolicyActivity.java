/*
 * Shows one of two text pages: the privacy policy when the intent extra mode is 1, and the user
 * agreement otherwise. Both come from string resources and are rendered as HTML. The custom action
 * bar title follows the same choice, and its back icon closes the page with a slide-back
 * animation.
 */
package com.valtavo.doushuxuezi.Main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;

public class PrivacyPolicyActivity extends AppCompatActivity{
    TextView myPrivacyPolicy;
    Global global;
    ImageView kjEsc;

    /**
     * Copied from the intent extra mode, default 0. Only the value 1 selects the privacy policy;
     * any other value selects the user agreement.
     */
    int showmode=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        Intent intent=getIntent();
        showmode = intent.getIntExtra("mode",0);

        global = ((Global) getApplication());//取得Application全局变量

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setCustomView(R.layout.actionbar_title);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            TextView title_name = (TextView) findViewById(R.id.actionbar_title_name);
            if (showmode==1)
                title_name.setText(R.string.str_privacy_policy);
            else
                title_name.setText(R.string.str_user_agreement);
            kjEsc = (ImageView) findViewById(R.id.actionbar_title_esc);
            kjEsc.setOnClickListener(listener);
        }

        myPrivacyPolicy=(TextView) findViewById(R.id.tv_my_privacy_policy);
        if (showmode==1)
            myPrivacyPolicy.setText(Html.fromHtml(getResources().getString(R.string.privacy_policy)));
        else
            myPrivacyPolicy.setText(Html.fromHtml(getResources().getString(R.string.user_agreement)));
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actionbar_title_esc:
                    // Closes the page and replaces the default transition with the back animation.
                    finish();
                    overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                    break;
            }
        }
    };
}

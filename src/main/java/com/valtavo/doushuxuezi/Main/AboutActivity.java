/*
 * Builds the About screen: onCreate fills in the version line, wires one shared click listener to
 * the back icon and to each row and link, and turns the filing text into a styled, tappable link.
 * The listener hands the web, feedback and report addresses to Global.StartOtherApp, and opens
 * PrivacyPolicyActivity with a "mode" extra of 0 for the user agreement or 1 for the privacy
 * policy, whether the row or its underlined text was tapped.
 */
package com.valtavo.doushuxuezi.Main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;

public class AboutActivity extends AppCompatActivity {

    Global global;

    ImageView kjEsc;

    TextView tvVersion;

    RelativeLayout rlMywww,rlFeedback,rlUserAgreement,rlPrivacyPolicy,rlChildReport;
    TextView tvUserAgreement,tvPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);


        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){

            actionBar.setCustomView(R.layout.actionbar_title_about);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


            kjEsc = (ImageView)findViewById(R.id.actionbar_title_about_esc);
            kjEsc.setOnClickListener(myClickListener);

        }


        // Needed both for the version text below and inside the click listener.
        global = (Global)getApplicationContext();

        tvVersion = (TextView)findViewById(R.id.tv_about_version);

        String strVersion = global.getVersion();

        // A null version shows a fallback message; otherwise the version string is appended to the
        // version label.
        if(strVersion == null)
            strVersion = getString(R.string.str_can_not_find_version_name);
        else
            strVersion = getString(R.string.str_version_name) + strVersion;

        tvVersion.setText(strVersion);

        rlMywww = (RelativeLayout)findViewById(R.id.rl_about_www);
        rlMywww.setOnClickListener(myClickListener);


        rlFeedback = (RelativeLayout)findViewById(R.id.rl_about_feedback);
        rlFeedback.setOnClickListener(myClickListener);

        rlUserAgreement = (RelativeLayout)findViewById(R.id.rl_about_user_agreement);
        rlUserAgreement.setOnClickListener(myClickListener);

        rlPrivacyPolicy = (RelativeLayout)findViewById(R.id.rl_about_privacy_policy);
        rlPrivacyPolicy.setOnClickListener(myClickListener);


        tvUserAgreement = (TextView)findViewById(R.id.tv_about_user_agreement);
        tvUserAgreement.setOnClickListener(myClickListener);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on in the next line.
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //是文字下划线
        tvUserAgreement.getPaint().setAntiAlias(true);//去除锯齿，使文字饱满

        tvPrivacyPolicy = (TextView)findViewById(R.id.tv_about_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(myClickListener);
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //是文字下划线
        tvPrivacyPolicy.getPaint().setAntiAlias(true);//去除锯齿，使文字饱满


        rlChildReport = (RelativeLayout)findViewById(R.id.rl_about_child_report);
        rlChildReport.setOnClickListener(myClickListener);


        TextView tvBeiAn = (TextView)findViewById(R.id.tv_about_app_bei_an);
        String text = getString(R.string.str_app_bei_an_link);

        SpannableString spannableString = new SpannableString(text);
        // Linkify finds the links in the resource text; the code below styles only urlSpans[0], so
        // the string needs at least one recognisable link or the index fails.
        Linkify.addLinks(spannableString, Linkify.ALL);//在这里第二个参数也可以是Linkify.WEB_URLS
        URLSpan[] urlSpans = spannableString
                .getSpans(0, text.length(), URLSpan.class);
//获取超链接属性，0到text.length()是超连接的范围
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), spannableString
                        .getSpanStart(urlSpans[0]), spannableString.getSpanEnd(urlSpans[0]),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
//设置超链接的文字颜色
        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), spannableString
                        .getSpanStart(urlSpans[0]), spannableString.getSpanEnd(urlSpans[0]),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
//设置超链接文字的属性，这里设置的为加粗斜体
        tvBeiAn.setText(spannableString);
//设置上述属性的spannableString
        tvBeiAn.setMovementMethod(LinkMovementMethod.getInstance());


    }



    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            // Same back animation as the other screens, so About slides out in reverse.
            if (id == R.id.actionbar_title_about_esc) {
                finish();
                overridePendingTransition(R.anim.back_left_in,R.anim.back_right_out);
            }
            else if (id == R.id.rl_about_www) {

                // Both this and the feedback case hand the URI to another app; without one, the
                // user is told so.
                Uri uri = Uri.parse(getString(R.string.str_www_no));

                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                global.StartOtherApp(AboutActivity.this, intent);
            }
            else if (id == R.id.rl_about_feedback) {

                // ACTION_SENDTO lets the system pick an app by the scheme of the string resource.
                Uri uri = Uri.parse(getString(R.string.str_email_no));

                Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
                global.StartOtherApp(AboutActivity.this, intent);
            }
            else if (id == R.id.rl_about_user_agreement) {
                // Row and underlined text open the same page: mode 0 for the agreement, mode 1 for
                // the privacy policy.
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("mode", 0);
                startActivity(intent);

                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
            else if (id == R.id.rl_about_privacy_policy) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("mode", 1);
                startActivity(intent);

                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
            else if (id == R.id.tv_about_user_agreement) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("mode", 0);
                startActivity(intent);

                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
            else if (id == R.id.tv_about_privacy_policy) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("mode", 1);
                startActivity(intent);

                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
            else if (id == R.id.rl_about_child_report) {
                //字符串可以使用Uri.parse(String)直接解析,Uri中特殊字符非特殊处理
                Uri uri = Uri.parse(getString(R.string.str_www_child_reporto));

                // The report address opens in an outside app through the same StartOtherApp path
                // as the website row.
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                global.StartOtherApp(AboutActivity.this, intent);

                overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
            }
        }
    };


}

/*
 * Opens a web search for the character passed as the "hz" extra in an in-app WebView with
 * JavaScript enabled, and keeps tapped links inside that WebView. A banner ad is placed in its own
 * container, and the banner view is destroyed along with the activity.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class BaiduDictActivity extends Activity {
    private WebView webView;
    Global global;
    String url = "";

    ImageView ivBack;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the title bar is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_baidu_dict);

        global = (Global) getApplicationContext();
        Intent intent = getIntent();
        String str = intent.getStringExtra("hz");
        url = "https://www.zdic.net/hans/"+str;
        url = "https://www.baidu.com/s?wd="+str;

        webView = (WebView) findViewById(R.id.wv_baidu_dict);
        // 支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A tapped link opens inside this WebView.
                view.loadUrl(request.getUrl().toString());
                // Returning true marks the navigation as handled here, so the loadUrl call above
                // keeps the page in this WebView.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Loads the address built from the extra.
        webView.loadUrl(url);

        //广告类型：0为横幅，1为信息流和2为原生
        myBanner = (ViewGroup) findViewById(R.id.banner_baidudict);
        // Per the comment above, type 0 selects a banner ad.
        global.Tencent_ShowBanner2AD(BaiduDictActivity.this, myBanner, bv, 0);
    }

    UnifiedBannerView bv;
    ViewGroup myBanner;

    @Override
    protected void onDestroy() {
        if(bv!=null) {
            bv.destroy();
        }
        super.onDestroy();
    }

}

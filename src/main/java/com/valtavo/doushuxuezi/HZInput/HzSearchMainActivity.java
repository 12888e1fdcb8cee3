/*
 * Shows the entry menu for character search and routes each tap to its screen. InitKJ binds the
 * search box image, the three search-mode rows and the favorites row to one click listener. That
 * listener starts HzSearchByInputActivity, HzSearchByPyActivity, HzSearchByBsActivity,
 * HzSearchByBhActivity or HzFavoritesActivity, each with the same slide animation. An ad is placed
 * in the banner slot after the views are bound, and its view is destroyed with the activity if one
 * was stored.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

public class HzSearchMainActivity extends Activity {

    Global global;

    NativeExpressAD bv;
    NativeExpressADView bvView;
    ViewGroup myBanner;

    ImageView kjHzSearchInput;
    LinearLayout kjHzSearchByPy;
    LinearLayout kjHzSearchByBh;
    LinearLayout kjHzSearchByBs;
    RelativeLayout kjHzFavorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_search_main);

        global = (Global)getApplicationContext();
        // InitKJ must run after setContentView, because it looks up its views in that layout.
        InitKJ();
        myBanner = (ViewGroup)findViewById(R.id.ads_hz_search_main);
        global.Tencent_ShowNativeAD(myBanner, bv, bvView, 2);
    }

    /**
     * Attaches the shared myClickListener to the search box and the four navigation rows; the
     * listener tells them apart by view id.
     */
    private void InitKJ() {
        TextView kjHzSearchPrompt= (TextView)findViewById(R.id.tv_hz_search_main_prompt);
        kjHzSearchInput = (ImageView)findViewById(R.id.iv_hz_search_main_search_box_bg);
        kjHzSearchInput.setOnClickListener(myClickListener);
        kjHzSearchByPy = (LinearLayout)findViewById(R.id.ll_hz_search_main_search_mode_py);
        kjHzSearchByPy.setOnClickListener(myClickListener);
        kjHzSearchByBh = (LinearLayout)findViewById(R.id.ll_hz_search_main_search_mode_bh);
        kjHzSearchByBh.setOnClickListener(myClickListener);
        kjHzSearchByBs = (LinearLayout)findViewById(R.id.ll_hz_search_main_search_mode_bs);
        kjHzSearchByBs.setOnClickListener(myClickListener);
        kjHzFavorites = (RelativeLayout)findViewById(R.id.rl_hz_search_main_favorites);
        kjHzFavorites.setOnClickListener(myClickListener);
    }
    /**
     * Each branch starts a new activity without finishing this one, so back returns to the menu;
     * push_right_in and push_left_out give every transition the same slide.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_hz_search_main_search_box_bg) { //输入法搜索
                Intent intent = new Intent();
                intent.setClass(HzSearchMainActivity.this, HzSearchByInputActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else if (id == R.id.ll_hz_search_main_search_mode_py) { //按拼音搜索
                Intent intent = new Intent();
                intent.setClass(HzSearchMainActivity.this, HzSearchByPyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else if (id == R.id.ll_hz_search_main_search_mode_bs) {
                Intent intent = new Intent();
                intent.setClass(HzSearchMainActivity.this, HzSearchByBsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else if (id == R.id.ll_hz_search_main_search_mode_bh) {
                Intent intent = new Intent();
                intent.setClass(HzSearchMainActivity.this, HzSearchByBhActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else if (id == R.id.rl_hz_search_main_favorites) { //汉字收藏
                Intent intent = new Intent();
                intent.setClass(HzSearchMainActivity.this, HzFavoritesActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // bvView is destroyed only when set, and super.onDestroy runs last.
        if (bvView != null) {
            bvView.destroy();
        }
        super.onDestroy();
    }

    private void EscActivity(){
        this.finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }
}

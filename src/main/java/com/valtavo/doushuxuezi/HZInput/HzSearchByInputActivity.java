/*
 * Searches characters typed into an input control and shows one info card for each Han character
 * that global has data for. Every text change clears and rebuilds both the card list and
 * arrSearchListHZ, so card tags stay equal to list indexes. Tapping a card opens
 * HzShowMainActivity with the whole result list and the tapped index, then saves that character to
 * the input history. A banner ad is shown at the bottom and destroyed with the screen.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.inputcontrol.inputcontrol;

import java.util.ArrayList;
import java.util.HashMap;

public class HzSearchByInputActivity extends Activity {
    ViewGroup myBanner;
    UnifiedBannerView bannerView;

    Global global;
    ArrayList<HashMap<String, Object>> arrSearchListHZ=new ArrayList<HashMap<String,Object>>();//存放查询到的汉字
    ImageView kjEsc;
    inputcontrol kjInputWord;
    /**
     * Current input text; AddListViewInfo rebuilds results from it, so the first call in onCreate
     * gives an empty list.
     */
    String strMainWord="";//汉字查询的原始数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_search_by_input);

        global = (Global)getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int screenWidth = dm.widthPixels;
        //窗口高度
        int screenheight = dm.heightPixels;
        //初始化数据
        AddListViewInfo();



        kjInputWord = (inputcontrol)findViewById(R.id.kj_hz_search_by_input_word);
        EditText etTemp=kjInputWord.getEditTextInput();
        // The pop-up gets half the screen height less 200 pixels.
        kjInputWord.SetPopHeight(screenheight/2-200);
        kjInputWord.SetHintText(getResources().getString(R.string.str_input_hint));
        etTemp.setTextSize(18);
        etTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit reprocesses the whole string rather than just the changed part.
                strMainWord=editable.toString();
                AddListViewInfo();
            }
        });
        // The field is made focusable only in touch mode and then given focus.
        etTemp.setFocusable(false);
        etTemp.setFocusableInTouchMode(true);
        etTemp.requestFocus();

        kjEsc = (ImageView)findViewById(R.id.iv_hz_search_by_input_esc);
        kjEsc.setOnClickListener(myClickListener);
        myBanner = findViewById(R.id.banner_hz_search_by_input);
        global.Tencent_ShowBanner2AD(this,myBanner,bannerView,0);

    }

    private void AddListViewInfo() {
        //添加动态LinearList
        LayoutInflater lif = LayoutInflater.from(this);

        LinearLayout llSearchHZ = (LinearLayout) findViewById(R.id.ll_hz_search_by_input_list_word);
        String strTemp = "";
        // Views and data are cleared together so index j in both stays aligned.
        llSearchHZ.removeAllViews();
        arrSearchListHZ.clear();

        // j counts only accepted characters: for input "a中", "a" is outside the range and skipped,
        // and the second character gets tag 0 only if GetHZData returns data for it.
        int j=0;
        for(int i=0;i<strMainWord.length();i++){
            char ccode = strMainWord.charAt(i);
            //在CJK统一汉字表中的范围：0x4E00-0x9FA5
            //拓展A区：0x3400-0x4DB5。
            if(ccode >= CodeConvertClass.UNICODE_HZ_START && ccode <= CodeConvertClass.UNICODE_HZ_END)
            {
                HashMap<String, Object> one = new HashMap<String, Object>();
                strTemp=strMainWord.substring(i,i+1);
                char hz = strTemp.charAt(0);
                HZInfoClass.struOneHzInfo oneinfo = global.mydoushuxuezi.GetHZData(hz);
                if(oneinfo!=null){
                    View viHzCard = lif.inflate(R.layout.item_hz_search_by_input_hz, llSearchHZ, false);
                    HzOneInfoClass myhzinfo=(HzOneInfoClass)viHzCard.findViewById(R.id.kj_hz_search_by_input_hz_info);
                    myhzinfo.SetShowHz(strTemp);
                    myhzinfo.setOnClickListener(myClickListener);
                    myhzinfo.setTag(j);
                    llSearchHZ.addView(viHzCard);

                    one.put("hz", strTemp);
                    // Only the first pinyin reading is stored for the card.
                    one.put("py", oneinfo.strPYData[0]);
                    one.put("position", j);
                    one.put("hzmode",1);
                    arrSearchListHZ.add(one);
                    j++;
                }
            }

        }
    }
    private View.OnClickListener myClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int idd=v.getId();
            if(idd ==R.id.iv_hz_search_by_input_esc){
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
            }else if(idd==R.id.kj_hz_search_by_input_hz_info){
                //跳到汉字详细信息界面
                int iindex=v.getTag().hashCode();
                String strCurrHZ = arrSearchListHZ.get(iindex).get("hz").toString();

                Intent intent=new Intent();
                intent.putExtra("position",iindex);
                // The whole result list is passed as hzlist, so the detail screen gets every found
                // character along with the tapped position.
                intent.putExtra("hzmode",0);
                intent.putExtra("hzlist",arrSearchListHZ);
                intent.setClass(HzSearchByInputActivity.this,HzShowMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                kjInputWord.saveHistory(strCurrHZ);

            }
        }
    };

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }


}

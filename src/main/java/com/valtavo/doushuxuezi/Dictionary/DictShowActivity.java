/*
 * Shows one entry of the dictionary picked by the launching intent and lets the user step to the
 * entry before or after it by index. onCreate opens the dictionary through the shared Global
 * object, wires the action bar and a music broadcast receiver, then calls ShowContent. ShowContent
 * fills in the headword, its attribute or pinyin line, and the rows of titles and explanation
 * lines. Titles marked as pinyin get speak buttons whose tags index arrVoiceList; tapping one
 * starts the music service through fields in Global, and the receiver stops that service when it
 * reports completion for this play mode. The info button passes arrMainWordList, rebuilt by each
 * ShowContent, to HzShowMainActivity.
 */
package com.valtavo.doushuxuezi.Dictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valtavo.doushuxuezi.HZInput.HzShowMainActivity;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Constants;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonex.mylibrary.dictfunc.DictClass;
import com.alvonex.mylibrary.dictfunc.DictExpClass;
import com.alvonex.mylibrary.dictfunc.DictOpenClass;
import com.alvonex.mylibrary.zuokufunc.ZuoKuFlagClass;

import java.util.ArrayList;
import java.util.HashMap;

public class DictShowActivity extends AppCompatActivity {
    Global global;
    String strMainWord;
    /**
     * iWordNo is the current entry index, which the arrow handlers keep within 0..iDictTotalNum-1;
     * iDictTotalNum is read from the opened dictionary.
     */
    int iWordNo=0, iDictTotalNum=0;
    /**
     * onCreate replaces this initial instance with the one returned by InitMyDictionary.
     */
    DictOpenClass MyDictionaryClass = new DictOpenClass();
    /**
     * iPyVoiceNum counts the speak buttons built for the current entry and is also the next tag to
     * hand out.
     */
    int iDictionaryNo = 0, iPyVoiceNum=0;

    /**
     * Holds one map per speak button, with keys "py" and "position"; a button's tag is its index
     * in this list.
     */
    public ArrayList<HashMap<String, Object>> arrVoiceList = new ArrayList<HashMap<String, Object>>();
    MyMusicReceiver receiverMusic=null;
    /**
     * Holds one map for the shown headword, with keys "hz", "py" and "hzmode". ShowContent clears
     * and refills it, and the info button passes it whole.
     */
    public ArrayList<HashMap<String, Object>> arrMainWordList = new ArrayList<>();
    TextView kjMainWord, kjPOS, tvLeftWord, tvRightWord, kjCurrNum;
    ImageView kjEsc, kjSpeak, kjInfo;

    FrameLayout kjLeftWord, kjRightWord;

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            int position;
            int id = v.getId();
            if(id==R.id.actionbar_title_dict_show_esc)
            {
                EscActivity();
            }else if (id==R.id.actionbar_title_dict_show_info) {
                intent = new Intent();
                intent.putExtra("position", 0);
                // The boxed Integer's hashCode equals its value, so this passes the 0 or 1 set in
                // ShowContent.
                intent.putExtra("hzmode", arrMainWordList.get(0).get("hzmode").hashCode());
                intent.putExtra("hzlist", arrMainWordList);
                intent.setClass(DictShowActivity.this, HzShowMainActivity.class);
                DictShowActivity.this.startActivity(intent);
                DictShowActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }else if (id==R.id.fl_dict_show_left_word) {
                // A left tap on the first entry does nothing, and a right tap on the last entry
                // does nothing.
                if(iWordNo>0) {
                    iWordNo--;
                    ShowContent(iWordNo);
                }
            }else if (id==R.id.fl_dict_show_right_word) {
                if(iWordNo<iDictTotalNum-1) {
                    iWordNo++;
                    ShowContent(iWordNo);
                }
            }else if (id==R.id.actionbar_title_dict_show_speak) {
            }else if (id==R.id.iv_dict_show_contents_pos_speak) {
                // The tag was stored as an Integer, so its hashCode is the index itself; for
                // example, tag 1 plays the pinyin in arrVoiceList.get(1).
                position = v.getTag().hashCode();
                PlayPyMp3(position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_show);

        global = (Global) getApplicationContext();

        Intent intent = getIntent();
        // DictNo defaults to -1 when the extra is absent, and WordNo defaults to entry 0.
        iDictionaryNo = intent.getIntExtra("DictNo",-1);
        iWordNo = intent.getIntExtra("WordNo",0);

        // If no dictionary is returned, the screen closes before any content view is looked up or
        // filled.
        if((MyDictionaryClass=global.mydoushuxuezi.InitMyDictionary(iDictionaryNo))==null) {
            EscActivity();
            return;
        }
        iDictTotalNum = MyDictionaryClass.GetDictTotalNum();

        ActionBar actionBar = getSupportActionBar();
        // The custom layout replaces the default title, and the three buttons are found inside it.
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_title_dict_show);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            kjEsc = (ImageView) findViewById(R.id.actionbar_title_dict_show_esc);
            kjEsc.setOnClickListener(myClickListener);
            kjInfo = (ImageView) findViewById(R.id.actionbar_title_dict_show_info);
            kjInfo.setOnClickListener(myClickListener);
            kjSpeak = (ImageView) findViewById(R.id.actionbar_title_dict_show_speak);
            kjSpeak.setOnClickListener(myClickListener);
        }

        //注册广播
        receiverMusic = new MyMusicReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.valtavo.doushuxuezi.musicserviceone");
        // Receives the music service's broadcasts. RECEIVER_NOT_EXPORTED stops other apps from
        // delivering to it, and onDestroy unregisters it.
        ContextCompat.registerReceiver(this, receiverMusic, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        kjMainWord = (TextView) findViewById(R.id.tv_dict_show_main_word);
        kjPOS = (TextView) findViewById(R.id.tv_dict_show_pos);
        kjPOS.setTypeface(global.tf_py);
        kjLeftWord = (FrameLayout) findViewById(R.id.fl_dict_show_left_word);
        kjLeftWord.setOnClickListener(myClickListener);
        kjRightWord = (FrameLayout) findViewById(R.id.fl_dict_show_right_word);
        kjRightWord.setOnClickListener(myClickListener);
        tvLeftWord = (TextView) findViewById(R.id.tv_dict_show_left_word);
        tvRightWord = (TextView) findViewById(R.id.tv_dict_show_right_word);
        kjCurrNum = (TextView) findViewById(R.id.tv_dict_show_word_num);

        // The first render uses the index from the intent.
        ShowContent(iWordNo);

        //广告类型：0为横幅，1为信息流和2为原生
        myBanner = (ViewGroup) findViewById(R.id.ads_dict_show);
        // Fills the ads container; per the comment above, type 2 selects a native ad.
        global.Tencent_ShowNativeAD(myBanner, bv, bvView, 2);
    }

    /**
     * Rebuilds the whole screen for entry iSelectNo: the headword, the attribute line, the content
     * rows, the speak list and both neighbour labels, so repeated calls leave no old rows behind.
     */
    private void ShowContent(int iSelectNo)
    {
        // "-" stays on a side with no neighbour; for example, at index 0 the left label shows "-".
        String leftWord="-", rightWord="-";
        DictClass.struDictMainWordAttrInfo infoAttr;

        arrMainWordList.clear();
        HashMap<String, Object> hmHZInfo = new HashMap<String, Object>();
        strMainWord = MyDictionaryClass.ReadDictMainWord1(iSelectNo, 0);
        kjMainWord.setText(strMainWord);
        hmHZInfo.put("hz", strMainWord);
        infoAttr = MyDictionaryClass.ReadDictMainWordAttr(iSelectNo, 0);
        if(infoAttr!=null){
            String strPosContent = infoAttr.AttrContent;
            kjPOS.setVisibility(View.VISIBLE);
            kjPOS.setText(strPosContent);
            // When AttrFlag is 0x2001, the attribute text itself is used as the pinyin. Any other
            // attribute, or none, falls back to HzToPinyin on the headword.
            if(infoAttr.AttrFlag==0x2001) hmHZInfo.put("py", strPosContent);
            else hmHZInfo.put("py", global.mydoushuxuezi.HzToPinyin(strMainWord));
        }else{
            kjPOS.setVisibility(View.GONE);
            hmHZInfo.put("py", global.mydoushuxuezi.HzToPinyin(strMainWord));
        }
        // hzmode is 1 for a headword longer than one character and 0 for a single character; for
        // example, a two-character word gives 1.
        if(strMainWord.length()>1) hmHZInfo.put("hzmode", 1);
        else hmHZInfo.put("hzmode", 0);
        arrMainWordList.add(hmHZInfo);

        // Resetting here makes the speak tags restart at 0 for every entry.
        iPyVoiceNum=0;
        arrVoiceList.clear();

        DictExpClass.DictExpContentClass infoContent;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LinearLayout kjLinear = (LinearLayout) findViewById(R.id.ll_dict_show_content);
        kjLinear.removeAllViews();
        int tn, en, ln;
        DictExpClass MyDictExpClass = new DictExpClass();
        infoContent = new DictExpClass.DictExpContentClass();
        // Rows are built only when Open returns 1; otherwise the content area stays empty after
        // the removeAllViews above.
        if(MyDictExpClass.Open(MyDictionaryClass, iSelectNo)==1)
        {
            // The action-bar speak icon is hidden whenever content opens.
            kjSpeak.setVisibility(View.GONE);
            tn = MyDictExpClass.GetMaxTitleNum();
            // Walks title j, then explanation k under it, then line l under each explanation. Each
            // non-null title adds a heading row and each non-null line adds a numbered row, all in
            // that order.
            for(int j=0; j<tn; j++)
            {
                infoContent = MyDictExpClass.GetTitleContent(j, 0);
                if(infoContent!=null)
                {
                    View v = layoutInflater.inflate(R.layout.item_dict_show_contents_pos, kjLinear, false);
                    TextView kjTitle = (TextView) v.findViewById(R.id.tv_dict_show_contents_pos);
                    kjTitle.setText(infoContent.strContent0);

                    ImageView kjTitleSpeak = (ImageView) v.findViewById(R.id.iv_dict_show_contents_pos_speak);
                    // Only titles flagged ZKFLAG_no_py (pinyin) get a speak button; each gets the
                    // next index, e.g. the second pinyin title gets tag 1.
                    if(infoContent.iFlag==ZuoKuFlagClass.ZKFLAG_no_py){
                        HashMap<String, Object> hmInfo = new HashMap<String, Object>();
                        hmInfo.put("py", infoContent.strContent0);
                        hmInfo.put("position", iPyVoiceNum);
                        arrVoiceList.add(hmInfo);

                        kjTitleSpeak.setVisibility(View.VISIBLE);
                        kjTitleSpeak.setOnClickListener(myClickListener);
                        kjTitleSpeak.setTag(iPyVoiceNum);
                        iPyVoiceNum++;
                    }else kjTitleSpeak.setVisibility(View.GONE);

                    kjLinear.addView(v);
                }
                // Explanation lines are still read when the title for j came back null.
                en = MyDictExpClass.GetMaxExpNum(j);
                for(int k=0; k<en; k++)
                {
                    ln = MyDictExpClass.GetMaxLineNum(j, k);
                    for(int l=0; l<ln; l++)
                    {
                        infoContent = MyDictExpClass.GetLineContent(j, k, l, 0);
                        if(infoContent!=null)
                        {
                            View v = layoutInflater.inflate(R.layout.item_dict_show_contents_normal, kjLinear, false);
                            TextView kjContent0 = (TextView) v.findViewById(R.id.tv_dict_show_contents_normal0);
                            kjContent0.setText(infoContent.strNum);
                            TextView kjContent1 = (TextView) v.findViewById(R.id.tv_dict_show_contents_normal1);
                            kjContent1.setText(infoContent.strContent0);

                            kjLinear.addView(v);
                        }
                    }
                }
            }
        }

        // The neighbour labels show the entries at iSelectNo-1 and iSelectNo+1 only when those
        // indexes lie within the dictionary.
        if(iSelectNo>0) leftWord = MyDictionaryClass.ReadDictMainWord1(iSelectNo-1,0);
        tvLeftWord.setText(leftWord);
        if(iSelectNo<iDictTotalNum-1) rightWord = MyDictionaryClass.ReadDictMainWord1(iSelectNo+1,0);
        tvRightWord.setText(rightWord);
    }

    //播放拼音音频
    private void PlayPyMp3(int iPosition) {
        // When MusicPlayMode is 1, the running playback is stopped first so the new clip replaces
        // it.
        if(global.MusicPlayMode==1) stopService(global.MusicIntentOne);
        // Slot 0 of the shared play list is always the one overwritten.
        global.MusicCurrPlayPosition = 0;
        // The tapped button's pinyin is passed to GetPyVoice, and the result is stored as the clip
        // to play.
        global.MusicPlayNameOne[global.MusicCurrPlayPosition] = global.mydoushuxuezi.GetPyVoice(arrVoiceList.get(iPosition).get("py").toString(), 0);
        if(global.MusicPlayNameOne!=null){
            // A new intent is kept in Global so that StopPyMp3 and the next PlayPyMp3 stop this
            // same service.
            global.MusicIntentOne = new Intent();
            // MP3_PLAY_MODE_Dict_Show tags this playback so the receiver stops only pinyin clips
            // when they finish.
            global.MusicIntentOne.putExtra("play_mode",Constants.MP3_PLAY_MODE_Dict_Show);
            global.MusicIntentOne.setClass(this, MusicServiceOne.class);
            startService(global.MusicIntentOne);
        }
    }

    //停止播放拼音音频
    private void StopPyMp3() {
        // The service is stopped only while MusicPlayMode is 1.
        if(global.MusicPlayMode==1) {
            stopService(global.MusicIntentOne);
        }
    }

    //本类定义的广播类，用于接收音乐播放停止的信息
    public class MyMusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a "music" value of 1 together with play_mode MP3_PLAY_MODE_Dict_Show stops the
            // service; a value of 0 or any other value is ignored.
            Bundle myBundle = intent.getExtras();
            int music_complete = myBundle.getInt("music");
            switch(music_complete){
                case 0:break;
                case 1:
                    int playmode = myBundle.getInt("play_mode");
                    if(playmode==Constants.MP3_PLAY_MODE_Dict_Show) StopPyMp3();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ad fields; bvView is destroyed in onDestroy when it is set.
     */
    NativeExpressAD bv;
    NativeExpressADView bvView;
    ViewGroup myBanner;
    @Override
    protected void onDestroy() {
        if(bvView!=null) {
            bvView.destroy();
        }
        // receiverMusic is still null when onCreate returned early because the dictionary was
        // missing, so this check skips unregistering a receiver that was never registered.
        if(receiverMusic!=null) {
            unregisterReceiver(receiverMusic);
        }
        super.onDestroy();
    }

    //关闭页面，返回主页面
    private void EscActivity(){
        finish();
        // Plays the back animations as the screen closes.
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

}

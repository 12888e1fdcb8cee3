/*
 * Shows one entry from a list of Chinese characters passed in by intent, with its explanatory text
 * loaded from a local binary data file, and turns every pinyin span marked with <py>...</py> into
 * a clickable link that plays audio through MusicServiceOne. onCreate reads the position and list,
 * wires the action bar and registers the music broadcast receiver, then InitKJ opens the file and
 * calls ShowCurrContent to render the entry. The left and right buttons move HZPosition and render
 * again. State is shared through HZPosition, myListData, the link table myListData1 and the
 * application-wide Global fields used for playback.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valtavo.doushuxuezi.HZInput.HzShowMainActivity;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Constants;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.System.SpanTextView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.util.ArrayList;
import java.util.HashMap;

public class ChineseLearn100DyzShowActivity extends AppCompatActivity{
    Global global;
    int HZPosition;
    String LocalBookName;
    String UrlBookName;
    FileSystemClass fsLib = new FileSystemClass();
    BaseLibClass myBaseLib = new BaseLibClass();
    /**
     * Entries from the "hzlist" extra; each entry's "hz" value is the character shown, and
     * HZPosition indexes both this list and the data records in the file.
     */
    ArrayList<HashMap<String, Object>> myListData = new ArrayList<HashMap<String, Object>>();
    /**
     * One map per pinyin link, rebuilt on each render; a link's index here is also its click tag,
     * so PlayPyMp3 can find its "py" text.
     */
    ArrayList<HashMap<String, Object>> myListData1 = new ArrayList<HashMap<String, Object>>();
    MyMusicReceiver receiverMusic = null;
    /**
     * Set from myListData.size() in InitKJ; navigation and the counter text are bounded by it.
     */
    int iMaxItem;//取总记录数

    ImageView kjEsc,kjInfo;
    TextView kjCurrHz,kjCurrNum;
    SpanTextView kjCurrContent;
    TextView kjLeftPy,kjRightPy;

    FrameLayout kjflLeftPy,kjflRightPy;

    //广点通
    NativeExpressAD nativeAd;//广点通原声广告对象
    NativeExpressADView nativeAdView;//广点通广告对象
    ViewGroup myBanner;//广点通

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_learn_100_dyz_show);

        global = (Global)getApplicationContext();
        global = (Global)getApplicationContext();

        //取传入值
        Intent intent = getIntent();
        // Defaults to the first entry when no "position" extra is given.
        HZPosition = intent.getIntExtra("position",0);
        myListData = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("hzlist");

        //设置ActionBar
        ActionBar kjActionBar = this.getSupportActionBar();
        // The close and info icons live in the custom action bar layout, so they are found and
        // wired only when an action bar exists.
        if (kjActionBar != null) {
            kjActionBar.setCustomView(R.layout.actionbar_title_chinese_learn_100_dyz_show);
            kjActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            TextView kjbar_name = (TextView) findViewById(R.id.actionbar_title_chinese_learn_100_dyz_show_name);
            kjEsc = (ImageView) findViewById(R.id.actionbar_title_chinese_learn_100_dyz_show_esc);
            kjEsc.setOnClickListener(myClickListener);
            kjInfo = (ImageView) findViewById(R.id.actionbar_title_chinese_learn_100_dyz_show_info);
            kjInfo.setOnClickListener(myClickListener);
        }

        // 广播接收
        receiverMusic = new MyMusicReceiver();
        IntentFilter filterMusic = new IntentFilter();
        filterMusic.addAction("com.valtavo.doushuxuezi.musicserviceone");
        // Registered in onCreate and unregistered in onDestroy.
        ContextCompat.registerReceiver(this, receiverMusic,filterMusic, ContextCompat.RECEIVER_NOT_EXPORTED);

        //KJ
        InitKJ();

        //获得布局容器
        myBanner = (ViewGroup) this.findViewById(R.id.ads_chinese_learn_100_dyz_show);
        //显示广点通广告
        global.Tencent_ShowNativeAD(
                myBanner,
                nativeAd,
                nativeAdView,
                2);
    }

    private void InitKJ()
    {
        LocalBookName = "/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ/hz_knowledge_100_dyz.bin";
        // The views are wired and content shown only when fs_open returns 0; any other result
        // closes the page at once.
        if(fsLib.fs_open(LocalBookName,FileSystemClass.FS_OPENMODE_READ)==0) {
            myBaseLib.Open(fsLib,0);
            iMaxItem = myListData.size();

            //组件连接
            kjCurrHz = (TextView) findViewById(R.id.tv_chinese_learn_100_dyz_show_hz);
            kjCurrContent = (SpanTextView) findViewById(R.id.tv_chinese_learn_100_dyz_show_content);

            kjflLeftPy = (FrameLayout) findViewById(R.id.fl_chinese_learn_100_dyz_show_left);
            kjflLeftPy.setOnClickListener(myClickListener);
            kjflRightPy = (FrameLayout) findViewById(R.id.fl_chinese_learn_100_dyz_show_right);
            kjflRightPy.setOnClickListener(myClickListener);

            kjLeftPy = (TextView)findViewById(R.id.tv_chinese_learn_100_dyz_show_left);
            kjRightPy = (TextView)findViewById(R.id.tv_chinese_learn_100_dyz_show_right);

            kjCurrNum = (TextView) findViewById(R.id.tv_chinese_learn_100_dyz_show_num);
            //页面初始化
            ShowCurrContent();
        }else{
            //关闭本页面
            EscActivity();
        }
    }

    private void ShowCurrContent()
    {
        kjCurrHz.setText(myListData.get(HZPosition).get("hz").toString());

        int mi1;
        // Walks from the root into path 0, maps HZPosition to a data index there and reads that
        // record's text, so list order must match record order in the file.
        myBaseLib.GoRoot();
        myBaseLib.GoNextPath(0);
        int mDataIndex = myBaseLib.GetData(HZPosition);
        String CurrReadContent = myBaseLib.ReadContentEx(mDataIndex,2);
        myListData1.clear();
        // Text starts with four spaces of indent, and the link offsets recorded below count these
        // spaces.
        String mReadContent = "    ";//正文显示内容
        int iLastPos = 0;//上一个检索正文截取位置
        int iCurrPos = 0;//当前正文截取位置
        int iCount = 0;//计数
        // Copies the text while stripping the tags and records where each pinyin span lands. For
        // "a<py>hao</py>b": the output is "    a" (length 5, iStart 5), then "hao" is appended
        // (iEnd 8, py "hao", sign 0), and after the loop "b" is added, giving "    ahaob".
        while((iCurrPos = CurrReadContent.indexOf("<py>",iLastPos))!=-1)
        {
            HashMap<String,Object> map = new HashMap<String, Object>();
            mReadContent += CurrReadContent.subSequence(iLastPos,iCurrPos);
            map.put("iStart",mReadContent.length());

            // Skips the 4 characters of "<py>".
            iLastPos = iCurrPos + 4;
            // Each opening tag needs a closing tag after it; if none is found, indexOf returns -1
            // and subSequence throws.
            iCurrPos = CurrReadContent.indexOf("</py>",iLastPos);

            mReadContent += CurrReadContent.subSequence(iLastPos,iCurrPos);
            map.put("iEnd",mReadContent.length());
            map.put("py",CurrReadContent.subSequence(iLastPos,iCurrPos));
            map.put("sign",iCount);
            iCount++;
            myListData1.add(map);
            // Skips the 5 characters of "</py>" so the next search starts after the closing tag.
            iLastPos = iCurrPos + 5;
        }
        mReadContent += CurrReadContent.subSequence(iLastPos,CurrReadContent.length());
        kjCurrContent.setText(mReadContent);

        //组内容内容设置链接
        for (mi1 = 0; mi1 < iCount;mi1++)
        {
            // The stored values are Integers, whose hashCode is the int value itself, so these are
            // the start and end offsets; the tag is the link's index as a string.
            kjCurrContent.setSpanTextLink(
                    myListData1.get(mi1).get("iStart").hashCode(),
                    myListData1.get(mi1).get("iEnd").hashCode(),
                    mi1+"",
                    true,
                    getResources().getColor(R.color.my_color_blue));
        }
        // Set after the links exist, so a click always refers to the current table.
        kjCurrContent.setOnTextLinkClickListener(myTextClickListener);

        //左右按钮显示前后汉字
        if(HZPosition == 0)
        {
            kjLeftPy.setText("-");
            kjRightPy.setText(myListData.get(HZPosition+1).get("hz").toString());
        }else if(HZPosition == iMaxItem - 1){
            kjLeftPy.setText(myListData.get(HZPosition - 1).get("hz").toString());
            kjRightPy.setText("-");
        }else{
            kjLeftPy.setText(myListData.get(HZPosition - 1).get("hz").toString());
            kjRightPy.setText(myListData.get(HZPosition + 1).get("hz").toString());
        }

        //更新界面组件内容
        kjCurrNum.setText((HZPosition + 1) + "/" + iMaxItem);
    }

    //拼音文字点击事件侦听
    private SpanTextView.onTextLinkClickListener myTextClickListener = new SpanTextView.onTextLinkClickListener() {
        @Override
        public void onTextLinkClick(View textView, String clickText, int start, String tag) {
            // The tag set in ShowCurrContent is the link index, parsed back to find the pinyin in
            // myListData1.
            int i = Integer.parseInt(tag);
            PlayPyMp3(i);
        }
    };

    //按钮动作监听事件
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int iId = v.getId();
            if(iId == R.id.actionbar_title_chinese_learn_100_dyz_show_esc)
            {
                //关闭本页面
                EscActivity();
                return;
            }

            if (iId == R.id.actionbar_title_chinese_learn_100_dyz_show_info)
            {
                Intent HzInfoIntent = new Intent();
                // Hands the same list and current position to HzShowMainActivity, with hzmode 0,
                // for the detail page.
                HzInfoIntent.putExtra("position",HZPosition);
                HzInfoIntent.putExtra("hzmode",0);
                HzInfoIntent.putExtra("hzlist",myListData);
                HzInfoIntent.setClass(ChineseLearn100DyzShowActivity.this,
                        HzShowMainActivity.class);
                ChineseLearn100DyzShowActivity.this.startActivity(HzInfoIntent);
                overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                return;
            }
            //左按钮
            if (iId == R.id.fl_chinese_learn_100_dyz_show_left)
            {
                // At either end the click is ignored, so HZPosition stays within 0 to iMaxItem -
                // 1.
                if(HZPosition > 0)
                {
                    HZPosition--;
                    //页面初始化
                    ShowCurrContent();
                }
                return;
            }

            //右按钮
            if (iId == R.id.fl_chinese_learn_100_dyz_show_right)
            {
                if(HZPosition < iMaxItem - 1)
                {
                    HZPosition++;
                    //页面初始化
                    ShowCurrContent();
                }
                return;
            }
        }
    };

    //播放组件
    private void PlayPyMp3(int mi1)
    {
        // When MusicPlayMode is 1, the running service is stopped before a new clip starts.
        if(global.MusicPlayMode == 1)StopPyMp3();
        global.MusicCurrPlayPosition = 0;
        String mp3PyName = myListData1.get(mi1).get("py").toString();
        // Only slot 0 is filled; the clicked link's pinyin text is converted by GetPyVoiceEx into
        // the name the service will play.
        global.MusicPlayNameOne[global.MusicCurrPlayPosition] = global.mydoushuxuezi.GetPyVoiceEx(mp3PyName,0);
        if(global.MusicPlayNameOne != null)
        {
            global.MusicIntentOne = new Intent();
            // MP3_PLAY_MODE_Chinese_Learn_100_DYZ is read by MusicServiceOne; this class only sets
            // it.
            global.MusicIntentOne.putExtra("play_mode",Constants.MP3_PLAY_MODE_Chinese_Learn_100_DYZ);
            global.MusicIntentOne.setClass(ChineseLearn100DyzShowActivity.this, MusicServiceOne.class);
            // Each click starts the service again with the same intent object, which is kept in
            // Global so StopPyMp3 can stop it later.
            startService(global.MusicIntentOne);
        }
    }

    //停止组件
    private void StopPyMp3()
    {
        // Stops the service only when Global reports the play mode as 1.
        if(global.MusicPlayMode==1){
            stopService(global.MusicIntentOne);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver is released with the activity.
        unregisterReceiver(receiverMusic);
        // nativeAd itself is passed by value to the helper, so these fields stay null unless set
        // elsewhere.
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        super.onDestroy();
    }

    //退出本页面
    private void EscActivity()
    {
        finish();
        // Called right after finish so the closing uses the back slide animation rather than the
        // default.
        overridePendingTransition(R.anim.back_left_in,R.anim.back_right_out);
    }

    //音频情况跳转广播
    public class MyMusicReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            int music_status = bundle.getInt("music");
            if(music_status == 1){
                bundle.getInt("play_mode");
            }
        }
    }
}

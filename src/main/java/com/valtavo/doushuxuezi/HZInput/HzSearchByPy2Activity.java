/*
 * Shows one page of five pinyin syllables read from a pinyin library, lets the user pick one with
 * a radio button, and lists that syllable's Chinese characters in a grid. onCreate finds the
 * controls, then AddData opens the library, fills the five buttons, picks the selected item and
 * rebuilds the grid. The left and right frames move PYPosition by five and rerun AddData, within
 * the page range computed from the incoming position. The grid adapter shares listdata, which
 * LoadOnePyData clears and refills whenever the selection changes. The speaker buttons start
 * MusicServiceOne tagged with this screen's play mode, MyMusicReceiver resets the buttons when a
 * matching stop broadcast arrives, and tapping a character opens HzShowMainActivity with the whole
 * character list.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Constants;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.System.MyDensityUtil;
import com.valtavo.doushuxuezi.System.NoScrollGridView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.hzfunc.HZPinyinClass;
import com.alvonex.mylibrary.zuokufunc.LinkLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzSearchByPy2Activity extends AppCompatActivity {

    Global global;   //设置全局变量

    //广告
    ViewGroup myBanner;
    NativeExpressAD nativeExpressAd;
    NativeExpressADView nativeExpressAdView;

    /**
     * Chooses the data source in AddData: 0 reuses the sub-library entries already opened in the
     * global object, and any other value makes AddData open the local book file itself.
     */
    int iFileExistMode = 0;
    String UrlBookName; //网络连接库
    String LocalBookName;//用于存放本地底层内容的文件名，在打开时动态赋值
    /**
     * Used only when AddData opens the local book; it is handed to linklib, which returns the
     * sub-library entries by index.
     */
    FileSystemClass fsLib = new FileSystemClass();
    LinkLibClass linklib = new LinkLibClass();
    /**
     * Sub-library entries: index 0 holds character info, 1 the pinyin, 2 the spelling readings; in
     * mode 0 the same three come from the global object instead.
     */
    LinkLibClass.struLinkLibContentInfo linkinfo_hzinfo = new LinkLibClass.struLinkLibContentInfo();
    LinkLibClass.struLinkLibContentInfo linkinfo_py = new LinkLibClass.struLinkLibContentInfo();
    /**
     * Reads syllable text and character strings by library position once opened on the pinyin
     * entry's file and address.
     */
    HZPinyinClass mypinyinclass = new HZPinyinClass();

    LinkLibClass.struLinkLibContentInfo linkinfo_py_pd = new LinkLibClass.struLinkLibContentInfo();
    HZPinyinClass mypinyinpdclass = new HZPinyinClass();      //拼读库

    /**
     * Registered in onCreate and unregistered in onDestroy, so it reacts only while this screen
     * exists.
     */
    MyMusicReceiver receiverMusic = null;       //音乐广播
    /**
     * Holds the animation of whichever speaker button last started, so StopPyMp3 can stop it; null
     * when nothing is animating.
     */
    AnimationDrawable frameAnimation = null;    // 帧动画，用于处理控件背景动画效果

    TextView kjTitleName;
    ImageView kjEsc;

    /**
     * Backing list shared with adapterpy and sent whole to HzShowMainActivity; each map holds the
     * keys py, hz, position and hzmode.
     */
    ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();

    /**
     * Index i matches radio button i and entry PYPosition + i; both arrays are refilled by AddData
     * on every page change.
     */
    String[] strAllHz = new String[5];      //当前拼音的汉字内容
    String[] currPy = new String[5];        //当前拼音内容

    HzSearchByPy2Activity.ListAllSimpleAdapter adapterpy;           //汉字列表的适配器

    /**
     * Page indices, library position divided by five, that bound left and right paging; for
     * example a start position of 10 gives page 2.
     */
    int PYStartPosition, PYEndPosition;     //PY特殊标记，用于处理翻页
    /**
     * Maps currItem 0 to 4 onto the radio button ids so AddData can check the button of the
     * selected item.
     */
    int pyGroupID[] = {R.id.rb_py2_1, R.id.rb_py2_2, R.id.rb_py2_3, R.id.rb_py2_4, R.id.rb_py2_5};
    RadioGroup mGroup;

    RadioButton kjrbPy1, kjrbPy2, kjrbPy3, kjrbPy4, kjrbPy5;
    TextView kjtvPy, kjtvPyPd, kjLeftPy, kjRightPy, kjCurrNum;
    ImageView kjSpeak, kjSpeakPd;
    FrameLayout kjflLeftPy, kjflRightPy;

    NoScrollGridView gvShowContent;

    /**
     * PYPosition is the library index of the first syllable on the shown page; currItem is the
     * selected button 0 to 4, or -1 meaning AddData should choose one.
     */
    int PYPosition = 0, currItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_search_by_py2);

        //设置全局变量
        global = (Global) getApplicationContext();       //获得全局变量
        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no index.
        PYPosition = intent.getIntExtra("PYPosition", 0);   // 获得传入的拼音索引值

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title and back controls are looked up after the custom view is set, since they
            // live in that layout.
            actionBar.setCustomView(R.layout.actionbar_title_hz_search_by_py_2);
            actionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            kjTitleName = findViewById(R.id.actionbar_title_hz_search_by_py_2_name);
            kjEsc = findViewById(R.id.actionbar_title_hz_search_by_py_2_esc);
            kjEsc.setOnClickListener(myClickListener);
        }

        //设置广播接收器用于关闭语音(用于处理程序关闭时后台的语音事件)
        receiverMusic = new HzSearchByPy2Activity.MyMusicReceiver();
        IntentFilter filterMusic = new IntentFilter();
        // Must match the action MusicServiceOne broadcasts on; registered as not exported, so
        // other apps cannot deliver to it.
        filterMusic.addAction("com.valtavo.doushuxuezi.musicserviceone");
        ContextCompat.registerReceiver(this, receiverMusic, filterMusic, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Controls must be found before AddData, which writes into all of them.
        InitKJ();
        AddData();

        //加载腾讯广告
        myBanner = findViewById(R.id.ads_hz_search_by_py_2);
        global.Tencent_ShowNativeAD(myBanner, nativeExpressAd, nativeExpressAdView, 1);
    }


    // ********************************************************************************************
    //  Input          :   无
    //  Output         :   无
    //  Description    :   初始化客户设置对象
    //  Return         :   无
    // ********************************************************************************************
    private void InitKJ() {
        // Pinyin views use global.tf_py; the five radio buttons get the same typeface in AddData.
        kjtvPy = findViewById(R.id.tv_search_hz_py2);
        kjtvPy.setTypeface(global.tf_py);

        //播放PY读音的按钮
        kjSpeak = findViewById(R.id.iv_search_hz_py2_speak);
        kjSpeak.setOnClickListener(myClickListener);

        kjtvPyPd = findViewById(R.id.tv_search_hz_py2_pd);
        kjtvPyPd.setTypeface(global.tf_py);

        //播放PYPD读音的按钮
        kjSpeakPd = findViewById(R.id.iv_search_hz_py2_speak_pd);
        kjSpeakPd.setOnClickListener(myClickListener);

        //RadioButton控件
        mGroup = findViewById(R.id.rg_selectpg_py2);
        // Checking a button reloads the grid for that syllable; AddData also fires this listener
        // through mGroup.check.
        mGroup.setOnCheckedChangeListener(new HzSearchByPy2Activity.CheckedChangeListener());

        kjrbPy1 = findViewById(R.id.rb_py2_1);
        kjrbPy2 = findViewById(R.id.rb_py2_2);
        kjrbPy3 = findViewById(R.id.rb_py2_3);
        kjrbPy4 = findViewById(R.id.rb_py2_4);
        kjrbPy5 = findViewById(R.id.rb_py2_5);

        //拼音翻页
        kjflLeftPy = findViewById(R.id.fl_hz_search_by_py2_left);
        kjflLeftPy.setOnClickListener(myClickListener);
        kjflRightPy = findViewById(R.id.fl_hz_search_by_py2_right);
        kjflRightPy.setOnClickListener(myClickListener);

        //控制翻页+4拼音后的显示
        kjLeftPy = findViewById(R.id.tv_hz_search_by_py2_left);
        // These labels show the fifth syllable of the neighbouring pages, or "-" where there is no
        // such page.
        kjRightPy = findViewById(R.id.tv_hz_search_by_py2_right);

        //拼音翻页信息显示
        kjCurrNum = findViewById(R.id.tv_search_hz_py2_num);
    }


    // ********************************************************************************************
    //  Input          :   无
    //  Output         :   无
    //  Description    :   数据填充，打开数据源，填充所有的控件
    //  Return         :   无
    // ********************************************************************************************
    private void AddData() {
        // Both branches open mypinyinclass and mypinyinpdclass on their sub-library file and
        // address before any syllable is read below.
        if (iFileExistMode == 0) {
            //使用连接库中已打开的内容
            linkinfo_hzinfo = global.mydoushuxuezi.linkinfo_hzinfo;

            linkinfo_py = global.mydoushuxuezi.linkinfo_py;
            mypinyinclass.Open(linkinfo_py.fp, linkinfo_py.Addr);//加载拼音地址

            linkinfo_py_pd = global.mydoushuxuezi.linkinfo_py_pd;
            mypinyinpdclass.Open(linkinfo_py_pd.fp, linkinfo_py_pd.Addr);//加载拼音读音地址
        } else {
            // Opened for reading; sub-libraries 0, 1 and 2 are taken from it in the same order as
            // the global object's entries.
            LocalBookName = "/data/data/com.valtavo.doushuxuezi/HZSearch/py_learn_hz.bin";
            if (fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ) == 0) {
                linklib.Open(fsLib, 0);
                linkinfo_hzinfo = linklib.GetSubLibAddr(0);
                linkinfo_py = linklib.GetSubLibAddr(1);
                mypinyinclass.Open(linkinfo_py.fp, linkinfo_py.Addr);//加载拼音地址

                linkinfo_py_pd = linklib.GetSubLibAddr(2);
                mypinyinpdclass.Open(linkinfo_py_pd.fp, linkinfo_py_pd.Addr);
            }
        }

        //读取当前汉字所在的页码
        PYStartPosition = mypinyinclass.GetPinyinStartPos(PYPosition) / 5;
        PYEndPosition = mypinyinclass.GetPinyinEndPos(PYPosition) / 5;


        // The title uses the fifth entry of the page, the same entry selected when no entry on the
        // page has characters.
        String currpy = mypinyinclass.ReadPy(PYPosition + 4, 1);
        String str_title = getResources().getString(R.string.str_main_search) + " - " + currpy;
        kjTitleName.setText(str_title);

        //填充数据
        currPy[0] = mypinyinclass.ReadPy(PYPosition, 1);
        // Each of the five blocks reads entry PYPosition + i, shows it on button i, stores its
        // characters, and enables the button only when at least one character exists; while
        // currItem is -1 the first enabled button becomes currItem. Example: entries 0 and 1
        // without characters and entry 2 with some give currItem 2.
        kjrbPy1.setTypeface(global.tf_py);
        kjrbPy1.setText(currPy[0]);
        strAllHz[0] = mypinyinclass.ReadHz(PYPosition);
        if (strAllHz[0] != null && strAllHz[0].length() >= 1) {
            if (currItem == -1)
                currItem = 0;
            kjrbPy1.setEnabled(true);
        } else
            kjrbPy1.setEnabled(false);

        currPy[1] = mypinyinclass.ReadPy(PYPosition + 1, 1);
        kjrbPy2.setTypeface(global.tf_py);
        kjrbPy2.setText(currPy[1]);
        strAllHz[1] = mypinyinclass.ReadHz(PYPosition + 1);
        if (strAllHz[1] != null && strAllHz[1].length() >= 1) {
            if (currItem == -1)
                currItem = 1;
            kjrbPy2.setEnabled(true);
        } else
            kjrbPy2.setEnabled(false);

        currPy[2] = mypinyinclass.ReadPy(PYPosition + 2, 1);
        kjrbPy3.setTypeface(global.tf_py);
        kjrbPy3.setText(currPy[2]);
        strAllHz[2] = mypinyinclass.ReadHz(PYPosition + 2);
        if (strAllHz[2] != null && strAllHz[2].length() >= 1) {
            if (currItem == -1)
                currItem = 2;
            kjrbPy3.setEnabled(true);
        } else
            kjrbPy3.setEnabled(false);

        currPy[3] = mypinyinclass.ReadPy(PYPosition + 3, 1);
        kjrbPy4.setTypeface(global.tf_py);
        kjrbPy4.setText(currPy[3]);
        strAllHz[3] = mypinyinclass.ReadHz(PYPosition + 3);
        if (strAllHz[3] != null && strAllHz[3].length() >= 1) {
            if (currItem == -1)
                currItem = 3;
            kjrbPy4.setEnabled(true);
        } else
            kjrbPy4.setEnabled(false);

        currPy[4] = mypinyinclass.ReadPy(PYPosition + 4, 1);
        kjrbPy5.setTypeface(global.tf_py);
        kjrbPy5.setText(currPy[4]);
        strAllHz[4] = mypinyinclass.ReadHz(PYPosition + 4);
        if (strAllHz[4] != null && strAllHz[4].length() >= 1) {
            if (currItem == -1)
                currItem = 4;
            kjrbPy5.setEnabled(true);
        } else
            kjrbPy5.setEnabled(false);
        // Reached with -1 only when none of the five entries had characters, so every button is
        // disabled.
        if (currItem == -1)
            currItem = 4;   //没有汉字的音节页, 选中不带声调的拼音


        /////////////////////////////////////////////////////////////////////////
        //生成SimpleAdapter
        String key_py = "py", key_hz = "hz";

        gvShowContent = findViewById(R.id.gv_search_py_list);
        MyDensityUtil myDensityUtil = new MyDensityUtil();
        // Cell side in pixels from the chosen font size entry; ListAllSimpleAdapter.getView
        // computes the same value, so each square cell fills one column.
        int iSize = MyDensityUtil.dip2px(this, global.FontSizePx[global.FontSize]);
        gvShowContent.setColumnWidth(iSize);
        // Fills listdata for the selected item before the adapter is built, so the grid shows it
        // on first draw.
        LoadOnePyData(currItem);

        // A new adapter over the same listdata is made on every call, page turns included; it must
        // exist before mGroup.check below, whose listener calls notifyDataSetChanged on it.
        adapterpy = new HzSearchByPy2Activity.ListAllSimpleAdapter(HzSearchByPy2Activity.this, listdata, R.layout.item_pyhz,
                new String[]{key_py, key_hz}, new int[]{R.id.pyhz_py, R.id.pyhz_hz});
        gvShowContent.setAdapter(adapterpy);
        gvShowContent.setOnItemClickListener(myItemClickListener);

        //更新单选按钮内容
        mGroup.check(pyGroupID[currItem]);

        //读取拼音页面信息
        int currpg = PYPosition / 5;
        // On the first page there is no previous page, so the left label shows "-"; the last page
        // does the same on the right, and a family of one page shows "-" on both.
        if (currpg == PYStartPosition) {
            // Example: with pages 2 to 5 and current page 2, the left shows "-" and the right
            // shows entry 3*5+4 = 19; on page 3 the labels show entries 14 and 24.
            kjLeftPy.setText("-");
            kjRightPy.setText(currpg == PYEndPosition ? "-" : mypinyinclass.ReadPy((currpg + 1) * 5 + 4, 1));
        } else if (currpg == PYEndPosition) {
            kjLeftPy.setText(mypinyinclass.ReadPy((currpg - 1) * 5 + 4, 1));
            kjRightPy.setText("-");
        } else {
            kjLeftPy.setText(mypinyinclass.ReadPy((currpg - 1) * 5 + 4, 1));
            kjRightPy.setText(mypinyinclass.ReadPy((currpg + 1) * 5 + 4, 1));
        }

        // One-based page within the family over the page count; pages 2 to 5 while on page 3 shows
        // 2/4.
        kjCurrNum.setText(currpg - PYStartPosition + 1 + "/" + (PYEndPosition - PYStartPosition + 1));
    }

    // ********************************************************************************************
    //  Input          :   iItem   RadioButton对应的选项
    //  Output         :   无
    //  Description    :   加载所选拼音的全部汉字到列表数据中
    //  Return         :   无
    // ********************************************************************************************
    private void LoadOnePyData(int iItem) {
        String key_py = "py", key_hz = "hz", key_position = "position", key_hzmode = "hzmode";

        // Cleared first so the shared list stays empty when the item is -1 or has no characters,
        // and the grid then shows nothing.
        listdata.clear();
        if (iItem == -1)
            return;

        if (strAllHz[iItem] == null)        //无汉字内容，跳出
            return;

        //显示当前拼音及其拼读
        kjtvPy.setText(currPy[iItem]);
        // The spelling text comes from the global object's GetPinduPy for the syllable, not from
        // mypinyinpdclass.
        kjtvPyPd.setText(global.mydoushuxuezi.GetPinduPy(currPy[iItem]));

        //遍历所有汉字并加载到SimpleAdapter
        for (int iIndex = 0; iIndex < strAllHz[iItem].length(); iIndex++) {
            // One map per char of the string; every map repeats the syllable so each cell shows it
            // above its character.
            String strHz = strAllHz[iItem].substring(iIndex, iIndex + 1);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(key_py, currPy[iItem]);    //拼音
            map.put(key_hz, strHz);             //汉字
            // position and hzmode are fixed at 0 in every map; the tapped index is sent separately
            // on click.
            map.put(key_position, 0);
            map.put(key_hzmode, 0);             //汉字模式处理
            listdata.add(map);
        }
    }


    // ********************************************************************************************
    //  Input          :   iIndex  0为播放拼音读音，1为播放拼读读音
    //  Output         :   无
    //  Description    :   播放拼音
    //  Return         :   无
    // ********************************************************************************************
    private void PlayPyMp3(int iIndex) {
        // Stopping first resets both buttons and any running animation, so only the pressed button
        // animates.
        StopPyMp3();

        // Only slot 0 of the shared global playlist is filled, with the voice name for the
        // selected syllable.
        global.MusicCurrPlayPosition = 0;
        if (iIndex == 1) {      //播放拼读读音
            global.MusicPlayNameOne[global.MusicCurrPlayPosition] = global.mydoushuxuezi.GetPyPdVoice(currPy[currItem], 0);
            kjSpeakPd.setBackgroundResource(R.drawable.anim_speak_button);
            // The background just set is an animation list, so it is cast to AnimationDrawable and
            // started.
            frameAnimation = (AnimationDrawable) kjSpeakPd.getBackground();
            frameAnimation.start();
        } else {
            global.MusicPlayNameOne[global.MusicCurrPlayPosition] = global.mydoushuxuezi.GetPyVoice(currPy[currItem], 0);
            kjSpeak.setBackgroundResource(R.drawable.anim_speak_button);
            frameAnimation = (AnimationDrawable) kjSpeak.getBackground();
            frameAnimation.start();
        }

        //在服务中播放音乐
        if (global.MusicPlayNameOne != null) {
            global.MusicIntentOne = new Intent();
            // The play mode tags this request; MyMusicReceiver ignores stop broadcasts carrying
            // any other mode.
            global.MusicIntentOne.putExtra("play_mode", Constants.MP3_PLAY_MODE_HZ_Search_By_Py_2);
            global.MusicIntentOne.setClass(this, MusicServiceOne.class);
            startService(global.MusicIntentOne);
        }
    }


    // ********************************************************************************************
    //  Input          :   无
    //  Output         :   无
    //  Description    :   停止播放拼音词音
    //  Return         :   无
    // ********************************************************************************************
    private void StopPyMp3() {
        if (global.MusicPlayMode == 1)      //若播放模式为service处理时，则在此关闭服务
            stopService(global.MusicIntentOne);

        //针对自己特定的处理进行MP3的停止
        kjSpeak.setBackgroundResource(R.drawable.selector_btn_speak1);           //设为默认按钮状态
        // Both buttons are reset, whichever one was playing.
        kjSpeakPd.setBackgroundResource(R.drawable.selector_btn_speak1);

        // 特殊操作，将停止的帧动画设为空
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
            // Clearing the reference lets the next PlayPyMp3 store its own animation.
            frameAnimation = null;
        }
    }


    // ********************************************************************************************
    //  Input          :   无
    //  Output         :   无
    //  Description    :   广播接收器，接收后台音乐的停止事件
    //  Return         :   无
    // ********************************************************************************************
    public class MyMusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only status 1 together with this screen's play mode leads to StopPyMp3; any other
            // status or mode is ignored.
            Bundle myBundle = intent.getExtras();
            int iStatus = myBundle.getInt("music");
            if (iStatus != 0) {
                if (iStatus == 1) {             //收到此事件，表示后台音乐已停止
                    if (myBundle.getInt("play_mode") == Constants.MP3_PLAY_MODE_HZ_Search_By_Py_2)     //只处理本界面上的播放事件
                        StopPyMp3();
                }
            }
        }
    }


    /**
     * 单选按钮点击事件
     */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {        // 内部类实现监听器
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Each branch sets currItem, refills the shared listdata and tells the adapter to
            // redraw; the five branches differ only in the index.
            if (checkedId == R.id.rb_py2_1) {
                currItem = 0;
                LoadOnePyData(currItem);
                adapterpy.notifyDataSetChanged();
            } else if (checkedId == R.id.rb_py2_2) {
                currItem = 1;
                LoadOnePyData(currItem);
                adapterpy.notifyDataSetChanged();
            } else if (checkedId == R.id.rb_py2_3) {
                currItem = 2;
                LoadOnePyData(currItem);
                adapterpy.notifyDataSetChanged();
            } else if (checkedId == R.id.rb_py2_4) {
                currItem = 3;
                LoadOnePyData(currItem);
                adapterpy.notifyDataSetChanged();
            } else if (checkedId == R.id.rb_py2_5) {
                currItem = 4;
                LoadOnePyData(currItem);
                adapterpy.notifyDataSetChanged();
            }
        }
    }


    private class ListAllSimpleAdapter extends SimpleAdapter {
        public ListAllSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // The base class binds the py and hz text; the code below sizes and styles each cell
            // from the global font settings on every call.
            View convertView = super.getView(arg0, arg1, arg2);

            //计算大小
            MyDensityUtil myDensityUtil = new MyDensityUtil();
            int iSize = MyDensityUtil.dip2px(HzSearchByPy2Activity.this, global.FontSizePx[global.FontSize]);
            // Square cell: width and height are both iSize pixels.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(iSize, iSize);
            //设置整体界面的密度
            convertView.setLayoutParams(params1);

            //设置汉字PY
            TextView tvtmp = convertView.findViewById(R.id.pyhz_py);
            tvtmp.setTypeface(global.tf_py);
            tvtmp.setTextColor(global.PyColor);       //统一颜色
            tvtmp.setTextSize(global.FontSizePy[global.FontSize]);

            //设置HZ汉字
            tvtmp = convertView.findViewById(R.id.pyhz_hz);
            tvtmp.setTextColor(global.HzColor);       //统一颜色
            tvtmp.setTextSize(global.FontSizeHz[global.FontSize]);

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate.
        unregisterReceiver(receiverMusic);
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        super.onDestroy();
    }


    // ********************************************************************************************
    //  Input          :   v   按钮的view指针
    //  Output         :   无
    //  Description    :   所有点击事件都在此处理
    //  Return         :   无
    // ********************************************************************************************
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.actionbar_title_hz_search_by_py_2_esc) {
                // The transition call follows finish so the closing animation plays.
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
            } else if (id == R.id.iv_search_hz_py2_speak)
                //播放PY读音的按钮
                PlayPyMp3(0);
            else if (id == R.id.iv_search_hz_py2_speak_pd)
                //播放PYPD读音的按钮
                PlayPyMp3(1);
            else if (id == R.id.fl_hz_search_by_py2_left) {
                // Left paging stops at the start page; setting currItem to -1 makes AddData choose
                // the first entry with characters on the new page.
                if (PYPosition / 5 != PYStartPosition) {
                    PYPosition -= 5;
                    currItem = -1;
                    AddData();
                    adapterpy.notifyDataSetChanged();
                }
            } else if (id == R.id.fl_hz_search_by_py2_right) {
                // Right paging stops at the end page and likewise lets AddData choose the selected
                // entry again.
                if (PYPosition / 5 != PYEndPosition) {
                    PYPosition += 5;
                    currItem = -1;
                    AddData();
                    adapterpy.notifyDataSetChanged();
                }
            }
        }
    };


    // ********************************************************************************************
    //  Input          :   arg2    在列表中的位置
    //  Output         :   无
    //  Description    :   控制列表的所有事件
    //  Return         :   无
    // ********************************************************************************************
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
            Intent intent = new Intent();
            // The whole list goes with the tapped index, so the target receives every character of
            // the syllable, not just the tapped one.
            intent.putExtra("position", arg2);
            intent.putExtra("hzmode", 0);       //汉字模式显示
            // listdata is an ArrayList of HashMaps, both Serializable, so it is stored as a
            // serializable extra.
            intent.putExtra("hzlist", listdata);

            intent.setClass(HzSearchByPy2Activity.this, HzShowMainActivity.class); // 指定要启动的Activity类
            HzSearchByPy2Activity.this.startActivity(intent);                       //启动指定的intent
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);  //设置过渡动画
        }
    };
}

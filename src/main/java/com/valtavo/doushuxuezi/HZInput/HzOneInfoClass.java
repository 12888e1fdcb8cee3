/*
 * A compound view that shows one character's details: a stroke-order view with demo and write
 * buttons, up to four pinyin readings with speak buttons, six info text fields, a favorite toggle
 * and one thumbnail per stroke. SetShowHz is the entry point. It looks up the first character of
 * its argument with global.mydoushuxuezi.GetHZData, records the result in iHzInfoFlag and
 * hzoneinfo, and decides which widgets are visible from that flag. The shared click listener reads
 * the currHz and hzoneinfo left by the most recent SetShowHz call. Pronunciation goes through
 * Global fields and a started MusicServiceOne.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Constants;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.strokesfunc.StrokesDispClass;

public class HzOneInfoClass extends RelativeLayout {

    View myView;
    Global global;
    /**
     * Set by SetShowHz; only its first character is looked up, but the whole string is shown,
     * favorited and passed to the write screen.
     */
    String currHz = null;
    HZInfoClass.struOneHzInfo hzoneinfo;
    Context myContext;
    /**
     * -1 means the character was not found, 1 means it was found without stroke data, and 2 means
     * it was found with stroke data (zminfo); every visibility branch in SetShowHz keys off this.
     */
    int iHzInfoFlag = -1;
    /**
     * Stays 0 until the stroke view first gets a character through SetDisplayHz; after that it is
     * 1 and later characters go through ChangeCurrShowZM instead.
     */
    int iStrokesMode = 0;
    HzStrokesClass kjStrokesShow;
    TextView kjHz;
    LinearLayout kjBiShunAll, kjBiShunPic;
    ImageView kjDemo, kjWrite,kjFavorite;
    TextView kjPy0, kjPy1, kjPy2, kjPy3;
    TextView kjBh, kjBs, kjJg, kjFt, kjWx, kjLevel;
    ImageView kjPySpeak0, kjPySpeak1, kjPySpeak2, kjPySpeak3;

    /**
     * Only caches the context and the application object; child views are looked up only in the
     * attribute-set constructor below.
     */
    public HzOneInfoClass(Context context) {
        super(context);
        myContext = context;
        global = (Global) myContext.getApplicationContext();
    }

    public HzOneInfoClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        myContext = context;
        global = (Global) myContext.getApplicationContext();
        // Creates the directory that CreateZMPictureFilePerBi writes per-stroke PNGs into, so it
        // exists before SetShowHz decodes files from it.
        if (global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch") == false)
            global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZSearch");
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, which is what lets the findViewById calls below find them.
        myView = LayoutInflater.from(context).inflate(R.layout.item_hz_one_info, this, true);
        HzOneInfoClass.this.kjStrokesShow = (HzStrokesClass) findViewById(R.id.kj_hz_one_info_zm);
        kjHz = (TextView) findViewById(R.id.tv_hz_one_info_hz);
        kjBiShunAll = (LinearLayout) findViewById(R.id.ll_hz_one_info_bi_shun_all);
        kjBiShunPic = (LinearLayout) findViewById(R.id.ll_hz_one_info_bi_shun_pic);
        kjDemo = (ImageView) findViewById(R.id.iv_hz_one_info_zm_demo);
        // All clickable children share one listener that dispatches on view id.
        kjDemo.setOnClickListener(myClickListener);
        kjWrite = (ImageView) findViewById(R.id.iv_hz_one_info_zm_write);
        kjWrite.setOnClickListener(myClickListener);
        kjFavorite = (ImageView) findViewById(R.id.iv_hz_one_info_zm_favorite);
        kjFavorite.setOnClickListener(myClickListener);
        kjPy0 = (TextView) findViewById(R.id.tv_hz_one_info_py0);
        kjPy1 = (TextView) findViewById(R.id.tv_hz_one_info_py1);
        kjPy2 = (TextView) findViewById(R.id.tv_hz_one_info_py2);
        kjPy3 = (TextView) findViewById(R.id.tv_hz_one_info_py3);
        kjBh = (TextView) findViewById(R.id.tv_hz_one_info_bh);
        kjBs = (TextView) findViewById(R.id.tv_hz_one_info_bs);
        kjJg = (TextView) findViewById(R.id.tv_hz_one_info_jg);
        kjFt = (TextView) findViewById(R.id.tv_hz_one_info_ft);
        kjWx = (TextView) findViewById(R.id.tv_hz_one_info_wx);
        kjLevel = (TextView) findViewById(R.id.tv_hz_one_info_level);
        kjPySpeak0 = (ImageView) findViewById(R.id.iv_hz_one_info_speak0);
        kjPySpeak0.setOnClickListener(myClickListener);
        kjPySpeak1 = (ImageView) findViewById(R.id.iv_hz_one_info_speak1);
        kjPySpeak1.setOnClickListener(myClickListener);
        kjPySpeak2 = (ImageView) findViewById(R.id.iv_hz_one_info_speak2);
        kjPySpeak2.setOnClickListener(myClickListener);
        kjPySpeak3 = (ImageView) findViewById(R.id.iv_hz_one_info_speak3);
        kjPySpeak3.setOnClickListener(myClickListener);
    }

    /**
     * Precondition: hz is non-empty, because charAt(0) throws on an empty string. Each call resets
     * every widget, so showing a new character leaves nothing from the previous one.
     */
    public void SetShowHz(String hz)
    {
        int iPYPosition;
        String  spy;

        currHz=hz;

        //收集汉字拼音编码笔画等信息
        char myHz=currHz.charAt(0);
        hzoneinfo = global.mydoushuxuezi.GetHZData(myHz);
        if (hzoneinfo == null)      //没有找到该汉字
            iHzInfoFlag = -1;
        else {                      //找到汉字信息，再判断是否已找到笔顺信息
            iHzInfoFlag = 1;
            if (hzoneinfo.zminfo != null)  //有笔顺数据
                iHzInfoFlag = 2;
        }

        if (iHzInfoFlag == 2) //有笔顺数据，由笔顺控件显示
        {
            kjStrokesShow.setVisibility(View.VISIBLE);
            kjDemo.setVisibility(View.VISIBLE);
            kjWrite.setVisibility(View.VISIBLE);
            kjHz.setVisibility(View.GONE);
            // The stroke view is put into display mode (not write mode) each time, since the write
            // screen is a separate activity.
            kjStrokesShow.SetBiHuaFontSize(24);
            kjStrokesShow.setZMWriteMode(false);
            if (iStrokesMode == 0) {
                kjStrokesShow.SetDisplayHz(currHz);
                iStrokesMode = 1;
            } else
                kjStrokesShow.ChangeCurrShowZM(currHz);
        } else {  //无笔顺数据，由普通控件显示
            kjStrokesShow.setVisibility(View.GONE);
            kjDemo.setVisibility(View.GONE);
            kjWrite.setVisibility(View.GONE);
            kjHz.setVisibility(View.VISIBLE);
            kjHz.setText(currHz);
        }

        SetFavoriteIcon();

        if (iHzInfoFlag > 0) {
            // iPinYinNum is the number of readings. Rows 1–3 are hidden first and then re-shown by
            // count, so after a three-reading character a two-reading one shows only kjPy0 and
            // kjPy1.
            iPYPosition = hzoneinfo.iPinYinNum;
            spy = hzoneinfo.strPYData[0];
            kjPy0.setText(spy); //首选拼音
            kjPy0.setTypeface(global.tf_py);
            kjPy0.setVisibility(View.VISIBLE);
            kjPySpeak0.setVisibility(View.VISIBLE);
            kjPy1.setVisibility(View.GONE);
            kjPySpeak1.setVisibility(View.GONE);
            kjPy2.setVisibility(View.GONE);
            kjPySpeak2.setVisibility(View.GONE);
            kjPy3.setVisibility(View.GONE);
            kjPySpeak3.setVisibility(View.GONE);
            if (iPYPosition >= 2) {
                spy = hzoneinfo.strPYData[1];
                kjPy1.setText(spy);
                kjPy1.setTypeface(global.tf_py);
                kjPy1.setVisibility(View.VISIBLE);
                kjPySpeak1.setVisibility(View.VISIBLE);
            }
            if (iPYPosition >= 3) {
                spy = hzoneinfo.strPYData[2];
                kjPy2.setText(spy);
                kjPy2.setTypeface(global.tf_py);
                kjPy2.setVisibility(View.VISIBLE);
                kjPySpeak2.setVisibility(View.VISIBLE);
            }
            if (iPYPosition >= 4) {
                spy = hzoneinfo.strPYData[3];
                kjPy3.setText(spy);
                kjPy3.setTypeface(global.tf_py);
                kjPy3.setVisibility(View.VISIBLE);
                kjPySpeak3.setVisibility(View.VISIBLE);
            }

            kjBh.setText(hzoneinfo.strBiHua);
            kjBs.setText(hzoneinfo.strBuShou);
            kjJg.setText(hzoneinfo.strJieGou);
            kjFt.setText(hzoneinfo.strFanTi);
            kjWx.setText(hzoneinfo.strWuXing);
            kjLevel.setText(hzoneinfo.strLevel);
        } else {
            // With no data, all pinyin rows and speak icons are hidden and the text fields are
            // blanked, so the previous character's values do not remain.
            kjPy0.setVisibility(View.GONE);
            kjPySpeak0.setVisibility(View.GONE);
            kjPy1.setVisibility(View.GONE);
            kjPySpeak1.setVisibility(View.GONE);
            kjPy2.setVisibility(View.GONE);
            kjPySpeak2.setVisibility(View.GONE);
            kjPy3.setVisibility(View.GONE);
            kjPySpeak3.setVisibility(View.GONE);

            kjBh.setText("");
            kjBs.setText("");
            kjJg.setText("");
            kjFt.setText("");
            kjWx.setText("");
            kjLevel.setText("");
        }

        if (iHzInfoFlag == 2) {
            kjBiShunAll.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(myContext);
            // Clearing first keeps thumbnails from piling up across calls.
            kjBiShunPic.removeAllViews();
            int iMaxNum;  //需要转换为图像的笔画数
            StrokesDispClass kjZM = new StrokesDispClass(myContext);
            // Writes one picture per stroke into the shared directory and returns how many it
            // wrote. The loop below then reads zm_one_0.png up to zm_one_(iMaxNum-1).png; for
            // example, a return of 5 gives files 0–4.
            iMaxNum = kjZM.CreateZMPictureFilePerBi(hzoneinfo.zminfo,1,1, "/data/data/com.valtavo.doushuxuezi/HZSearch");
            for (int i = 0; i < iMaxNum; i++) {
                View tmpview = inflater.inflate(R.layout.item_show_strokes, kjBiShunPic, false);
                ImageView tmpiv = (ImageView) tmpview.findViewById(R.id.im_strokes);
                Bitmap mybm=BitmapFactory.decodeFile("/data/data/com.valtavo.doushuxuezi/HZSearch/zm_one_" + i + ".png");
                tmpiv.setImageBitmap(mybm);
                // The 0-based stroke index is stored as the tag so the click handler can tell
                // which thumbnail was tapped.
                tmpiv.setTag(i);
                tmpiv.setOnClickListener(myClickListener);
                kjBiShunPic.addView(tmpview);
            }
        }else
            kjBiShunAll.setVisibility(View.GONE);

    }


    /**
     * Dispatches on view id and returns after the first match. Any view not listed falls through
     * and does nothing.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            String tmppy;
            Intent tmpintent;

            if (viewId == R.id.iv_hz_one_info_speak0 || viewId == R.id.iv_hz_one_info_speak1 || viewId == R.id.iv_hz_one_info_speak2 ||
                    viewId == R.id.iv_hz_one_info_speak3) {
                // Maps each speak button to its reading index; speak0 and the fallback both use
                // reading 0.
                if (viewId == R.id.iv_hz_one_info_speak1)
                    tmppy = hzoneinfo.strPYData[1];
                else if (viewId == R.id.iv_hz_one_info_speak2)
                    tmppy = hzoneinfo.strPYData[2];
                else if (viewId == R.id.iv_hz_one_info_speak3)
                    tmppy = hzoneinfo.strPYData[3];
                else
                    tmppy = hzoneinfo.strPYData[0];

                // Sets up a one-item playlist in Global (position 0, file name from GetPyVoice).
                // PlayPyMp3 passes the service only a play-mode extra, so the name reaches it
                // through these fields.
                global.MusicCurrPlayPosition = 0;
                global.MusicPlayNameOne[0] = global.mydoushuxuezi.GetPyVoice(tmppy, 0);
                PlayPyMp3(0);
                return;
            }

            if (viewId==R.id.iv_hz_one_info_zm_demo) {
                kjStrokesShow.StartStrokesDemo();
                return;
            }

            if(viewId==R.id.iv_hz_one_info_zm_write){
                tmpintent=new Intent();
                tmpintent.putExtra("hz",currHz);
                // Opens the writing activity with the current string as the "hz" extra.
                tmpintent.setClass(myContext, HzStrokesMainActivity.class);
                myContext.startActivity(tmpintent);
                return;
            }

            if(viewId==R.id.iv_hz_one_info_zm_favorite){
                // FavoriteSearchHz returns -1 when the character is not saved, so this toggles
                // membership. The icon pairing (normal when saved, pressed when not) matches
                // SetFavoriteIcon.
                if(global.FavoriteSearchHz(currHz)==-1) {
                    global.FavoriteAddHz(currHz);
                    kjFavorite.setBackgroundResource(R.drawable.btn_favorite_normal);
                    Toast.makeText(myContext,myContext.getString(R.string.str_favorite_add),Toast.LENGTH_SHORT).show();
                }
                else{
                    global.FavoriteDeleteHz(currHz);
                    kjFavorite.setBackgroundResource(R.drawable.btn_favorite_pressed);
                    Toast.makeText(myContext,myContext.getString(R.string.str_favorite_del),Toast.LENGTH_SHORT).show();
                }
                return;
            }

            if(viewId==R.id.im_strokes){
                // The tag is the 0-based stroke index set in SetShowHz, while ShowBiHua takes a
                // 1-based number; tag 0 shows stroke 1.
                int ishowmod=(int)v.getTag();
                kjStrokesShow.ShowBiHua(ishowmod+1);
                return;
            }
        }
    };

    //设置收藏按钮图标
    private void SetFavoriteIcon(){
        if(global.FavoriteSearchHz(currHz)!=-1)
            kjFavorite.setBackgroundResource(R.drawable.btn_favorite_normal);
        else
            kjFavorite.setBackgroundResource(R.drawable.btn_favorite_pressed);
    }

    //准备音乐播放
    private void PlayPyMp3(int ModePlay)
    {
        // When MusicPlayMode is 1, the previously started service is stopped first, so two
        // readings do not overlap.
        if(global.MusicPlayMode==1)
            myContext.stopService(global.MusicIntentOne);   //停止播放
        if(global.MusicPlayNameOne!=null) {
            // A fresh Intent is stored back in Global so a later call can stop this same service.
            global.MusicIntentOne = new Intent();
            global.MusicIntentOne.putExtra("play_mode", Constants.MP3_PLAY_MODE_HZ_One_Info_Class);
            global.MusicIntentOne.setClass(myContext, MusicServiceOne.class);
            myContext.startService(global.MusicIntentOne);
        }
    }
}

/*
 * Shows the stroke order of the one character passed in the "hz" extra. onCreate reads the
 * character, sets up the custom action bar, registers a receiver and then calls InitKj, which
 * writes one PNG per stroke into a private folder, turns each into a tappable thumbnail and sizes
 * the drawing view as a square the width of the screen. One shared click listener drives the
 * HzStrokesClass view from the buttons and thumbnails. Broadcasts on the strokesshow action update
 * the clear and play buttons, and onDestroy stops the demo and unregisters the receiver.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.strokesfunc.StrokesDispClass;

public class HzStrokesMainActivity extends AppCompatActivity {

    Global global;

    /**
     * Only the first char is looked up for stroke data, but the whole string is used as the title
     * and passed to SetDisplayHz; it must be non-empty for InitKj to work.
     */
    String CurrHz;
    HZInfoClass.struOneHzInfo hzoneinfo;


    LinearLayout kjBiShunAll;



    ImageView kjEsc;


    ImageView kjZMDemo,kjZMSubstep,kjZMNext,kjZMRepeat,kjFavorite,kjZMClear;

    HzStrokesClass kjStrokesShow;

    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance registers exactly
     * once.
     */
    MyStrokesReceiver strokesReceiver = null;

    TextView tvTitleName;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_strokes_main);

        global=(Global)getApplicationContext();


        Intent i = getIntent();

        CurrHz = i.getStringExtra("hz");

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){

            actionBar.setCustomView(R.layout.actionbar_title_hz_strokes_main);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


            tvTitleName = (TextView)findViewById(R.id.actionbar_title_hz_strokes_main_name);
            tvTitleName.setText(CurrHz);


            kjEsc = (ImageView)findViewById(R.id.actionbar_title_hz_strokes_main_esc);
            kjEsc.setOnClickListener(myClickListener);

        }

        strokesReceiver = new MyStrokesReceiver();//创建BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valtavo.doushuxuezi.strokesshow");
        // RECEIVER_NOT_EXPORTED means only broadcasts from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, strokesReceiver,filter, ContextCompat.RECEIVER_NOT_EXPORTED);//注册BroadcastReceiver


        InitKj();
    }


    private void InitKj(){

        // The folder must exist before CreateZMPictureFilePerBi writes its images into it.
        if(!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch"))
            global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZSearch");

        char[] tempstring = CurrHz.toCharArray();
        char h = tempstring[0];

        hzoneinfo = global.mydoushuxuezi.GetHZData(h);

        kjBiShunAll = (LinearLayout)findViewById(R.id.ll_hz_strokes_main_bi_shun_all);

        StrokesDispClass kjbishun = new StrokesDispClass(this);

        // count is the number of per-stroke images produced; the loop reads zm_one_0.png up to
        // zm_one_(count-1).png, so a count of 5 loads files 0 to 4.
        int count = kjbishun.CreateZMPictureFilePerBi(hzoneinfo.zminfo,1,1,"/data/data/com.valtavo.doushuxuezi/HZSearch");
        LayoutInflater inflater = LayoutInflater.from(this);
        ImageView ivbishun;

        // Clearing first keeps thumbnails from an earlier run from staying in the strip.
        kjBiShunAll.removeAllViews();

        for(int i=0;i<count;i++) {
            View item = inflater.inflate(R.layout.item_show_strokes1, kjBiShunAll, false);

            ivbishun = (ImageView) item.findViewById(R.id.im_strokes1);
            ivbishun.setImageBitmap(BitmapFactory.decodeFile("/data/data/com.valtavo.doushuxuezi/HZSearch/zm_one_" + i + ".png")); // 给ImageView 添加对应位置的图块位图

            // The tag holds the zero-based stroke index that the click listener reads back.
            ivbishun.setTag(i);
            ivbishun.setOnClickListener(myClickListener);

            kjBiShunAll.addView(item);

        }

        // Makes the drawing area square: a screen 1080 px wide gives a 1080 x 1080 view.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        int screenWidth = metric.widthPixels;

        kjStrokesShow = (HzStrokesClass)findViewById(R.id.kj_hz_strokes_main_strokes);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) kjStrokesShow.getLayoutParams();

        lp.width = screenWidth;
        lp.height = screenWidth;
        kjStrokesShow.setLayoutParams(lp);

        kjStrokesShow.SetDisplayHz(CurrHz);


        kjZMDemo = (ImageView)findViewById(R.id.iv_hz_strokes_main_strokes_zm_demo);
        kjZMSubstep = (ImageView)findViewById(R.id.iv_hz_strokes_main_strokes_zm_substep);
        kjZMNext = (ImageView)findViewById(R.id.iv_hz_strokes_main_strokes_zm_next);
        kjZMRepeat = (ImageView)findViewById(R.id.iv_hz_strokes_main_strokes_zm_repeat);
        kjZMClear = (ImageView)findViewById(R.id.iv_hz_strokes_main_strokes_zm_clear);

        kjZMDemo.setOnClickListener(myClickListener);
        kjZMSubstep.setOnClickListener(myClickListener);
        kjZMNext.setOnClickListener(myClickListener);
        kjZMRepeat.setOnClickListener(myClickListener);
        kjZMClear.setOnClickListener(myClickListener);


    }






    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)   {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            // While mode 1 is active, back stops the demo and is consumed instead of closing the
            // screen.
            if(kjStrokesShow.GetShowMode() == 1) {
                kjStrokesShow.StopStrokesDemo();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        // The demo is stopped before the receiver is unregistered, while the views it updates
        // still exist.
        kjStrokesShow.StopStrokesDemo();
        unregisterReceiver(strokesReceiver);
        super.onDestroy();
    }


    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.actionbar_title_hz_strokes_main_esc) {

                // The esc icon behaves like the back key: it first stops a running demo, and only
                // leaves when none is running.
                if(kjStrokesShow.GetShowMode() == 1)
                    kjStrokesShow.StopStrokesDemo();
                else
                    EscActivity();
            }
            else if (id == R.id.iv_hz_strokes_main_strokes_zm_substep) {
                if(kjStrokesShow.GetShowMode() != 1){
                    kjStrokesShow.ZMSubstepStart();
                    kjZMClear.setVisibility(View.VISIBLE);
                }
            }
            else if (id == R.id.iv_hz_strokes_main_strokes_zm_next) {
                kjStrokesShow.ZMSubstepNext();
            }
            else if (id == R.id.iv_hz_strokes_main_strokes_zm_repeat) {
                kjStrokesShow.ZMSubstepRepeat();
            }
            else if (id == R.id.iv_hz_strokes_main_strokes_zm_clear) {
                kjStrokesShow.StopStrokesDemo();
                kjStrokesShow.BiHuaClear();
            }
            else if (id == R.id.iv_hz_strokes_main_strokes_zm_demo) {

                // Toggles the demo and swaps the icon between stop and play to match.
                if(kjStrokesShow.GetShowMode() == 1){
                    kjStrokesShow.StopStrokesDemo();
                    kjZMDemo.setImageResource(R.drawable.strokes_play_normal);
                }
                else if(kjStrokesShow.GetZMSubsteipFlag() == 0){    //非点击笔顺情况下，才启动演示
                    kjStrokesShow.StartStrokesDemo();
                    kjZMDemo.setImageResource(R.drawable.strokes_stop_normal);
                }
            }
            else if (id == R.id.im_strokes1) {
                // A tap on the third thumbnail has tag 2, so ShowBiHua(3) is called.
                Integer bi = (Integer)v.getTag();
                kjStrokesShow.ShowBiHua(bi+1);

                kjZMClear.setVisibility(View.VISIBLE);
            }
        }
    };



    private void EscActivity(){
        finish();
        // The back animation runs after finish so the screen slides out the way it came in.
        overridePendingTransition(R.anim.back_left_in,R.anim.back_right_out);
    }






    public class MyStrokesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle=intent.getExtras();

            // A missing "btnshow" key reads as 0, which does nothing; 1 reveals the clear button
            // and 2 resets the demo icon to play.
            int mode = bundle.getInt("btnshow");


            switch (mode){
                case 0:


                    break;

                case 1:
                    if (kjZMClear.isShown() == false)
                        kjZMClear.setVisibility(View.VISIBLE);

                    break;

                case 2:
                    kjZMDemo.setImageResource(R.drawable.strokes_play_normal);
                    break;
            }

        }

    }

}

/*
 * Shows a sequence of pinyin picture cards read from one packed data file, and plays each card's
 * sound. onCreate registers a music receiver and a download receiver, then InitInfo compares the
 * local and remote version files. Its result either ends in an exit dialog, or queues the data
 * file for DownloadFileService behind a progress dialog, or goes straight to myStart. myStart
 * opens the file, flattens its two-level tree into myListData, shows the card at iCurrItem and
 * loads an interstitial ad. Swipes move iCurrItem by hand, while in play mode each music-finished
 * broadcast moves to the next card and plays it.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Constants;
import com.valtavo.doushuxuezi.System.DownloadFileService;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.System.MyDensityUtil;
import com.valtavo.doushuxuezi.System.NumProgressView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.util.ArrayList;
import java.util.HashMap;

public class PinYinLearnLiteMainActivity extends AppCompatActivity implements View.OnTouchListener {
    Global global;
    ImageView kjEsc,kjPlay,kjPic,kjSpeak,kjMarket;
    /**
     * 0 skips the version check and the download, and InitKJ then does not open the book file; any
     * other value goes through both.
     */
    int iFileExistMode=1;
    String UrlBookName,LocalBookName;
    /**
     * 1 while auto-play steps through the cards, 0 otherwise; swipes and the speak button act only
     * at 0.
     */
    int iPlayMode=0;
    MyMusicReceiver receiverMusic=null;
    GestureDetector mGesture =null;
    UnifiedBannerView bv;

    /**
     * iCurrItem indexes myListData and wraps around at iMaxItem, the entry count that InitKJ
     * builds.
     */
    int iCurrItem=0,iMaxItem;
    FileSystemClass fsLib=new FileSystemClass();
    BaseLibClass myBaseLib=new BaseLibClass();
    ArrayList<HashMap<String,Object>> myListData=new ArrayList<HashMap<String, Object>>();
    /**
     * InitKJ sets iCurrItem to the flat index of the entry at this first-level and second-level
     * pair; at their default 0 that is the first entry.
     */
    int iCurrMulu0,iCurrMulu1;

    AlertDialog kjDownloadFileDialog;
    View kjViewDownloadFile;
    NumProgressView kjDownloadFileProgress;
    /**
     * iCurrDownloadNo is shared by StartDownloadFile, DownloadOneFile and MyDownloadReceiver as
     * the queue entry now being fetched.
     */
    int iAllDownloadNum=0,iCurrDownloadNo=0;
    /**
     * Each entry holds FileMode, Position, URLAddr, LocalAddr and HaveDownload, which is 0 or 1;
     * only HaveDownload and the two addresses are read back.
     */
    ArrayList<HashMap<String,Object>> arrListDownloadFile=new ArrayList<HashMap<String, Object>>();
    MyDownloadReceiver receiverDownload=null;
    /**
     * The same intent starts the service and later stops it in MyDownloadReceiver, so it is kept
     * as a single final instance.
     */
    final Intent intentDownloadFile=new Intent();
    /**
     * Counts pictures shown while ads are on, to space out the interstitial.
     */
    int iLearnNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_yin_learn_lite_main);



        global=(Global)getApplicationContext();

        ActionBar actionbar=getSupportActionBar();
        if(actionbar!=null){
            actionbar.setCustomView(R.layout.actionbar_title_pin_yin_learn_lite_main);
            actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            kjEsc=(ImageView)findViewById(R.id.actionbar_title_pin_yin_learn_lite_esc);
            kjEsc.setOnClickListener(myClickListener);
            kjPlay=(ImageView)findViewById(R.id.actionbar_title_pin_yin_learn_lite_play);
            kjPlay.setOnClickListener(myClickListener);
            kjSpeak=(ImageView)findViewById(R.id.actionbar_title_pin_yin_learn_lite_speak);
            kjSpeak.setOnClickListener(myClickListener);
            kjMarket=(ImageView)findViewById(R.id.actionbar_title_pin_yin_learn_lite_market);
            kjMarket.setOnClickListener(myClickListener);
        }

        // Both receivers are registered before InitInfo so that broadcasts from the download
        // service it may start are caught; RECEIVER_NOT_EXPORTED limits them to this app's own
        // broadcasts.
        receiverMusic = new MyMusicReceiver();
        IntentFilter filterMusic = new IntentFilter();
        filterMusic.addAction("com.valtavo.doushuxuezi.musicserviceone");
        ContextCompat.registerReceiver(this, receiverMusic, filterMusic, ContextCompat.RECEIVER_NOT_EXPORTED);

        receiverDownload = new MyDownloadReceiver();
        IntentFilter filterDownload= new IntentFilter();
        filterDownload.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        ContextCompat.registerReceiver(this, receiverDownload, filterDownload, ContextCompat.RECEIVER_NOT_EXPORTED);

        // 1: no network and no local data, 2: data must be downloaded, 0: ready
        int iRet=InitInfo();
        if(iRet==1){NoNetExit();}
        else if(iRet==2){StartDownloadFile();}
        else {myStart();}


    }

    /**
     * Returns 0 when the book file can be used as is, 2 after queuing a download, and 1 when there
     * is no network and no local book. Example: local version "3" and remote version "4" delete
     * the directory and return 2. Matching versions with the book present return 0. A missing or
     * unreadable local version file also forces a download.
     */
    private int InitInfo(){
        int iReturn=0;

        if(iFileExistMode==0){
            if(!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/PYLite")){
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/PYLite");
            }

            return 0;
        }

        UrlBookName  = "http://files.example/uploads/pinyinlearn/pinyinlearnlite/pinyin_learn_lite.bin";
        LocalBookName="/data/data/com.valtavo.doushuxuezi/PYLite/pinyin_learn_lite.bin";

        if(global.isNetworkAvailable(PinYinLearnLiteMainActivity.this)){
            boolean bNeedDownload=false;

            if(global.fileIsExists("/data/data/com.valtavo.doushuxuezi/PYLite/version.txt")){
                String strNetVersion=global.RealUrlLineContent("http://files.example/uploads/pinyinlearn/pinyinlearnlite/version.txt",0);

                String strLocalVersion;
                strLocalVersion=global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/PYLite/version.txt",0);
                if(strLocalVersion!=null){
                    // An unreadable remote version keeps the local copy.
                    if(strNetVersion!=null && !strLocalVersion.equals(strNetVersion)){
                        // The whole directory is removed, not just the book, so the extracted
                        // picture and sound files go with it.
                        global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/PYLite");
                        bNeedDownload=true;
                    }
                    else{
                        // With matching versions, a book file that has gone missing still forces a
                        // fresh download.
                        if(!global.fileIsExists(LocalBookName)){
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/PYLite");
                            bNeedDownload=true;
                        }
                    }
                }
                else{
                    bNeedDownload=true;
                }
            }
            else{
                bNeedDownload=true;
            }

            if(bNeedDownload){
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/PYLite");
                // The version file is written into the fresh directory here, so the check at the
                // top compares against it on the next launch.
                global.DownloadUrlFile("http://files.example/uploads/pinyinlearn/pinyinlearnlite/version.txt",
                        "/data/data/com.valtavo.doushuxuezi/PYLite/version.txt");

                iAllDownloadNum=0;

                arrListDownloadFile.clear();
                HashMap<String,Object>hashmapTemp=new HashMap<String,Object>();
                hashmapTemp.put("FileMode",0);
                hashmapTemp.put("Position",0);
                hashmapTemp.put("URLAddr",UrlBookName);
                // StartDownloadFile skips entries marked 1, so a book already on disk is not
                // fetched again.
                if(global.fileIsExists(LocalBookName))
                    hashmapTemp.put("HaveDownload",1);
                else
                    hashmapTemp.put("HaveDownload",0);
                hashmapTemp.put("LocalAddr",LocalBookName);
                arrListDownloadFile.add(hashmapTemp);
                iAllDownloadNum++;
                iReturn=2;

            }
            else{
                iReturn=0;
            }

        }
        else{
                // Offline, the local copy is used only if both the directory and the book are
                // there.
                if(global.fileIsExists("/data/data/com.valtavo.doushuxuezi/PYLite") &&
                        global.fileIsExists(LocalBookName)){
                    iReturn=0;
                }
                else
                    iReturn=1;
            }

        return iReturn;
    }

    /**
     * Opens the book through FileSystemClass (fs_open returns 0 on success) and hands it to
     * BaseLibClass. On failure it deletes the data directory, so the next launch finds no version
     * file and downloads again.
     */
    private void InitKJ(){
        boolean bInit=false;

        if(iFileExistMode!=0){
            if(fsLib.fs_open(LocalBookName,FileSystemClass.FS_OPENMODE_READ)!=0){
            }
            else{
                myBaseLib.Open(fsLib,0);
                bInit=true;
            }
        }
        else
            bInit=true;

        if(bInit==true){
            myListData.clear();
            iMaxItem=0;

            // Walks the tree depth-first: GoNextPath enters a first-level node, GetMaxItem then
            // counts its children, and GoPrePath climbs back. Example: nodes with 3 and 4 children
            // give iMaxItem 7, and the pair (1,0) gets flat index 3.
            myBaseLib.GoRoot();
            for(int i0=0,iMaxi0=myBaseLib.GetMaxItem();i0<iMaxi0;i0++){
                myBaseLib.GoNextPath(i0);
                for(int i1=0,iMaxi1=myBaseLib.GetMaxItem();i1<iMaxi1;i1++){

                    if(iCurrMulu0==i0 && iCurrMulu1==i1)
                        iCurrItem=iMaxItem;

                    // Content fields 0 and 1 are stored as Eng and Chi; field 2 (picture) and
                    // field 4 (sound) are read later by ShowPyPic and PlayPyMp3.
                    int iData=myBaseLib.GetData(i1);
                    String strEng=myBaseLib.ReadContentEx(iData,0);
                    String strChi=myBaseLib.ReadContentEx(iData,1);

                    HashMap<String,Object> hashmapTemp=new HashMap<String, Object>();
                    hashmapTemp.put("Eng",strEng);
                    hashmapTemp.put("Chi",strChi);
                    hashmapTemp.put("Mulu0",i0);
                    hashmapTemp.put("Mulu1",i1);
                    myListData.add(hashmapTemp);
                    iMaxItem++;
                }
                myBaseLib.GoPrePath();
            }

            // The picture's click, touch and gesture handling is only wired up when the book
            // opened.
            kjPic=(ImageView)findViewById(R.id.iv_pin_yin_learn_lite_pic);
            kjPic.setOnClickListener(myClickListener);
            kjPic.setOnTouchListener(this);
            kjPic.setLongClickable(true);
            mGesture = new GestureDetector(this, new GestureListener());
        }
        else{
            Toast.makeText(this,getString(R.string.str_open_error),Toast.LENGTH_SHORT).show();
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/PYLite");
        }
    }

    /**
     * The dialog cannot be cancelled, so its single button, which closes the activity, is the only
     * way out.
     */
    private void NoNetExit() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PinYinLearnLiteMainActivity.this,
                AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(R.string.str_not_net);
        dialog.setIcon(R.drawable.setting_tishi);
        dialog.setNeutralButton(R.string.str_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EscActivity();
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Finds the first queue entry with HaveDownload 0 (hashCode of an Integer is its value). It
     * starts that download and shows a progress dialog; if every entry is already present it calls
     * myStart directly.
     */
    private void StartDownloadFile() {
        for(iCurrDownloadNo=0;iCurrDownloadNo<arrListDownloadFile.size();iCurrDownloadNo++){
            if(arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0)
                break;
        }

        if(iCurrDownloadNo<arrListDownloadFile.size()){
            if(global.isNetworkAvailable(PinYinLearnLiteMainActivity.this)){

                DownloadOneFile(iCurrDownloadNo);

                // The dialog is built after the service has been started; MyDownloadReceiver
                // updates kjDownloadFileProgress and dismisses it.
                kjViewDownloadFile = LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress=(NumProgressView)kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0);

                TextView kjTitle=new TextView(this);
                kjTitle.setText(R.string.str_download_learn);
                kjTitle.setPadding(20, 30, 20, 20);
                kjTitle.setGravity(Gravity.CENTER);
                kjTitle.setTextSize(32);
                kjTitle.setTextColor(0xffff00ff);

                kjDownloadFileDialog=new AlertDialog.Builder(this)
                        .setCustomTitle(kjTitle)
                        .setView(kjViewDownloadFile)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            // Together with setCanceledOnTouchOutside(false), this keeps the user
                            // from closing the dialog while the download runs.
                            @Override
                            public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
                                // swallow the back key while downloading
                                return keyCode==KeyEvent.KEYCODE_BACK;
                            }
                        })
                        .create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);
                kjDownloadFileDialog.show();

                new MyDensityUtil();
                WindowManager.LayoutParams p=kjDownloadFileDialog.getWindow().getAttributes();
                p.width=WindowManager.LayoutParams.MATCH_PARENT;
                // The dialog spans the full width and half the screen height.
                p.height=(MyDensityUtil.getScreenHeight(this)*1)/2;
                kjDownloadFileDialog.getWindow().setAttributes(p);

            }
            else{
                NoNetExit();
            }


        }
        else{
            myStart();
        }
    }

    /**
     * The callers pass iCurrDownloadNo as iPostion. user_mode tags the request so that
     * MyDownloadReceiver can tell this screen's broadcasts apart.
     */
    private void DownloadOneFile(int iPostion){

        if(iCurrDownloadNo<arrListDownloadFile.size()){
            intentDownloadFile.putExtra("user_mode",Constants.FILE_DOWNLOAD_MODE_Pin_Yin_Learn_Lite);
            intentDownloadFile.putExtra("in_file",arrListDownloadFile.get(iPostion).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file",arrListDownloadFile.get(iPostion).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }

    /**
     * ShowPyPic is skipped on an empty list, because it indexes myListData with iCurrItem.
     */
    private void myStart(){
        InitKJ();
        if(!myListData.isEmpty())
            ShowPyPic();

        Tencent_LoadIntersitialAD(0);
    }

    /**
     * Field 2 of the current entry is written to one fixed file in the data directory, which each
     * card overwrites, and then decoded as a bitmap and stretched to fit the view. Each call also
     * counts toward the interstitial.
     */
    private void ShowPyPic() {
        int iMulu0=myListData.get(iCurrItem).get("Mulu0").hashCode();
        int iMulu1=myListData.get(iCurrItem).get("Mulu1").hashCode();
        myBaseLib.GoRoot();
        myBaseLib.GoNextPath(iMulu0);
        myBaseLib.ReadContentToFileByPosition(iMulu1,2,"/data/data/com.valtavo.doushuxuezi/PYLite/pic0.mp3");
        Bitmap bitmap=BitmapFactory.decodeFile("/data/data/com.valtavo.doushuxuezi/PYLite/pic0.mp3");
        kjPic.setImageBitmap(bitmap);
        kjPic.setScaleType(ImageView.ScaleType.FIT_XY);

        Tencent_ShowIntersitialAD();
    }

    /**
     * Stops any running music service first, so only one sound plays at a time. It then extracts
     * field 4 of the current entry into a fixed file, puts that path in slot 0 of the shared play
     * list and starts MusicServiceOne. The play_mode extra comes back in the completion broadcast,
     * which MyMusicReceiver checks.
     */
    private void PlayPyMp3(int iPosition) {
        if(myListData.isEmpty())
            return;
        if(global.MusicPlayMode==1){
            stopService(global.MusicIntentOne);
        }

        int iMulu0=myListData.get(iCurrItem).get("Mulu0").hashCode();
        int iMulu1=myListData.get(iCurrItem).get("Mulu1").hashCode();
        myBaseLib.GoRoot();
        myBaseLib.GoNextPath(iMulu0);

        global.MusicCurrPlayPosition=0;
        global.MusicPlayNameOne[global.MusicCurrPlayPosition]= "/data/data/com.valtavo.doushuxuezi/PYLite/py0.mp3";
        myBaseLib.ReadContentToFileByPosition(iMulu1,4,"/data/data/com.valtavo.doushuxuezi/PYLite/py0.mp3");

        if(global.MusicPlayNameOne!=null) {
            global.MusicIntentOne=new Intent();
            global.MusicIntentOne.putExtra("play_mode",Constants.MP3_PLAY_MODE_Pin_Yin_Learn_Lite);
            global.MusicIntentOne.setClass(PinYinLearnLiteMainActivity.this, MusicServiceOne.class);
            startService(global.MusicIntentOne);
        }

    }

    /**
     * Resets play mode and the play icon; after this, MyMusicReceiver no longer moves to the next
     * card.
     */
    private void StopPyMp3(){
        iPlayMode=0;
        kjPlay.setBackgroundResource(R.drawable.selector_title_music_play);
        if(global.MusicPlayMode==1){
            stopService(global.MusicIntentOne);
        }
    }

    int originalImageOffsetX;
    int originalImageOffsetY;
    /**
     * Maps the touch point from displayed to intrinsic image pixels. Example: an image 400 px wide
     * drawn 800 px wide turns a touch 200 px from its left edge into offset 100. The event then
     * goes to the GestureDetector, whose result decides whether it is consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Drawable drawable=kjPic.getDrawable();
        Rect rectf=drawable.getBounds();

        int originalImageHeight = drawable.getIntrinsicHeight();
        int originalImageWidth = drawable.getIntrinsicWidth();
        int displayedImageHeight = rectf.height();
        int displayedImageWidth = rectf.width();

        int actualTouchX=(int)(motionEvent.getX()-rectf.left);
        int actualTouchY=(int)(motionEvent.getY()-rectf.top);
        originalImageOffsetX=(int)(actualTouchX*((float)originalImageWidth/displayedImageWidth));
        originalImageOffsetY=(int)(actualTouchY*((float)originalImageHeight/displayedImageHeight));

        boolean bRet=mGesture.onTouchEvent(motionEvent);

        return bRet;
    }

    UnifiedInterstitialAD iad;
    // shows the interstitial ad on every fifth picture
    void Tencent_ShowIntersitialAD(){
        // Counts only while ads are on; the counter rises before the test, so the 5th, 10th and
        // later pictures try to show the ad, and an ad that is not ready is only logged.
        if(global.ADFlag==1){
            iLearnNum++;
            if((iLearnNum%5)==0){
                if (iad!=null && iad.isValid()) {
                    iad.show();
                } else {
                    Log.i("Ad", "请加载广告后再进行展示 ！ ");
                }
            }
        }
    }

    /**
     * Any earlier ad object is closed and destroyed before a new one replaces it; myStart calls
     * this each time it runs.
     */
    void Tencent_LoadIntersitialAD(int adSlot){
        if(global.ADFlag==1 ){
            if(iad!=null){
                iad.close();
                iad.destroy();
            }

            iad=new UnifiedInterstitialAD(this, "YOUR_PLACEMENT_ID",new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Log.i("Ad", "onADReceive");
                }

                @Override
                public void onVideoCached() {
                    Log.i("Ad", "onVideoCached");
                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.i("Ad", "onNoAD="+adError);
                }

                @Override
                public void onADOpened() {
                    Log.i("Ad", "onADOpened");
                }

                @Override
                public void onADExposure() {
                    Log.i("Ad", "onADExposure");
                }

                @Override
                public void onADClicked() {
                    Log.i("Ad", "onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    Log.i("Ad", "onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    Log.i("Ad", "onADClosed");
                }

                @Override
                public void onRenderSuccess() {
                    Log.i("Ad", "onRenderSuccess");
                }

                @Override
                public void onRenderFail() {
                    Log.i("Ad", "onRenderFail");
                }
            });


            setVideoOption();
            iad.loadAD();
        }
    }
    /**
     * Video ads play with sound and an autoplay policy of 0, and only videos lasting 5 to 10
     * seconds are accepted.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option= builder.build();

        option = builder.setAutoPlayMuted(false)
                .setAutoPlayPolicy(0)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(option);

        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(10);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Unregisters both receivers from onCreate and stops the music service through the shared
        // intent, if one was created.
        unregisterReceiver(receiverDownload);
        unregisterReceiver(receiverMusic);
        if(global.MusicIntentOne!=null){
            stopService(global.MusicIntentOne);
        }
        if (bv != null) {
            bv.destroy();
        }
        if(iad!=null){
            iad.destroy();
        }

        super.onDestroy();
    }

    private View.OnClickListener myClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.actionbar_title_pin_yin_learn_lite_esc:
                    EscActivity();
                    break;

                // The play button toggles auto-play: starting plays the current card, and each
                // completion broadcast then moves on.
                case R.id.actionbar_title_pin_yin_learn_lite_play:
                    if(iPlayMode==1){
                        StopPyMp3();
                    }
                    else{
                        iPlayMode=1;
                        kjPlay.setBackgroundResource(R.drawable.selector_title_music_stop);
                        PlayPyMp3(0);
                    }
                    break;

                // Tapping the picture or the speak button plays the current card once, and only
                // when auto-play is off; because iPlayMode stays 0, the finished sound does not
                // move to the next card.
                case R.id.iv_pin_yin_learn_lite_pic:
                case R.id.actionbar_title_pin_yin_learn_lite_speak:
                    if(iPlayMode==0){
                        iPlayMode=0;
                        PlayPyMp3(0);
                    }
                    break;

                case R.id.actionbar_title_pin_yin_learn_lite_market:
                    global.StartAppMarket("com.alvonex.pinyinlearn");
                    break;

            }
        }
    };

    /**
     * On a music==1 broadcast from this screen's play mode, while auto-play is on, it moves to the
     * next card (wrapping, so with iMaxItem 7, item 6 becomes 0), shows it and plays its sound.
     * That forms a chain until StopPyMp3.
     */
    public class MyMusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle getIntent=intent.getExtras();

            int iMusic=getIntent.getInt("music");
            switch (iMusic){
                case 0:
                    break;

                case 1:
                    int iMusicMode=getIntent.getInt("play_mode");
                    if(iMusicMode==Constants.MP3_PLAY_MODE_Pin_Yin_Learn_Lite){
                        if(iPlayMode==1){
                            iCurrItem++;
                            if(iCurrItem>=iMaxItem)iCurrItem=0;
                            ShowPyPic();
                            PlayPyMp3(0);
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Mode 4 marks the current file done, stops the service and starts the next unfinished entry.
     * When none is left, it closes the dialog and calls myStart. Mode 5 shows the failing index
     * and closes the activity. Mode 6 passes the float progress to the dialog.
     */
    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle getIntent=intent.getExtras();

            int iUserMode=getIntent.getInt("user_mode");
            switch (iUserMode){
                case Constants.FILE_DOWNLOAD_MODE_Pin_Yin_Learn_Lite:
                    // 4: file finished, 5: download error, 6: progress update
                    int iMode=getIntent.getInt("mode");
                    if(iMode==4){
                        arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload",1);

                        if(global.isServiceRunning(PinYinLearnLiteMainActivity.this,DownloadFileService.class.getName()))
                            stopService(intentDownloadFile);

                        iCurrDownloadNo++;
                        // The search starts one past the finished entry and stops at the first
                        // with HaveDownload 0; if none, iCurrDownloadNo ends at the list size.
                        for(;iCurrDownloadNo<arrListDownloadFile.size();iCurrDownloadNo++){
                            if(arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0){
                                DownloadOneFile(iCurrDownloadNo);
                                break;
                            }
                        }

                        if(iCurrDownloadNo>=arrListDownloadFile.size()){
                            kjDownloadFileDialog.dismiss();

                            myStart();

                            kjDownloadFileProgress.setProgress(1);
                        }
                    }
                    else if(iMode==5){
                        Toast.makeText(PinYinLearnLiteMainActivity.this, "下载错误 = "+iCurrDownloadNo,Toast.LENGTH_SHORT).show();
                        EscActivity();
                    }
                    else if(iMode==6){
                        float fProgress=getIntent.getFloat("progress");
                        kjDownloadFileProgress.setProgress(fProgress);
                    }
                    break;

            }
        }
    }

    /**
     * Only onFling adds behaviour; the other overrides return the base class results.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean bRet= super.onSingleTapUp(e);
            return bRet;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean bRet=true;

            // A horizontal travel over 100 px counts as a swipe, and swipes act only when
            // auto-play is off. A left swipe goes forward and a right swipe goes back, both
            // wrapping; for example, going back from 0 with iMaxItem 7 gives 6. Every fling
            // returns true.
            if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 0){
                // Left
                if(iPlayMode==0){
                    iCurrItem++;
                    if(iCurrItem>=iMaxItem)iCurrItem=0;
                    ShowPyPic();

                }
            }
            else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 0){
                // Right
                if(iPlayMode==0){
                    if(iCurrItem==0)
                        iCurrItem=iMaxItem-1;
                    else
                        iCurrItem--;

                    ShowPyPic();
                }
            }

            return bRet;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

    /**
     * The pending transition is set right after finish() so the closing uses the back animations.
     */
    private void EscActivity(){
        finish();
        overridePendingTransition(R.anim.back_left_in,R.anim.back_right_out);
    }
}

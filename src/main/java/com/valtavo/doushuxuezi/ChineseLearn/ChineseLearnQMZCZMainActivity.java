/*
 * Runs a two-choice character quiz: each round reads two entries at one random position from a
 * local data file, shows them in two text views in random order, and scores a tap on one of two
 * images against the side holding entry 0. Before play, onCreate registers a download receiver,
 * and InitInfo compares a local version file with the server copy to decide whether the data file
 * is ready, must be downloaded, or cannot be obtained offline. Downloads run one queued file at a
 * time through DownloadFileService, whose broadcasts drive a progress dialog and finally call
 * myStart. Rounds then cycle through RestartQuestion, GetDajiaQuestion and an 11-second countdown
 * that decides between full and half score, while every tenth answer tap may show an interstitial
 * ad.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Constants;
import com.valtavo.doushuxuezi.System.DownloadFileService;
import com.valtavo.doushuxuezi.System.Global;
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
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChineseLearnQMZCZMainActivity extends AppCompatActivity {
    Global global;
    int iFileExistMode=1;//0标识文件在本地存在
    ImageView kjEsc;
    /**
     * Side that holds the correct answer this round: 0 means the left image, 1 the right; set in
     * GetDajiaQuestion and read by the click listener.
     */
    int DaAn=0;
    TextView kjtvtx1,kjtvtx2,kjtvCorrect,kjtvError,kjtvScore,kjtvTimer;
    ImageView kjivLeft,kjivRight;
    int CorrectNum=0,ErrorNum=0;
    int CurrScore=0;
    TimeCount mytimer;
    /**
     * 0 while the countdown runs, set to 1 by TimeCount.onFinish; a correct answer earns 100
     * points at 0 and 50 points at 1.
     */
    int timeflag=0;
    String UrlBookName,LocalBookName;
    FileSystemClass fsLib=new FileSystemClass();
    BaseLibClass myBaseLib=new BaseLibClass();
    /**
     * MaxWordNum is the item count reported by the data file and is the exclusive upper bound of
     * the random question index.
     */
    int MaxWordNum,OldWordNo,CurrWordNo;
    UnifiedBannerView bv;
    UnifiedInterstitialAD iad;
    AlertDialog kjDownloadFileDialog;
    NumProgressView kjDownloadFileProgress;
    View kjViewDownloadFile;
    /**
     * iCurrDownloadNo is the queue index of the file being fetched, shared by StartDownloadFile,
     * the receiver and DownloadOneFile.
     */
    int iAllDownloadNum=0,iCurrDownloadNo=0;
    /**
     * Download queue; each entry holds FileMode, Position, URLAddr, LocalAddr and HaveDownload (0
     * pending, 1 present).
     */
    ArrayList<HashMap<String, Object>> arrListDownloadFile=new ArrayList<>();
    MyDownloadReceiver receiverDownload=null;
    /**
     * A single intent object is reused both to start the service for each file and to stop it, so
     * stopService addresses the same component that was started.
     */
    final Intent intentDownloadFile = new Intent();
    /**
     * Counts answer taps while ads are enabled; an interstitial is attempted at 10, 20, 30 and so
     * on.
     */
    int iLearnNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_learn_qmzcz_main);
        global=(Global) getApplicationContext();//得到全局变量
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null){
            actionBar.setCustomView(R.layout.actionbar_title_chinese_learn_qmzcz_main);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);//是否显示自定义
            TextView kjbarterm = (TextView)findViewById(R.id.actionbar_title_chinese_learn_qmzcz_main_name);
            kjEsc=(ImageView)findViewById(R.id.actionbar_title_chinese_learn_qmzcz_main_esc);
            kjEsc.setOnClickListener(myClickListener);
        }
        //实例化下载文件广播接收者
        receiverDownload=new MyDownloadReceiver();
        IntentFilter intentFilterDownload = new IntentFilter();
        intentFilterDownload.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app; it is registered
        // before any download starts so no progress or completion message is missed, and onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, receiverDownload,intentFilterDownload, ContextCompat.RECEIVER_NOT_EXPORTED);
        // 下载文件
        int iRet=InitInfo();
        if(iRet==1){//无网络且文件不存在
            NoNetExit();
        }else if(iRet==2){//启动下载文件
            StartDownloadFile();
        }else{//文件都存在了
            myStart();
        }
    }
    /**
     * Only called once the data file is on disk: InitKJ opens it and starts the first round, then
     * the ad is preloaded so it can be ready by the tenth tap.
     */
    private void myStart(){
        InitKJ();
        Tencent_LoadIntersitialAD(0);
    }
    /**
     * Decides how the data file will be obtained and, for result 2, fills arrListDownloadFile with
     * the single data file entry; with the network up the server version line decides, offline
     * only file presence does.
     */
    private int InitInfo(){
        int iRet;
        // With iFileExistMode at its initial value 1 this branch is skipped; mode 0 only makes
        // sure the directory exists and reports the files as ready.
        if(iFileExistMode==0) {//文件在本地存在
            iRet=0;
            //建立目录
            if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ")) {
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ");
            }
            return iRet;
        }
        // 1.设置本地文件路径
        UrlBookName="http://download.example/uploads/hzlearn/008_qmzcz/chi_qmzcz_base.bin";
        LocalBookName="/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ/chi_qmzcz_base.bin";
        // 2.判断是否有网络，1。没有网络，就判断本地是否都有文件，有就启动，没有就提示退出程序。
        // 2，有网络，就比较服务器和本地的版本文件是否相同
        if(global.isNetworkAvailable(this)){
            boolean bLoadFile=false;
            if(global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ/version.txt")){
                String UrlVersionContent=global.RealUrlLineContent("http://download.example/uploads/hzlearn/008_qmzcz/version.txt",0);
                String LocalVersionContent=global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ/version.txt",0);
                if (LocalVersionContent!=null){
                    // An unreadable remote version keeps the local copy.
                    if (UrlVersionContent!=null && !LocalVersionContent.equals(UrlVersionContent)){//本地版本需要更新
                        //删除旧文件
                        global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ");
                        bLoadFile=true;
                    }else if(!global.fileIsExists(LocalBookName)){
                        //删除旧文件
                        global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ");
                        bLoadFile=true;
                    }
                }else{
                    // Local version line unreadable: a download is queued without deleting
                    // anything, so the book may still be present.
                    bLoadFile=true;
                }
            }else{
                bLoadFile=true;
            }
            if(bLoadFile){//下载文件
                //重新新建目录
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ");
                global.DownloadUrlFile("http://download.example/uploads/hzlearn/008_qmzcz/version.txt","/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ/version.txt");
                //需要下载的文件信息
                iRet=2;
                iAllDownloadNum=0;
                arrListDownloadFile.clear();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("FileMode", 0);//0-文件不解压，1-文件解压
                map.put("Position", 0);//文件不解压时起始位置，解压时是无效参数
                map.put("URLAddr", UrlBookName);
                // HaveDownload is 1 when the book survived, e.g. an unreadable local version.txt
                // with the book intact; StartDownloadFile then finds nothing pending and calls
                // myStart directly.
                if(global.fileIsExists(LocalBookName)){
                    map.put("HaveDownload",1);//0-没有下载，1-下载
                }else {
                    map.put("HaveDownload",0);//0-没有下载，1-下载
                }
                map.put("LocalAddr", LocalBookName);
                arrListDownloadFile.add(map);
                iAllDownloadNum=iAllDownloadNum+1;
            }else{//文件都存在了
                iRet=0;
            }
        }else {//没有网络
            // Offline, both the directory and the book must exist; the version is not checked, so
            // an older copy is still used.
            if(global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ")&&global.fileIsExists(LocalBookName)){
                iRet=0;
            }else{//目录或文件不存在，退出程序
                iRet=1;
            }
        }
        return iRet;
    }
    /**
     * Opens the data file, reads its item count, binds the quiz views and starts the first round
     * together with the countdown.
     */
    private void InitKJ(){
        boolean bInitSuccess=true;
        if(iFileExistMode!=0){
            int openret;
            openret=fsLib.fs_open(LocalBookName,FileSystemClass.FS_OPENMODE_READ);
            // fs_open returns 0 on success; only then is the library handed the opened file.
            if(openret==0){
                myBaseLib.Open(fsLib,0);
            }else {
                bInitSuccess=false;
            }
        }
        if(bInitSuccess){
            // The library is moved to the root and then to path 0 before GetMaxItem, so the count
            // and later reads refer to that path.
            myBaseLib.GoRoot();
            myBaseLib.GoNextPath(0);
            MaxWordNum=myBaseLib.GetMaxItem();
            // 11000 ms total with a 1000 ms tick gives roughly ten displayed seconds before
            // onFinish shows 0.
            mytimer=new TimeCount(11000,1000);
            kjtvtx1 = (TextView) findViewById(R.id.tv_chinese_learn_qmzcz_hz_left);
            kjtvtx2 = (TextView) findViewById(R.id.tv_chinese_learn_qmzcz_hz_right);
            kjtvTimer=(TextView) findViewById(R.id.tv_chinese_learn_qmzcz_remain_time);
            kjtvCorrect=(TextView) findViewById(R.id.tv_chinese_learn_qmzcz_correct);
            kjtvError=(TextView) findViewById(R.id.tv_chinese_learn_qmzcz_error);
            kjtvScore=(TextView) findViewById(R.id.tv_chinese_learn_qmzcz_score);
            kjivLeft=(ImageView) findViewById(R.id.iv_chinese_learn_qmzcz_pic1);
            kjivLeft.setOnClickListener(myClickListener);
            kjivRight=(ImageView)findViewById(R.id.iv_chinese_learn_qmzcz_pic2);
            kjivRight.setOnClickListener(myClickListener);
            // Mode 0 zeroes the counters and score before the first question is drawn.
            GetDajiaQuestion(0);
            mytimer.start();
            timeflag=0;
        }else {
            Toast.makeText(this,getString(R.string.str_open_error),Toast.LENGTH_SHORT).show();
            // Deleting the directory also removes version.txt, so the next launch with network
            // takes the download path instead of reopening the same file.
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ");
        }
    }
    /**
     * Shows a dialog whose only button closes the activity.
     */
    private void NoNetExit(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.str_not_net);
        builder.setIcon(R.drawable.setting_tishi);
        builder.setNeutralButton(R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EscActivity();
            }
        });
        // Not cancelable, so back or an outside touch cannot leave the user on a screen with no
        // data.
        builder.setCancelable(false);//必须选择，否则程序活着
        builder.show();
    }
    /**
     * Finds the first pending queue entry and either starts its download with a modal progress
     * dialog, exits when offline, or starts the quiz when nothing is pending.
     */
    private void StartDownloadFile(){
        iCurrDownloadNo=0;//从第几个文件开始下载
        for (;iCurrDownloadNo<arrListDownloadFile.size();iCurrDownloadNo++){//查找出第一个没有下载的文件号
            if((Integer)arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload")==0){
                break;
            }
        }
        if(iCurrDownloadNo<arrListDownloadFile.size()){//有文件没下载
            if(global.isNetworkAvailable(this)){//有网络，启动下载服务
                // The service is started before the dialog is built; broadcast callbacks run on
                // the main thread after this method returns, so kjDownloadFileProgress is assigned
                // before the first progress message is handled.
                DownloadOneFile(iCurrDownloadNo);
                LayoutInflater factory = LayoutInflater.from(this);
                //填充布局
                kjViewDownloadFile = factory.inflate(R.layout.item_file_download,null);
                //得到进度条
                kjDownloadFileProgress=(NumProgressView) kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0.0f);
                TextView myTV=new TextView(this);
                myTV.setText(R.string.str_download_learn);
                myTV.setPadding(20,30,20,20);
                myTV.setGravity(Gravity.CENTER);
                myTV.setTextSize(32.0f);
                myTV.setTextColor(Color.MAGENTA);
                kjDownloadFileDialog=new AlertDialog.Builder(this)
                        .setCustomTitle(myTV)
                        .setView(kjViewDownloadFile)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Consuming the back key keeps the dialog open until the receiver
                                // dismisses it or the activity ends.
                                if(keyCode==KeyEvent.KEYCODE_BACK){
                                    return true;
                                }
                                else {
                                    return false;
                                }
                            }
                        })
                        .create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);//进度条不消失
                kjDownloadFileDialog.show();
                MyDensityUtil myDensityUtil=new MyDensityUtil();
                WindowManager.LayoutParams params =kjDownloadFileDialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Half the screen height, e.g. 1920 px gives a 960 px dialog.
                params.height = myDensityUtil.getScreenHeight(this)*1/2;
                kjDownloadFileDialog.getWindow().setAttributes(params);
            }else {//没有网络，退出程序
                NoNetExit();
            }
        }else{//文件都存在了
            myStart();
        }
    }

    /**
     * Receives DownloadFileService broadcasts and advances the download queue one file at a time.
     */
    public class MyDownloadReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            //注意Bundle里面的序列号，即自定义接受广播的时候类型要一致（bundle.putInt()和bundle.getInt()）；
            if(bundle.getInt("user_mode")==Constants.FILE_DOWNLOAD_MODE_Chinese_Learn_QMZCZ) {//来自于下载服务的消息
                int iMode=bundle.getInt("mode");//4-下载完成，5-下载错误，6-进度信息
                if (iMode == 4) {//下载成功
                    //标注第几个文件下载完成
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload",1);
                    //终止下载服务，若已停止，就不会再停止了
                    if(global.isServiceRunning(ChineseLearnQMZCZMainActivity.this,DownloadFileService.class.getName()))
                    {
                        stopService(intentDownloadFile);
                    }
                    //检查是否有下一个文件有待下载
                    iCurrDownloadNo=iCurrDownloadNo+1;
                    for (;iCurrDownloadNo<arrListDownloadFile.size();iCurrDownloadNo++){//查找出第一个没有下载的文件号
                        if((Integer)arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload")==0){
                            break;
                        }
                    }
                    if(iCurrDownloadNo<arrListDownloadFile.size()){//有文件没下载
                        DownloadOneFile(iCurrDownloadNo);
                    }else{//没有文件需要下载
                        // The dialog is closed before myStart so the quiz becomes visible.
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1.0f);
                    }
                }else if(iMode==5){//文件下载错误
                    // Any download error ends the activity; a later launch rebuilds the queue from
                    // InitInfo.
                    Toast.makeText(ChineseLearnQMZCZMainActivity.this, "下载错误 = "+iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                }else if(iMode==6){//进度消息
                    // Progress arrives as a float, passed as is to the progress view.
                    float fProgress=bundle.getFloat("progress");
                    kjDownloadFileProgress.setProgress(fProgress);
                }
            }
        }
    }
    /**
     * Fills the shared intent with the source URL and local path of entry num and starts the
     * service.
     */
    private void DownloadOneFile(int num){
        //启动下载文件服务
        if(iCurrDownloadNo<arrListDownloadFile.size()) {
            intentDownloadFile.putExtra("user_mode",Constants.FILE_DOWNLOAD_MODE_Chinese_Learn_QMZCZ);
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(num).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(num).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            // The component class is set explicitly, so the action string does not decide which
            // service runs.
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }

    private View.OnClickListener myClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The action bar close image leaves the activity.
                case R.id.actionbar_title_chinese_learn_qmzcz_main_esc://返回键
                    EscActivity();
                    break;
                case R.id.iv_chinese_learn_qmzcz_pic1://大家点击左边
                    // Left wins when DaAn is 0, i.e. when the left text shows entry 0 of the pair.
                    if(DaAn==0)//答案正确
                    {
                        kjivLeft.setBackgroundResource(R.drawable.dajia_correct);
                        RestartQuestion(1);
                    }else{
                        kjivLeft.setBackgroundResource(R.drawable.dajia_error);
                        RestartQuestion(2);
                    }
                    // Called on each answer tap, including taps ignored by RestartQuestion while
                    // the next question waits, so those also count toward the ad interval.
                    Tencent_ShowIntersitialAD();
                    break;
                case R.id.iv_chinese_learn_qmzcz_pic2://大家点击右边
                    if(DaAn==1)//答案正确
                    {
                        kjivRight.setBackgroundResource(R.drawable.dajia_correct);
                        RestartQuestion(1);
                    }else{
                        kjivRight.setBackgroundResource(R.drawable.dajia_error);
                        RestartQuestion(2);
                    }
                    Tencent_ShowIntersitialAD();
                    break;
            }
        }
    };
    Handler handler=new Handler();
    Runnable runnable=null;//等待中的下一题
    /**
     * Freezes the round for one second so the correct or error background stays visible, then
     * draws the next question and restarts the countdown.
     */
    void RestartQuestion(final int mode) {
        // One answer a question: a tap while the next question waits is not counted again.
        if(runnable!=null)
            return;
        // Cancelling the timer here keeps onFinish from setting timeflag during the pause.
        mytimer.cancel();
        runnable=new Runnable() {
            @Override
            public void run() {
                // Cleared first so taps on the new question are accepted again.
                runnable=null;
                GetDajiaQuestion(mode);
                mytimer.start();
                timeflag=0;
            }
        };
        handler.postDelayed(runnable,1000);
    }
    /*
     * 获取大家来找错字的问题
     * @param mode    0-游戏刚开始，1-答案正确，2-答案错误
     */
    void GetDajiaQuestion(int mode) {
        // Scoring example: a correct answer before the countdown ends adds 100, one after it ends
        // adds 50; a wrong answer only increments ErrorNum.
        if(mode==1){//答案正确
            CorrectNum++;
            if(timeflag==0){
                CurrScore=CurrScore+100;
            }else {
                CurrScore=CurrScore+50;
            }
        }else if(mode==2){//答案错误
            ErrorNum++;
        }else {//游戏刚开始
            CorrectNum=0;
            ErrorNum=0;
            CurrScore=0;
        }
        Random r=new Random();
        // nextInt requires MaxWordNum to be greater than zero; the index lies in 0..MaxWordNum-1.
        int rand=r.nextInt(MaxWordNum);
        String tx1,tx2;
        // Both texts come from the same random position, columns 0 and 1, so they form one pair.
        tx1=myBaseLib.ReadContentExByPosition(rand,0);
        tx1=SwitchContent(tx1);
        Spanned tx1Txt = Html.fromHtml(tx1);
        tx2=myBaseLib.ReadContentExByPosition(rand,1);
        tx2=SwitchContent(tx2);
        Spanned tx2Txt = Html.fromHtml(tx2);
        // Yields 0 or 1, choosing whether entry 0 goes to the left or the right view.
        DaAn=r.nextInt(1000)%2;
        if(DaAn==0){
            kjtvtx1.setText(tx1Txt);
            kjtvtx2.setText(tx2Txt);
        }else{
            kjtvtx2.setText(tx1Txt);
            kjtvtx1.setText(tx2Txt);
        }
        // Both images return to the neutral background, clearing the previous round's correct or
        // error mark.
        kjivLeft.setBackgroundResource(R.drawable.dajia_normal);
        kjivRight.setBackgroundResource(R.drawable.dajia_normal);
        // Each counter is rendered as red, enlarged HTML after its localized label.
        String str1 = "<font color='red'><big>" + String.valueOf(CorrectNum) + "</big></font>";
        str1=getString(R.string.str_correct_num)+str1;
        Spanned  strCurrCorrect = Html.fromHtml(str1);
        kjtvCorrect.setText(strCurrCorrect);
        String str2 = "<font color='red'><big>" + String.valueOf(ErrorNum) + "</big></font>";
        str2=getString(R.string.str_error_num)+str2;
        Spanned  strCurrError = Html.fromHtml(str2);
        kjtvError.setText(strCurrError);
        String str3 = "<font color='red'><big> " + String.valueOf(CurrScore) + "</big></font>";
        str3=getString(R.string.str_score)+str3;
        Spanned  strCurrScore = Html.fromHtml(str3);
        kjtvScore.setText(strCurrScore);
    }
    /*
     * 转换一条有括号的字符串为html使用的
     */
    String SwitchContent(String tx){
        // Worked example: "a<b>c" becomes "a(font color='red')b>c", then "a(font
        // color='red')b(/font)c", and the last two replaces give "a<font color='red'>b</font>c";
        // any literal parentheses in the input also turn into angle brackets.
        tx=tx.replaceAll("<","(font color='red')");
        tx=tx.replaceAll(">","(/font)");
        tx=tx.replace("(","<");
        tx=tx.replace(")",">");
        return tx;
    }
    /**
     * 处理计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            SetKJtvtimerTxt(0);
            // From here a correct answer earns half score until RestartQuestion resets timeflag.
            timeflag=1;
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            SetKJtvtimerTxt(millisUntilFinished/1000);
        }
    }
    /**
     * Shows the remaining seconds in red between the localized prefix and unit strings.
     */
    private void SetKJtvtimerTxt(long hz){
        String str = "<font color='red'><big> " + String.valueOf(hz) + " </big></font>";
        String nstr=getString(R.string.str_remain_time)+str+getString(R.string.str_time_second);
        Spanned  strremain = Html.fromHtml(nstr);
        kjtvTimer.setText(strremain);
    }
    /** 自定义一个SimpleAdapter
     */
    public class ListSimpleAdapter extends SimpleAdapter {
        private Context myContext;
        public ListSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                                 int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.myContext=context;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            return view;
        }
    }
    /**
     * 腾讯广告处理部分
     */
    void Tencent_ShowIntersitialAD(){
        // Only runs when the global ad flag is 1; iLearnNum is not advanced otherwise.
        if(global.ADFlag==1){
            iLearnNum++;
            if(iLearnNum%10==0)
            {
                // An ad is shown only when one is loaded and still valid; otherwise only a log
                // line is written.
                if (iad != null && iad.isValid()) {
                    iad.show();
                } else {
                    Log.i("Ad","请加载广告后再进行展示 ！ " );
                }
            }
        }
    }
    /**
     * Replaces any existing interstitial with a new one and starts loading it; the listener only
     * logs events.
     */
    void Tencent_LoadIntersitialAD(int mode){
        if(global.ADFlag==1){
            // The previous instance is closed and destroyed before the field is reassigned.
            if (iad != null) {
                iad.close();
                iad.destroy();
            }
            iad = new UnifiedInterstitialAD(this, "YOUR_POS_ID", new UnifiedInterstitialADListener() {
                @Override public void onADReceive() {
                    Log.i("Ad","onADReceive");
                }
                @Override public void onVideoCached() {
                    Log.i("Ad","onVideoCached");
                }
                @Override public void onNoAD(AdError error) {
                    Log.i("Ad","onNoAD=" + error);
                }
                @Override public void onADOpened() {
                    Log.i("Ad","onADOpened");
                }
                @Override public void onADExposure() {
                    Log.i("Ad","onADExposure");
                }
                @Override public void onADClicked() {
                    Log.i("Ad","onADClicked");
                }
                @Override public void onADLeftApplication() {
                    Log.i("Ad","onADLeftApplication");
                }
                @Override public void onADClosed() {
                    Log.i("Ad","onADClosed");
                }
                @Override public void onRenderSuccess() {
                    Log.i("Ad","onRenderSuccess");
                }
                @Override public void onRenderFail() {
                    Log.i("Ad","onRenderFail");
                }
            }); // 传入Activity
            // setVideoOption dereferences iad, so it must follow creation and come before loadAD
            // for the options to apply to this load.
            setVideoOption();
            iad.loadAD();
        }
    }
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Video autoplays with sound and only on Wi-Fi; the detail page is also unmuted.
        VideoOption option = builder.setAutoPlayMuted(false)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(option);
        // Video length bounds passed to the ad SDK: 5 minimum, 10 maximum.
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(10);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Unregistered first so no download broadcast reaches the activity while it is torn down.
        unregisterReceiver(receiverDownload);
        if(mytimer!=null){
            mytimer.cancel();
        }
        // Drops a pending next-question runnable so it cannot touch views or restart the timer
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if(null!=bv){
            bv.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
        super.onDestroy();
    }
    /**
     * The transition override is called right after finish so the exit uses these animations.
     */
    private void EscActivity(){
        ChineseLearnQMZCZMainActivity.this.finish();
        overridePendingTransition(R.anim.back_left_in,R.anim.back_right_out);
    }
}

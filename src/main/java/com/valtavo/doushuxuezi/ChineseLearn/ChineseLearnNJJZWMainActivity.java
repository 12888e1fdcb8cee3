/*
 * Shows a random question from a downloaded data file and reveals its answer on a button tap.
 * onCreate registers a download receiver, then InitInfo compares the local and remote version.txt
 * to choose one of three paths: exit because there is no network and no data, queue a download, or
 * start at once. On the download path, StartDownloadFile and MyDownloadReceiver take turns
 * stepping through arrListDownloadFile with the shared index iCurrDownloadNo. Each file is sent to
 * DownloadFileService, and a progress dialog stays up until the queue is empty. myStart then opens
 * the book through FileSystemClass and BaseLibClass, shows the first question and preloads an
 * interstitial ad, which is shown on every tenth answer-button tap when Global.ADFlag is 1.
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ChineseLearnNJJZWMainActivity extends AppCompatActivity {
    /**
     * Registered in onCreate before any download starts and unregistered in onDestroy; it is the
     * only channel through which the download service reports back.
     */
    ChineseLearnNJJZWMainActivity.MyDownloadReceiver receiverDownload;
    ImageView kjEsc;
    TextView kjtvQuestion;
    TextView kjtvAnswer;
    LinearLayout kjllAnswer;
    Button kjbtAnswer;
    int iFileExistMode = 1;    //0: 不下载数据文件; 其他: 从网络下载
    FileSystemClass fsLib = new FileSystemClass();
    BaseLibClass myBaseLib = new BaseLibClass();

    /**
     * iAllDownloadNum counts queued entries; iCurrDownloadNo is the index of the entry being
     * downloaded, shared by StartDownloadFile, DownloadOneFile and the receiver.
     */
    int iAllDownloadNum = 0, iCurrDownloadNo = 0;
    /**
     * Each entry holds FileMode, Position, URLAddr, LocalAddr and HaveDownload, an Integer that is
     * 0 for pending and 1 for done.
     */
    ArrayList<HashMap<String, Object>> arrListDownloadFile = new ArrayList<HashMap<String, Object>>();
    /**
     * One Intent is reused for every startService and for stopService, so the stop call names the
     * same service component that was started.
     */
    final Intent intentDownloadFile = new Intent();
    View kjViewDownloadFile;
    NumProgressView kjDownloadFileProgress;
    AlertDialog kjDownloadFileDialog;

    String UrlBookName, LocalBookName;
    Global global;

    int answermode=0; //0: 显示问题状态  1：显示答案状态

    /**
     * Counts answer-button taps while ads are enabled; Tencent_ShowIntersitialAD uses it to show
     * an ad every tenth tap.
     */
    int iLearnNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chinese_learn_njjzw_main);

        iLearnNum = 0;

        global = (Global)getApplicationContext();

        //设置工具栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_title_chinese_learn_njjzw_main);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView tvTitle = (TextView) findViewById(R.id.actionbar_title_chinese_learn_njjzw_main_name);
            kjEsc = (ImageView) findViewById(R.id.actionbar_title_chinese_learn_njjzw_main_esc);
            kjEsc.setOnClickListener(myClickListener);
        }
        // 注册广播通信
        receiverDownload = new ChineseLearnNJJZWMainActivity.MyDownloadReceiver();
        IntentFilter filterDownload = new IntentFilter();
        filterDownload.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app's own package, such as
        // those from DownloadFileService.
        ContextCompat.registerReceiver(this, receiverDownload, filterDownload, ContextCompat.RECEIVER_NOT_EXPORTED);

        //读取需要使用的信息
        int iRet = InitInfo();
        // InitInfo returns 1 when offline with no usable data, 2 when a download was queued, and 0
        // when the local book can be opened now.
        if (iRet == 1)//网络没有提示
            NoNetExit();
        else if (iRet == 2)//开始下载
            StartDownloadFile();
        else
            myStart();
    }

    private void myStart() {
        InitKJ();
        Tencent_LoadIntersitialAD(0);
    }


    /**
     * Trace: the local version is "3" and the remote is "3", and the book exists, so it returns 0.
     * If the remote is "4", the directory is wiped and 2 is returned. If the remote cannot be read
     * (null), the local copy is kept. With no local version.txt at all, bNeedDownload stays true
     * and a download is queued.
     */
    private int InitInfo() {
        if (iFileExistMode == 0) {
            if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW"))
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW");
            return 0;
        }
        //非assets模式,添加下载内容
        UrlBookName = "http://www.learn-content.example/uploads/hzlearn/003_njjzw/chi_njjzw_base.bin";
        LocalBookName = "/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW/chi_njjzw_base.bin";
        if (global.isNetworkAvailable(this)) {//判断网络
            boolean bNeedDownload = true;

            // The remote version is only fetched when a local version file exists; a first run
            // skips straight to downloading.
            if (global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW/version.txt")) {
                String strURLVersion = global.RealUrlLineContent("http://www.learn-content.example/uploads/hzlearn/003_njjzw/version.txt",0);
                String strLocalVersion = global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW/version.txt",0);
                // An unreadable remote version keeps the local copy.
                if (strLocalVersion != null)
                    if (strURLVersion == null || strLocalVersion.equals(strURLVersion)) {
                        bNeedDownload = false;
                        // Matching versions are not enough: if the book file is missing, it is
                        // fetched again.
                        if (!global.fileIsExists(LocalBookName))
                            bNeedDownload = true;
                    } else
                        bNeedDownload = true;

                if (strLocalVersion != null && bNeedDownload) {
                    global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW");
                }
            }

            if (bNeedDownload==true) {//保存版本，添加下载
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW");
                // The new version.txt is requested before the book is queued, so the next launch
                // compares against this version.
                global.DownloadUrlFile("http://www.learn-content.example/uploads/hzlearn/003_njjzw/version.txt",
                        "/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW/version.txt");

                //增加下载列表
                iAllDownloadNum = 0;
                arrListDownloadFile.clear();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("FileMode", 0);
                map.put("Position", 0);
                map.put("URLAddr", UrlBookName);
                // After the wipe at 142 the book is gone and this is 0. If the local version was
                // unreadable and the book still exists, it is 1, and StartDownloadFile skips
                // straight to myStart.
                if (global.fileIsExists(LocalBookName))
                    map.put("HaveDownload", 1);
                else
                    map.put("HaveDownload", 0);
                map.put("LocalAddr", LocalBookName);
                arrListDownloadFile.add(map);
                iAllDownloadNum++;

                return 2;
            }else
                return 0;//已经有文件了 不下载
        } else {//不能访问网络
            // Offline, both the directory and the book must exist; otherwise NoNetExit offers only
            // an exit.
            if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW")
                    || !global.fileIsExists(LocalBookName)) {//没有目录
                return 1;
            } else//不能访问网络但是文件存在，不下载
                return 0;
        }
    }

    /**
     * fs_open returning 0 is treated as success, and only then is the book attached to myBaseLib,
     * which vGetNaojin reads from.
     */
    private void InitKJ() {
        boolean bOpenOK = true;

        if (iFileExistMode != 0) {// 正常流程，利用fslib
            if (fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ) == 0)//使用fslib进行辅助
                myBaseLib.Open(fsLib, 0);
            else
                bOpenOK = false;
        }

        if (bOpenOK) {//读取基础信息进行显示
            kjtvQuestion = (TextView) findViewById(R.id.tv_chinese_learn_njjzw_question);
            kjtvAnswer = (TextView) findViewById(R.id.tv_chinese_learn_njjzw_answer);
            kjllAnswer = (LinearLayout) findViewById(R.id.ll_chinese_learn_njjzw_answer);
            kjbtAnswer = (Button) findViewById(R.id.bt_chinese_learn_njjzw_look_answer);

            kjbtAnswer.setOnClickListener(myClickListener);
            kjbtAnswer.setText(R.string.str_look_answer);
            // Shows the first question; answermode starts at 0, so the first tap reveals this
            // answer.
            vGetNaojin();

        } else {
            Toast.makeText(this, getString(R.string.str_open_error), Toast.LENGTH_SHORT).show();
            // Deleting the directory removes version.txt too, so the next launch with network
            // queues a fresh download, and an offline launch gets the no-network exit.
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW");
        }

    }

    /**
     * Shared by the action-bar back icon and the answer button; the two are told apart by view id.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int idViewId = v.getId();
            if(idViewId==R.id.actionbar_title_chinese_learn_njjzw_main_esc){
                EscActivity();
            }else if(idViewId==R.id.bt_chinese_learn_njjzw_look_answer){
                // A two-state toggle: mode 0 reveals the answer and switches the button to next,
                // and mode 1 loads a new question and hides the answer again.
                if(answermode == 0){
                    kjllAnswer.setVisibility(View.VISIBLE);
                    kjbtAnswer.setText(R.string.str_next_problem);
                    answermode = 1;
                }else if(answermode == 1){
                    kjbtAnswer.setText(R.string.str_game_start);
                    vGetNaojin();
                    answermode = 0;
                }
                // Runs on every answer-button tap in either mode, so each tap counts toward the
                // ten-tap ad interval.
                Tencent_ShowIntersitialAD();
            }
        }
    };



    /**
     * The dialog cannot be cancelled, so the exit button, which finishes the activity, is the only
     * way out.
     */
    private void NoNetExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.str_not_net);
        builder.setIcon(R.drawable.setting_tishi);
        builder.setNeutralButton(R.string.str_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EscActivity();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Integer.hashCode returns the int value itself, so hashCode() == 0 finds the first entry
     * whose HaveDownload is 0.
     */
    private void StartDownloadFile() {
        iCurrDownloadNo = 0;
        //查找没有下载的序号
        for (iCurrDownloadNo = 0; iCurrDownloadNo < arrListDownloadFile.size(); iCurrDownloadNo++)
            if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0)
                break;

        //下载第一个未下载
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            // The network is checked again because the download runs later than InitInfo's check.
            if (!global.isNetworkAvailable(this)) {//判断网络
                NoNetExit();
            } else {
                // The service is started before the dialog is built, so progress broadcasts can
                // arrive before kjDownloadFileProgress exists.
                DownloadOneFile(iCurrDownloadNo);
                LayoutInflater inflater = LayoutInflater.from(this);
                kjViewDownloadFile = inflater.inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = (NumProgressView) kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0);
                TextView titleview = new TextView(this);
                titleview.setText(R.string.str_download_learn);
                titleview.setPadding(20, 30, 20, 20);
                titleview.setGravity(Gravity.CENTER);
                titleview.setTextSize(32);
                titleview.setTextColor(Color.MAGENTA);
                kjDownloadFileDialog = new AlertDialog.Builder(this).setCustomTitle(titleview)
                        .setView(kjViewDownloadFile).setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back is swallowed, and outside touches are disabled below, so
                                // the dialog closes only through the receiver's dismiss or the
                                // activity finishing.
                                if (keyCode == KeyEvent.KEYCODE_BACK)
                                    return true;
                                else
                                    return false;
                            }
                        })
                        .create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false); //点不消失

                kjDownloadFileDialog.show();
                MyDensityUtil dphelper = new MyDensityUtil();
                android.view.WindowManager.LayoutParams wl = kjDownloadFileDialog.getWindow().getAttributes();
                //宽度占满屏幕，高度为屏幕的一半
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Half of the screen height MyDensityUtil reports; for example, 1920 becomes 960.
                wl.height = (int) (dphelper.getScreenHeight(this)) * 1 / 2;
                kjDownloadFileDialog.getWindow().setAttributes(wl);
            }
        } else//没有需要下载的文件
            myStart();
    }

    /**
     * Every caller passes iCurrDownloadNo as iNo, so the guard and the looked-up entry refer to
     * the same index.
     */
    private void DownloadOneFile(int iNo)//正式下载，启动下载服务
    {
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            // user_mode is echoed back in the broadcasts, letting the receiver ignore downloads
            // started for other features.
            intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_Chinese_Learn_NJJZW);
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(iNo).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(iNo).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }

    /**
     * 下载服务通信模块
     */
    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle T_bundle = intent.getExtras();
            int iUserMode = T_bundle.getInt("user_mode");
            // Only messages tagged with this feature's mode are handled; all others fall through
            // untouched.
            if (iUserMode == Constants.FILE_DOWNLOAD_MODE_Chinese_Learn_NJJZW) {//下载发来的消息
                int iMode = T_bundle.getInt("mode");
                if (iMode == 4) {//下载完成
                    // Marks the finished file as done, stops the service and advances to the next
                    // entry still at 0, using the same hashCode test as StartDownloadFile.
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);
                    if (global.isServiceRunning(ChineseLearnNJJZWMainActivity.this, DownloadFileService.class.getName()))
                        stopService(intentDownloadFile);
                    iCurrDownloadNo++;
                    for (; iCurrDownloadNo < arrListDownloadFile.size(); iCurrDownloadNo++)//现在确认下一个下载是哪个
                    {
                        if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0)
                            break;
                    }
                    if (iCurrDownloadNo < arrListDownloadFile.size()) {//需要下载
                        DownloadOneFile(iCurrDownloadNo);
                    } else {//所有下载完成，开始学习
                        // The queue is exhausted, so the dialog closes and the learning screen is
                        // built from the downloaded book.
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1);
                    }
                } else if (iMode == 5)//下载出错
                {
                    // Any error abandons the activity; what was already written stays on disk for
                    // InitInfo to judge next time.
                    Toast.makeText(ChineseLearnNJJZWMainActivity.this, "下载错误 = " + iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                } else if (iMode == 6)// 更新进度
                {
                    float fPercent = T_bundle.getFloat("progress");
                    // The float sent under progress is passed straight to the progress view.
                    kjDownloadFileProgress.setProgress(fPercent);
                }
            }
        }
    }


    /**
     * GoRoot then GoNextPath(0) positions the library on its item list; nextInt picks an index in
     * [0, GetMaxItem()), for example 0 to 49 for 50 items. nextInt throws IllegalArgumentException
     * if the count is 0 or less.
     */
    private void vGetNaojin() {
        Random rnd = new Random();
        String pstemp;

        myBaseLib.GoRoot();
        myBaseLib.GoNextPath(0);
        int iRandNo = rnd.nextInt(myBaseLib.GetMaxItem());

        //读取答案
        pstemp = myBaseLib.ReadContentExByPosition(iRandNo,1);
        // Field 1 of the item is the answer and field 0 is the question; the answer is set first
        // but kept hidden at 361 until the button is tapped.
        kjtvAnswer.setText(pstemp);
        //读取问题
        pstemp = myBaseLib.ReadContentExByPosition(iRandNo,0);
        pstemp = "☞ " + pstemp;
        kjtvQuestion.setText(pstemp);

        kjllAnswer.setVisibility(View.INVISIBLE);


    }

    /**
     * Finishes with a custom slide pair instead of the default transition.
     */
    private void EscActivity() {
        this.finish();
        this.overridePendingTransition(R.anim.back_left_in,R.anim.back_right_out);
    }



    /**
     * Delegates getView straight to SimpleAdapter, so rows render exactly as the base class binds
     * them.
     */
    public class ListSimpleAdapter extends SimpleAdapter {

        private Context myContext;

        public ListSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                                 String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            return view;
        }
    }

    /************
     *
     *     ABOUT AD
     *
     ************/
    UnifiedBannerView bv;
    UnifiedInterstitialAD iad;

    /**
     * The counter only advances while ADFlag is 1; with ads on, taps 10, 20, 30 try to show. If no
     * valid ad is loaded, the attempt is logged and skipped, and the next try comes ten taps
     * later.
     */
    void Tencent_ShowIntersitialAD(){
        if(global.ADFlag == 1){
            if(++iLearnNum % 10 == 0){
                if (iad == null || !iad.isValid()) {
                    Log.i("Ad", "请加载广告后再进行展示 ！ ");
                    return;
                }
                iad.show();
            }
        }
    }

    /**
     * Any previous interstitial is closed and destroyed before a new one is created and loaded, so
     * only one instance is held in iad.
     */
    void Tencent_LoadIntersitialAD(int mode) {
        if(global.ADFlag == 1) {
            if (iad != null) {
                iad.close();
                iad.destroy();
            }

            // Every listener callback only logs; none reloads an ad or changes state.
            iad = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {

                @Override

                public void onADReceive() {

                    Log.i("Ad", "onADReceive");

                }

                @Override

                public void onVideoCached() {

                    Log.i("Ad", "onVideoCached");

                }

                @Override

                public void onNoAD(AdError error) {

                    Log.i("Ad", "onNoAD=" + error);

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

            // Must run after iad is assigned, since setVideoOption calls methods on it.
            setVideoOption();

            iad.loadAD();

        }
    }

    /**
     * Configures unmuted autoplay, autoplay policy 0, an unmuted detail page and a minimum and
     * maximum video duration for the interstitial.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption = builder.build();
        videoOption = builder
                .setAutoPlayMuted(false) // 自动播放时，是否静音
                .setAutoPlayPolicy(0) // 自动播放规则
                .setDetailPageMuted(false) // 视频详情页是否静音
                .build();
        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(5);  // 配置视频可用时长 最小值
        iad.setMaxVideoDuration(10);  // 配置视频可用时长 最大值
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the ad objects are released before the
        // superclass teardown.
        unregisterReceiver(receiverDownload);

        if (bv != null) {
            bv.destroy();
        }

        if (iad != null) {
            iad.destroy();
        }

        super.onDestroy();
    }
}

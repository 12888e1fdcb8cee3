/*
 * Runs a riddle quiz screen. On start it checks whether a local riddle data file is present and
 * current, and downloads it through a background service when needed. It then opens the file and
 * shows random riddles whose four-character answers are revealed on demand. onCreate registers a
 * broadcast receiver, then InitInfo picks one of three outcomes: exit for lack of network, start
 * downloading, or start at once. Downloads go one list entry at a time, and the receiver calls
 * myStart once every entry is marked done; the answer button then alternates between revealing the
 * answer and drawing the next riddle.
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

import com.valtavo.doushuxuezi.HZInput.HzShowMainActivity;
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
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Quiz state lives in fields shared by the lifecycle methods, the click listener and the download
 * receiver, which all run on the main thread.
 */
public class ChineseLearnMYMainActivity  extends AppCompatActivity {
    //<editor-fold desc="界面与变量定义">
    int iFileExistMode=1;//0=只用本地目录;1=按版本检查并下载
    int answermode=0;//0=问中1=问题与答案

    ImageView kjEsc;
    /**
     * Answer characters of the current riddle, one map per character with keys hz, py and
     * position; vGetMiyu rebuilds it and the click listener passes it whole to the character
     * display screen.
     */
    public ArrayList<HashMap<String,Object>> arrMiyuListHZ=new ArrayList<HashMap<String,Object>>();

    /**
     * fsLib opens the local data file and myBaseLib reads riddle entries from it; InitKJ must open
     * both before vGetMiyu runs.
     */
    FileSystemClass fsLib=new FileSystemClass();
    BaseLibClass myBaseLib=new BaseLibClass();

    //下载文件
    AlertDialog kjDownloadFileDialog;
    NumProgressView kjDownloadFileProgress;
    View kjViewDownloadFile;
    int iAllDownloadNum =0;//所有要下载的文件
    int iCurrDownloadNo=0;//当前正在下载文件序号
    /**
     * Each entry holds FileMode, Position, URLAddr, LocalAddr and HaveDownload, where HaveDownload
     * stays 0 until the receiver sets it to 1.
     */
    ArrayList<HashMap<String,Object>> arrListDownloadFile=new ArrayList<>();
    MyDownloadReceiver receiverDownload=null;
    /**
     * Kept in a field so the receiver can stop the same service this activity started.
     */
    final  Intent intentDownloadFile = new Intent();//下载文件Intent

    Global global;           //公共类
    /**
     * Counts presses of the answer button and drives the ad shown on every tenth press.
     */
    int iLearnNum=0;

    TextView kjQuestion;
    Button kjbtAnswer;

    LinearLayout kjllAnswer1;
    LinearLayout kjllAnswer2;
    LinearLayout kjllAnswer3;
    LinearLayout kjllAnswer4;

    TextView kjtvAnswer1;
    TextView kjtvAnswer2;
    TextView kjtvAnswer3;
    TextView kjtvAnswer4;

    TextView kjtvAnswerPy1;
    TextView kjtvAnswerPy2;
    TextView kjtvAnswerPy3;
    TextView kjtvAnswerPy4;
    LinearLayout kjllAnswer;

    /**
     * Remote and local paths of the data file, set by InitInfo only when iFileExistMode is not 0.
     */
    String UrlBookName;
    String LocalBookName;

    UnifiedBannerView bv;
    UnifiedInterstitialAD iad;
    //</editor-fold>
    //<editor-fold desc="开始">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chinese_learn_my_main);

        global=(Global) this.getApplicationContext();

        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.setCustomView(R.layout.actionbar_title_chinese_learn_my_main);//设置自己定义的内容为ActionBar
            actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);//设置ActionBar显示自定义视图
            TextView kjTitle=(TextView) findViewById(R.id.actionbar_title_chinese_learn_my_main_name);//自定义标题
            kjEsc=(ImageView) findViewById((R.id.actionbar_title_chinese_learn_my_main_esc));
            kjEsc.setOnClickListener(myClickListener);
        }

        //注册下载文件接收器
        receiverDownload=new MyDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valtavo.doushuxuezi.downloadfileservice");//name就是在service中定义的那个name
        // Registered before any download can start, so no progress or completion broadcast is
        // missed. It is not exported, so only broadcasts from this app arrive. onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, receiverDownload, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // InitInfo returns 0 to run now, 1 when there is no network and the data is missing, and 2
        // to download first.
        int iResult=InitInfo();
        if (iResult==1){//无网，已下载无法运行
            NoNetExit();
        }else if (iResult==2) {//开始下载文件
            StartDownloadFile();
        }else{//可以运行
            myStart();
        }
    }
    /**
     * Reached either straight from onCreate or from the receiver after the last queued file has
     * finished downloading.
     */
    private void myStart(){
        InitKJ();//初始化单个页面的变量
        Tencent_LoadIntersitialAD(0);//加载广告
    }
    /**
     * Any of these, with network, cause a fresh download: a missing local version.txt, an
     * unreadable local version, a differing remote version, or a missing data file. In every case
     * except the first, the directory is deleted before the download is queued. Without network,
     * the existing files are used only if both the directory and the data file exist.
     */
    private int InitInfo(){
        int iuserfile=0;
        if (iFileExistMode==0){
            if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChineseLearnMY")) global.fileMkDir("/data/data/com.valtavo.doushuxuezi/ChineseLearnMY"); //目录不存在，就创建一个目录
        }else{
            // A boxed zero reused for FileMode, Position and the not-downloaded flag.
            Integer myint=0;
            UrlBookName="http://downloads.example/uploads/hzlearn/002_my/chi_cymy_base.bin";
            LocalBookName="/data/data/com.valtavo.doushuxuezi/ChineseLearnMY/chi_cymy_base.bin";
            String strLocalVersion="";
            if (global.isNetworkAvailable(this)){//有网,版本不同或文件缺失就重新下载
                iuserfile=1;
                String RemotePath="http://downloads.example/uploads/hzlearn/002_my/version.txt";
                String LocalFilePath="/data/data/com.valtavo.doushuxuezi/ChineseLearnMY/version.txt";
                if (global.fileIsExists(LocalFilePath) ){//本地文件存在
                    // The local copy is assumed usable until one of the checks below sets
                    // iuserfile back to 1.
                    iuserfile=0;
                    String strNetVersion=global.RealUrlLineContent(RemotePath,0);//得到文件一行内容
                    strLocalVersion=global.RealLocalLineContent(LocalFilePath,0);
                    if (strLocalVersion!=null){
                        // An unreadable remote version keeps the local copy.
                        if (strNetVersion!=null && !strLocalVersion.equals(strNetVersion))  {//版本不同，就删除，自动重新下载更新
                            // Deleting the whole directory also removes the old version.txt and
                            // data file, so the download below starts from an empty folder.
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearnMY");
                            iuserfile=1;
                        }else if (!global.fileIsExists(LocalBookName)) {//版本相同，但本地文件不存在，就删除文件，自动重新下载更新
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearnMY");
                            iuserfile=1;
                        }
                    }else{//内容为空
                        iuserfile=1;
                    }
                }
                if (iuserfile==1){//需要重新下载
                    global.fileMkDir("/data/data/com.valtavo.doushuxuezi/ChineseLearnMY");
                    // Stores the remote version file locally, so a later start compares against
                    // the version that matches this download.
                    global.DownloadUrlFile(RemotePath,LocalFilePath);
                    iAllDownloadNum =0;//总共要下载的文件个数
                    arrListDownloadFile.clear();
                    HashMap<String,Object> mapfile;
                    //下载base.bin文件
                    mapfile=new HashMap<String,Object>();
                    mapfile.put("FileMode",myint);
                    mapfile.put("Position",myint);
                    mapfile.put("URLAddr",UrlBookName);
                    // When the version file was missing but the data file survived, the entry is
                    // marked as already downloaded and StartDownloadFile skips it.
                    if (global.fileIsExists(LocalBookName)){
                        mapfile.put("HaveDownload",1);
                    }else{
                        mapfile.put("HaveDownload",myint);//0=需下载;1=已下载
                    }
                    mapfile.put("LocalAddr",LocalBookName);
                    arrListDownloadFile.add(mapfile);//记录要下载的文件
                    iAllDownloadNum++;
                }
            }else{//无网，只能用本地文件
                if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChineseLearnMY")) iuserfile=2;//目录不存在
                if (!global.fileIsExists(LocalBookName)) iuserfile=2;//文件不存在
            }
        }
        // Maps the internal flag to the return code: iuserfile 1 gives 2, 0 gives 0, and 2 gives
        // 1.
        if (iuserfile==1) {//有网，需重新下载
            return 2;
        }else if (iuserfile==0) {//正常
            return 0;
        }else{//无网，已下载无法运行
            return 1;
        }
    }


    private void InitKJ(){
        boolean bOK=true;
        // In mode 0 nothing is opened here, and bOK stays true.
        if (iFileExistMode!=0){
            // An fs_open result of 0 counts as success; any other value skips building the quiz.
            if (fsLib.fs_open(LocalBookName,FileSystemClass.FS_OPENMODE_READ)==0){
                myBaseLib.Open(fsLib,0);
            }else{
                bOK=false;
            }
        }
        if (bOK) {
            kjQuestion = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_question);//题目
            kjbtAnswer=(Button) findViewById(R.id.bt_chinese_learn_my_main_miyu_look_answer);
            kjbtAnswer.setOnClickListener(myClickListener);
            kjbtAnswer.setText(R.string.str_look_answer);
            kjllAnswer = (LinearLayout) findViewById(R.id.ll_chinese_learn_my_main_miyu_answer);//答案
            // The answer stays hidden until the look-answer button is pressed.
            kjllAnswer.setVisibility(View.INVISIBLE);

            kjllAnswer1 = (LinearLayout) findViewById(R.id.ll_chinese_learn_my_main_miyu_answer_hz1);//答案1
                    kjllAnswer1.setOnClickListener(myClickListener);
            kjtvAnswer1 = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_answer_hz1);
            kjtvAnswerPy1 = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_answer_py1);
            kjllAnswer2 = (LinearLayout) findViewById(R.id.ll_chinese_learn_my_main_miyu_answer_hz2);//答案2
                    kjllAnswer2.setOnClickListener(myClickListener);
            kjtvAnswer2 = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_answer_hz2);
            kjtvAnswerPy2 = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_answer_py2);
            kjllAnswer3 = (LinearLayout) findViewById(R.id.ll_chinese_learn_my_main_miyu_answer_hz3);//答案3
                    kjllAnswer3.setOnClickListener(myClickListener);
            kjtvAnswer3 = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_answer_hz3);
            kjtvAnswerPy3 = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_answer_py3);
            kjllAnswer4 = (LinearLayout) findViewById(R.id.ll_chinese_learn_my_main_miyu_answer_hz4);//答案4
                    kjllAnswer4.setOnClickListener(myClickListener);
            kjtvAnswer4 = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_answer_hz4);
            kjtvAnswerPy4 = (TextView) findViewById(R.id.tv_chinese_learn_my_main_miyu_answer_py4);

            // Shows the first riddle as soon as the views are bound.
            vGetMiyu();
        }else{
            Toast.makeText(this, this.getString(R.string.str_open_error), Toast.LENGTH_SHORT).show();
            // With the directory gone, the next start finds no version file; it downloads again
            // with network, or reports no network without it.
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearnMY");
        }
    }
    private void NoNetExit(){
        // The dialog cannot be cancelled, so the only way out is the exit button, which finishes
        // the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle(R.string.str_not_net);
        builder.setIcon(R.drawable.setting_tishi);
        builder.setNeutralButton(R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EscActivity();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void StartDownloadFile(){
        //<editor-fold desc="下载文件">
        iCurrDownloadNo=0;
        // Skips entries already marked done. Integer.hashCode returns the int value, so
        // hashCode()==0 means HaveDownload is 0.
        while (iCurrDownloadNo<arrListDownloadFile.size()){
            if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0){
                break;
            }
            iCurrDownloadNo++;
        }
        if (iCurrDownloadNo<arrListDownloadFile.size()){//还有未下载的文件
            // The network is checked again here because it may have dropped since InitInfo ran.
            if (!global.isNetworkAvailable(this)) {//无网络
                NoNetExit();
            }else{//有网络
                DownloadOneFile(iCurrDownloadNo); //下载当前文件
                kjViewDownloadFile = LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0);
                TextView Title=new TextView(this);
                Title.setText(R.string.str_download_learn);
                Title.setPadding(20,30,20,20);
                Title.setGravity(Gravity.CENTER);
                Title.setTextSize(32);
                Title.setTextColor(Color.MAGENTA);
                kjDownloadFileDialog = new AlertDialog.Builder(this).setCustomTitle(Title).setView(kjViewDownloadFile)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Swallowing Back keeps the dialog up until the receiver dismisses
                                // it on completion or the activity exits on error.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        }).create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);
                kjDownloadFileDialog.show();
                MyDensityUtil mydensity=new MyDensityUtil();
                WindowManager.LayoutParams layoutParams = kjDownloadFileDialog.getWindow().getAttributes();//获取dialog的Attributes
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度为屏幕宽度
                // Half the screen height; for example, a 1920-pixel screen gives 960.
                layoutParams.height=mydensity.getScreenHeight(this)*1/2;
                kjDownloadFileDialog.getWindow().setAttributes(layoutParams);//设置Attributes
            }
            //下载部分代码结束
        }else{//文件都已下载
            myStart();
        }
        //</editor-fold>
    }
    /**
     * Hands the chosen entry's source and target paths to the download service. The user_mode
     * extra tags the request so the receiver can recognise its own broadcasts.
     */
    private void DownloadOneFile(int iNo){
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            intentDownloadFile.putExtra("user_mode",Constants.FILE_DOWNLOAD_MODE_Chinese_Learn_MY);
            intentDownloadFile.putExtra("in_file",arrListDownloadFile.get(iNo).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file",arrListDownloadFile.get(iNo).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }
    public class MyDownloadReceiver extends BroadcastReceiver {
        /**
         * Mode 4 means completion, 5 failure and 6 progress. Broadcasts carrying another user_mode
         * are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            if (bundle.getInt("user_mode")==Constants.FILE_DOWNLOAD_MODE_Chinese_Learn_MY) {
                if (bundle.getInt("mode") == 4) {//下载完成
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload",1);
                    //看服务是否已经关闭
                    if (global.isServiceRunning(ChineseLearnMYMainActivity.this, DownloadFileService.class.getName())) {
                        stopService(intentDownloadFile);//关闭服务
                    }
                    // Moves to the next entry still marked 0 and starts it. With the single entry
                    // InitInfo builds, iCurrDownloadNo becomes 1 and the loop ends at once.
                    iCurrDownloadNo++;
                    while (iCurrDownloadNo<arrListDownloadFile.size()){
                        if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0){
                            DownloadOneFile(iCurrDownloadNo);
                            break;
                        }
                        iCurrDownloadNo++;
                    }
                    if (iCurrDownloadNo>=arrListDownloadFile.size()){//下载完了，耶！
                        // The dialog is closed before myStart, so the quiz view is visible when
                        // the first riddle appears.
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1F);
                    }
                } else if (bundle.getInt("mode") == 5) {//下载错误
                    // Shows the index of the failed entry before leaving the screen.
                    Toast.makeText(ChineseLearnMYMainActivity.this, "下载错误 = " + iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                } else if (bundle.getInt("mode") == 6) {//下载中
                    float fProgress=bundle.getFloat("progress");
                    // progress comes from the service as a float and is passed straight to the
                    // progress view.
                    kjDownloadFileProgress.setProgress(fProgress);
                }
            }
        }
    }

    //</editor-fold>
    //<editor-fold desc="设置监听器并实现">
    private View.OnClickListener myClickListener = new  View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actionbar_title_chinese_learn_my_main_esc:
                    EscActivity();
                    break;
                case R.id.ll_chinese_learn_my_main_miyu_answer_hz1://答案1
                case R.id.ll_chinese_learn_my_main_miyu_answer_hz2://答案2
                case R.id.ll_chinese_learn_my_main_miyu_answer_hz3://答案3
                case R.id.ll_chinese_learn_my_main_miyu_answer_hz4://答案4
                    // Maps the tapped box to index 0 to 3 of arrMiyuListHZ; for example, the third
                    // box gives 2.
                    int position=0;
                    if (v.getId() == R.id.ll_chinese_learn_my_main_miyu_answer_hz2){
                        position=1;
                    }else if (v.getId() == R.id.ll_chinese_learn_my_main_miyu_answer_hz3){
                        position=2;
                    }else if (v.getId() == R.id.ll_chinese_learn_my_main_miyu_answer_hz4) {
                        position = 3;
                    }
                    Intent intent=new Intent();//显示汉字
                    intent.putExtra("position",position);
                    intent.putExtra("hzmode",0);
                    // The list travels in the intent, and the other screen opens at the tapped
                    // character.
                    intent.putExtra("hzlist",arrMiyuListHZ);//用arraylist传递数据
                    intent.setClass(ChineseLearnMYMainActivity.this, HzShowMainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    break;
                case R.id.bt_chinese_learn_my_main_miyu_look_answer://看答案
                    // In answermode 0 the answer is revealed and the button relabelled; in
                    // answermode 1 the next riddle is drawn, which also hides the answer again.
                    if (answermode==0) {
                        kjllAnswer.setVisibility(View.VISIBLE);
                        kjbtAnswer.setText(R.string.str_next_problem);
                        answermode=1;
                    }else if (answermode==1){//下一题
                        kjbtAnswer.setText(R.string.str_look_answer);
                        vGetMiyu();
                        answermode=0;
                    }
                    // Called on every press of this button, in both modes.
                    Tencent_ShowIntersitialAD();
                    break;
                default:
                    break;
            }
        }
    };
    //</editor-fold>

    //<editor-fold desc="一些自定义方法">
    private void vGetMiyu(){
        // Keeps drawing random entries until one gives a usable riddle: field 1 exactly four
        // characters, field 0 at least five, and character data for all four. GetMaxItem must be
        // positive, since Random.nextInt throws for zero or less.
        Random myrand1=new Random();
        // The reader is positioned by GoRoot and GoNextPath(0) before GetMaxItem, so the count and
        // the reads by position refer to the same place.
        myBaseLib.GoRoot();
        myBaseLib.GoNextPath(0);
        int iMax=myBaseLib.GetMaxItem();
        int iFlag;
        String wTmp1,wTmp2,wTmpPy,wTmpPyOne;
        while (true){
            iFlag=myrand1.nextInt(iMax);
            wTmp2=myBaseLib.ReadContentExByPosition(iFlag,1);
            if (wTmp2.length()==4){//只要4汉字的谜语
                wTmp1=myBaseLib.ReadContentExByPosition(iFlag,0);
                if (wTmp1.length()>=5){
                    wTmp1="☞ "+wTmp1;
                    kjQuestion.setText(wTmp1);
                    // Pinyin for the whole answer comes back as one string, which the loop below
                    // splits on spaces.
                    wTmpPy=global.mydoushuxuezi.HzToPinyin(wTmp2);
                    int iPosition;
                    int iBeg=0;
                    HashMap<String,Object> hz;
                    arrMiyuListHZ.clear();
                    for (int i=0;i<4;i++){
                        wTmp1=wTmp2.substring(i,i+1);
                        hz=new HashMap<String,Object>();
                        char mychar=wTmp1.charAt(0);

                        HZInfoClass.struOneHzInfo myzimu = global.mydoushuxuezi.GetHZData(mychar);//拿到汉字信息
                        // A character with no data stops the loop early and leaves fewer than four
                        // entries, so the outer loop draws another riddle.
                        if (myzimu == null || myzimu.zminfo==null){
                            break;
                        }
                        // For example, with pinyin "ma ma hu hu", the first pass finds the space
                        // at 2, takes "ma" and sets iBeg to 3. The last pass finds no space and
                        // takes the text up to the end.
                        iPosition=wTmpPy.indexOf(" ",iBeg);
                        if (iPosition==-1) iPosition=wTmpPy.length();
                        wTmpPyOne=wTmpPy.substring(iBeg,iPosition);
                        iBeg=iPosition+1;

                        hz.put("hz",wTmp1);
                        hz.put("py",wTmpPyOne);
                        hz.put("position",i);
                        arrMiyuListHZ.add(hz);
                    }
                    // Only a complete four-character answer is shown and ends the search.
                    if (arrMiyuListHZ.size()==4){
                        kjllAnswer.setVisibility(View.INVISIBLE);
                        kjtvAnswer1.setText(arrMiyuListHZ.get(0).get("hz").toString());
                        kjtvAnswerPy1.setText(arrMiyuListHZ.get(0).get("py").toString());
                        kjtvAnswerPy1.setTypeface(global.tf_py);
                        kjtvAnswer2.setText(arrMiyuListHZ.get(1).get("hz").toString());
                        kjtvAnswerPy2.setText(arrMiyuListHZ.get(1).get("py").toString());
                        kjtvAnswerPy2.setTypeface(global.tf_py);
                        kjtvAnswer3.setText(arrMiyuListHZ.get(2).get("hz").toString());
                        kjtvAnswerPy3.setText(arrMiyuListHZ.get(2).get("py").toString());
                        kjtvAnswerPy3.setTypeface(global.tf_py);
                        kjtvAnswer4.setText(arrMiyuListHZ.get(3).get("hz").toString());
                        kjtvAnswerPy4.setText(arrMiyuListHZ.get(3).get("py").toString());
                        kjtvAnswerPy4.setTypeface(global.tf_py);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Counting happens only when ADFlag is 1. The ad is shown on the 10th, 20th and later tenth
     * presses if a valid one has loaded; otherwise the call only logs.
     */
    void Tencent_ShowIntersitialAD(){
        if (global.ADFlag==1) {
            iLearnNum++;
            if (iLearnNum%10==0) {
                if (iad != null && iad.isValid()) {
                    this.iad.show();
                } else {
                    Log.i("Ad", "请加载广告后再进行展示 ！ ");
                }
            }
        }
    }
    /**
     * Closes and destroys any previous ad object before creating and loading a new one, so only
     * one is held at a time.
     */
    void Tencent_LoadIntersitialAD(int iChangeActivity){
        if (global.ADFlag==1) {
            if (iad!=null) {
                iad.close();
                iad.destroy();
            }

            // The listener callbacks only log each ad event.
            iad = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {//广告位ID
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
            setVideoOption();
            iad.loadAD();//加载广告

        }
    }
    // 设置插屏广告的视频播放策略
    private void setVideoOption() {
        // Applies the video playback options and duration bounds to iad; it must run after iad is
        // created and before loadAD.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption option = builder.setAutoPlayMuted(false).setAutoPlayPolicy(0)
                .setDetailPageMuted(false).build();
        iad.setVideoOption(option);
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(10);
    }

    //</editor-fold>

    //<editor-fold desc="系统一些方法">
        @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the receiver registration in onCreate.
        unregisterReceiver(receiverDownload);

        if (bv!=null) bv.destroy();
        if (iad!=null) iad.destroy();
        super.onDestroy();
    }

    /**
     * Closes the screen with a back transition. It is used by the exit icon, the no-network dialog
     * and a download failure.
     */
    private void EscActivity(){
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

    /**
     * Adds nothing to SimpleAdapter: getView returns the parent's view unchanged.
     */
    public class ListSimpleAdapter extends SimpleAdapter {
        private Context myContext;
        public ListSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                                 int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            return view;
        }
    }

    //</editor-fold>
}

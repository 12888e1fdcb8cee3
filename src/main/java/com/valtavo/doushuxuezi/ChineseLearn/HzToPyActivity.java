/*
 * Converts Chinese text typed into one field into pinyin shown in another, using split data read
 * by hzsplit. onCreate registers a receiver for download broadcasts, then InitInfo returns 0, 1 or
 * 2 to pick one path: build the screen, show the no-network exit dialog, or download the data file
 * first. When iFileExistMode is 0 the data comes through Global's link info. Otherwise a local
 * file is checked against a remote version line and fetched through DownloadFileService.
 * StartDownloadFile, DownloadOneFile and MyDownloadReceiver share arrListDownloadFile and
 * iCurrDownloadNo, and the receiver calls myStart once every queued file is marked downloaded.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.valtavo.doushuxuezi.System.MyDensityUtil;
import com.valtavo.doushuxuezi.System.NumProgressView;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.hzfunc.HZSplitClass;

import java.util.ArrayList;
import java.util.HashMap;

public class HzToPyActivity extends AppCompatActivity {
    /**
     * 0 makes hzsplit read through Global's link info with no file checks; any other value makes
     * InitInfo check and download LocalBookName, and makes InitKJ open that file.
     */
    int iFileExistMode = 0;

    ImageView kjEsc,kjivConvert;

    EditText kjetHz,kjetPy;

    /**
     * In non-zero mode fsLib holds the opened local file that hzsplit reads from, so it must stay
     * open while conversions run.
     */
    FileSystemClass fsLib = new FileSystemClass();
    HZSplitClass hzsplit = new HZSplitClass();

    //文件下载
    String LocalBookName,UrlBookName;
    int iAllDownloadNum = 0;
    int iCurrDownloadNo = 0;
    /**
     * Each entry holds FileMode, Position, URLAddr, LocalAddr and HaveDownload, an Integer 0 or 1;
     * iCurrDownloadNo indexes the entry being fetched and is advanced both here and in the
     * receiver.
     */
    ArrayList<HashMap<String, Object>> arrListDownloadFile = new ArrayList<HashMap<String, Object>>();
    MyDownloadReceiver receiverDownload = null;
    //定义intent对象
    final Intent intentDownloadFile = new Intent();
    AlertDialog kjDownloadFileDialog;
    View kjViewDownloadFile;
    NumProgressView kjDownloadFileProgress;

    Global global ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_to_py);

        global = (Global) getApplicationContext();
        //定制标题栏
        CustomTitle();

        //注册下载广播接收器
        receiverDownload = new HzToPyActivity.MyDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        // Registered before InitInfo can start a download, so no broadcast from
        // DownloadFileService arrives while no receiver exists.
        ContextCompat.registerReceiver(this, receiverDownload, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // 1 means offline with no usable local data, 2 means the data file must be fetched, 0
        // means the data can be opened now.
        int  nRet = InitInfo();
        if(nRet == 1){
            NoNetExit();
        }else if(nRet == 2){
            StartDownloadFile();
        }else{
            myStart();
        }

    }

    private void myStart()
    {
        InitKJ();
    }


    /**
     * Offline, the cached file is accepted without a version check; online, the remote and local
     * version lines decide whether the directory is wiped and rebuilt.
     */
    private int InitInfo()
    {
        int nRet = 0;

        if(iFileExistMode == 0)
        {
            //如果不存在否创建学习目录
            if(global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZToPy") == false)
            {
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZToPy");
            }
        }
        else
        {
            UrlBookName = "http://downloads.example/uploads/hzlearn/hzsplit/hz_splitpy.bin";
            LocalBookName = "/data/data/com.valtavo.doushuxuezi/HZToPy/hz_splitpy.bin";

            //检测网络是否可用
            if(global.isNetworkAvailable(this) == true)
            {
                int iUpdate = 0;
                //检测版本是否有更新(此函数在联网情况下使用，否则不能检测)
                if (global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZToPy/version.txt")) {
                    String strUrlVersion = "http://downloads.example/uploads/hzlearn/hzsplit/version.txt";
                    // Only the first line, index 0, of each version file is compared.
                    String strNetTxt = global.RealUrlLineContent(strUrlVersion, 0);
                    String strLocalTxt = global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/HZToPy/version.txt", 0);
                    if(strLocalTxt != null)
                    {
                        // A different remote version line means the whole directory is wiped
                        // before the data file is fetched again; an unreadable one keeps it.
                        if (strNetTxt != null && strLocalTxt.equals(strNetTxt) == false) {
                            iUpdate = 1;
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZToPy");
                        }else{
                            // Versions match, or the remote line could not be read, but the data
                            // file is missing, so the directory is rebuilt as if the version had
                            // changed.
                            if (global.fileIsExists(LocalBookName) == false) {
                                iUpdate = 1;
                                global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZToPy");
                            }
                        }
                    }else{
                        iUpdate = 1;
                    }
                } else {
                    iUpdate = 1;
                }
                if(iUpdate == 1)
                {
                    nRet = 2;
                    // Recreated because deleteDirectory above may have removed the directory that
                    // the version file and data file are written into.
                    global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZToPy");

                    //重新下载版本检测文件
                    global.DownloadUrlFile("http://downloads.example/uploads/hzlearn/hzsplit/version.txt","/data/data/com.valtavo.doushuxuezi/HZToPy/version.txt");

                    //重新下载
                    iAllDownloadNum = 0;
                    arrListDownloadFile.clear();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("FileMode", 0);
                    map.put("Position", 0);
                    map.put("URLAddr", UrlBookName);
                    // When version.txt was missing the directory was not wiped, so an existing
                    // data file gets HaveDownload 1 and StartDownloadFile skips straight to
                    // myStart.
                    if(global.fileIsExists(LocalBookName) == true)
                        map.put("HaveDownload", 1);
                    else
                        map.put("HaveDownload", 0);
                    map.put("LocalAddr", LocalBookName);
                    arrListDownloadFile.add(map);
                    iAllDownloadNum++;
                }

            }else{
                // Offline use needs both the directory and the data file; if either is missing, 1
                // leads to the exit dialog.
                if (global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZToPy") == false) {
                    nRet = 1;
                }
                else
                {
                    if(global.fileIsExists(LocalBookName) == false)
                    {
                        nRet = 1;
                    }
                }
            }
        }
        return  nRet;
    }

    private void InitKJ()
    {
        // Stays 1 unless the local file fails to open, which then selects the error branch.
        int nRet = 1;

        if(iFileExistMode == 0)
        {
            hzsplit.Open(global.mydoushuxuezi.linkinfo_hzsplit.fp , global.mydoushuxuezi.linkinfo_hzsplit.Addr);
        }
        else
        {
            // A return of 0 from fs_open is taken as success.
            if (fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ) == 0) {
                //打开拆分数据文件
                hzsplit.Open(fsLib, 0);
            } else {
                nRet = 0;
            }
        }
        if (nRet != 0) {
            kjetHz = findViewById(R.id.et_input_hz);
            kjetPy = findViewById(R.id.et_output_hzpy);

            kjivConvert = (ImageView)findViewById(R.id.iv_hzpy_zhuanhuan);
            kjivConvert.setOnClickListener(listener);

        } else {
            //打开失败则删除目录并提示
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZToPy");
            Toast.makeText(HzToPyActivity.this, getString(R.string.str_open_error), Toast.LENGTH_SHORT).show();
        }
    }

    //无网络退出程序
    private void NoNetExit()
    {
        // Not cancelable, so the only way out is the button, which finishes the activity.
        AlertDialog.Builder diaibuilder = new android.app.AlertDialog.Builder(HzToPyActivity.this,AlertDialog.THEME_HOLO_LIGHT);
        diaibuilder.setTitle(R.string.str_not_net);
        diaibuilder.setIcon(R.drawable.setting_tishi);
        diaibuilder.setNeutralButton(R.string.str_exit,new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EscActivity();
            }
        });
        diaibuilder.setCancelable(false);
        diaibuilder.show();
    }

    /**
     * Skips entries already marked downloaded; Integer.hashCode equals its value, so hashCode 0
     * means HaveDownload is 0. If none remain, the screen is built directly.
     */
    private void StartDownloadFile() {
        iCurrDownloadNo = 0;
        while(iCurrDownloadNo < arrListDownloadFile.size())
        {
            if(arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0)
            {
                break;
            }
            else
            {
                iCurrDownloadNo++;
            }
        }
        if(iCurrDownloadNo < arrListDownloadFile.size())
        {
            // Network is checked again because the download below needs it.
            if (!global.isNetworkAvailable(this)) {
                NoNetExit();
            } else {
                // The service is started before the dialog is built; since this runs on the main
                // thread, the receiver cannot update kjDownloadFileProgress until this method
                // returns and the view exists.
                DownloadOneFile(iCurrDownloadNo);
                final TextView textView;
                kjViewDownloadFile = LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = (NumProgressView) kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0.0f);
                textView = new TextView(this);
                textView.setText(R.string.str_download_learn);
                textView.setPadding(20, 30, 20, 20);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(32);
                textView.setTextColor(0xFFFF00FF);
                kjDownloadFileDialog = new AlertDialog.Builder(this)
                        .setCustomTitle(textView)
                        .setView(kjViewDownloadFile)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back is consumed so the user cannot dismiss the dialog
                                // mid-download; touches outside are blocked below.
                                if(keyCode == KeyEvent.KEYCODE_BACK){//拦截返回键
                                    return true;
                                }else {
                                    return false;
                                }
                            }
                        })
                        .create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false); //点击外部不关闭
                kjDownloadFileDialog.show();

                //取得当前窗体
                MyDensityUtil myDensityUtil = new MyDensityUtil();
                WindowManager.LayoutParams p = kjDownloadFileDialog.getWindow().getAttributes();  //获取对话框当前的参值
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Example: a 1920-pixel-high screen gives a 960-pixel dialog.
                p.height = myDensityUtil.getScreenHeight(HzToPyActivity.this) * 1 / 2;    //高度设置为屏幕的1/2
                kjDownloadFileDialog.getWindow().setAttributes(p);
            }
        }
        else
        {
            //文件都已下载
            myStart();
        }
    }

    private void DownloadOneFile(int iDownloadNo)
    {
        // The guard checks the shared index, not iDownloadNo; every caller here passes
        // iCurrDownloadNo.
        if(iCurrDownloadNo < arrListDownloadFile.size()) {
            // FILE_DOWNLOAD_MODE_HZ_To_Pin_Yin is the same user_mode the receiver switches on to
            // recognise replies for this download.
            intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_HZ_To_Pin_Yin);
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(iDownloadNo).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(iDownloadNo).get("LocalAddr").toString());
            intentDownloadFile.setClass(HzToPyActivity.this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //注销下载广播
        unregisterReceiver(receiverDownload);
        super.onDestroy();
    }


    //自定义TitleBar
    private void CustomTitle()
    {
        // The custom bar is only installed when the theme provides an action bar, so kjEsc stays
        // null otherwise.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setCustomView(R.layout.actionbar_title_hz_to_py);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            TextView kjName = (TextView)findViewById(R.id.actionbar_title_hz_to_py_name);
            kjEsc = (ImageView)findViewById(R.id.actionbar_title_hz_to_py_esc);
            kjEsc.setOnClickListener(listener);
        }
    }

    private void  EscActivity()
    {
        finish();
        //实现overrideActivity跳转动画，分别对应 推入和推出
        overridePendingTransition(R.anim.back_left_in,R.anim.back_right_out);
    }

    private View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_hzpy_zhuanhuan) {
                // Clearing focus and hiding the keyboard lets the pinyin field be seen once it is
                // filled.
                kjetHz.clearFocus(); //取消焦点
                //隐藏输入法
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(kjetHz.getWindowToken(),0);

                String strHz = kjetHz.getText().toString();
                // Input of zero or one character does nothing: "你" leaves kjetPy unchanged, while
                // "你好" is split.
                if(strHz.length() > 1) {
                    hzsplit.SplitSentenceEx(strHz, 0);
                    // The pinyin string is read back from hzsplit after the split call above and
                    // replaces the output field's text.
                    String strPy = hzsplit.SplitGetAllWordEx( 1);
                    kjetPy.setText(strPy);
                }
            } else if (id == R.id.actionbar_title_hz_to_py_esc) {
                EscActivity();
            }
        }
    };

    /**
     * Inner, non-static class, so it updates the activity's download list, dialog and progress
     * view directly.
     */
    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();  //bundle中有3种状态需要接收

            // Broadcasts with any other user_mode fall through without effect.
            switch (bundle.getInt("user_mode")) {
                case Constants.FILE_DOWNLOAD_MODE_HZ_To_Pin_Yin: //下载文件
                    switch (bundle.getInt("mode"))
                    {
                        case 4: //下载结束
                            // Marks the current file done and stops the service if it is still
                            // running, before looking for the next entry with HaveDownload 0.
                            arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);

                            if (global.isServiceRunning(HzToPyActivity.this, DownloadFileService.class.getName()) == true)
                                stopService(intentDownloadFile);

                            iCurrDownloadNo++;

                            while (iCurrDownloadNo < arrListDownloadFile.size()) {
                                if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0) {
                                    //开始下载
                                    DownloadOneFile(iCurrDownloadNo);
                                    break;
                                } else {
                                    iCurrDownloadNo++;
                                }
                            }
                            // Reached when no pending entry remains; the dialog is closed and the
                            // screen is built from the downloaded file.
                            if (iCurrDownloadNo >= arrListDownloadFile.size()) {
                                kjDownloadFileDialog.dismiss();
                                myStart();
                                kjDownloadFileProgress.setProgress(1);
                            }
                            break;
                        case 5://下载出错
                            // The toast shows the index of the failed entry, then the activity
                            // closes instead of retrying.
                            Toast.makeText(HzToPyActivity.this, "\u4e0b\u8f7d\u9519\u8bef = " + iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                            EscActivity();
                            break;
                        case 6://单个文件进度
                            float fProgress = bundle.getFloat("progress");
                            // Dividing by 1 leaves the value unchanged, so the progress view
                            // receives the service's value as sent.
                            kjDownloadFileProgress.setProgress(fProgress / 1);
                            break;
                    }

                    break;
            }
        }
    }
}

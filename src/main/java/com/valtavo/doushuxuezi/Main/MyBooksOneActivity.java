/*
 * Shows the detail page for one book picked from a three-level menu in the shared library, and
 * lets the user download, open or delete it. onCreate reads the three menu indices, registers a
 * receiver for download-service broadcasts and calls InitKJ, which fills the page and picks the
 * button mode. The main button either makes this the current book and asks the main screen to
 * switch, or runs InitDownloadInfo, whose result code leads to the no-network dialog,
 * StartDownloadFile or a refresh. The receiver walks arrListDownloadFile one file at a time
 * through DownloadOneFile, with iCurrDownloadNo as the shared cursor, and calls DownloadFinish
 * when no pending file is left.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBooksOneActivity  extends AppCompatActivity{
    /**
     * Application object that holds the shared library, the play settings and the helper methods
     * used throughout this page.
     */
    Global global;
    ImageView kjEsc;
    ImageView kjClear;

    /**
     * Set in InitKJ from GetGXFileMode. The value 1 makes the main button open the book and shows
     * the clear icon; any other value makes it a download button.
     */
    int iFileMode;
    String UrlBookName; //名字
    String LocalBookName; //名字
    /**
     * Book title read in InitKJ, kept so that the open branch can copy it into global.strGXName.
     */
    String strName;

    TextView kjTitleName;

    /**
     * Filled from the intent extras Mulu0, Mulu1 and Mulu2, each defaulting to 0. InitKJ walks the
     * library with the first two and reads the entry with the third, so each must be valid at its
     * level.
     */
    int CurrMulu0;
    int CurrMulu1;
    int CurrMulu2;

    int iCurrKBPosition; //Global全局变量中做题库的序列身份证坐标

    /**
     * Count of entries added to arrListDownloadFile. InitDownloadInfo resets it and adds one per
     * file.
     */
    int iAllDownloadNum = 0; //所有待下载的个数
    /**
     * Cursor into arrListDownloadFile shared by StartDownloadFile, DownloadOneFile and the
     * receiver. It points at the file whose broadcast is awaited.
     */
    int iCurrDownloadNo = 0;
    /**
     * Each entry holds FileMode, Position, URLAddr, LocalAddr and HaveDownload. HaveDownload is an
     * Integer, 0 for pending and 1 for present.
     */
    ArrayList<HashMap<String, Object>> arrListDownloadFile = new ArrayList<HashMap<String, Object>>();
    MyDownloadReceiver receiverDownload = null;
    /**
     * The same intent is reused for every start request, so stopService in the receiver names the
     * same service component.
     */
    final Intent intentDownloadFile = new Intent();

    /**
     * Created only when StartDownloadFile finds a pending file and the network is up. The receiver
     * dismisses this dialog and updates its progress view.
     */
    AlertDialog kjDownloadFileDialog;
    View kjViewDownloadFile;
    NumProgressView kjDownloadFileProgress;


    ViewGroup myBanner;  //原生广告条
    NativeExpressAD bannerAd;
    NativeExpressADView bannerAdView;

    TextView kjReward;   //打赏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_books_one);

        global = ((Global) getApplicationContext());

        Intent intent = getIntent();
        CurrMulu0 = intent.getIntExtra("Mulu0", 0);
        CurrMulu1 = intent.getIntExtra("Mulu1", 0);
        CurrMulu2 = intent.getIntExtra("Mulu2", 0);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setCustomView(R.layout.actionbar_title_my_books_one);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            // These views are looked up only when the action bar exists, but InitKJ uses
            // kjTitleName and kjClear.
            kjTitleName = (TextView) findViewById(R.id.actionbar_title_my_books_one_name);
            kjEsc = (ImageView) findViewById(R.id.actionbar_title_my_books_one_esc);
            kjEsc.setOnClickListener(myClickListener);
            kjClear = (ImageView) findViewById(R.id.actionbar_title_my_books_one_clear);
            kjClear.setOnClickListener(myClickListener);
        }

        //接收下载服务的广播
        receiverDownload = new MyDownloadReceiver();
        IntentFilter filterDownload = new IntentFilter();
        filterDownload.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        // Registered as not exported, so only broadcasts from inside the app reach it. onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, receiverDownload, filterDownload, ContextCompat.RECEIVER_NOT_EXPORTED);

        InitKJ();

        //原生广告条
        myBanner = (ViewGroup) findViewById(R.id.ads_my_books_one);
        // Fills the banner container. bannerAd and bannerAdView are passed as they are, still
        // unassigned here.
        global.Tencent_ShowNativeAD(myBanner,bannerAd,bannerAdView,2);
    }

    //显示KB信息
    private void InitKJ()
    {
        // Navigation has to start from the root. It then takes two GoNextPath steps and ends with
        // GetData, so CurrMulu0, CurrMulu1 and CurrMulu2 are applied in that order.
        global.mydoushuxuezi.myBaseLib.GoRoot();
        global.mydoushuxuezi.myBaseLib.GoNextPath(CurrMulu0);
        global.mydoushuxuezi.myBaseLib.GoNextPath(CurrMulu1);
        int ikb=global.mydoushuxuezi.myBaseLib.GetData(CurrMulu2);

        // Entry fields by index, as used below: 0 title, 1 description, 2 download button text, 3
        // cover image, 4 position, 5 author.
        strName = global.mydoushuxuezi.myBaseLib.ReadContentEx(ikb,0);
        kjTitleName.setText(strName);

        String strExp = global.mydoushuxuezi.myBaseLib.ReadContentEx(ikb,1);
        // The four leading spaces indent the first line of the description.
        strExp = "    "+strExp;
        String strDownload = global.mydoushuxuezi.myBaseLib.ReadContentEx(ikb,2);
        // Writes field 3 of the entry at CurrMulu2 to this file, which is decoded as the cover
        // bitmap below. Every book page writes to the same file.
        global.mydoushuxuezi.myBaseLib.ReadContentToFileByPosition(CurrMulu2,3, "/data/data/com.valtavo.doushuxuezi/dsxxz/book_one.jpg");
        String strPosition = global.mydoushuxuezi.myBaseLib.ReadContentEx(ikb,4);
        // Stored positions start at 1, so "3" becomes array index 2. A non-numeric value throws
        // NumberFormatException.
        iCurrKBPosition = Integer.parseInt(strPosition) - 1; //序号从1开始

        iFileMode = global.mydoushuxuezi.GetGXFileMode(iCurrKBPosition, this);
        String strAuthor = global.mydoushuxuezi.myBaseLib.ReadContentEx(ikb,5);

        ImageView imageView=(ImageView)findViewById(R.id.iv_my_books_one_picture);
        Bitmap image=BitmapFactory.decodeFile("/data/data/com.valtavo.doushuxuezi/dsxxz/book_one.jpg");
        imageView.setImageBitmap(image);
        imageView.setOnClickListener(myClickListener);

        TextView tv_name=(TextView)findViewById(R.id.tv_my_books_one_name);
        tv_name.setText(strName);
        TextView tv_author=(TextView)findViewById(R.id.tv_my_books_one_author);
        tv_author.setText(strAuthor);

        TextView tv_exp=(TextView)findViewById(R.id.tv_my_books_one_exp);
        tv_exp.setText(strExp);
        Button bt_download=(Button)findViewById(R.id.bt_my_books_one_download);
        // DownloadFinish reruns InitKJ, so after a download or a delete this check updates the
        // button text and the clear icon.
        if (iFileMode == 1) {
            bt_download.setText(getString(R.string.str_kb_open));
            kjClear.setVisibility(View.VISIBLE);
        }
        else
        {
            bt_download.setText(strDownload);
            kjClear.setVisibility(View.GONE);
        }

        bt_download.setOnClickListener(myClickListener);
    }

    /**
     * Returns 0 when the book is ready locally, 1 when there is no network and no local book file,
     * and 2 when a download list has been built. The button handler branches on these codes.
     */
    private int InitDownloadInfo()
    {
        // The remote base is joined with no separator while the local path adds "/", so each URL
        // base must end with its own slash.
        UrlBookName = global.mydoushuxuezi.GXURLBaseAddr[iCurrKBPosition]+global.mydoushuxuezi.GXBinName[iCurrKBPosition];
        LocalBookName = global.mydoushuxuezi.GXLocalBaseAddr[iCurrKBPosition]+"/"+global.mydoushuxuezi.GXBinName[iCurrKBPosition];

        if (global.isNetworkAvailable(this))
        {
            String urlTempfile;
            String localTempfile;
            int result=0;
            String str;

            //进行版本判断
            urlTempfile = global.mydoushuxuezi.GXURLBaseAddr[iCurrKBPosition]+"version.txt";
            localTempfile = global.mydoushuxuezi.GXLocalBaseAddr[iCurrKBPosition]+"/version.txt";
            // If the remote and local version.txt differ, or the book file is missing, the whole
            // local directory is deleted and fetched again. Equal versions, or an unreadable remote
            // one, plus an existing file mean no download.
            if (global.fileIsExists(localTempfile))
            {//如果本地文件也存在
                // Reads the first line of each version file so the two can be compared.
                str = global.RealUrlLineContent(urlTempfile, 0);
                String str1 = global.RealLocalLineContent(localTempfile, 0);
                // An unreadable local version forces a download without clearing the directory.
                if (str1 == null)
                    result = 1; //下载
                else if (str != null && str1.equals(str) == false) {
                    global.deleteDirectory(global.mydoushuxuezi.GXLocalBaseAddr[iCurrKBPosition]); //直接删除目录
                    result = 1;
                }
                else
                {
                    if (global.fileIsExists(LocalBookName)) //其实也应该遍历所有下载文件
                    {
                        result = 0;
                    } else {//如果主要本地文件为空时,直接删除目录
                        global.deleteDirectory(global.mydoushuxuezi.GXLocalBaseAddr[iCurrKBPosition]);
                        result = 1;
                    }
                }
            }
            else
                result = 1;

            if (result == 1)
            {
                //建本地目录
                global.fileMkDir(global.mydoushuxuezi.GXLocalBaseAddr[iCurrKBPosition]);
                //从前台下载version.txt
                global.DownloadUrlFile(urlTempfile, localTempfile);

                iAllDownloadNum = 0;
                arrListDownloadFile.clear();

                //.BIN文件
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("FileMode", 0);
                item.put("Position", 0);
                item.put("URLAddr", UrlBookName);
                // The book file can still exist here only when the local version.txt was missing.
                // Then HaveDownload is 1, and StartDownloadFile goes straight to DownloadFinish.
                if (global.fileIsExists(LocalBookName)) //本地文件存在
                    item.put("HaveDownload", 1);
                else
                    item.put("HaveDownload", 0);
                item.put("LocalAddr", LocalBookName);
                arrListDownloadFile.add(item);
                iAllDownloadNum++;
                // The list now holds the single book entry.
                return 2;
            }

            return 0;
        }
        else
        {
            // Offline, the book counts as ready only when both the local directory and the book
            // file exist. No version check is possible here.
            if (global.fileIsExists(global.mydoushuxuezi.GXLocalBaseAddr[iCurrKBPosition])) {//是否有历史数据
                if (global.fileIsExists(LocalBookName))
                    return 0;
                else
                    return 1;
            } else
                return 1;
        }
    }

    private void NoNetExit()
    {
        // The dialog cannot be cancelled, so its exit button, which closes the page, is the only
        // way out.
        AlertDialog.Builder bookedit = new AlertDialog.Builder(this, 3);
        bookedit.setTitle(R.string.str_not_net);
        bookedit.setIcon(R.drawable.setting_tishi);
        bookedit.setNeutralButton(R.string.str_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                EscActivity();
            }
        });

        bookedit.setCancelable(false);
        bookedit.show();
    }

    private void StartDownloadFile()
    {
        iCurrDownloadNo = 0;
        // Skips entries that are already present. HaveDownload holds an Integer, whose hashCode is
        // its value, so 0 means pending.
        while (iCurrDownloadNo<arrListDownloadFile.size()) {
            if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0)
            {
                break;
            }
            iCurrDownloadNo++;
        }

        // If every entry is already present, no dialog is shown and the page is refreshed at once.
        if (iCurrDownloadNo<arrListDownloadFile.size()) {
            if (global.isNetworkAvailable(this)) {
                // The service is started first. The dialog and its progress view are built right
                // after, on the main thread, before any progress broadcast is handled.
                DownloadOneFile(iCurrDownloadNo);

                kjViewDownloadFile = LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = (NumProgressView) kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0);

                TextView tv = new TextView(this);
                tv.setText(R.string.str_download_learn);
                tv.setPadding(20, 30, 20, 20);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(32);
                tv.setTextColor(Color.MAGENTA);

                // keylistener swallows the back key and touches outside are ignored, so only the
                // receiver closes this dialog.
                kjDownloadFileDialog = new AlertDialog.Builder(this).setCustomTitle(tv).setView(kjViewDownloadFile).setOnKeyListener(keylistener)
                        .create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);
                kjDownloadFileDialog.show();

                MyDensityUtil util = new MyDensityUtil();
                WindowManager.LayoutParams params = kjDownloadFileDialog.getWindow().getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Half the screen height. For example, 1920 px gives 960 px.
                params.height = MyDensityUtil.getScreenHeight(this) * 1 / 2;
                kjDownloadFileDialog.getWindow().setAttributes(params);
            }
            else
                NoNetExit();
        }
        else //文件都已下载
            DownloadFinish();
    }

    private void DownloadOneFile(int idx)
    {
        // Guards on the shared cursor, not on idx. Callers pass iCurrDownloadNo.
        if (iCurrDownloadNo < arrListDownloadFile.size())
        {
            // FILE_DOWNLOAD_MODE_Guo_Xue tags this request. The receiver only acts on broadcasts
            // that carry that user_mode.
            intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_Guo_Xue);
            // in_file is the remote URL and out_file is the local path for the service.
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(idx).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(idx).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }

    private void DownloadFinish()
    {
        // Reads the entry again and recomputes iFileMode, so the page shows the new state.
        InitKJ();
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actionbar_title_my_books_one_esc:
                    EscActivity();
                    break;
                case R.id.actionbar_title_my_books_one_clear:
                    if (iFileMode == 1)
                    {
                        AlertDialog.Builder bookedit = new AlertDialog.Builder(MyBooksOneActivity.this, 3);
                        bookedit.setTitle(R.string.str_delete_file);
                        bookedit.setIcon(R.drawable.judge_no_1);
                        bookedit.setNeutralButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Toast.makeText(MyBooksOneActivity.this, getString(R.string.str_download_delete_complete), Toast.LENGTH_SHORT).show();

                                // The shared play state is reset, saved and sent to the player
                                // through gx_play_change only when the deleted book is the one
                                // currently selected.
                                if (global.iGXCurrKBNo == iCurrKBPosition)//当前正在学习的（如果学习了才改变）
                                {
                                    global.iGXCurrKBNo = -1;
                                    global.strGXName = getString(R.string.str_main_play);
                                    global.iGXPlayPosition = 0;
                                    global.iGXPlayMulu = 0;

                                    global.SaveSystemSettingData();

                                    Intent intentPlay = new Intent();
                                    intentPlay.putExtra("mode", 1);
                                    intentPlay.setAction("com.valtavo.doushuxuezi.gx_play_change");
                                    sendBroadcast(intentPlay);
                                }
                                // Runs before DownloadFinish, so the refresh reads the book's
                                // state after the delete.
                                global.mydoushuxuezi.GXDeleteMulu(iCurrKBPosition); //删除历史记录

                                DownloadFinish();
                            }
                        });

                        // The positive button has an empty handler, so it only closes the dialog.
                        bookedit.setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });

                        bookedit.show();
                    }
                    break;
                case R.id.iv_my_books_one_picture:
                    break;
                case R.id.bt_my_books_one_download:
                    if (iFileMode == 1)
                    {
                        // Picking a different book resets the play position and menu to 0, saves
                        // the settings and notifies the player before the main screen is switched.
                        if (global.iGXCurrKBNo != iCurrKBPosition)//切换当前学习的书
                        {
                            global.iGXPlayPosition = 0;
                            global.iGXPlayMulu = 0;
                            global.strGXName = strName;
                            global.iGXCurrKBNo = iCurrKBPosition;

                            global.SaveSystemSettingData();

                            Intent intentPlay = new Intent();
                            intentPlay.putExtra("mode", 1);
                            intentPlay.setAction("com.valtavo.doushuxuezi.gx_play_change");
                            sendBroadcast(intentPlay);
                        }

                        // Asks the main screen to switch with Mode 1 and CurrScreen 2, then closes
                        // this page.
                        Intent intent = new Intent();
                        intent.putExtra("Mode", 1);
                        intent.putExtra("CurrScreen", 2);
                        intent.setAction("com.valtavo.doushuxuezi.changemainscreen");
                        sendBroadcast(intent);
                        EscActivity();
                    }
                    else
                    {
                        // Result 0 covers both an up-to-date copy and an offline copy that has the
                        // book file, so the page just refreshes.
                        int result= InitDownloadInfo();
                        if (result==1) //没有网络
                            NoNetExit();
                        else if (result==2) //需要下载
                            StartDownloadFile();
                        else //已下载
                            DownloadFinish();
                    }
                    break;
                case R.id.tv_my_books_one_reward:
                    Intent intent = new Intent();
                    intent.setClass(MyBooksOneActivity.this, RewardActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(receiverDownload);
        super.onDestroy();
    }

    /**
     * Handles service broadcasts: mode 4 is success, 5 is failure and 6 is progress. Broadcasts
     * with any other user_mode are ignored.
     */
    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;
            int iUserMode = bundle.getInt("user_mode");
            if (iUserMode == Constants.FILE_DOWNLOAD_MODE_Guo_Xue) {
                int mode = bundle.getInt("mode");
                if (mode==4)
                {
                    //下载文件成功
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);
                    if (global.isServiceRunning(MyBooksOneActivity.this,DownloadFileService.class.getName()))
                        stopService(intentDownloadFile);

                    iCurrDownloadNo++;
                    // Moves to the next pending entry and starts it. If none remain, the cursor
                    // ends at the list size.
                    while (iCurrDownloadNo < arrListDownloadFile.size()) {
                        if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0) {
                            DownloadOneFile(iCurrDownloadNo);
                            break;
                        }
                        iCurrDownloadNo++;
                    }
                    if (iCurrDownloadNo >= arrListDownloadFile.size())
                    {
                        // With every file done, the dialog closes and the page refreshes, so the
                        // button becomes an open button once the mode reports 1.
                        kjDownloadFileDialog.dismiss();
                        DownloadFinish();
                        kjDownloadFileProgress.setProgress(1);
                    }
                }
                else if (mode==5)//下载文件失败
                {
                    // Shows the cursor index of the failed file and closes the page.
                    Toast.makeText(MyBooksOneActivity.this, "下载错误 = "+iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                }
                else if (mode == 6)//进度表
                {
                    // The float is passed straight to the progress view, on the same scale as the
                    // 0 and 1 set elsewhere.
                    float percent=bundle.getFloat("progress");
                    kjDownloadFileProgress.setProgress(percent);
                }
            }
        }
    }

    private void EscActivity()
    {
        finish();
        // Plays the back animation in place of the default transition.
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

    //下载时屏蔽返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the back key. Other keys pass through to the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        }
    };
}

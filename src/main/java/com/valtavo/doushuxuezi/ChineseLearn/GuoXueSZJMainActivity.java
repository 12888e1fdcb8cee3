/*
 * Shows a two-level reading list of text, pinyin and explanations from a packed base file, and
 * plays each row's audio taken from that file. onCreate picks one of three course setups from the
 * "mode" extra and registers a download receiver and a music receiver. InitInfo then chooses one
 * of three paths: the no-network exit dialog, a download through DownloadFileService
 * (MyDownloadReceiver calls myStart when it finishes), or opening the file at once. InitKJ loads a
 * contents list and a flat content list through LoadAllData; the two are linked by "position".
 * Playback keeps iCurrPlayItem, the list views and the music fields in Global in step, and
 * MyMusicReceiver moves to the next row when a clip ends.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.System.MyDensityUtil;
import com.valtavo.doushuxuezi.System.NumProgressView;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuoXueSZJMainActivity extends AppCompatActivity {
    /**
     * Application object, cast from getApplicationContext; it also holds the music state
     * (MusicPlayMode, MusicIntentOne, MusicPlayNameOne, MusicCurrPlayPosition) that this activity
     * reads and writes.
     */
    Global global;
    /**
     * Remote prefix ending in "/"; the local base has no trailing slash, so local paths add "/"
     * themselves. All five Curr values are set once in onCreate from iSystemMode.
     */
    String CurrRLBaseAddr;
    String CurrLocalBaseAddr;
    String CurrBinName;
    int CurrMp3PlayMode;
    int CurrFileDownloadMode;
    /**
     * When 0, InitInfo only makes sure the local directory exists, and InitKJ treats the base as
     * open without calling fs_open.
     */
    int iFileExistMode;
    ImageView kjEsc;
    ImageView kjExp;
    ImageView kjPlay;
    LinearLayout kjLLShowMulu;
    TextView kjSelectMulu;
    ListView kjLVShowContent;
    /**
     * Toggled between 0 and 1 by the explanation button; ShowContentAdapter hides the explanation
     * text view while it is 0.
     */
    int iShowExpFlag;
    ShowContentAdapter AdapterShowContent;
    /**
     * Top visible row to restore; InitKJ applies it with setSelection, and scrolling and playback
     * keep it updated.
     */
    int iStartListLine;
    MyMusicReceiver receiverMusic = null;
    /**
     * Index into arrListAllContent of the row being played, or -1 for none; ShowContentAdapter
     * animates the speaker icon only on that row.
     */
    int iCurrPlayItem;
    int iSystemMode;
    /**
     * Index into arrListAllMulu of the section shown in the title bar; InitKJ reads it before any
     * selection, so the contents list must have at least one entry.
     */
    int iSelectMuluItem;
    /**
     * Built by LoadAllData(1), one row per top-level entry; each row's "position" is the index of
     * that entry's row in arrListAllContent.
     */
    ArrayList<HashMap<String, Object>> arrListAllMulu;
    /**
     * Built by LoadAllData(0): every top-level entry followed by its children; the list index
     * equals each row's "position".
     */
    ArrayList<HashMap<String, Object>> arrListAllContent;
    FileSystemClass fsLib;
    BaseLibClass myBaseLib;
    String UrlBookName;
    String LocalBookName;
    /**
     * Download queue state: arrListDownloadFile holds maps with URLAddr, LocalAddr and a
     * HaveDownload flag of 0 or 1, and iCurrDownloadNo is the entry being fetched, shared by
     * StartDownloadFile, DownloadOneFile and MyDownloadReceiver.
     */
    int iAllDownloadNum;
    int iCurrDownloadNo;
    ArrayList<HashMap<String, Object>> arrListDownloadFile;
    NumProgressView kjDownloadFileProgress;
    AlertDialog kjDownloadFileDialog;
    View kjViewDownloadFile;
    MyDownloadReceiver receiverDownload = null;
    /**
     * One final intent is reused, so stopService in MyDownloadReceiver targets the same service
     * that DownloadOneFile started.
     */
    final Intent intentDownloadFile = new Intent();

    /**
     * Sets the initial state: no row playing (-1), first section selected, empty lists, and new
     * file and base readers that InitKJ opens later.
     */
    public GuoXueSZJMainActivity() {
        iFileExistMode = 1; // 非0时检查版本并按需下载数据文件
        iShowExpFlag = 0;
        iStartListLine = 0;
        iCurrPlayItem = -1;
        iSystemMode = 0;
        iSelectMuluItem = 0;
        arrListAllMulu = new ArrayList<HashMap<String, Object>>();
        arrListAllContent = new ArrayList<HashMap<String, Object>>();
        fsLib = new FileSystemClass();
        myBaseLib = new BaseLibClass();
        iAllDownloadNum = 0;
        iCurrDownloadNo = 0;
        arrListDownloadFile = new ArrayList<HashMap<String, Object>>();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guo_xue_szj_main);
        global = (Global) (this.getApplicationContext());
        // The extra defaults to 0, so a missing extra selects the last, fallback branch below.
        iSystemMode = this.getIntent().getIntExtra("mode", 0);
        // Values 2 and 1 each choose their own remote folder, local directory, base file name and
        // service modes; any other value uses the final branch.
        if (iSystemMode == 2) {
            CurrRLBaseAddr = "http://files.example/uploads/hzlearn/007_gx_qzw_new/";
            CurrLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueQZWNew";
            CurrBinName = "gx_qzw_base.bin";
            CurrMp3PlayMode = Constants.MP3_PLAY_MODE_Guo_Xue_QZW;
            CurrFileDownloadMode = Constants.FILE_DOWNLOAD_MODE_Guo_Xue_QZW;
        } else if (iSystemMode == 1) {
            CurrRLBaseAddr = "http://files.example/uploads/hzlearn/006_gx_bjx_new/";
            CurrLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueBJXNew";
            CurrBinName = "gx_bjx_base.bin";
            CurrMp3PlayMode = Constants.MP3_PLAY_MODE_Guo_Xue_BJX;
            CurrFileDownloadMode = Constants.FILE_DOWNLOAD_MODE_Guo_Xue_BJX;
        } else {
            CurrRLBaseAddr = "http://files.example/uploads/hzlearn/005_gx_szj_new/";
            CurrLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueSZJNew";
            CurrBinName = "gx_szj_base.bin";
            CurrMp3PlayMode = Constants.MP3_PLAY_MODE_Guo_Xue_SZJ;
            CurrFileDownloadMode = Constants.FILE_DOWNLOAD_MODE_Guo_Xue_SZJ;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_title_guo_xue_szj_main);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            kjEsc = (ImageView) findViewById(R.id.actionbar_title_guo_xue_szj_main_esc);
            kjEsc.setOnClickListener(myClickListener);
            kjExp = (ImageView) findViewById(R.id.actionbar_title_guo_xue_szj_main_exp);
            kjExp.setOnClickListener(myClickListener);
            kjPlay = (ImageView) findViewById(R.id.actionbar_title_guo_xue_szj_main_play);
            kjPlay.setOnClickListener(myClickListener);
        }
        // Both receivers are registered before InitInfo can start a download, so the service's
        // broadcasts are not missed; RECEIVER_NOT_EXPORTED limits them to broadcasts from this
        // app. onDestroy unregisters them.
        receiverDownload = new MyDownloadReceiver();
        IntentFilter intentFilter0 = new IntentFilter();
        intentFilter0.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        ContextCompat.registerReceiver(this, receiverDownload, intentFilter0, ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverMusic = new MyMusicReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.valtavo.doushuxuezi.musicserviceone");
        ContextCompat.registerReceiver(this, receiverMusic, intentFilter1, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Result 1 shows the exit dialog, 2 downloads first and opens the list from
        // MyDownloadReceiver, and anything else opens the list now.
        switch (InitInfo()) {
            case 1:
                NoNetExit();
                break;
            case 2:
                StartDownloadFile();
                break;
            default:
                myStart();
                break;
        }
    }

    private void myStart() {
        InitKJ();
    }

    /**
     * 初始化基本参数
     */
    private int InitInfo() {
        // Return codes: 0 means the base file can be opened, 1 means no network and no local file,
        // 2 means the download queue was filled.
        int iReturnValue = 0;
        // With the check turned off, only the directory is created and 0 is returned, skipping
        // every version and existence test.
        if (iFileExistMode == 0) {
            if (global.fileIsExists(CurrLocalBaseAddr) == false) {
                global.fileMkDir(CurrLocalBaseAddr);
            }
            return iReturnValue;
        }
        UrlBookName = CurrRLBaseAddr + CurrBinName;
        LocalBookName = CurrLocalBaseAddr + "/" + CurrBinName;
        boolean bFileExistsFlag = false;
        // With a network, a download is needed unless a readable local version.txt matches the
        // remote one (or the remote one can't be read) and the base file exists. Example: the
        // local file holds the same version but the base file is missing, so the directory is
        // wiped and bDownloadBase goes back to true.
        if (global.isNetworkAvailable(this) == true) { // 有网络环境
            boolean bDownloadBase = true;
            String VersionUrlAddr = CurrRLBaseAddr + "version.txt";
            String VersionLocalAddr = CurrLocalBaseAddr + "/version.txt";
            if (global.fileIsExists(VersionLocalAddr) == true) {
                String UrlData = global.RealUrlLineContent(VersionUrlAddr, 0);
                String LocalData = global.RealLocalLineContent(VersionLocalAddr, 0);
                // A local version.txt that exists but reads as null leaves bDownloadBase true,
                // just as a missing one does.
                if (LocalData != null) {
                    // An unreadable remote version keeps the local copy.
                    if (UrlData == null || LocalData.equals(UrlData)) { // 比较版本号
                        bDownloadBase = false;
                        if (global.fileIsExists(LocalBookName) == true) { // 比较主文件存在性=存在
                            bFileExistsFlag = true;
                        } else { // 比较主文件存在性=不存在
                            global.deleteDirectory(CurrLocalBaseAddr); // 清除该课程所有相关的内容文件
                            bDownloadBase = true;
                            bFileExistsFlag = false;
                        }
                    } else { // 比较版本号=不一致
                        global.deleteDirectory(CurrLocalBaseAddr); // 清除该课程所有相关的内容文件
                        bDownloadBase = true;
                        bFileExistsFlag = false;
                    }
                }
            }
            // version.txt is fetched through Global before the base file is queued as the only
            // entry. If the base file is already on disk (for example, only version.txt was
            // missing), HaveDownload is 1 and StartDownloadFile goes straight to myStart even
            // though 2 is returned.
            if (bDownloadBase == true) { // 下载数据库文件
                global.fileMkDir(CurrLocalBaseAddr);
                bFileExistsFlag = false;
                global.DownloadUrlFile(VersionUrlAddr, VersionLocalAddr);
                iAllDownloadNum = 0;
                arrListDownloadFile.clear();
                HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                mHashMap.put("FileMode", 0);
                mHashMap.put("Position", 0);
                mHashMap.put("URLAddr", UrlBookName);
                if (global.fileIsExists(LocalBookName) == true) {
                    mHashMap.put("HaveDownload", 1);
                } else {
                    mHashMap.put("HaveDownload", 0);
                }
                mHashMap.put("LocalAddr", LocalBookName);
                arrListDownloadFile.add(mHashMap);
                iAllDownloadNum++;
                iReturnValue = 2;
            }
        } else { // 无网络环境
            if (global.fileIsExists(CurrLocalBaseAddr) == true) { // 目录存在
                if (global.fileIsExists(LocalBookName) == true) {
                    bFileExistsFlag = true;
                }
            }
            if (bFileExistsFlag == false) {
                iReturnValue = 1; // 无网络退出
            }
        }
        return (iReturnValue);
    }

    /**
     * 初始化应用控件
     */
    private void InitKJ() {
        // fs_open returns 0 on success; any other value leaves bBaseOpenFlag false, and the error
        // branch below runs.
        boolean bBaseOpenFlag = false;
        if (iFileExistMode == 0) {
            bBaseOpenFlag = true;
        } else {
            if (fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ) != 0) {
            } else {
                myBaseLib.Open(fsLib, 0);
                bBaseOpenFlag = true;
            }
        }
        if (bBaseOpenFlag != false) {
            // The contents list is loaded first so the title can show section iSelectMuluItem;
            // each LoadAllData call starts again from the base root.
            arrListAllMulu = LoadAllData(1);
            kjLLShowMulu = (LinearLayout) findViewById(R.id.ll_title_guo_xue_szj_main_mulu);
            kjLLShowMulu.setOnClickListener(myClickListener);
            kjSelectMulu = (TextView) findViewById(R.id.tv_title_guo_xue_szj_main_mulu);
            kjSelectMulu.setText(arrListAllMulu.get(iSelectMuluItem).get("hz").toString());
            kjLVShowContent = (ListView) findViewById(R.id.lv_guo_xue_szj_main_mulu);
            arrListAllContent = LoadAllData(0);
            // py, hz and exp0 are bound in order to the three text views; ShowContentAdapter then
            // adds click tags, explanation visibility and the speaker icon.
            AdapterShowContent = new ShowContentAdapter
                    (GuoXueSZJMainActivity.this, arrListAllContent,                               // 传递值
                            R.layout.item_list_guo_xue_main_hzpy,                                   // ListItem的XML实现
                            // 与下面数组元素要一一对应
                            new String[]{
                                    "py",
                                    "hz",
                                    "exp0"
                            },
                            new int[]{
                                    R.id.tv_list_guo_xue_main_hzpy_py,
                                    R.id.tv_list_guo_xue_main_hzpy_hz,
                                    R.id.tv_list_guo_xue_main_hzpy_exp
                            }
                    );
            kjLVShowContent.setAdapter(AdapterShowContent);
            kjLVShowContent.setOnItemClickListener(myItemClickListener);
            kjLVShowContent.setOnScrollListener(myListViewsScrollListener); // listview 滚动监听
            kjLVShowContent.setSelection(iStartListLine); // 画面中最顶的行数
        } else {
            Toast.makeText(GuoXueSZJMainActivity.this, getString(R.string.str_open_error), Toast.LENGTH_SHORT).show();
            global.deleteDirectory(CurrLocalBaseAddr); // 清除该课程所有相关的内容文件
        }
    }

    /**
     * 没有网络退出窗口
     */
    private void NoNetExit() {
        // Cannot be cancelled; its only button leaves the activity, so the user cannot stay on a
        // screen with no data.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3); // 退出提示框
        builder.setTitle(R.string.str_not_net);
        builder.setIcon(R.drawable.setting_tishi);
        builder.setNeutralButton(R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EscActivity();
            }
        });
        builder.setCancelable(false); // 在点击Dialog外部的时候，不隐藏弹出框
        builder.show();
    }

    /**
     * 下载数据库文件
     */
    private void StartDownloadFile() {
        // Finds the first entry whose HaveDownload is 0; hashCode of a boxed Integer is its value,
        // so this is a plain comparison with 0.
        iCurrDownloadNo = 0;
        while (iCurrDownloadNo < arrListDownloadFile.size()) {
            if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0) {
                break; // 找到第一个没有下载成功的文件
            }
            iCurrDownloadNo++;
        }
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            // The network is checked again because it may have dropped since InitInfo.
            if (global.isNetworkAvailable(this) != true) {
                NoNetExit();
            } else {
                // The service starts before the progress dialog is built; MyDownloadReceiver later
                // updates kjDownloadFileProgress and dismisses kjDownloadFileDialog.
                DownloadOneFile(iCurrDownloadNo);
                kjViewDownloadFile = LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = (NumProgressView) kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0);
                TextView mytv = new TextView(GuoXueSZJMainActivity.this);
                mytv.setText(R.string.str_download_learn);
                mytv.setPadding(20, 30, 20, 20);
                mytv.setGravity(Gravity.CENTER);
                mytv.setTextSize(32);
                mytv.setTextColor(0xffff00ff);
                kjDownloadFileDialog = new AlertDialog.Builder(this)
                        .setCustomTitle(mytv)
                        .setView(kjViewDownloadFile)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // The Back key is swallowed, and with
                                // setCanceledOnTouchOutside(false) the dialog closes only from
                                // MyDownloadReceiver.
                                if (keyCode == KeyEvent.KEYCODE_BACK) { // 是否是点击了back键
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        })
                        .create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);
                kjDownloadFileDialog.show();
                MyDensityUtil mDensityUtil = new MyDensityUtil();
                WindowManager.LayoutParams params = kjDownloadFileDialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The dialog fills the width and half the screen height.
                params.height = MyDensityUtil.getScreenHeight(this) * 1 / 2;
                kjDownloadFileDialog.getWindow().setAttributes(params);
            }
        } else { // 文件都已下载
            myStart();
        }
    }

    /**
     * 下载一个新文件
     *
     * @param iCurNo int
     */
    private void DownloadOneFile(int iCurNo) {
        // Callers pass iCurrDownloadNo as iCurNo, so the bound check on the field also covers the
        // index read below.
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            // user_mode is sent back with each broadcast and lets MyDownloadReceiver ignore
            // broadcasts for other courses; in_file and out_file are the queue entry's URL and
            // local path.
            intentDownloadFile.putExtra("user_mode", CurrFileDownloadMode);
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(iCurNo).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(iCurNo).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }

    /**
     * 根据当前位置调整ListView状态
     */
    private void SetListViewPosition() {
        // Example with rows 10..19 visible: playing 10 keeps the top at 10; playing 19 scrolls by
        // one so the top is 11; playing 30 (outside) centres it: 9 / 2 = 4, so the top is 26.
        // Playing 3 gives a top of 0, because 3 is not greater than 4. Rows 11..18 leave the list
        // where it is.
        int FirstListLineNum = kjLVShowContent.getFirstVisiblePosition();
        int LastListLineNum = kjLVShowContent.getLastVisiblePosition();
        if (iCurrPlayItem == FirstListLineNum) { // 跳到第一个位置
            kjLVShowContent.setSelection(FirstListLineNum); // 当前画面起始行
            iStartListLine = FirstListLineNum; // 记忆当前画面起始行
        } else if (iCurrPlayItem == LastListLineNum) { // 每次画面底只跳１行
            FirstListLineNum++;
            kjLVShowContent.setSelection(FirstListLineNum); // 当前画面起始行
            iStartListLine = FirstListLineNum; // 记忆当前画面起始行
        } else if (iCurrPlayItem <= FirstListLineNum || iCurrPlayItem >= LastListLineNum) {
            int iShowLineNum = LastListLineNum - FirstListLineNum;
            int iAveList = iShowLineNum / 2;
            int iShowItemNum = 0;
            if (iCurrPlayItem > iAveList) {
                iShowItemNum = iCurrPlayItem - iAveList;
            } else {
                iShowItemNum = 0;
            }
            kjLVShowContent.setSelection(iShowItemNum); // 当前画面起始行
            iStartListLine = iShowItemNum; // 记忆当前画面起始行
        }
        // The title is worked out from FirstListLineNum: the old top row, or the row one below it
        // after a one-row scroll.
        setTitleListItem(FirstListLineNum);
    }

    /**
     * 移动到下一个/上一个条目
     *
     * @param iMode 0向前移动 1向后移动
     * @return true表示已到边界
     */
    private boolean GotoNextPrePage(int iMode) {
        // Returns true at a boundary. Moving back from row 0 leaves it at 0. Moving forward
        // increments first, so at the end iCurrPlayItem equals the list size; that matches no row,
        // and the adapter then draws no playing icon.
        boolean bErrFlag = true;
        if (iMode == 0) {
            if (iCurrPlayItem != 0) {
                iCurrPlayItem--;
            } else {
                return (bErrFlag);
            }
        } else {
            iCurrPlayItem++;
            if (iCurrPlayItem >= arrListAllContent.size()) {
                return (bErrFlag);
            }
        }
        bErrFlag = false;
        return (bErrFlag);
    }

    /**
     * 根据当前文件位置设置目录项目值
     */
    private void setTitleListItem(int iFirstTitle) {
        // Each section covers rows from its position up to the next section's position, and the
        // last section runs to the end of the content list. Example with positions 0, 5, 12 and 20
        // rows: row 7 selects section 1. A row outside every range leaves the title unchanged.
        int i, iMuluPosStart, iMuluPosNext;
        for (i = 0; i < arrListAllMulu.size(); i++) {
            iMuluPosStart = arrListAllMulu.get(i).get("position").hashCode();
            iMuluPosNext = arrListAllContent.size();
            if (i < arrListAllMulu.size() - 1) {
                iMuluPosNext = arrListAllMulu.get(i + 1).get("position").hashCode();
            }
            if (iFirstTitle >= iMuluPosStart && iFirstTitle < iMuluPosNext) {
                iSelectMuluItem = i;
                kjSelectMulu.setText(arrListAllMulu.get(i).get("hz").toString());
                break;
            }
        }
    }

    /**
     * 字符串读取模式
     *
     * @param iMode 1是目录模式 0是内容模式
     */
    private ArrayList<HashMap<String, Object>> LoadAllData(int iMode) {
        // Walks the base two levels deep. Mode 1 keeps only top-level rows, but the position
        // counter still counts the children, so each contents position equals that entry's index
        // in the mode 0 list. Example: a first entry with 3 children puts the second entry at
        // position 4 in both lists.
        ArrayList<HashMap<String, Object>> arrListTemp = new ArrayList<HashMap<String, Object>>();
        String hz;
        String py;
        // Assigned only when iMode is not 1, so in contents mode they stay null and are stored as
        // empty strings.
        String exp0 = null;
        String exp1 = null;
        myBaseLib.GoRoot();
        // Reads are relative to the current path; GoRoot above makes this count and the reads
        // below refer to the top level.
        int iItemMax = myBaseLib.GetMaxItem();
        int i, j, k;
        int iPosition = 0;
        for (i = 0; i < iItemMax; i++) {
            hz = myBaseLib.ReadContentExByPosition(i, 0);
            py = myBaseLib.ReadContentExByPosition(i, 1);
            if (iMode != 1) {
                exp0 = myBaseLib.ReadContentExByPosition(i, 2);
                exp1 = myBaseLib.ReadContentExByPosition(i, 3);
            }
            if (iMode == 1) {
                hz = hz.replaceAll(" ", "");
            }
            if (iMode == 0) {
                if (exp0 != null) {
                    // Line breaks in the explanation become spaces so it shows as one run of text
                    // in its row.
                    exp0 = exp0.replaceAll("\n", " ");
                }
            }
            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
            mHashMap.put("py", py);
            mHashMap.put("hz", hz);
            if (exp0 == null) {
                mHashMap.put("exp0", "");
            } else {
                mHashMap.put("exp0", exp0);
            }
            if (exp1 == null) {
                mHashMap.put("exp1", "");
            } else {
                mHashMap.put("exp1", exp1);
            }
            // A mulu and item of -1 mark a top-level row; PlayPyMp3 uses them to tell top-level
            // rows from children.
            mHashMap.put("mulu", -1);
            mHashMap.put("item", -1);
            mHashMap.put("root", i);
            mHashMap.put("position", iPosition++);
            arrListTemp.add(mHashMap);
            // go sub path
            myBaseLib.GoNextPath(i); // go sub path
            int iItemSubMax = myBaseLib.GetMaxItem();
            for (j = 0; j < iItemSubMax; j++) {
                hz = myBaseLib.ReadContentExByPosition(j, 0);
                py = myBaseLib.ReadContentExByPosition(j, 1);
                if (iMode != 1) {
                    exp0 = myBaseLib.ReadContentExByPosition(j, 2);
                    exp1 = myBaseLib.ReadContentExByPosition(j, 3);
                }
                if (iMode == 0) {
                    if (exp0 != null) {
                        exp0 = exp0.replaceAll("\n", " ");
                    }
                }
                if (iMode == 1) {
                    // k numbers the children from 1.
                    k = j + 1;
                    hz = k + ". " + (hz.replaceAll(" ", ""));
                }
                mHashMap = new HashMap<String, Object>();
                mHashMap.put("py", py);
                mHashMap.put("hz", hz);
                if (exp0 == null) {
                    mHashMap.put("exp0", "");
                } else {
                    mHashMap.put("exp0", exp0);
                }
                if (exp1 == null) {
                    mHashMap.put("exp1", "");
                } else {
                    mHashMap.put("exp1", exp1);
                }
                // A child row records its index j in mulu and its parent in root; PlayPyMp3 uses
                // these to find the same entry again.
                mHashMap.put("mulu", j);
                mHashMap.put("item", 0);
                mHashMap.put("root", i);
                mHashMap.put("position", iPosition++);
                if (iMode != 1) {
                    arrListTemp.add(mHashMap);
                }
            }
            // return father
            myBaseLib.GoPrePath(); // return father path
        }
        return (arrListTemp);
    }

    private void PlayPyMp3(int iMode) {
        int i, j;
        // Any running playback is stopped before the shared 1.mp3 below is overwritten. The file
        // name is always put in slot 0.
        if (global.MusicPlayMode == 1) {
            stopService(global.MusicIntentOne);
            global.MusicCurrPlayPosition = 0;
        } else {
            global.MusicCurrPlayPosition = 0;
        }
        // Every row writes its audio to this same file, so only one clip exists at a time.
        String TempLocalAddr = CurrLocalBaseAddr + "/1.mp3";
        global.MusicPlayNameOne[global.MusicCurrPlayPosition] = TempLocalAddr;
        // Example: a top-level row with root 1 reads field 4 of root entry 1; a child row with
        // mulu 2 and root 1 descends into entry 1 and reads field 4 of its entry 2.
        i = arrListAllContent.get(iCurrPlayItem).get("mulu").hashCode();
        j = arrListAllContent.get(iCurrPlayItem).get("item").hashCode();
        int iRoot = arrListAllContent.get(iCurrPlayItem).get("root").hashCode(); // 这一行所在的一级文章
        // Starts from the root because earlier calls may have left the base in a child level.
        myBaseLib.GoRoot();
        if (i == -1 || j == -1) { // 一级文章
            i = iRoot;
        } else { // 二级文章
            myBaseLib.GoNextPath(iRoot);
            if (j != 0) {
                myBaseLib.GoNextPath(i);
                i = j - 1;
            }
        }
        myBaseLib.ReadContentToFileByPosition(i, 4, TempLocalAddr);
        if (global.MusicPlayNameOne != null) {
            global.MusicIntentOne = new Intent();
            global.MusicIntentOne.putExtra("play_mode", CurrMp3PlayMode);
            global.MusicIntentOne.setClass(this, MusicServiceOne.class);
            startService(global.MusicIntentOne);
        }
        // Redrawing moves the speaker animation to iCurrPlayItem, and the title button switches to
        // its stop icon.
        AdapterShowContent.notifyDataSetChanged();
        SetMp3Icon(1);
    }

    /**
     * 设置MP3播放图标
     *
     * @param iMode 显示模式
     */
    private void SetMp3Icon(int iMode) {
        // 0 shows the play icon; any other value shows the stop icon.
        if (iMode == 0) {
            kjPlay.setBackgroundResource(R.drawable.selector_title_music_play);
        } else {
            kjPlay.setBackgroundResource(R.drawable.selector_title_music_stop);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate, and stops the music service if Global reports
        // it as playing.
        unregisterReceiver(receiverDownload);
        unregisterReceiver(receiverMusic);
        if (global.MusicPlayMode == 1) {
            stopService(global.MusicIntentOne);
        }
        super.onDestroy();
    }

    private void EscActivity() {
        // The transition is set after finish so it applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            // Back works even before the content opens; every other control does nothing while
            // AdapterShowContent is still null, for example during the download.
            if (id == R.id.actionbar_title_guo_xue_szj_main_esc) { // 返回
                EscActivity();
            } else if (AdapterShowContent == null) { // 内容没有打开，没有可显示或播放的
            } else if (id == R.id.tv_list_guo_xue_main_hzpy_py || id == R.id.tv_list_guo_xue_main_hzpy_hz
                    || id == R.id.tv_list_guo_xue_main_hzpy_exp) { // 点这一行的文字，播放这一行
                // ShowContentAdapter tags each text view with its row position, so a tap on text
                // is handled as a tap on that row.
                myItemClickListener.onItemClick(kjLVShowContent, v, v.getTag().hashCode(), 0);
            } else if (id == R.id.actionbar_title_guo_xue_szj_main_exp) { // 解释
                if (iShowExpFlag == 0) {
                    iShowExpFlag = 1;
                } else {
                    iShowExpFlag = 0;
                }
                AdapterShowContent.notifyDataSetChanged();
            } else if (id == R.id.actionbar_title_guo_xue_szj_main_play) { // 播放
                // MusicPlayMode 1 is treated as playing: the button stops it and clears the
                // highlighted row; otherwise playback starts from the top visible row.
                if (global.MusicPlayMode == 1) {
                    stopService(global.MusicIntentOne);
                    iCurrPlayItem = -1;
                    SetMp3Icon(0);
                    AdapterShowContent.notifyDataSetChanged();
                } else { // 播放本地发音
                    iCurrPlayItem = kjLVShowContent.getFirstVisiblePosition(); // 当前画面起始行
                    PlayPyMp3(0);
                    SetListViewPosition();
                }
            } else if (id == R.id.iv_list_guo_xue_main_hzpy_speak) { // 播放语音
                if (global.MusicPlayMode == 1) {
                    stopService(global.MusicIntentOne);
                }
                iCurrPlayItem = -1;
                SetMp3Icon(0);
                AdapterShowContent.notifyDataSetChanged();
            } else if (id == R.id.ll_title_guo_xue_szj_main_mulu) { // 目录
                LayoutInflater inflateLayout_1 = LayoutInflater.from(GuoXueSZJMainActivity.this);
                final View viewMuluSelect_1 = inflateLayout_1.inflate(R.layout.item_show_guo_xue_main_mulu, null);
                ListView mMuluListView = (ListView) viewMuluSelect_1.findViewById(R.id.lv_show_guo_xue_main_mulu_contents);
                SimpleAdapter mMuluSimpleAdapter = new SimpleAdapter
                        (GuoXueSZJMainActivity.this, arrListAllMulu,                               // 传递值
                                R.layout.item_list_guo_xue_mulu_contents_one,                                   // ListItem的XML实现
                                // 与下面数组元素要一一对应
                                new String[]{
                                        "hz",
                                },
                                new int[]{
                                        R.id.tv_list_pguo_xue_mulu_contents_one_hz,
                                }
                        );
                mMuluListView.setAdapter(mMuluSimpleAdapter);
                TextView mytv_1 = new TextView(GuoXueSZJMainActivity.this); // listview标题内容
                mytv_1.setText(R.string.str_mulu);
                mytv_1.setPadding(20, 30, 20, 20);
                mytv_1.setGravity(Gravity.CENTER);
                mytv_1.setTextSize(32);
                mytv_1.setTextColor(0xffff00ff);
                final AlertDialog myMuluSelect = new AlertDialog.Builder(GuoXueSZJMainActivity.this)
                        .setCustomTitle(mytv_1)
                        .setView(viewMuluSelect_1)
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();
                myMuluSelect.setCanceledOnTouchOutside(false);
                myMuluSelect.show();
                Button button;
                button = myMuluSelect.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setTextColor(getResources().getColor(R.color.my_color_cyan));
                }
                MyDensityUtil mDensityUtil = new MyDensityUtil();
                WindowManager.LayoutParams params = myMuluSelect.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = MyDensityUtil.getScreenHeight(GuoXueSZJMainActivity.this) * 5 / 8;
                myMuluSelect.getWindow().setAttributes(params);
                mMuluListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int iItemSubMax;
                        int iMuluPosStart, iMuluPosNext;
                        // With positions 0, 5 and 12, picking section 1: a top row of 3 jumps to
                        // 5, while 8 or 12 stays put, because the test uses a strict greater-than
                        // against the next position.
                        iSelectMuluItem = position;
                        kjSelectMulu.setText(arrListAllMulu.get(iSelectMuluItem).get("hz").toString());
                        iItemSubMax = arrListAllContent.size();
                        iMuluPosStart = arrListAllMulu.get(iSelectMuluItem).get("position").hashCode();
                        iMuluPosNext = iItemSubMax;
                        if (iSelectMuluItem < (arrListAllMulu.size() - 1)) {
                            iMuluPosNext = arrListAllMulu.get(iSelectMuluItem + 1).get("position").hashCode();
                        }
                        int iFirstListLine = kjLVShowContent.getFirstVisiblePosition(); // 当前画面起始行
                        if (iFirstListLine < iMuluPosStart || iFirstListLine > iMuluPosNext) {
                            kjLVShowContent.setSelection(iMuluPosStart); // 当前画面起始行
                            iStartListLine = iMuluPosStart;
                        }
                        myMuluSelect.cancel();
                    }
                });
            }
        }
    };

    /**
     * listview点击事件监听器
     */
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row becomes the current item and plays, and the list scrolls to keep it
            // in view.
            iCurrPlayItem = position;
            PlayPyMp3(0);
            SetListViewPosition();
        }
    };

    /**
     * listview滑动事件监听器
     */
    private AbsListView.OnScrollListener myListViewsScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only when scrolling stops is the title section recomputed and the top row saved,
            // which avoids work for every scroll frame.
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    int FirstListLineNum = kjLVShowContent.getFirstVisiblePosition();
                    setTitleListItem(FirstListLineNum);
                    iStartListLine = FirstListLineNum;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 接收音频播放广播事件
     */
    public class MyMusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // music 0 is ignored. music 1 with this activity's play_mode moves to the next row,
            // and any other value does nothing.
            Bundle bundle = intent.getExtras();
            int iTmpFlag = bundle.getInt("music");
            if (iTmpFlag == 0) {
                return;
            }
            int iMode = bundle.getInt("play_mode");
            if (iTmpFlag == 1 && iMode == CurrMp3PlayMode) {
                // When the last row finishes, the play icon returns and the highlight goes;
                // otherwise the next row plays and the list follows it.
                if (GotoNextPrePage(1) != false) { // 播放完成
                    SetMp3Icon(0);
                    AdapterShowContent.notifyDataSetChanged();
                } else { // 自动播放下一个文件
                    PlayPyMp3(0);
                    SetListViewPosition();
                }
            }
        }
    }

    /**
     * 接收下载用户端广播事件
     */
    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for another course's user_mode are ignored. Mode 4 completes the current
            // file, 5 shows its index and leaves, and 6 carries a float progress.
            Bundle bundle = intent.getExtras();
            int iMode = bundle.getInt("user_mode");
            if (iMode == CurrFileDownloadMode) {
                iMode = bundle.getInt("mode");
                if (iMode == 4) {
                    // 当前文件是否已下载
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);
                    // 停止下载服务
                    if (global.isServiceRunning(GuoXueSZJMainActivity.this, DownloadFileService.class.getName())) {
                        // The service is stopped only if it is still running, before the next file
                        // starts it again with the same intent.
                        stopService(intentDownloadFile);
                    }
                    // 寻找下一个未下载文件
                    iCurrDownloadNo++;
                    while (iCurrDownloadNo < arrListDownloadFile.size()) {
                        if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0) {
                            DownloadOneFile(iCurrDownloadNo);
                            break; // 找到第一个没有下载成功的文件
                        }
                        iCurrDownloadNo++;
                    }
                    // With the queue empty, the dialog closes and the list is opened from the
                    // downloaded base.
                    if (iCurrDownloadNo >= arrListDownloadFile.size()) {
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1);
                    }
                } else if (iMode == 5) {
                    Toast.makeText(GuoXueSZJMainActivity.this, "下载错误 = " + iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                } else if (iMode == 6) {
                    float fProgress = bundle.getFloat("progress");
                    kjDownloadFileProgress.setProgress(fProgress);
                }
            }
        }
    }

    /**
     * Adds nothing to SimpleAdapter's binding; getView returns the parent's view unchanged.
     */
    public class ListSimpleAdapter extends SimpleAdapter {
        private Context myContext;

        public ListSimpleAdapter(Context context,
                                 List<? extends Map<String, ?>> data, int resource, String[] from,
                                 int[] to) {
            super(context, data, resource, from, to);
            myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            return view;
        }
    }

    /**
     * Binds text through SimpleAdapter, then reads arrListAllContent and the activity's flags by
     * row index; the data passed in must therefore be that same list.
     */
    public class ShowContentAdapter extends SimpleAdapter { // 自定义适配器
        Context myContext;
        AnimationDrawable frameAnimation = null;

        public ShowContentAdapter(Context context,
                                  List<? extends Map<String, ?>> data, int resource, String[] from,
                                  int[] to) {
            super(context, data, resource, from, to);
            myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            int iMuluPos = arrListAllContent.get(position).get("mulu").hashCode();
            int iItemPos = arrListAllContent.get(position).get("item").hashCode();
            TextView mTv;
            mTv = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_py);
            // The pinyin uses the typeface held in Global; each text view gets its row position as
            // a tag for myClickListener.
            mTv.setTypeface(global.tf_py);
            mTv.setOnClickListener(myClickListener);
            mTv.setTag(position);
            mTv = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_hz);
            mTv.setOnClickListener(myClickListener);
            mTv.setTag(position);
            mTv = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp);
            mTv.setOnClickListener(myClickListener);
            mTv.setTag(position);
            if (iShowExpFlag == 0) {
                mTv.setVisibility(View.GONE);
            } else {
                mTv.setVisibility(View.VISIBLE);
            }
            ImageView mIv = view.findViewById(R.id.iv_list_guo_xue_main_hzpy_speak);
            mIv.setOnClickListener(myClickListener);
            // A single frameAnimation field means any running animation is stopped before the
            // current row's animation starts.
            int iCurrPlayPos = iCurrPlayItem;
            if (position == iCurrPlayPos) {
                if (frameAnimation != null) {
                    if (frameAnimation.isRunning()) {
                        frameAnimation.stop();
                        frameAnimation = null;
                    }
                }
                mIv.setVisibility(View.VISIBLE);
                mIv.setBackgroundResource(R.drawable.anim_speak_button);
                frameAnimation = (AnimationDrawable) mIv.getBackground();
                frameAnimation.start();
            } else {
                mIv.setBackgroundResource(R.drawable.selector_btn_speak1);
                mIv.setVisibility(View.GONE);
            }
            return view;
        }
    }
}

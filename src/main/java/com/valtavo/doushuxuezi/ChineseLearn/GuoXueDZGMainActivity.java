/*
 * Shows a book read from a downloadable data file as a scrolling list of rows with an optional
 * explanation line, and plays each row's audio in turn. onCreate registers the download and music
 * broadcast receivers, then InitInfo chooses between an exit dialog, a download, or myStart.
 * Downloads go through DownloadFileService one list entry at a time, and MyDownloadReceiver moves
 * through the list and calls myStart when all are done. InitKJ opens the file, and LoadAllData
 * flattens its three-level tree into a content list and a mulu list linked by their position
 * values. PlayPyMp3 writes a row's audio to a fixed path for MusicServiceOne, whose broadcasts
 * advance iCurrPlayItem to the next row.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

public class GuoXueDZGMainActivity extends AppCompatActivity {
    Global global;

    AlertDialog kjDownloadFileDialog;
    View kjViewDownloadFile;                //文件下载
    NumProgressView kjDownloadFileProgress;

    ImageView kjEsc;
    ImageView kjExp;
    ImageView kjPlay;
    TextView kjSelectMulu;

    LinearLayout kjLLShowMulu;

    ListView kjLVShowContent;                   //主显示
    ShowContentAdapter AdapterShowContent;      //主显示

    /**
     * Only mode 1 sets UrlBookName and LocalBookName and opens the book in InitKJ; mode 0 just
     * makes sure the folder exists and reports ready.
     */
    int iFileExistMode = 1;     //0 = 固定在data/data目录中，1 = 可以进行网络更新
    String UrlBookName;         //网络上书本的Url地址
    String LocalBookName;       //本地的数据库文件名称及路径
    int iShowExpFlag = 0;       //是否显示解释
    /**
     * First visible row to restore. InitKJ selects it, and the scroll listener,
     * SetListViewPosition and the mulu dialog keep it updated.
     */
    int iStartListLine = 0;
    MyMusicReceiver receiverMusic = null;
    int iCurrPlayItem = -1;             //当前正在播放哪一句单词
    /**
     * Index into arrListAllMulu whose hz text is shown in the title. InitKJ reads this entry at
     * startup, so the mulu list needs at least one entry.
     */
    int iSelectMuluItem = 0;
    /**
     * Holds the root rows and first-level rows only. Their position values are indexes into
     * arrListAllContent, and each entry's position up to the next entry's position bounds one
     * section for setTitleListItem and the mulu dialog.
     */
    ArrayList<HashMap<String, Object>> arrListAllMulu = new ArrayList<>();
    /**
     * Every row of all three levels in tree order. Its index is the ListView position and the
     * value kept in iCurrPlayItem.
     */
    ArrayList<HashMap<String, Object>> arrListAllContent = new ArrayList<>();
    FileSystemClass fsLib = new FileSystemClass();
    BaseLibClass myBaseLib = new BaseLibClass();                //文件库的类

    int iAllDownloadNum = 0;                    //文件下接的总个数
    int iCurrDownloadNo = 0;                    //当前文件下接
    /**
     * Each entry holds URLAddr, LocalAddr and an Integer HaveDownload flag, which is 1 once the
     * file is present. iCurrDownloadNo walks the list in order.
     */
    ArrayList<HashMap<String, Object>> arrListDownloadFile = new ArrayList<>();             //要下接的文件列表
    MyDownloadReceiver receiverDownload = null;     //文件下接
    /**
     * One intent is reused for every start, so the download receiver can stop the same service
     * with it.
     */
    final Intent  intentDownloadFile = new Intent();  //文件下接


    /**
     * Both receivers are registered before InitInfo can start a download or playback, so their
     * broadcasts are received. They are not exported, so only this app's broadcasts reach them,
     * and onDestroy must unregister both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guo_xue_dzg_main);
        global = (Global)getApplicationContext();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_title_guo_xue_dzg_main);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            //退出Activity的图标点击事件
            kjEsc = findViewById(R.id.actionbar_title_guo_xue_dzg_main_esc);
            kjEsc.setOnClickListener(myClickListener);

            //显示解释的关闭按钮
            kjExp = findViewById(R.id.actionbar_title_guo_xue_dzg_main_exp);
            kjExp.setOnClickListener(myClickListener);

            //播放及停止播放按钮
            kjPlay = findViewById(R.id.actionbar_title_guo_xue_dzg_main_play);
            kjPlay.setOnClickListener(myClickListener);
        }

        receiverDownload = new MyDownloadReceiver();            //下载文件service
        IntentFilter intentFilterDownload = new IntentFilter();
        intentFilterDownload.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        ContextCompat.registerReceiver(this, receiverDownload, intentFilterDownload, ContextCompat.RECEIVER_NOT_EXPORTED);

        receiverMusic = new MyMusicReceiver();                  //播放MP3的service
        IntentFilter intentFilterMusic = new IntentFilter();
        intentFilterMusic.addAction("com.valtavo.doushuxuezi.musicserviceone");
        ContextCompat.registerReceiver(this, receiverMusic, intentFilterMusic, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Return code 1 shows the no-network exit dialog. Code 2 starts downloading and leaves
        // myStart to the download receiver. Code 0 builds the screen now.
        int iRet = InitInfo();
        if (iRet == 1) {
            NoNetExit();  //退出
        } else if (iRet == 2) {
            StartDownloadFile();
        } else {
            myStart();  //开始程序
        }
    }

    //程序启动
    private void myStart() {
        // Runs either directly from onCreate or from MyDownloadReceiver after the last download,
        // so it may run after the activity is already on screen.
        InitKJ();                   //初始化控件
    }

    //初始化界面的各类数据
    private int InitInfo() {
        // Offline, a local copy is usable only if both the folder and the book exist; version.txt
        // is not checked. Online, the first line of the remote version.txt is compared with the
        // local one. A difference, or a missing book, deletes the folder and queues a download. A
        // missing or unreadable local version queues a download without deleting. An unreadable
        // remote version keeps a complete local copy.
        int iRet = 0;       //0 = 已经准备好，1 = 没有网络并且不能使用，2 = 要开使下载

        //把数据文件放到data/data目录中去
        if (iFileExistMode == 0) {
            // Mode 0 returns ready at once. LocalBookName stays unset, and InitKJ does not open
            // the book in this mode.
            if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew")) {
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew");
            }
            return 0;
        }

        UrlBookName = "http://files.example/uploads/hzlearn/004_gx_dzg_new/gx_dzg_base.bin";
        LocalBookName = "/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew/gx_dzg_base.bin";
        if (!global.isNetworkAvailable(this)) {         //没有网络
            if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew")) {
                return 1; //退出
            } else {
                if (!global.fileIsExists(LocalBookName)) {
                    return 1;  //退出
                }
            }
            iRet = 0;
        } else {            //有网络
            int iNeedDownload = 0;      //0=已经下载,1=需要下载
            if (global.fileIsExists("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew/version.txt")) {
                //比较新旧文件
                String str1, str2;
                str1 = global.RealUrlLineContent("http://files.example/uploads/hzlearn/004_gx_dzg_new/version.txt", 0);
                str2 = global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew/version.txt", 0);
                if (str2 != null) {
                    // An unreadable remote version keeps the local copy.
                    if (str1 != null && !str2.equals(str1)) {
                        iNeedDownload = 1;
                        //把整个目录删除
                        global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew");
                    } else {
                        //是否存在必要的文件
                        if (!global.fileIsExists(LocalBookName)) {
                            //把整个目录删除
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew");
                            iNeedDownload = 1;
                        }
                    }
                } else {
                    iNeedDownload = 1;
                }
            } else {
                iNeedDownload = 1;
            }
            if (iNeedDownload == 1) { //需要下载
                // The folder is recreated because the branches above may have deleted it.
                // version.txt is fetched through Global here, while the book itself is queued for
                // DownloadFileService.
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew");
                global.DownloadUrlFile("http://files.example/uploads/hzlearn/004_gx_dzg_new/version.txt", "/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew/version.txt");
                iAllDownloadNum = 0;
                arrListDownloadFile.clear();
                Integer xx = 0;
                HashMap<String, Object> mapTemp = new HashMap<>();
                mapTemp.put("FileMode", xx);
                mapTemp.put("Position", xx);
                mapTemp.put("URLAddr", UrlBookName);
                // An existing book is marked HaveDownload 1, so StartDownloadFile skips it. This
                // is reached only when version.txt was missing or unreadable but the book
                // survived, because the other download paths delete the folder first.
                if (global.fileIsExists(LocalBookName)) {
                    mapTemp.put("HaveDownload", 1);
                } else {
                    mapTemp.put("HaveDownload", xx);
                }
                mapTemp.put("LocalAddr", LocalBookName);
                arrListDownloadFile.add(mapTemp);
                iAllDownloadNum += 1;
                iRet = 2;
            }
        }
        return iRet;
    }

    //初始化控件
    private void InitKJ() {
        // fs_open returns 0 on success. Only then is myBaseLib bound to fsLib, which every later
        // LoadAllData and PlayPyMp3 call reads through.
        boolean boolIsExists = true;
        if (iFileExistMode != 0) {      //在指定目录中寻找
            if (fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ) != 0) {
                boolIsExists = false;
            } else {
                myBaseLib.Open(fsLib, 0);
            }
        }
        if (boolIsExists) {
            //获取目录
            arrListAllMulu = LoadAllData(1);

            //目录按钮
            kjLLShowMulu = findViewById(R.id.ll_title_guo_xue_dzg_main_mulu);
            kjLLShowMulu.setOnClickListener(myClickListener);

            //标题显示当前目录
            kjSelectMulu = findViewById(R.id.tv_title_guo_xue_dzg_main_mulu);
            kjSelectMulu.setText(arrListAllMulu.get(iSelectMuluItem).get("hz").toString());

            //主显示
            kjLVShowContent = findViewById(R.id.lv_guo_xue_dzg_main_mulu);

            //获取所有内容
            arrListAllContent = LoadAllData(0);

            // SimpleAdapter binds py, hz and exp0 by key. ShowContentAdapter.getView then sets
            // visibility, tags and the speak icon for each row.
            AdapterShowContent = new ShowContentAdapter(this, arrListAllContent, R.layout.item_list_guo_xue_main_hzpy, new String[]{"py", "hz", "exp0"}, new int[]{R.id.tv_list_guo_xue_main_hzpy_py, R.id.tv_list_guo_xue_main_hzpy_hz, R.id.tv_list_guo_xue_main_hzpy_exp});

            kjLVShowContent.setAdapter(AdapterShowContent);
            kjLVShowContent.setOnItemClickListener(myItemClickListener);
            kjLVShowContent.setOnScrollListener(myListViewsScrollListener);
            // Restores iStartListLine, which is 0 on a fresh start.
            kjLVShowContent.setSelection(iStartListLine);
        } else {
            Toast.makeText(this, getString(R.string.str_open_error), Toast.LENGTH_SHORT).show();
            // Deleting the folder leaves no version file, so the next start with network downloads
            // the book again.
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew");
        }
    }

    //没有网络并且不能使用
    private void NoNetExit() {
        // The dialog cannot be cancelled, so back presses and outside taps do not dismiss it. The
        // only way out is the exit button, which finishes the activity.
        AlertDialog.Builder b = new AlertDialog.Builder(this, 3);
        b.setTitle(R.string.str_not_net);
        b.setIcon(R.drawable.setting_tishi);
        b.setNeutralButton(R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                EscActivity();
            }
        });
        b.setCancelable(false);
        b.show();
    }

    //开始下接文件
    private void StartDownloadFile() {
        // Skips leading entries whose HaveDownload is non-zero. Integer.hashCode() returns the
        // stored int, so this reads the flag's value. If the single book entry is already marked,
        // the loop ends past the list and myStart runs directly, with no dialog.
        iCurrDownloadNo = 0;
        while (iCurrDownloadNo < arrListDownloadFile.size()) {      //寻找没有下载的文件
            if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() != 0) {
                iCurrDownloadNo++;
            } else {
                break;
            }
        }
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            // If the network has dropped since InitInfo, the exit dialog is shown instead of a
            // download.
            if (!global.isNetworkAvailable(this)) {
                NoNetExit();
            } else {
                // The service is started before the progress view exists. Receivers registered
                // without a handler run on the main thread, so the first progress broadcast cannot
                // be handled until this method has finished creating kjDownloadFileProgress.
                DownloadOneFile(iCurrDownloadNo);

                kjViewDownloadFile = LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0.0f);

                //下载界面
                TextView xView = new TextView(this);
                xView.setText(R.string.str_download_learn);
                xView.setPadding(20, 30, 20, 20);
                xView.setGravity(Gravity.CENTER);
                xView.setTextSize(32.0f);
                xView.setTextColor(Color.MAGENTA);

                // The back key is consumed and outside touches are ignored. Only
                // MyDownloadReceiver closes this dialog on completion, or leaves the screen on
                // error.
                kjDownloadFileDialog = new AlertDialog.Builder(this).setCustomTitle(xView).setView(kjViewDownloadFile).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            //下载过程中屏蔽返回键
                            return true;
                        } else {
                            return false; //默认返回 false
                        }
                    }
                }).create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);    //触摸窗口外没反应
                kjDownloadFileDialog.show();

                //设一下我们的dialog大小
                MyDensityUtil density = new MyDensityUtil();
                WindowManager.LayoutParams lp = kjDownloadFileDialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Full width and half the screen height reported by MyDensityUtil, applied to the
                // window after show().
                lp.height = MyDensityUtil.getScreenHeight(this) * 1 / 2;
                kjDownloadFileDialog.getWindow().setAttributes(lp);
            }
        } else {        //文件都已下载
            myStart();
        }
    }

    //起动下载一个文件的Intent
    private void DownloadOneFile(int iFileNo) {
        // Guards on iCurrDownloadNo while reading entry iFileNo. Both callers pass
        // iCurrDownloadNo, so the two agree. user_mode is the value MyDownloadReceiver filters on
        // to ignore other downloads.
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_Guo_Xue_DZG);       //模式
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(iFileNo).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(iFileNo).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }

    //重现当前播放的这一行
    private void SetListViewPosition() {
        // Keeps the playing row in view. If it is the first visible row, the list is pinned there
        // again. If it is the last visible row, the list scrolls down by one. If it lies outside
        // the visible range, the list jumps so the row sits about half a screen down. Example:
        // with rows 10 to 20 visible and row 40 playing, iFixEnd is 5 and the selection is 35. A
        // playing row at or below iFixEnd selects row 0.
        int iFirst = kjLVShowContent.getFirstVisiblePosition();
        int iEnd = kjLVShowContent.getLastVisiblePosition();
        if (iCurrPlayItem == iFirst) {       //当前显示的第一句就是播放的这一句
            kjLVShowContent.setSelection(iFirst);
            iStartListLine = iFirst;
        } else if (iCurrPlayItem == iEnd) {        //当前显示的最后一句就是播放的这一句
            iFirst = iFirst + 1;
            kjLVShowContent.setSelection(iFirst);
            iStartListLine = iFirst;
        } else {
            if (iCurrPlayItem <= iFirst || iCurrPlayItem >= iEnd) {
                int iTempPosition = 0;
                int iFixEnd = (iEnd - iFirst) / 2;
                if (iCurrPlayItem > iFixEnd) {
                    iTempPosition = iCurrPlayItem - iFixEnd;
                }
                kjLVShowContent.setSelection(iTempPosition);
                iStartListLine = iTempPosition;
            }
        }
        // The title uses iFirst, which is the first row from before the jump in the centering
        // case, and one past it when the last row was playing.
        setTitleListItem(iFirst);
    }

    //移到下一句或上一句，已到头返回true
    private boolean GotoNextPrePage(int iMode) {
        // Mode 0 steps back and stops at row 0; any other mode steps forward. At the end the index
        // is left at arrListAllContent.size(), which matches no row, so getView shows no speak
        // icon afterwards.
        boolean boolEnd = false;

        if (iMode == 0) {
            if (iCurrPlayItem == 0) {
                return true;
            }
            iCurrPlayItem--;
        } else {
            if (++iCurrPlayItem >= arrListAllContent.size()) {
                return true;
            }
        }
        return boolEnd;
    }

    //设置大标题的提示
    private void setTitleListItem(int iFirst) {
        // Each mulu entry covers rows from its position up to the next entry's position; the last
        // entry covers up to the end of the content list. Example: positions 0, 1 and 5 with first
        // visible row 3 select entry 1. A row outside every range leaves the title unchanged.
        for (int i = 0; i < arrListAllMulu.size(); i++) {
            int iBeginLine = arrListAllMulu.get(i).get("position").hashCode();
            int iEndLine = arrListAllContent.size();
            if (i < arrListAllMulu.size()-1) {
                iEndLine = arrListAllMulu.get(i+1).get("position").hashCode();
            }
            if (iFirst >= iBeginLine && iFirst < iEndLine) {
                iSelectMuluItem = i;
                kjSelectMulu.setText(arrListAllMulu.get(iSelectMuluItem).get("hz").toString());
                break;
            }
        }
    }

    //把所有的内容放入一个ArrayList中
    private ArrayList<HashMap<String, Object>> LoadAllData(int iMode) {
        ArrayList<HashMap<String, Object>> arrListTemp = new ArrayList<>();
        String strHz;
        String strPy;
        String strExp0;
        String strExp1;
        int i = 0;
        int position = 0;

        // Walks the tree depth-first with myBaseLib as a cursor. GetMaxItem counts the rows at the
        // current level, ReadContentExByPosition reads one column of a row there, GoNextPath(n)
        // descends into row n and GoPrePath goes back up. Every descent must be undone before the
        // next sibling is read. Columns 0 to 3 become hz, py, exp0 and exp1.
        myBaseLib.GoRoot();
        i = myBaseLib.GetMaxItem();
        for (int j = 0; j < i; j++) {
            strExp0 = strExp1 = null;
            strHz = myBaseLib.ReadContentExByPosition(j, 0);
            strPy = myBaseLib.ReadContentExByPosition(j, 1);
            // The mulu list needs only hz and py, so in mode 1 the exp columns are not read and
            // are stored as empty strings.
            if (iMode != 1) {
                strExp0 = myBaseLib.ReadContentExByPosition(j, 2);
                strExp1 = myBaseLib.ReadContentExByPosition(j, 3);
            }

            if (iMode == 1) {
                strHz = strHz.replaceAll(" ", "");          //去掉空格
            }
            if ((iMode == 0) && (strExp0 != null)) {
                strExp0 = strExp0.replaceAll("\n", " ");    //把换行改成空格
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("py", strPy);
            map.put("hz", strHz);
            if (strExp0 == null) {
                map.put("exp0", "");
            } else {
                map.put("exp0", strExp0);
            }
            if (strExp1 == null) {
                map.put("exp1", "");
            } else {
                map.put("exp1", strExp1);
            }
            // Root rows carry mulu and item -1, which PlayPyMp3 and getView use to tell the levels
            // apart. First-level rows carry their index k in mulu with item 0. Second-level rows
            // carry item l+1.
            map.put("mulu", -1);
            map.put("item", -1);
            map.put("root", j);
            map.put("position", position);
            arrListTemp.add(map);
            position++;

            myBaseLib.GoNextPath(j);
            int i2 = myBaseLib.GetMaxItem();
            for (int k = 0; k < i2; k++) {
                strExp0 = strExp1 = null;
                strHz = myBaseLib.ReadContentExByPosition(k, 0);
                strPy = myBaseLib.ReadContentExByPosition(k, 1);
                if (iMode != 1) {
                    strExp0 = myBaseLib.ReadContentExByPosition(k, 2);
                    strExp1 = myBaseLib.ReadContentExByPosition(k, 3);
                }
                if ((iMode == 0) && (strExp0 != null)) {
                    strExp0 = strExp0.replaceAll("\n", " ");    //把换行改成空格
                }

                if (iMode == 1) {
                    // In mode 1, first-level titles are numbered from 1 within their root; for
                    // example, the third child gets the prefix "3. " before its text with spaces
                    // removed.
                    strHz = (k + 1) + ". " + strHz.replaceAll(" ", "");
                }

                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("py", strPy);
                map2.put("hz", strHz);
                if (strExp0 == null) {
                    map2.put("exp0", "");
                } else {
                    map2.put("exp0", strExp0);
                }
                if (strExp1 == null) {
                    map2.put("exp1", "");
                } else {
                    map2.put("exp1", strExp1);
                }
                map2.put("mulu", k);
                map2.put("item", 0);
                map2.put("root", j);
                map2.put("position", position);
                arrListTemp.add(map2);
                position++;

                myBaseLib.GoNextPath(k);
                int i3 = myBaseLib.GetMaxItem();
                for (int l = 0; l < i3; l++) {
                    strExp0 = strExp1 = null;
                    strHz = myBaseLib.ReadContentExByPosition(l, 0);
                    strPy = myBaseLib.ReadContentExByPosition(l, 1);
                    if (iMode != 1) {
                        strExp0 = myBaseLib.ReadContentExByPosition(l, 2);
                        strExp1 = myBaseLib.ReadContentExByPosition(l, 3);
                    }
                    if ((iMode == 0) && (strExp0 != null)) {
                        strExp0 = strExp0.replaceAll("\n", " ");    //把换行改成空格
                    }

                    HashMap<String, Object> map3 = new HashMap<>();
                    map3.put("py", strPy);
                    map3.put("hz", strHz);
                    if (strExp0 == null) {
                        map3.put("exp0", "");
                    } else {
                        map3.put("exp0", strExp0);
                    }
                    if (strExp1 == null) {
                        map3.put("exp1", "");
                    } else {
                        map3.put("exp1", strExp1);
                    }
                    map3.put("mulu", k);
                    map3.put("item", (l + 1));
                    map3.put("root", j);
                    map3.put("position", position);
                    // Second-level rows are left out of the mulu list, but position still
                    // advances, so mulu positions equal indexes in the full content list. Example:
                    // a root with two children of three rows each gives positions 0, 1, 2–4, 5 and
                    // 6–8, and the mulu list keeps 0, 1 and 5.
                    if (iMode != 1) {
                        arrListTemp.add(map3);
                    }
                    position++;
                }
                myBaseLib.GoPrePath();
            }
            myBaseLib.GoPrePath();
        }
        return arrListTemp;
    }

    //播放当前选中这一句的MP3
    private void PlayPyMp3(int iMode) {
        //先判断是否播放MP3文件，停止当前的MP3的播放
        if (global.MusicPlayMode == 1) {
            // Any running playback is stopped before the shared mp3 path is written again below.
            stopService(global.MusicIntentOne);
        }
        global.MusicCurrPlayPosition = 0;
        // Every row reuses this one output path in slot 0, so each play replaces the previous
        // clip.
        global.MusicPlayNameOne[global.MusicCurrPlayPosition] = "/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew/1.mp3";

        int iMulu = arrListAllContent.get(iCurrPlayItem).get("mulu").hashCode();
        int iItem = arrListAllContent.get(iCurrPlayItem).get("item").hashCode();

        int iRoot = arrListAllContent.get(iCurrPlayItem).get("root").hashCode();

        // Rebuilds the tree path for the row from its stored indexes. Root rows read row root at
        // the top level. First-level rows descend into root and read row mulu. Second-level rows
        // descend into root, then mulu, and read row item-1. Example: root 2, mulu 1 and item 3 go
        // GoNextPath(2), then GoNextPath(1), and read row 2. GoRoot at the start of each call
        // resets the cursor.
        int iRow = iRoot;       //指针指向这一行所在的一级项
        myBaseLib.GoRoot();
        if ((iMulu != -1) && (iItem != -1)) {
            myBaseLib.GoNextPath(iRoot);
            if (iItem == 0) {        //这是一级目录
                iRow = iMulu;
            } else {
                myBaseLib.GoNextPath(iMulu);
                iRow = iItem - 1;
            }
        }

        // Column 4 is written to the mp3 path that MusicServiceOne is started to play.
        myBaseLib.ReadContentToFileByPosition(iRow, 4, "/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew/1.mp3");
        if (global.MusicPlayNameOne != null) {
            global.MusicIntentOne = new Intent();
            global.MusicIntentOne.putExtra("play_mode", Constants.MP3_PLAY_MODE_Guo_Xue_DZG);
            global.MusicIntentOne.setClass(this, MusicServiceOne.class);
            startService(global.MusicIntentOne);
        }
        // The refresh moves the animated speak icon to the new iCurrPlayItem.
        AdapterShowContent.notifyDataSetChanged();              //让它刷新一下
        SetMp3Icon(1);
    }

    //设置播放的Icon
    private void SetMp3Icon(int iMode) {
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
        // Both receivers registered in onCreate are removed here. A running MusicServiceOne is
        // stopped so playback does not outlive the screen.
        unregisterReceiver(receiverDownload);
        unregisterReceiver(receiverMusic);
        if (global.MusicPlayMode == 1) {
            stopService(global.MusicIntentOne);
        }

        super.onDestroy();
    }

    //事件监听
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int iViewId = view.getId();
            // Exit works even before the content loads. Every other control is ignored while
            // AdapterShowContent is null, which lasts until InitKJ succeeds.
            if (iViewId == R.id.actionbar_title_guo_xue_dzg_main_esc) {       //退出
                EscActivity();
            } else if (AdapterShowContent == null) {        //内容没有打开，没有可显示或播放的
            } else if (iViewId == R.id.actionbar_title_guo_xue_dzg_main_exp) {      //是否显示解释
                if (iShowExpFlag == 0) {
                    iShowExpFlag = 1;
                } else {
                    iShowExpFlag = 0;
                }
                AdapterShowContent.notifyDataSetChanged();
            } else if (iViewId == R.id.actionbar_title_guo_xue_dzg_main_play) {    //播放
                // Play toggles. If music is playing, it stops and iCurrPlayItem is reset to -1 so
                // no row animates. Otherwise playback starts at the first visible row and
                // continues through MyMusicReceiver.
                if (global.MusicPlayMode == 1) {
                    stopService(global.MusicIntentOne);
                    //设置播放MP3的Icon显示图形
                    iCurrPlayItem = -1;
                    SetMp3Icon(0);
                    AdapterShowContent.notifyDataSetChanged();
                } else {
                    iCurrPlayItem = kjLVShowContent.getFirstVisiblePosition();
                    PlayPyMp3(0);
                    SetListViewPosition();
                }
            } else if (iViewId == R.id.tv_list_guo_xue_main_hzpy_py || iViewId == R.id.tv_list_guo_xue_main_hzpy_hz
                    || iViewId == R.id.tv_list_guo_xue_main_hzpy_exp) {      //点这一行的文字，播放这一行
                // Text views carry their row index as an Integer tag set in getView, and
                // hashCode() returns that value. So a tap on any text in a row plays that row,
                // just like a row tap.
                myItemClickListener.onItemClick(kjLVShowContent, view, view.getTag().hashCode(), 0);
            } else if (iViewId == R.id.iv_list_guo_xue_main_hzpy_speak) {      //停止播放
                if (global.MusicPlayMode == 1) {
                    stopService(global.MusicIntentOne);
                }
                iCurrPlayItem = -1;
                SetMp3Icon(0);
                AdapterShowContent.notifyDataSetChanged();
            } else if (iViewId == R.id.ll_title_guo_xue_dzg_main_mulu) {          //大标题
                //  拉出下拉列表框，显示所有的目录，然后再重新设置Listview的起始行
                View xViewMulu;         //目录显示
                AlertDialog dialogMulu;
                ListView LVShowMulu;
                xViewMulu = LayoutInflater.from(GuoXueDZGMainActivity.this).inflate(R.layout.item_show_guo_xue_main_mulu, null);
                LVShowMulu = xViewMulu.findViewById(R.id.lv_show_guo_xue_main_mulu_contents);

                SimpleAdapter adapterShowMulu;     //目录显示
                adapterShowMulu = new SimpleAdapter(GuoXueDZGMainActivity.this, arrListAllMulu, R.layout.item_list_guo_xue_mulu_contents_one, new String[]{"hz"}, new int[]{R.id.tv_list_pguo_xue_mulu_contents_one_hz});
                LVShowMulu.setAdapter(adapterShowMulu);

                TextView xView = new TextView(GuoXueDZGMainActivity.this);
                xView.setText(R.string.str_mulu);
                xView.setPadding(20, 30, 20, 20);
                xView.setGravity(Gravity.CENTER);
                xView.setTextSize(32.0f);
                xView.setTextColor(Color.MAGENTA);

                dialogMulu = new AlertDialog.Builder(GuoXueDZGMainActivity.this).setCustomTitle(xView) //这里给dialog起了个标题
                        .setView(xViewMulu)//设置dialog显示的view
                        //给对话框设定取消按钮
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create();
                dialogMulu.setCanceledOnTouchOutside(false);    //触摸窗口外没反应
                dialogMulu.show();                              //显示对话框

                Button bt = dialogMulu.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (bt != null) {               //修改按钮的颜色
                    bt.setTextColor(getResources().getColor(R.color.my_color_cyan));
                }

                //设一下我们的dialog大小
                MyDensityUtil density = new MyDensityUtil();
                WindowManager.LayoutParams lp = dialogMulu.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = MyDensityUtil.getScreenHeight(GuoXueDZGMainActivity.this) * 5 / 8;
                dialogMulu.getWindow().setAttributes(lp);

                LVShowMulu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        iSelectMuluItem = position;

                        kjSelectMulu.setText(arrListAllMulu.get(iSelectMuluItem).get("hz").toString());

                        // Jumps only when the first visible row lies outside the chosen section,
                        // which runs from iLine1 to the next section's start or the list end.
                        // Example: for section 5 to 9 with row 7 first visible, the view stays
                        // put.
                        int iLine1 = arrListAllMulu.get(iSelectMuluItem).get("position").hashCode();
                        int iLine = arrListAllContent.size();
                        if (iSelectMuluItem < (arrListAllMulu.size() - 1)) {
                            iLine = arrListAllMulu.get(iSelectMuluItem + 1).get("position").hashCode();
                        }
                        int iFirstItemPosition = kjLVShowContent.getFirstVisiblePosition();
                        if ((iFirstItemPosition < iLine1) || (iFirstItemPosition > iLine)) {
                            kjLVShowContent.setSelection(iLine1);
                            iStartListLine = iLine1;
                        }
                        dialogMulu.cancel();
                    }
                });
            }
        }
    };

    //ListView 监听
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
            // Plays the tapped row at once, replacing any current clip. Later completion
            // broadcasts continue from this row.
            iCurrPlayItem = index;
            PlayPyMp3(0);
            SetListViewPosition();
        }
    };

    //拖动监听
    private AbsListView.OnScrollListener myListViewsScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:                //简单来说就是静止时
                {
                    //获取Listview当前第一个可见的索引
                    int iFirst = kjLVShowContent.getFirstVisiblePosition();
                    setTitleListItem(iFirst);
                    iStartListLine = iFirst;

                    break;
                }
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:               //简单来说就是急速拖动时
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:        //简单来说就是正常拖动时
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    };

    public class ShowContentAdapter extends SimpleAdapter {
        Context myContext;
        AnimationDrawable frameAnimation = null;

        public ShowContentAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // SimpleAdapter reuses convertView, so every visibility, tag and background is set on
            // each call.
            View view = super.getView(position, convertView, parent);

            //次序标志
            int iMulu = arrListAllContent.get(position).get("mulu").hashCode();
            int iItem = arrListAllContent.get(position).get("item").hashCode();

            ImageView imgTu = view.findViewById(R.id.iv_list_guo_xue_main_hzpy_corner_flag);
            TextView tvTu = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_corner_flag);
            // Only first-level rows (item 0) show the corner badge, numbered from 1. Root rows
            // (item -1) and second-level rows hide it.
            if (iItem == 0) {
                iMulu = iMulu + 1;
                tvTu.setText("" + iMulu);
                tvTu.setVisibility(View.VISIBLE);
                imgTu.setVisibility(View.VISIBLE);
            } else {
                tvTu.setVisibility(View.GONE);
                imgTu.setVisibility(View.GONE);
            }
            imgTu.setOnClickListener(myClickListener);

            TextView tv = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_py);
            tv.setTypeface(global.tf_py);
            tv.setOnClickListener(myClickListener);
            tv.setTag(position);

            tv = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_hz);
            tv.setOnClickListener(myClickListener);
            tv.setTag(position);

            tv = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp);
            tv.setOnClickListener(myClickListener);
            tv.setTag(position);
            if (iShowExpFlag == 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }

            ImageView iv = view.findViewById(R.id.iv_list_guo_xue_main_hzpy_speak);
            iv.setOnClickListener(myClickListener);
            // Only one AnimationDrawable is tracked, so a running one is stopped before the
            // current row's animation starts. All other rows get the static drawable with the icon
            // hidden.
            if (position == iCurrPlayItem) {
                if ((frameAnimation != null) && (frameAnimation.isRunning())) {
                    frameAnimation.stop();
                    frameAnimation = null;
                }
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.anim_speak_button);
                frameAnimation = (AnimationDrawable) iv.getBackground();
                frameAnimation.start();
            } else {
                iv.setBackgroundResource(R.drawable.selector_btn_speak1);
                iv.setVisibility(View.GONE);
            }

            return view;
        }
    }

    public class ListSimpleAdapter extends SimpleAdapter {
        private Context myContext;

        public ListSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns SimpleAdapter's view unchanged.
            View view = super.getView(position, convertView, parent);
            return view;
        }
    }

    //音乐服务的短广播事件
    public class MyMusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int iMusic, iPlayMode;

            Bundle b = intent.getExtras();

            // Acts only when music is 1 and play_mode matches this screen. It then moves to the
            // next row and plays it, or, past the last row, restores the play icon.
            iMusic = b.getInt("music");
            if (iMusic == 1) {
                iPlayMode = b.getInt("play_mode");
                if (iPlayMode == Constants.MP3_PLAY_MODE_Guo_Xue_DZG) {
                    if (!GotoNextPrePage(1)) {
                        PlayPyMp3(0);
                        SetListViewPosition();
                    } else {
                        //全部播放完了
                        SetMp3Icon(0);
                        AdapterShowContent.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    //文件下载
    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int iMode, iSubMode;
            boolean boolFind = false;

            Bundle b = intent.getExtras();
            iMode = b.getInt("user_mode");
            if (iMode == Constants.FILE_DOWNLOAD_MODE_Guo_Xue_DZG) {
                iSubMode = b.getInt("mode");
                // Marks the current entry done, stops the service if it is still running, then
                // searches for the next entry with HaveDownload 0. With one queued entry the
                // search ends past the list, so the dialog closes and myStart builds the screen.
                if (iSubMode == 4) {                    //下载完成
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);
                    if (global.isServiceRunning(GuoXueDZGMainActivity.this, "com.valtavo.doushuxuezi.System.DownloadFileService")) {
                        stopService(intentDownloadFile);
                    }
                    iCurrDownloadNo++;
                    boolFind = false;
                    while (iCurrDownloadNo < arrListDownloadFile.size()) {
                        if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0) {
                            boolFind = true;
                            break;
                        }
                        iCurrDownloadNo++;
                    }
                    if (boolFind) {
                        DownloadOneFile(iCurrDownloadNo);
                    }
                    if (iCurrDownloadNo >= arrListDownloadFile.size()) {
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1.0f);
                    }
                } else if (iSubMode == 5) {
                    // Shows the index of the failing entry and leaves the screen.
                    Toast.makeText(GuoXueDZGMainActivity.this, "下载错误 = " + iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                } else if (iSubMode == 6) {
                    // The float progress is passed straight to the bar; completion sets it to 1.0.
                    float fNum = b.getFloat("progress");
                    kjDownloadFileProgress.setProgress(fNum);
                }
            }
        }
    }

    //返回上一级
    private void EscActivity() {
        // overridePendingTransition is called right after finish() so the back slide animation
        // replaces the default exit transition.
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

}

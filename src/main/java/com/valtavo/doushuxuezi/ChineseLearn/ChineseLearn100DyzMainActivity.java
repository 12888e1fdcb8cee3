/*
 * Shows a grid of pinyin-and-character cells read from a data file fetched on demand, and opens a
 * detail screen for a tapped cell. onCreate registers a receiver for download broadcasts. InitInfo
 * then compares a local version file with the remote one and picks one of three paths: exit for
 * lack of network, download, or build the grid at once. Downloads run through a started service
 * one list entry at a time; MyDownloadReceiver moves iCurrDownloadNo through arrListDownloadFile
 * and calls myStart once every entry is marked downloaded. myStart must run only after the book
 * file is in place, because InitKJ opens it to fill myListData, which feeds both the adapter and
 * the detail screen.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.valtavo.doushuxuezi.System.NoScrollGridView;
import com.valtavo.doushuxuezi.System.NumProgressView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChineseLearn100DyzMainActivity extends AppCompatActivity {

    /**
     * With 1, InitInfo checks versions and may download, and InitKJ opens LocalBookName. With 0,
     * InitInfo only makes sure the directory exists and returns 0.
     */
    int iFileExistMode = 1;
    Global global;
    String UrlBookName;
    String LocalBookName;
    FileSystemClass fsLib = new FileSystemClass();
    BaseLibClass myBaseLib = new BaseLibClass();
    ListSimpleAdapter myAdapter;
    NoScrollGridView myListBook;
    /**
     * Holds one map per grid cell with keys "py", "hz" and "position". InitKJ rebuilds it, and a
     * tap passes it whole to the detail screen.
     */
    ArrayList<HashMap<String, Object>> myListData = new ArrayList<HashMap<String, Object>>();
    int iAllDownloadNum = 0;
    /**
     * Index of the entry being downloaded. StartDownloadFile, DownloadOneFile and the receiver all
     * share it, so only one download is in flight at a time.
     */
    int iCurrDownloadNo = 0;
    /**
     * Each entry has keys FileMode, Position, URLAddr, LocalAddr and HaveDownload, an Integer that
     * is 0 until the file is present or reported finished.
     */
    ArrayList<HashMap<String, Object>> arrListDownloadFile = new ArrayList<HashMap<String, Object>>();
    ImageView kjEsc;

    NumProgressView kjDownloadFileProgress;
    View kjViewDownloadFile;
    AlertDialog kjDownloadFileDialog;

    MyDownloadReceiver receiverDownload = null;
    /**
     * One Intent instance is reused, so stopService in the receiver names the same service that
     * startService launched. Each DownloadOneFile call overwrites the previous extras.
     */
    final Intent intentDownloadFile = new Intent();

    NativeExpressAD nativeExpressAD;
    NativeExpressADView nativeExpressAdView;
    ViewGroup myBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_learn_100_dyz_main);

        global = (Global) getApplicationContext();

        ActionBar kjActionBar = getSupportActionBar();
        if (kjActionBar != null) {
            kjActionBar.setCustomView(R.layout.actionbar_title_chinese_learn_100_dyz_main);
            kjActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView myTabName = (TextView) findViewById(R.id.actionbar_title_chinese_learn_100_dyz_main_name);

            kjEsc = (ImageView) findViewById(R.id.actionbar_title_chinese_learn_100_dyz_main_esc);
            kjEsc.setOnClickListener(myClickListener);
        }

        // The receiver is registered before InitInfo runs because StartDownloadFile may start the
        // service at once. RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to
        // it.
        receiverDownload = new MyDownloadReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        ContextCompat.registerReceiver(this, receiverDownload, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // InitInfo returns 1 when offline with no usable local copy, 2 when a download list was
        // built, and 0 when the local book can be opened directly.
        int ret = InitInfo();
        if (ret == 1) {
            NoNetExit();
        } else {
            if (ret == 2) {
                StartDownloadFile();
            } else {
                myStart();
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate. It is done here rather than in onStop so
        // that progress and completion broadcasts still arrive while the activity is in the
        // background.
        unregisterReceiver(receiverDownload);
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        super.onDestroy();
    }

    private void myStart() {

        InitKJ();

        myBanner = findViewById(R.id.ads_chinese_learn_100_dyz_main);
        // The banner is loaded only after the grid exists, so screens that exit through NoNetExit
        // or a download error never request an ad.
        global.Tencent_ShowNativeAD(myBanner, nativeExpressAD, nativeExpressAdView, 1);

    }

    private int InitInfo() {
        int ret = 0;
        if (iFileExistMode == 0) {
            String mStrPath;
            mStrPath = "/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ";
            if (global.fileIsExists(mStrPath) == false)
                global.fileMkDir(mStrPath);

            ret = 0;
        } else {
            UrlBookName = "http://www.appfiles.example/uploads/hzlearn/012_hz_knowledge/100_dyz/hz_knowledge_100_dyz.bin";
            LocalBookName = "/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ/hz_knowledge_100_dyz.bin";

            if (global.isNetworkAvailable(this)) {
                String UrlString, LocalString;
                String RealUrlLine, RealLocalLine;
                boolean bRealReady = false;

                UrlString = "http://www.appfiles.example/uploads/hzlearn/012_hz_knowledge/100_dyz/version.txt";
                LocalString = "/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ/version.txt";
                // A missing local version file means nothing was fully set up before, so a
                // download is always scheduled.
                if (global.fileIsExists(LocalString)) {
                    // Both reads use argument 0. A null from either call counts as unreadable: a
                    // null local value forces a download, and a null remote value keeps the local
                    // copy.
                    RealUrlLine = global.RealUrlLineContent(UrlString, 0);
                    RealLocalLine = global.RealLocalLineContent(LocalString, 0);

                    if (RealLocalLine != null) {
                        // An unreadable remote version keeps the local copy.
                        if (RealUrlLine != null && RealLocalLine.equals(RealUrlLine) == false) {
                            bRealReady = true;
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ");
                        } else {
                            if (global.fileIsExists(LocalBookName) == false) {
                                bRealReady = true;
                                global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ");
                            }
                        }
                    } else {
                        // In this case the directory is not deleted. If the book file still
                        // exists, its entry gets HaveDownload 1, StartDownloadFile finds nothing
                        // to fetch, and myStart runs directly.
                        bRealReady = true;
                    }
                } else {
                    bRealReady = true;
                }

                // When bRealReady stays false, the versions match and the book exists, so ret
                // keeps its value of 0 and the grid is built without downloading.
                if (bRealReady) {
                    String mStrPath;
                    mStrPath = "/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ";
                    global.fileMkDir(mStrPath);

                    // The small version file is fetched through global here. Only the book itself
                    // goes through DownloadFileService with progress reporting.
                    global.DownloadUrlFile(UrlString, LocalString);

                    iAllDownloadNum = 0;
                    arrListDownloadFile.clear();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("FileMode", 0);
                    map.put("Position", 0);
                    map.put("URLAddr", UrlBookName);
                    // After either deleteDirectory call above, the book is gone and this records
                    // 0, so the entry will be downloaded.
                    if (global.fileIsExists(LocalBookName)) {
                        map.put("HaveDownload", 1);
                    } else {
                        map.put("HaveDownload", 0);
                    }
                    map.put("LocalAddr", LocalBookName);
                    arrListDownloadFile.add(map);
                    iAllDownloadNum++;

                    ret = 2;
                }
            } else {
                String mStrPath;
                mStrPath = "/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ";
                // When offline, the screen can proceed only if both the directory and the book
                // file survive from an earlier run.
                if (global.fileIsExists(mStrPath)) {
                    if (global.fileIsExists(LocalBookName))
                        ret = 0;
                    else
                        ret = 1;
                } else {
                    ret = 1;
                }
            }
        }

        return ret;
    }

    private void InitKJ() {
        boolean bOpenExists = false;
        if (iFileExistMode == 0) {
            bOpenExists = true;
        } else {
            // A nonzero return from fs_open is treated as failure. Only a zero return hands the
            // open file to myBaseLib.
            if (fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ) != 0) {
                bOpenExists = false;
            } else {
                myBaseLib.Open(fsLib, 0);
                bOpenExists = true;
            }
        }

        if (bOpenExists) {
            myListData.clear();

            myBaseLib.GoRoot();

            // The first child path is entered, and each of its items gives a data offset. Field 0
            // at that offset is read as the character and field 1 as its pinyin.
            myBaseLib.GoNextPath(0);
            int maxitem = myBaseLib.GetMaxItem();
            for (int i = 0; i < maxitem; i++) {
                int dataofs = myBaseLib.GetData(i);
                String hz = myBaseLib.ReadContentEx(dataofs, 0);
                String py = myBaseLib.ReadContentEx(dataofs, 1);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("py", py);
                map.put("hz", hz);
                map.put("position", i);
                myListData.add(map);
            }

            myListBook = (NoScrollGridView) findViewById(R.id.gridview_chinese_learn_100_dyz_list_content);
            MyDensityUtil myD = new MyDensityUtil();
            // The column width is taken from the user's font-size setting in dp. ListSimpleAdapter
            // uses the same value for each cell's width and height, so cells stay square and match
            // the column.
            int width = MyDensityUtil.dip2px(this, global.FontSizePx[global.FontSize]);
            myListBook.setColumnWidth(width);
            myAdapter = new ListSimpleAdapter(this,
                    myListData,
                    R.layout.item_pyhz,
                    new String[] { "py", "hz" },
                    new int[] { R.id.pyhz_py, R.id.pyhz_hz });

            myListBook.setAdapter(myAdapter);
            myListBook.setOnItemClickListener(myItemClickListener);
        } else {
            Toast.makeText(ChineseLearn100DyzMainActivity.this, getString(R.string.str_open_error), Toast.LENGTH_SHORT).show();
            // Deleting the directory means the next launch finds no version file: online it
            // downloads afresh, and offline InitInfo returns 1.
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ");
        }
    }

    private void NoNetExit() {
        // The dialog cannot be cancelled and offers only the exit button, so the user cannot stay
        // on a screen that has no data.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(R.string.str_not_net);
        dialog.setIcon(R.drawable.setting_tishi);
        dialog.setNeutralButton(R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EscActivity();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void EscActivity() {
        finish();
        overridePendingTransition(
                R.anim.back_left_in,
                R.anim.back_right_out);
    }

    /**
     * This finds the first entry whose HaveDownload is 0. If every entry is already present, it
     * skips the dialog and builds the grid.
     */
    private void StartDownloadFile() {
        iCurrDownloadNo = 0;
        while (true) {
            if (iCurrDownloadNo >= arrListDownloadFile.size())
                break;

            // Integer.hashCode returns the int value itself, so this matches entries stored with
            // 0. For the list [{HaveDownload:1},{HaveDownload:0}], the scan stops at index 1.
            if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0) {
                break;
            } else {
                iCurrDownloadNo++;
                continue;
            }
        }

        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            // The network is checked again because the version file was fetched in InitInfo, and
            // the connection may have dropped since.
            if (!global.isNetworkAvailable(this)) {
                NoNetExit();
            } else {
                // The service is started before the dialog is built. Progress broadcasts that
                // arrive early are still handled, because kjDownloadFileProgress is assigned
                // within this same call, before the receiver can run on the main thread.
                DownloadOneFile(iCurrDownloadNo);

                LayoutInflater inflater = LayoutInflater.from(this);
                kjViewDownloadFile = inflater.inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = (NumProgressView) kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0.0f);
                TextView customTitle = new TextView(this);
                customTitle.setText(R.string.str_download_learn);
                customTitle.setPadding(20, 30, 20, 20);
                customTitle.setGravity(17);
                customTitle.setTextSize(32.0f);
                customTitle.setTextColor(0xffff00ff);
                kjDownloadFileDialog = new AlertDialog.Builder(this)
                        .setCustomTitle(customTitle)
                        .setView(kjViewDownloadFile)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Swallowing the back key, together with the outside-touch setting
                                // below, leaves the receiver as the only code that closes this
                                // dialog.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        })
                        .create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);    //设置提示窗口以外不能点击取消
                kjDownloadFileDialog.show();
                MyDensityUtil myD = new MyDensityUtil();
                WindowManager.LayoutParams lp = kjDownloadFileDialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                int height;
                // The dialog height is half the screen height; for example, a 1920-pixel-tall
                // screen gives a 960-pixel dialog. The window attributes are changed after show()
                // so that they apply to the created window.
                height = MyDensityUtil.getScreenHeight(this) * 1 / 2;
                lp.height = height;
                kjDownloadFileDialog.getWindow().setAttributes(lp);
            }
        } else {
            myStart();
        }
    }

    private void DownloadOneFile(int i) {
        // The guard checks the shared index rather than the parameter. Both callers pass
        // iCurrDownloadNo as i, so the two always agree.
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_Chinese_Learn_100_DYZ);
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(i).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(i).get("LocalAddr").toString());
            // setClass makes the intent explicit to DownloadFileService; the action string does
            // not choose the target.
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }

    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bData = intent.getExtras();
            // The action string is shared by other download users, so broadcasts whose user_mode
            // belongs to another screen are ignored here.
            if (bData.getInt("user_mode") == Constants.FILE_DOWNLOAD_MODE_Chinese_Learn_100_DYZ) {
                int mode = bData.getInt("mode");
                // On mode 4, the current entry is marked downloaded and the service is stopped
                // before the scan looks for the next entry still at 0.
                if (mode == 4) {
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);
                    if (global.isServiceRunning(ChineseLearn100DyzMainActivity.this, DownloadFileService.class.getName())) {
                        stopService(intentDownloadFile);
                    }
                    iCurrDownloadNo++;

                    while (true) {
                        if (iCurrDownloadNo >= arrListDownloadFile.size())
                            break;

                        // This repeats the scan from StartDownloadFile, but here it also starts
                        // the next download. The dialog stays open until the list is exhausted.
                        if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() == 0) {
                            DownloadOneFile(iCurrDownloadNo);
                            break;
                        } else {
                            iCurrDownloadNo++;
                            continue;
                        }
                    }
                    // Once every entry is done, the dialog closes and the grid is built from the
                    // newly written book file.
                    if (iCurrDownloadNo >= arrListDownloadFile.size()) {
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1.0f);
                    }
                } else if (mode == 5) {
                    // On mode 5, the toast shows the failing entry's index and the screen closes
                    // without building the grid.
                    Toast.makeText(ChineseLearn100DyzMainActivity.this, "下载错误 = " + iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                } else if (mode == 6) {
                    // On mode 6, the float is passed straight to the bar. The bar is set to 0.0
                    // when the dialog opens and to 1.0 on completion, so values are fractions in
                    // that range.
                    float fProgress = bData.getFloat("progress");
                    kjDownloadFileProgress.setProgress(fProgress);
                }
            }
        }
    }

    /**
     * Adds only a size override to SimpleAdapter's binding of "py" and "hz" into
     * R.layout.item_pyhz.
     */
    public class ListSimpleAdapter extends SimpleAdapter {
        private Context myContext;
        public ListSimpleAdapter(Context context,
                                 List<? extends Map<String, ?>> data,
                                 int resource,
                                 String[] from,
                                 int[] to) {
            super(context, data, resource, from, to);

            myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            MyDensityUtil cus_density_util = new MyDensityUtil();
            // Each cell is forced to a width-by-width square using the same font-size dp value as
            // the grid's column width. Both therefore change together when the setting changes.
            int width = MyDensityUtil.dip2px(ChineseLearn100DyzMainActivity.this, global.FontSizePx[global.FontSize]);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width, width);
            view.setLayoutParams(layoutParams);

            return view;
        }
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.actionbar_title_chinese_learn_100_dyz_main_esc) {
                EscActivity();
            }
        }
    };

    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();

            intent.putExtra("position", position);
            // The whole list goes with the tapped index, so the detail screen gets every cell's
            // character and pinyin, not just the tapped one. ArrayList and HashMap are
            // Serializable, so the list can travel as an extra.
            intent.putExtra("hzlist", myListData);

            intent.setClass(ChineseLearn100DyzMainActivity.this, ChineseLearn100DyzShowActivity.class);
            startActivity(intent);
            overridePendingTransition(
                    R.anim.push_right_in,
                    R.anim.push_left_out);
        }
    };
}

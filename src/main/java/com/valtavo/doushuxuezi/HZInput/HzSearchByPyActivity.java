/*
 * Shows every search pinyin as a collapsible row and, when a character under a row is tapped,
 * opens HzSearchByPy2Activity with that character's table position. onCreate asks InitInfo whether
 * the pinyin data is ready (0), unobtainable offline (1) or must be fetched (2). The fetch path
 * walks arrListDownloadFile through DownloadFileService one entry at a time, and
 * MyDownloadReceiver advances iCurrDownloadNo on each completion broadcast until myStart can run.
 * myStart binds the pinyin table in InitKJ, builds the rows in LoadMyUI and fills the ad slot.
 * LoadMyUI fills listdata, gvShowContent and tvtitle by row number, and both click listeners read
 * them by that same number.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.valtavo.doushuxuezi.System.NoScrollGridView;
import com.valtavo.doushuxuezi.System.NumProgressView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.hzfunc.HZPinyinClass;
import com.alvonex.mylibrary.zuokufunc.LinkLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzSearchByPyActivity extends AppCompatActivity {

    Global global;

    int iFileExistMode=0; //图库类型，联网下载还是本地内置  0---本地内置    1---联网下载
    String UrlBookName; //网络图库地址
    String LocalBookName; //本地图库地址

    NativeExpressAD bv; //腾讯广点通广告
    NativeExpressADView bvView; //腾讯广点通广告
    ViewGroup myBanner; //腾讯广点通广告

    AlertDialog kjDownloadFileDialog;
    NumProgressView kjDownloadFileProgress;
    ImageView kjEsc;
    View kjViewDownloadFile;

    /**
     * Per-row state indexed by row number, with a fixed 100 slots; the same index is the view tag
     * that the click listeners read back.
     */
    ArrayList<HashMap<String, Object>>[] listdata = new ArrayList[100];
    NoScrollGridView[] gvShowContent = new NoScrollGridView[100];
    TextView[] tvtitle = new TextView[100];
    /**
     * Row whose grid is currently expanded, or -1 when every row is collapsed; myClickListener
     * keeps at most one row open.
     */
    int oldSelectPyPos = -1;

    FileSystemClass fsLib = new FileSystemClass();
    LinkLibClass linklib = new LinkLibClass();
    LinkLibClass.struLinkLibContentInfo linkinfo_py = new LinkLibClass.struLinkLibContentInfo();
    HZPinyinClass mypinyinclass = new HZPinyinClass(); //拼音检索

    int iAllDownloadNum = 0; //下载总数
    int iCurrDownloadNo = 0; //当前正在下载的序号
    /**
     * Each entry maps URLAddr, LocalAddr, FileMode, Position and HaveDownload; the download loops
     * skip an entry whose HaveDownload is not 0.
     */
    ArrayList<HashMap<String, Object>> arrListDownloadFile = new ArrayList<HashMap<String, Object>>(); //要下载文件列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_search_by_py);

        global = (Global)getApplicationContext();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_title_hz_search_by_py);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView kjActivityTitleName = (TextView)findViewById(R.id.actionbar_title_hz_search_by_py_name);
            kjActivityTitleName.setText(getString(R.string.str_hz_search_by_py));
            kjEsc = (ImageView)findViewById(R.id.actionbar_title_hz_search_by_py_esc);
            kjEsc.setOnClickListener(myClickListener);
        }

        // The receiver is registered before InitInfo and StartDownloadFile so that broadcasts from
        // the download service are not missed; RECEIVER_NOT_EXPORTED keeps other apps from sending
        // to it.
        receiverDownload = new MyDownloadReceiver();
        IntentFilter filterDownload = new IntentFilter();
        filterDownload.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        ContextCompat.registerReceiver(this, receiverDownload, filterDownload, ContextCompat.RECEIVER_NOT_EXPORTED);

        // 0 means the data is ready, 1 means there is no network and no usable local copy, and 2
        // means arrListDownloadFile is filled and a download must run before the UI is built.
        int iInitInfo = InitInfo();
        if (iInitInfo==1) {
            //显示无网络，退出的功能对话框，要求打开网络
            NoNetExit();
        } else if (iInitInfo==2) {
            StartDownloadFile();
        } else { //iInitInfo==0
            myStart();
        }
    }

    /**
     * Must run only once the pinyin data is in place, either straight from onCreate or after the
     * last download completes; the list is built before the shared Global helper fills the ad
     * slot.
     */
    private void myStart() {
        InitKJ();
        myBanner = (ViewGroup)findViewById(R.id.ads_hz_search_by_py);
        global.Tencent_ShowNativeAD(myBanner, bv, bvView, 0);
    }

    /**
     * In built-in mode (0) it only makes sure the HZSearch directory exists and returns 0.
     * Otherwise, with a network, it compares the first line of the local and remote version.txt: a
     * mismatch wipes the directory, and a match keeps an existing book file. In every other case
     * it builds a one-entry download list and returns 2. Without a network it returns 1 only if
     * the directory or the book is missing, so an existing local copy is used offline.
     */
    private int InitInfo() {
        int ret=0;
        if (iFileExistMode == 0) {
            if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch")) global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZSearch");
        } else {
            UrlBookName = "http://www.hanzi-files.example/uploads/pinyinlearn/hzsearch/py_learn_hz.bin";
            LocalBookName = "/data/data/com.valtavo.doushuxuezi/HZSearch/py_learn_hz.bin";
            if (global.isNetworkAvailable(this)) {
                boolean bNeedLoadData = true;
                // With no local version file, bNeedLoadData stays true, so a first run always
                // downloads.
                if (global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt")) {
                    String url_s = global.RealUrlLineContent("http://www.hanzi-files.example/uploads/pinyinlearn/hzsearch/version.txt", 0);
                    String local_s = global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt", 0);
                    // If the local version line cannot be read, nothing is deleted but
                    // bNeedLoadData stays true; an existing book then gets HaveDownload 1, and
                    // StartDownloadFile goes straight to myStart.
                    if (local_s != null) {
                        // An unreadable remote version keeps the local copy.
                        if (url_s != null && !local_s.equals(url_s)) {
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch");  //版本更新了，删除本地所有数据，重新下载
                        } else {
                            if (global.fileIsExists(LocalBookName)) bNeedLoadData = false; //现在文件版本一致，而且文件存在，不用下载
                            else {
                                global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch"); //现在文件版本一致，而文件不存在，删除目录后重新创建，重新下载
                            }
                        }
                    }
                }

                if (bNeedLoadData) {
                    global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZSearch");
                    // Refreshes the local version file that the next run compares against.
                    global.DownloadUrlFile("http://www.hanzi-files.example/uploads/pinyinlearn/hzsearch/version.txt", "/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt");

                    iAllDownloadNum = 0;
                    arrListDownloadFile.clear();
                    HashMap<String, Object> mapBook = new HashMap<String, Object>();
                    mapBook.put("FileMode", 0);
                    mapBook.put("Position", 0);
                    mapBook.put("URLAddr", UrlBookName);
                    // After a version change the directory has just been deleted, so the book is
                    // missing and HaveDownload is 0, which makes StartDownloadFile fetch it.
                    if (global.fileIsExists(LocalBookName)) {
                        mapBook.put("HaveDownload", 1); //图库在本地存在
                    } else {
                        mapBook.put("HaveDownload", 0);
                    }
                    mapBook.put("LocalAddr", LocalBookName);
                    arrListDownloadFile.add(mapBook);
                    iAllDownloadNum++;
                    ret = 2; //dwonload 下载
                }
            } else { //无网络
                if (!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch") || (!global.fileIsExists(LocalBookName))) {
                    ret = 1; //没网络，查找的文件在本地又不存在返回1，此种情况下进行无网络下载提示
                }
            }
        }
        return ret;
    }

    /**
     * Built-in mode reuses the pinyin table already held by Global. Download mode opens the local
     * book and points mypinyinclass at sub-library 1 inside it. If the open fails, it shows an
     * error and deletes the HZSearch directory, so the next InitInfo finds no version file and
     * downloads again; the list is left unbuilt.
     */
    private void InitKJ() {
        boolean bLoadBookOK = true;
        if (iFileExistMode==0) {
            mypinyinclass = global.mydoushuxuezi.mypinyinclass;
        } else {
            //把图库装载内存
            if (fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ) == 0) {
                linklib.Open(fsLib, 0);

                linkinfo_py = linklib.GetSubLibAddr(1);  //拼音检索表
                mypinyinclass.Open(linkinfo_py.fp, linkinfo_py.Addr);
            }  else {
                bLoadBookOK=false;
            }
        }

        if (bLoadBookOK) {
            LoadMyUI(0);
        } else {
            Toast.makeText(this, getString(R.string.str_open_error), Toast.LENGTH_SHORT).show();
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch");
        }
    }

    /**
     * A non-cancelable dialog whose only button finishes the activity, used when the data cannot
     * be obtained without a network.
     */
    private void NoNetExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle(R.string.str_not_net);
        builder.setIcon(R.drawable.setting_tishi);
        builder.setNeutralButton(R.string.str_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                EscActivity();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Finds the first entry still marked HaveDownload 0. If one exists and the network is up, it
     * hands that entry to the download service and shows a progress dialog; otherwise it shows the
     * no-network exit dialog. If every entry is already present, it goes straight to myStart.
     */
    private void StartDownloadFile() {
        iCurrDownloadNo = 0;
        while ((iCurrDownloadNo < arrListDownloadFile.size()) && (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() != 0)) iCurrDownloadNo++;
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            if (global.isNetworkAvailable(this)) { //有网络的时候才可以进行下载操作
                DownloadOneFile(iCurrDownloadNo);

                //弹出下载进度条
                kjViewDownloadFile = LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = (NumProgressView)kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0);
                TextView titleView = new TextView(this);
                titleView.setText(R.string.str_download_learn);
                titleView.setPadding(20, 30, 20, 20);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(32);
                titleView.setTextColor(Color.MAGENTA);
                // Swallowing the back key and blocking outside touches keep the dialog up until
                // MyDownloadReceiver dismisses it or closes the screen.
                kjDownloadFileDialog = new AlertDialog.Builder(this).setCustomTitle(titleView).setView(kjViewDownloadFile).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false; //默认返回 false
                        }
                    }
                }).create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);
                kjDownloadFileDialog.show();
                MyDensityUtil dp = new MyDensityUtil();
                WindowManager.LayoutParams params = kjDownloadFileDialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Half the screen height, e.g. 960 on a 1920-pixel-tall screen.
                params.height = MyDensityUtil.getScreenHeight(this) * 1 / 2;
                kjDownloadFileDialog.getWindow().setAttributes(params);
            } else {
                NoNetExit();
            }
        } else {
            myStart();
        }
    }
    /**
     * Kept as a field so the receiver can pass the same Intent to stopService when a download
     * finishes.
     */
    final Intent intentDownloadFile = new Intent();
    /**
     * Both callers pass iCurrDownloadNo; the user_mode extra is the tag MyDownloadReceiver filters
     * on.
     */
    private void DownloadOneFile(int iNo) {
        if (iCurrDownloadNo < arrListDownloadFile.size()) {
            intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_HZ_Search_By_Py);
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(iNo).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(iNo).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");

            this.startService(intentDownloadFile);
        }
    }

    private void LoadData(int mode) {

    }


    /**
     * Builds one title view and one hidden grid per search pinyin, in table order.
     * GetPinyinSearchPos gives where each pinyin's records start, and each record spans 5
     * positions, so num is the gap to the next start divided by 5. For example, starts 100 and 125
     * give 5 characters, read at 104, 109 … 124 and stored with positions 100, 105 … 120. Mode 0
     * clears the layout first. iShowNo advances with i, so the array slot, the view tag and the
     * row number are the same value.
     */
    private int LoadMyUI(int mode) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout kjLinearLayout = (LinearLayout)findViewById(R.id.ll_hz_search_by_py);
        if (mode==0) {
            kjLinearLayout.removeAllViews();
        }
        String[] py = mypinyinclass.ReadPinyinString(HZPinyinClass.PINYIN_STRING_MODE_SEARCH);
        int iShowNo = 0;
        for (int i = 0; i < py.length; i++) {
            int index = mypinyinclass.GetPinyinSearchPos(i);
            int num = (mypinyinclass.GetPinyinSearchPos(i + 1) - index) / 5;

            View view = inflater.inflate(R.layout.item_list_title_hz_search_py, kjLinearLayout, false);
            view.setTag(i);
            view.setOnClickListener(myClickListener);
            tvtitle[iShowNo] = (TextView) view.findViewById(R.id.tv_list_title_py);
            tvtitle[iShowNo].setText(py[i]);

            TextView kjPyNum = (TextView) view.findViewById(R.id.tv_list_title_py_num);
            kjPyNum.setText("共" + num + "个");

            kjLinearLayout.addView(view);

            View viewContent = inflater.inflate(R.layout.item_list_hz_search_by_py, kjLinearLayout, false);
            gvShowContent[iShowNo] = (NoScrollGridView) viewContent.findViewById(R.id.gv_hz_search_by_py_content);
            gvShowContent[iShowNo].setVisibility(View.GONE);
            gvShowContent[iShowNo].setTag(i);
            listdata[iShowNo] = new ArrayList<HashMap<String, Object>>();
            listdata[iShowNo].clear();

            for (int j = 0; j < num; j++) {
                String pyHz = mypinyinclass.ReadPy(index + j * 5 + 4, 1);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("py", pyHz);
                map.put("position",index + j * 5);
                listdata[iShowNo].add(map);
            }

            ListAllSimpleAdapter sca_listall = new ListAllSimpleAdapter(this, listdata[iShowNo], R.layout.item_hz_search_by_py,
                    new String[]{"py"}, new int[]{R.id.tv_hz_search_by_py_py});
            gvShowContent[iShowNo].setAdapter(sca_listall);
            gvShowContent[iShowNo].setOnItemClickListener(myItemClickListener);
            gvShowContent[iShowNo].setSelection(0);
            kjLinearLayout.addView(viewContent);

            iShowNo++;
        }

        return 0;
    }


    private class ListAllSimpleAdapter extends SimpleAdapter {

        public ListAllSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Handles broadcasts from DownloadFileService tagged FILE_DOWNLOAD_MODE_HZ_Search_By_Py: mode 4
     * means a file is complete, mode 5 means failure, which closes the screen, and mode 6 carries
     * a progress value.
     */
    public class MyDownloadReceiver extends BroadcastReceiver {//自定义得一个recieve 方法，来接受Service 发来得消息

        @Override
        public void onReceive(Context context, Intent intent) {
            // On completion (mode 4) it marks the current entry, stops the service if it is still
            // running and skips entries already present. If one remains it starts that download;
            // otherwise it closes the progress dialog and runs myStart.
            Bundle bd = intent.getExtras();

            if(bd.getInt("user_mode")==Constants.FILE_DOWNLOAD_MODE_HZ_Search_By_Py){
                int iMode= bd.getInt("mode");
                if(iMode==4){ //下载完成
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload",1);

                    if (global.isServiceRunning( HzSearchByPyActivity.this,DownloadFileService.class.getName()))
                        HzSearchByPyActivity.this.stopService(intentDownloadFile);

                    // Same skip loop as in StartDownloadFile, so entries already on disk are not
                    // fetched again.
                    iCurrDownloadNo++;
                    while ((iCurrDownloadNo < arrListDownloadFile.size()) && (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() != 0)) iCurrDownloadNo++;
                    if (iCurrDownloadNo < arrListDownloadFile.size()) { //继续下载
                        DownloadOneFile(iCurrDownloadNo);
                    }

                    if (iCurrDownloadNo >= arrListDownloadFile.size()) {
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1);
                    }

                } else if (iMode==5) { //下载失败
                    Toast.makeText(HzSearchByPyActivity.this, "下载错误 = "+iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                } else if (iMode==6) {
                    float fs = bd.getFloat("progress");
                    kjDownloadFileProgress.setProgress(fs);
                }
            }
        }
    }
    /**
     * Each grid's tag is its row number as an Integer, whose hashCode is that number, and it
     * selects the listdata row; the stored record start goes to HzSearchByPy2Activity as
     * PYPosition.
     */
    private AdapterView.OnItemClickListener   //单项点击事件
            myItemClickListener=new AdapterView.OnItemClickListener(){
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
            int gv_tag_pos_int =  parent.getTag().hashCode();

            int PyPos = (int)(listdata[gv_tag_pos_int].get(position).get("position"));
            Intent intent = new Intent();
            intent.putExtra("PYPosition", PyPos);
            intent.setClass(HzSearchByPyActivity.this, HzSearchByPy2Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    };

    /**
     * Title taps work as an accordion. With nothing open, the tapped row opens. Tapping the open
     * row closes it and resets oldSelectPyPos to -1. Tapping another row closes the old one first.
     * The open title turns red and closed ones turn black.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.actionbar_title_hz_search_by_py_esc) {
                EscActivity();
            } else if (id == R.id.ll_list_title_py) {
                int pos = view.getTag().hashCode();
                if (oldSelectPyPos==-1) {
                    gvShowContent[pos].setVisibility(View.VISIBLE);
                    tvtitle[pos].setTextColor(Color.RED);
                    oldSelectPyPos = pos;
                } else {
                    if (oldSelectPyPos==pos) {
                        gvShowContent[oldSelectPyPos].setVisibility(View.GONE);
                        tvtitle[oldSelectPyPos].setTextColor(Color.BLACK);
                        oldSelectPyPos = -1;
                    } else {
                        gvShowContent[oldSelectPyPos].setVisibility(View.GONE);
                        tvtitle[oldSelectPyPos].setTextColor(Color.BLACK);

                        gvShowContent[pos].setVisibility(View.VISIBLE);
                        tvtitle[pos].setTextColor(Color.RED);
                        oldSelectPyPos = pos;
                    }
                }
            }
        }
    };

    protected void onStop(){
        super.onStop();
    }
    MyDownloadReceiver receiverDownload = null; //进度条广播接收
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the ad view is destroyed only if one was
        // stored.
        unregisterReceiver(receiverDownload);
        if (bvView != null) { bvView.destroy(); }
        super.onDestroy();
    }

    private void EscActivity(){
        this.finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }
}

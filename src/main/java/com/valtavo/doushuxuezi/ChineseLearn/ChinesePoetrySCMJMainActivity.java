/*
 * Entry screen for a poetry collection kept in one binary file that is downloaded into the app's
 * data directory. onCreate asks InitInfo whether the local copy is ready, must be fetched, or is
 * unavailable offline, and then either shows the screen, starts downloading, or offers only an
 * exit. Downloads run in DownloadFileService, which reports back through broadcasts to
 * MyDownloadReceiver; the receiver walks arrListDownloadFile and calls myStart once every entry is
 * marked done. myStart opens the file through BaseLibClass, shows one random poem and a grid of
 * top-level categories, and tapping a category sends its poems to ChinesePoetrySCMJListActivity.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import java.util.Random;

public class ChinesePoetrySCMJMainActivity extends AppCompatActivity {

    /**
     * Assigned only inside InitInfo, so InitKJ can open the book only after InitInfo has run with
     * a nonzero iFileExistMode.
     */
    String LocalBookName;
    String UrlBookName;
    ImageView kjEsc, kjSCMJFresh;
    TextView kjSCMJAuthor, kjSCMJName, kjSCMJContent;
    NoScrollGridView myListBook;
    /**
     * myListData holds one map per top-level category with only the key Chi; myCurrListData is
     * cleared and refilled on every category tap.
     */
    ArrayList<HashMap<String,Object>> myListData = new ArrayList<HashMap<String,Object>>();
    ArrayList<HashMap<String,Object>> myCurrListData = new ArrayList<HashMap<String,Object>>();
    /**
     * Shared by InitKJ and the tap handler; it holds the child count of whichever node was read
     * last.
     */
    int iMaxItem;

    ListSimpleAdapter myAdapter;

    public class ListSimpleAdapter extends SimpleAdapter {
        private Context myContext;
        public ListSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.myContext = context;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            return view;
        }
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.actionbar_title_chinese_poetry_scmj_main_esc) {
                // 返回键
                EscActivity();
            }else if(id == R.id.iv_chinese_poetry_scmj_main_fresh) {
                // 刷新一条新诗
                vSetRandomPoetryContent();
            }
        }
    };

    /**
     * myBaseLib reads through fsLib once Open has been called in InitKJ, and it keeps a current
     * path, so every reader below starts with GoRoot.
     */
    FileSystemClass fsLib = new FileSystemClass();
    BaseLibClass myBaseLib = new BaseLibClass();
    //列表
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position equals the child index at the root, because InitKJ builds
            // myListData by walking the root children in the same order.
            myCurrListData.clear();
            myBaseLib.GoRoot();
            myBaseLib.GoNextPath(position);
            iMaxItem = myBaseLib.GetMaxItem();
            for (int i = 0; i < iMaxItem; i++) {
                // GetData turns a child index into a data number, and ReadContentEx reads column 0
                // (text), 1 (author) or 2 (title) of it, matching the keys the list screen binds.
                int iDataNo = myBaseLib.GetData(i);
                String str_Chi = myBaseLib.ReadContentEx(iDataNo, 0);
                String str_Author = myBaseLib.ReadContentEx(iDataNo, 1);
                String str_Name = myBaseLib.ReadContentEx(iDataNo, 2);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("Chi", str_Chi);
                map.put("Author", str_Author);
                map.put("Name", str_Name);
                myCurrListData.add(map);
            }
            Intent intent=new Intent();
            intent.setClass(ChinesePoetrySCMJMainActivity.this, ChinesePoetrySCMJListActivity.class);
            intent.putExtra("position", position);
            // The list screen's title is the category's own column-0 text.
            intent.putExtra("name", myListData.get(position).get("Chi").toString());
            // Passed as a Serializable extra; the list screen casts it back to ArrayList of
            // HashMap.
            intent.putExtra("list", myCurrListData);
            startActivity(intent);
        }
    };

    /**
     * 广告
     */
    ViewGroup myBanner;
    NativeExpressADView bvView;
    NativeExpressAD bv;
    AlertDialog kjDownloadFileDialog;
    NumProgressView kjDownloadFileProgress;
    View kjViewDownloadFile;

    // 下载的文件
    int iCurrItem = -1;
    /**
     * Download queue state: each map carries FileMode, Position, URLAddr, LocalAddr and
     * HaveDownload as an Integer 1 or 0, and iCurrDownloadNo is the entry in progress, shared by
     * StartDownloadFile, DownloadOneFile and the receiver.
     */
    int iAllDownloadNum = 0;
    int iCurrDownloadNo = 0;
    ArrayList<HashMap<String,Object>> arrListDownloadFile = new ArrayList<HashMap<String,Object>>();
    MyDownloadReceiver receiverDownload = null;
    /**
     * One Intent is reused for every download, so stopService in the receiver targets the same
     * service that startService launched.
     */
    final Intent intentDownloadFile = new Intent();

    // 使用方法
    // 1>判断网络是否正常,不正常并且没有下载则显示文件无法打开或者出错
    // 2>读取本地版本,并创建iListBookData列表
    // 3>读取远程版本,比较信息,以下两种情况需要下载文件
    // 3.1>远程版本不同
    // 3.2>下载没完成
    // 4>显示列表
    int iFileExistMode = 1;
    Global global;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_poetry_scmj_main);
        global = (Global)getApplicationContext();

        //自定义的ActionBar
        ActionBar myActionBar = getSupportActionBar();
        if (myActionBar != null) {
            myActionBar.setCustomView(R.layout.actionbar_title_chinese_poetry_scmj_main);
            myActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView kjName = (TextView)findViewById(R.id.actionbar_title_chinese_poetry_scmj_main_name);
            kjEsc = (ImageView)findViewById(R.id.actionbar_title_chinese_poetry_scmj_main_esc);
            kjEsc.setOnClickListener(myClickListener);
        }

        // Registered before InitInfo can trigger a download, and not exported, so only broadcasts
        // from inside this app reach it.
        receiverDownload = new MyDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        ContextCompat.registerReceiver(this, receiverDownload, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // InitInfo returns 1 when offline with no usable local file, 2 when a download is queued,
        // and 0 when the local book can be opened.
        int iRet = InitInfo();
        if(iRet == 1){
            // 错了
            NoNetExit();
        }else if(iRet == 2){
            // 需要下载
            StartDownloadFile();
        }else {
            myStart();
        }
    }

    /**
     * Reached either directly from onCreate or from the receiver after the last queued file
     * finishes.
     */
    private void myStart() {
        InitKJ();

        //初始化广告
        myBanner = (ViewGroup) this.findViewById(R.id.ads_chinese_poetry_scmj_main);
        global.Tencent_ShowNativeAD(myBanner, bv, bvView, 1);
    }

    /**
     * Trace: online, local version.txt present, and the remote first line equals the local first
     * line; the book file exists, so iNeedDownLoad stays 0 and the result is 0.
     */
    private int InitInfo() {
        String UrlVerName;
        String LocalVerName;
        // With mode 0 all version and network checks are skipped and only the directory is
        // ensured.
        if(iFileExistMode == 0){
            if(!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ")) {
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ");
            }
            return 0;
        }
        UrlBookName =  "http://www.app-host.example/uploads/hzlearn/001_scmj/chi_scmj_base.bin";
        LocalBookName = "/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ/chi_scmj_base.bin";
        //判断网络是否正常
        if(global.isNetworkAvailable(this)) {
            int iNeedDownLoad = 0;//=1表示需要重新下载，=0表示都是最新的
            //已经下载了，则需要比较版本，否则只需要下载就行
            if (global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ/version.txt")) {
                UrlVerName = global.RealUrlLineContent("http://www.app-host.example/uploads/hzlearn/001_scmj/version.txt", 0);
                LocalVerName = global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ/version.txt", 0);
                if (LocalVerName != null) {
                    // An unreadable remote version keeps the local copy.
                    if (UrlVerName != null && !LocalVerName.equals(UrlVerName)) {
                        //版本不一样，需要重新下载
                        iNeedDownLoad = 1;
                        // Deleting the whole directory also removes the old version.txt; the
                        // directory and a fresh version.txt are recreated further down.
                        global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ");
                    } else {
                        //判断文件是否存在，也就是代码是否完成
                        if (global.fileIsExists(LocalBookName)) {
                            //什么事都没有了
                        } else {
                            iNeedDownLoad = 1;
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ");
                        }
                    }
                } else {
                    // Reached when version.txt exists but its first line is unreadable; the
                    // directory is not deleted, so an existing book can be marked done below and
                    // skipped.
                    iNeedDownLoad = 1;
                }
            } else {
                iNeedDownLoad = 1;
            }
            //现在版本
            if (iNeedDownLoad == 1) {
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ");
                global.DownloadUrlFile("http://www.app-host.example/uploads/hzlearn/001_scmj/version.txt", "/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ/version.txt");
                iAllDownloadNum = 0;
                arrListDownloadFile.clear();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("FileMode", 0);
                map.put("Position", 0);
                map.put("URLAddr", UrlBookName);
                // After a deletion above the book is always missing and marked 0; only the
                // branches that keep the directory can mark it 1, and StartDownloadFile then goes
                // straight to myStart.
                if (global.fileIsExists(LocalBookName)) {
                    map.put("HaveDownload", 1);
                } else {
                    map.put("HaveDownload", 0);
                }
                map.put("LocalAddr", LocalBookName);
                arrListDownloadFile.add(map);
                iAllDownloadNum++;
                return 2;
            }
        }else{
            //没有网络
            //没有网络时什么时候都可以进行，但是注意如何用文件
            if(!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ") ||
                    !global.fileIsExists(LocalBookName)){
                //本地没有文件，则错误
                return 1;
            }
        }
        // Offline with the book present also returns 0 without any version check, so an older
        // local copy is used as is.
        return 0;
    }

    /**
     * fs_open returning nonzero is treated as failure; on failure the directory is deleted, so the
     * next online launch finds no version.txt and downloads everything again.
     */
    private void InitKJ() {
        int iRet = 1;
        if(iFileExistMode != 0) {
            if (fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ) != 0) {
                iRet = 0;
            } else {
                myBaseLib.Open(fsLib, 0);
            }
        }
        if(iRet != 0) {
            kjSCMJContent = (TextView)findViewById(R.id.tv_chinese_poetry_scmj_main_content);
            kjSCMJAuthor = (TextView)findViewById(R.id.tv_chinese_poetry_scmj_main_author);
            kjSCMJName = (TextView)findViewById(R.id.tv_chinese_poetry_scmj_main_name);
            kjSCMJFresh = (ImageView)findViewById(R.id.iv_chinese_poetry_scmj_main_fresh);
            kjSCMJFresh.setOnClickListener(myClickListener);

            // Runs before the grid is built, and the grid loop calls GoRoot again because this
            // call leaves myBaseLib positioned inside a category.
            vSetRandomPoetryContent();
            myListData.clear();
            myBaseLib.GoRoot();
            iMaxItem = myBaseLib.GetMaxItem();
            for (int i = 0; i < iMaxItem; i++) {
                int iDataNo = myBaseLib.GetData(i);
                // Categories are shown by their column-0 text only.
                String str_Chi = myBaseLib.ReadContentEx(iDataNo, 0);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("Chi", str_Chi);
                myListData.add(map);
            }

            //列表书籍
            myListBook = (NoScrollGridView) findViewById(R.id.gridview_chinese_poetry_scmj_main_list_content);
            // 生成适配器, 与动态数组的元素相对应
            myAdapter = new ListSimpleAdapter(ChinesePoetrySCMJMainActivity.this,
                    myListData,                            // 数据源
                    R.layout.item_list_chinese_poetry_scmj_main,     // 显示布局
                    new String[]{"Chi"},
                    new int[]{R.id.tv_chinese_poetry_scmj_main_list_chi});
            // 添加并且显示
            myListBook.setAdapter(myAdapter);
            myListBook.setOnItemClickListener(myItemClickListener);

        }else{
            // 打开失败,提示失败
            Toast.makeText(this,this.getString(R.string.str_open_error),Toast.LENGTH_SHORT).show();
            //删除文件
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ");

        }

    }

    /**
     * Not cancelable, so the exit button is the only way out, and it finishes the activity.
     */
    private void NoNetExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle(R.string.str_not_net);
        builder.setIcon(R.drawable.setting_tishi);

        builder.setNeutralButton(R.string.str_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EscActivity();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Starts from the first entry whose HaveDownload is 0; when every entry is already done, the
     * screen opens without a dialog.
     */
    private void StartDownloadFile() {
        iCurrDownloadNo = 0;
        //需要开始下载几个或较多的文件了
        while(iCurrDownloadNo < arrListDownloadFile.size()) {
            // HaveDownload holds an Integer, whose hashCode equals its value, so this tests for 0,
            // meaning not yet downloaded.
            if(arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0){
                break;
            }
            iCurrDownloadNo++;
        }
        if(iCurrDownloadNo >= arrListDownloadFile.size()) {
            // 文件都已下载
            myStart();
            return;
        }

        //首先得判断网络正常不
        if(!global.isNetworkAvailable(this)) {
            NoNetExit();
            return;
        }
        //开始下载了,如果退出,则表示无法进入模块,如果成功,则需要改表明文件已经完成
        DownloadOneFile(iCurrDownloadNo);

        //显示区域
        kjViewDownloadFile = LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
        // 这里的xml文件中的view为自定义的NumProgressView控件
        kjDownloadFileProgress =kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
        kjDownloadFileProgress.setProgress(0);

        TextView titleView = new TextView(this);
        titleView.setText(R.string.str_download_learn);
        titleView.setPadding(20, 30, 20, 20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(32F);
        titleView.setTextColor(Color.MAGENTA);

        kjDownloadFileDialog = new AlertDialog.Builder(this)
                .setCustomTitle(titleView)
                .setView(kjViewDownloadFile)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        // Swallowing Back together with setCanceledOnTouchOutside keeps the dialog
                        // up until the receiver dismisses it or leaves the screen.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回按钮
                            return true;
                        }
                        return false;
                    }
                }).create();

        kjDownloadFileDialog.setCanceledOnTouchOutside(false);
        kjDownloadFileDialog.show();
        MyDensityUtil myLib = new MyDensityUtil();
        // Window attributes are changed after show so that they apply to the created window; for a
        // 1920-pixel-high screen the height becomes 960.
        WindowManager.LayoutParams lp = kjDownloadFileDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为全屏
        lp.height = myLib.getScreenHeight(this)*1/2; // 高度设置为屏幕的一半
        kjDownloadFileDialog.getWindow().setAttributes(lp);
    }

    /**
     * The guard checks the shared iCurrDownloadNo rather than iCurr; every caller passes that same
     * index.
     */
    private void DownloadOneFile(int iCurr) {
        if(iCurrDownloadNo >= arrListDownloadFile.size()) return;

        //开始下载这个文件
        intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_Chinese_Poetry_SCMJ);
        intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(iCurr).get("URLAddr").toString());
        intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(iCurr).get("LocalAddr").toString());
        intentDownloadFile.setClass(this, DownloadFileService.class);
        intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
        startService(intentDownloadFile);
    }

    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取Bundle对象
            Bundle bundle=intent.getExtras();
            // Mode 4 is handled as one file finished, 5 as a failed download, and 6 as a progress
            // update between 0 and 1.
            int iUserMode = bundle.getInt("user_mode");
            if(iUserMode == Constants.FILE_DOWNLOAD_MODE_Chinese_Poetry_SCMJ) {
                int iMode = bundle.getInt("mode");
                if (iMode == 4) {
                    //表示下载完毕,则检查其中一个(默认一个)是否下载完,不完了,则开始下一个
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);
                    //查看是否还在下载,如果仍在下载,则退出当前下载
                    if(global.isServiceRunning(ChinesePoetrySCMJMainActivity.this, DownloadFileService.class.getName())){
                        // The service is stopped with the same intent instance before the next
                        // file is started, if it is still running.
                        stopService(intentDownloadFile);
                    }
                    // Advances past entries already marked 1; the first entry still at 0 is
                    // started and the loop stops on it.
                    iCurrDownloadNo++;
                    while(iCurrDownloadNo < arrListDownloadFile.size()) {
                        if(arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0){
                            //表示没有下载,这里需要开始下载
                            DownloadOneFile(iCurrDownloadNo);
                            break;
                        }
                        iCurrDownloadNo++;
                    }
                    // The index reaches the list size only when no pending entry remains, which
                    // dismisses the dialog and opens the screen.
                    if(iCurrDownloadNo >= arrListDownloadFile.size()){
                        // 退出下载框
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1.0f);
                    }

                }else if(iMode == 5){
                    //退出
                    Toast.makeText(ChinesePoetrySCMJMainActivity.this,"下载错误 = " + iCurrDownloadNo,Toast.LENGTH_SHORT).show();
                    // The toast shows the index of the failing entry, and then the activity
                    // closes.
                    EscActivity();
                }else if(iMode == 6){
                    //进度,需要显示到页面上
                    float fProgress = bundle.getFloat("progress");
                    kjDownloadFileProgress.setProgress(fProgress);
                }
            }
        }
    }

    /**
     * Picks a random category at the root and then a random poem inside it, leaving myBaseLib
     * positioned in that category.
     */
    private void vSetRandomPoetryContent() {
        Random random = new Random();
        myBaseLib.GoRoot();
        // Random.nextInt throws IllegalArgumentException for a bound of 0, so both the root and
        // the chosen category must have at least one child.
        int iPos = random.nextInt(myBaseLib.GetMaxItem());
        myBaseLib.GoNextPath(iPos);

        int iPoetry = random.nextInt(myBaseLib.GetMaxItem());
        // Unlike the tap handler, this reads by child position directly instead of through
        // GetData.
        String strAuthor = myBaseLib.ReadContentExByPosition(iPoetry, 1);
        kjSCMJAuthor.setText(strAuthor);
        String strName = myBaseLib.ReadContentExByPosition(iPoetry, 2);
        kjSCMJName.setText(strName);
        String strContent = myBaseLib.ReadContentExByPosition(iPoetry, 0);
        kjSCMJContent.setText(strContent);
        // The size starts at 20 sp on every refresh, so an earlier shrink does not carry over to
        // the next poem.
        kjSCMJContent.setTextSize(20);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels - 100;       //实际测量结果会比实际可用空间大，因此宽度调整下。
        // 文字过宽时逐步缩小字号
        while (true) {
            Paint myPaint = kjSCMJContent.getPaint();
            float fTextWidth = myPaint.measureText(kjSCMJContent.getText().toString());
            if (fTextWidth > width) {
                // getTextSize returns pixels, hence the pixel unit when setting it; at density 3,
                // 20 sp is 60 px, and text measuring 1100 px against a 980 px limit goes to 58 px
                // and is measured again.
                int ifont = (int) kjSCMJContent.getTextSize();
                ifont = ifont - 2;
                kjSCMJContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ifont);
            } else break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiverDownload);
        if (bvView != null) {
            bvView.destroy();
        }
        super.onDestroy();
    }

    private void EscActivity(){
        //结束Activity&从右侧退出
        finish();
        // Called after finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }
}

/*
 * Shows a list of character groups (a title row per group, each with a hidden grid of entries) and
 * opens a second screen when an entry is tapped. Startup runs in order: register the download
 * receiver, InitInfo decides among ready (0), no network and no local data (1) or download needed
 * (2), and then myStart, NoNetExit or StartDownloadFile runs. In download mode the receiver walks
 * arrListDownloadFile one entry at a time through DownloadFileService and calls myStart once all
 * entries are present. LoadMyUI builds the views from myBaseLib. The click listener keeps at most
 * one group expanded through oldSelectPyPos.
 */
package com.valtavo.doushuxuezi.HZInput;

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
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;
import com.alvonex.mylibrary.zuokufunc.LinkLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzSearchByBsActivity extends AppCompatActivity {
    ViewGroup myBanner;
    NativeExpressAD nativeAd;
    NativeExpressADView nativeExpressAdView;

    Global global;
    ImageView kjEsc;
    /**
     * Only mode 1 runs the version check and download path; mode 0 reads data already held by
     * global.
     */
    int iFileExistMode = 0;//0=内置数据，1=下载文件

    BaseLibClass myBaseLib=new BaseLibClass();

    /**
     * These three arrays share one slot per top-level group, so at most 100 groups can be shown.
     */
    ArrayList<HashMap<String, Object>>[] listdata=new ArrayList[100];
    NoScrollGridView[] gvShowContent=new NoScrollGridView[100];
    TextView[] tvtitle=new TextView[100];
    /**
     * Index of the expanded group, or -1 when none is open; the item listener also sends it as the
     * group of the tapped entry.
     */
    int oldSelectPyPos = -1;
    FileSystemClass fsLib=new FileSystemClass();
    LinkLibClass linklib=new LinkLibClass();

    /**
     * Download queue state: entries carry HaveDownload (0 or 1), and iCurrDownloadNo is the entry
     * being fetched, shared by StartDownloadFile and the receiver.
     */
    int iAllDownloadNum = 0;
    int iCurrDownloadNo = 0;
    ArrayList<HashMap<String, Object>> arrListDownloadFile = new ArrayList<HashMap<String, Object>>();
    String UrlBookName,LocalBookName;
    View kjViewDownloadFile;
    AlertDialog kjDownloadFileDialog;
    NumProgressView kjDownloadFileProgress;
    MyDownloadReceiver receiverDownload=null;

    /**
     * One intent is reused for every start, so stopService on the same intent stops the running
     * download.
     */
    final Intent intentDownloadFile =new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_search_by_bs);

        global = (Global)getApplicationContext();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_title_hz_search_by_bs);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView kjTitle = (TextView) findViewById(R.id.actionbar_title_hz_search_by_bs_name);
            kjEsc = (ImageView)findViewById(R.id.actionbar_title_hz_search_by_bs_esc);
            kjEsc.setOnClickListener(myClickListener);
        }

        // The receiver is registered before InitInfo, so it is ready before any download is
        // started; onDestroy unregisters it.
        receiverDownload = new MyDownloadReceiver();
        IntentFilter filterDownload = new IntentFilter();
        filterDownload.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        ContextCompat.registerReceiver(this, receiverDownload, filterDownload, ContextCompat.RECEIVER_NOT_EXPORTED);
        int iret = InitInfo();
        if(iret==1) {
            NoNetExit();
        }else if(iret==2) {
            StartDownloadFile();
        }else{
            myStart();
        }

    }

    /**
     * Only called once the data is ready, either directly or after the last download finishes.
     */
    private void myStart() {
        InitKJ();
        myBanner = findViewById(R.id.ads_hz_search_by_bs);
        global.Tencent_ShowNativeAD(myBanner, nativeAd, nativeExpressAdView, 2);
    }

    /**
     * Returns 0 when data can be opened now, 1 when offline with the directory or book file
     * missing, and 2 after queuing a download.
     */
    private int InitInfo() {
        int iret=0;
        if(iFileExistMode==0){
            if(!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch")){
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZSearch");
            }
        }else{
            UrlBookName = "http://www.files.example/uploads/pinyinlearn/hzsearch/py_learn_hz.bin";
            LocalBookName = "/data/data/com.valtavo.doushuxuezi/HZSearch/py_learn_hz.bin";
            if (global.isNetworkAvailable(this)) {
                boolean need_down=false;
                // Compare local and remote version.txt first lines: for example local "3" and
                // remote "4" deletes the whole directory and re-downloads, while equal versions
                // re-download only when the book file is gone.
                if(global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt")) {
                    String strInternetVersion = global.RealUrlLineContent("http://www.files.example/uploads/pinyinlearn/hzsearch/version.txt", 0);
                    String strLocalVersion = global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt", 0);
                    if (strLocalVersion != null) {
                        // An unreadable remote version keeps the local copy.
                        if (strInternetVersion == null || strLocalVersion.equals(strInternetVersion)) {
                            need_down = false;
                            if (!global.fileIsExists(LocalBookName)) {
                                need_down = true;
                                global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch");
                            }
                        } else {
                            need_down = true;
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch");
                        }
                    } else {
                        need_down = true;
                    }
                }else{
                    need_down = true;
                }
                // The version file is fetched before the book is queued, so the local version.txt
                // matches what is being downloaded.
                if (need_down) {
                    global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZSearch");
                    global.DownloadUrlFile("http://www.files.example/uploads/pinyinlearn/hzsearch/version.txt", "/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt");
                    iAllDownloadNum = 0;
                    arrListDownloadFile.clear();
                    HashMap<String, Object> one = new HashMap<String, Object>();
                    one.put("FileMode", 0);
                    one.put("Position", 0);
                    one.put("URLAddr", UrlBookName);
                    // After the directory was deleted above this entry gets 0, so
                    // StartDownloadFile will fetch it.
                    if (global.fileIsExists(LocalBookName))
                        one.put("HaveDownload", 1);
                    else
                        one.put("HaveDownload", 0);
                    one.put("LocalAddr", LocalBookName);
                    arrListDownloadFile.add(one);
                    iAllDownloadNum++;
                    iret = 2;
                }
            } else {
                // When offline, an existing local copy is used even if it may be out of date; only
                // a missing copy forces the exit dialog.
                if (!(global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch") &&
                        global.fileIsExists(LocalBookName))) {
                    iret = 1;
                }
            }
        }
        return iret;
    }


    private void InitKJ() {
        int iret=0;
        if(iFileExistMode==0){
            // In mode 0 iret stays 0, so the UI is always built.
            myBaseLib.Open(global.mydoushuxuezi.linkinfo_hzsearchbs.fp,global.mydoushuxuezi.linkinfo_hzsearchbs.Addr);
        }else{
            iret=fsLib.fs_open(LocalBookName,FileSystemClass.FS_OPENMODE_READ);
            if(iret==0){
                linklib.Open(fsLib, 0);
            }

        }
        if(iret==0)
            LoadMyUI(0);
        else{
            // On an open failure the directory is removed, so the next visit through InitInfo
            // finds no version.txt and downloads again.
            Toast.makeText(this,getString(R.string.str_open_error),Toast.LENGTH_SHORT).show();
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch");
        }
    }

    private void NoNetExit() {
        // Not cancelable and with a single button, so the only way out of this dialog is to leave
        // the screen.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(R.string.str_not_net);
        dialog.setIcon(R.drawable.setting_tishi);
        dialog.setNeutralButton(R.string.str_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EscActivity();
                    }
                });
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Finds the first entry not yet downloaded, starts it, and shows a progress dialog. If every
     * entry is already present, the screen starts on it.
     */
    private void StartDownloadFile() {
        // Integer.hashCode equals the int value, so this skips entries whose HaveDownload is
        // nonzero.
        iCurrDownloadNo=0;
        while(iCurrDownloadNo<arrListDownloadFile.size()){
            if(arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()!=0)
                iCurrDownloadNo++;
            else
                break;
        }
        if(iCurrDownloadNo<arrListDownloadFile.size()){
            if(!global.isNetworkAvailable(this)) {
                NoNetExit();
            }else{
                //启动下载服务
                DownloadOneFile(iCurrDownloadNo);
                // The progress view is kept in a field so the receiver can update it with mode 6
                // broadcasts and finish it at 1.
                LayoutInflater li = LayoutInflater.from(this);
                kjViewDownloadFile = li.inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress = (NumProgressView)kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0f);

                TextView title=new TextView(this);
                title.setText(R.string.str_download_learn);
                title.setPadding(20,30,20,20);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(32f);
                title.setTextColor(0xffff00ff);
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setCustomTitle(title).setView(kjViewDownloadFile)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {

                            public boolean onKey(DialogInterface dialog, int keyCode,
                                                 KeyEvent event) {

                                // Returning true consumes the back key, so the download dialog
                                // cannot be dismissed by the user.
                                if (keyCode == KeyEvent.KEYCODE_BACK){
                                    return true;
                                }
                                return false;
                            }
                        });

                kjDownloadFileDialog = builder.create();

                kjDownloadFileDialog.setCanceledOnTouchOutside(false);
                kjDownloadFileDialog.show();

                MyDensityUtil mdu=new MyDensityUtil();
                // Window size is applied after show, when the dialog window exists: full width and
                // half the screen height.
                WindowManager.LayoutParams params = kjDownloadFileDialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = MyDensityUtil.getScreenHeight(this) * 1/2;
                kjDownloadFileDialog.getWindow().setAttributes(params);
            }

        }else{
            myStart();
        }
    }


    /**
     * user_mode FILE_DOWNLOAD_MODE_HZ_Search_By_Bs tags this request, and the receiver ignores
     * broadcasts carrying any other user_mode.
     */
    private void DownloadOneFile(int position) {
        // Every caller passes iCurrDownloadNo as position, so this guard bounds position too.
        if(iCurrDownloadNo < arrListDownloadFile.size()) {
            intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_HZ_Search_By_Bs);
            intentDownloadFile.putExtra("in_file",arrListDownloadFile.get(position).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file",arrListDownloadFile.get(position).get("LocalAddr").toString());
            intentDownloadFile.setClass(this, DownloadFileService.class);
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);

        }
    }


    /**
     * With clearmode 0 the layout is emptied first, so a rebuild does not duplicate groups.
     */
    private int LoadMyUI(int clearmode) {
        int inum,ino1;

        LayoutInflater li = LayoutInflater.from(this);
        LinearLayout llmain=(LinearLayout)findViewById(R.id.ll_hz_search_by_bs);
        if(clearmode==0){
            llmain.removeAllViews();
        }

        // Walks a two-level tree: each root item is a group title, GoNextPath descends into it to
        // read its children, and GoPrePath must return to the root before the next i reads the
        // root again.
        myBaseLib.GoRoot();

        inum = myBaseLib.GetMaxItem();
        int jj=0;

        for (int i = 0; i < inum; i++) {
            //添加一级标题

            ino1 = myBaseLib.GetData(i);
            String itemname = myBaseLib.ReadContentEx(ino1,0);
            myBaseLib.GoNextPath(i);

            int allnum = myBaseLib.GetMaxItem();
            //一级标题布局
            View viItemTitle = li.inflate(R.layout.item_list_title_hz_search_py, llmain, false);
            //给布局添加监听器
            viItemTitle.setTag(i);
            viItemTitle.setOnClickListener(myClickListener);
            tvtitle[jj]=(TextView)viItemTitle.findViewById(R.id.tv_list_title_py);
            tvtitle[jj].setText(itemname);
            TextView tv1num=(TextView)viItemTitle.findViewById(R.id.tv_list_title_py_num);
            tv1num.setText("共"+allnum+"个");
            //添加到主布局中去
            llmain.addView(viItemTitle);
            //填入数据
            View viItemContent = li.inflate(R.layout.item_list_hz_search_by_py, llmain, false);
            gvShowContent[jj]=(NoScrollGridView) viItemContent.findViewById(R.id.gv_hz_search_by_py_content);
            gvShowContent[jj].setVisibility(View.GONE);
            gvShowContent[jj].setTag(i);

            listdata[jj] = new ArrayList<HashMap<String, Object>>();
            listdata[jj].clear();


            for(int k=0;k<allnum;k++){
                int ida=myBaseLib.GetData(k);
                String strHZ = myBaseLib.ReadContentEx(ida,0);
                //读取携带数据
                HashMap<String, Object> one = new HashMap<String, Object>();
                // The key "py" is what the adapter binds to the grid cell text, though it holds
                // the child content read here.
                one.put("py", strHZ);
                one.put("position", k);
                listdata[jj].add(one);
            }

            //第二个参数就是我们在每个item中需要填充数据的集合
            // 第三个参数就是我们每个item的View布局

            ListAllSimpleAdapter saImageItems = new ListAllSimpleAdapter(this, listdata[jj], R.layout.item_hz_search_by_py,
                    new String[] { "py" }, new int[] { R.id.tv_hz_search_by_py_py });
            //添加Item到网格中
            gvShowContent[jj].setAdapter(saImageItems);
            //添加点击事件
            gvShowContent[jj].setOnItemClickListener(myItemClickListener);
            // Grids start hidden (GONE) and become visible only when their title is tapped.
            gvShowContent[jj].setSelection(0);

            //添加到主布局中去
            llmain.addView(viItemContent);

            jj++;
            myBaseLib.GoPrePath();
        }

        return 0;
    }
    private AdapterView.OnItemClickListener myItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Only the expanded group's grid is visible, so oldSelectPyPos identifies the group of
            // the tapped entry, and position is its index inside that group.
            intent.putExtra("PYMulu", oldSelectPyPos);
            intent.putExtra("PYPosition", position);
            intent.setClass(HzSearchByBsActivity.this, HzSearchByBs2Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }

    };
    private View.OnClickListener myClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int idd=v.getId();
            if(idd ==R.id.actionbar_title_hz_search_by_bs_esc){
                EscActivity();
            }else if(idd==R.id.ll_list_title_py){
                //调层级
                int iindex=v.getTag().hashCode();
                if(oldSelectPyPos==-1){
                    gvShowContent[iindex].setVisibility(View.VISIBLE);
                    tvtitle[iindex].setTextColor(0xffff0000);
                    oldSelectPyPos=iindex;
                }else if(oldSelectPyPos==iindex){
                    gvShowContent[oldSelectPyPos].setVisibility(View.GONE);
                    tvtitle[oldSelectPyPos].setTextColor(0xff000000);
                    oldSelectPyPos=-1;
                }else{
                    gvShowContent[oldSelectPyPos].setVisibility(View.GONE);
                    tvtitle[oldSelectPyPos].setTextColor(0xff000000);
                    gvShowContent[iindex].setVisibility(View.VISIBLE);
                    tvtitle[iindex].setTextColor(0xffff0000);
                    oldSelectPyPos=iindex;
                }

            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiverDownload);
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }

        super.onDestroy();
    }

    private void EscActivity() {
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

    //下载广播类
    public  class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle=intent.getExtras();
            // Broadcasts from other screens share the action, so user_mode filters to this
            // screen's requests.
            int iUserMode=bundle.getInt("user_mode");
            if(iUserMode==Constants.FILE_DOWNLOAD_MODE_HZ_Search_By_Bs) {
                int iMode = bundle.getInt("mode");
                // Mode 4 is a finished file: mark it, stop the service, then start the next entry
                // still at 0, or open the screen when none are left.
                if (iMode == 4) {
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);
                    if(global.isServiceRunning(HzSearchByBsActivity.this,DownloadFileService.class.getName())==true)
                        stopService(intentDownloadFile);
                    iCurrDownloadNo++;
                    while(iCurrDownloadNo<arrListDownloadFile.size()) {
                        if (arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode() != 0) {
                            iCurrDownloadNo++;
                        }else {
                            DownloadOneFile(iCurrDownloadNo);
                            break;
                        }
                    }
                    // Reached only when the loop ran past the last entry without starting another
                    // download.
                    if(iCurrDownloadNo>=arrListDownloadFile.size()){
                        kjDownloadFileDialog.dismiss();
                        myStart();
                        kjDownloadFileProgress.setProgress(1f);
                    }

                } else if (iMode == 5) {//出错
                    // Any download error shows the failing entry index and leaves the screen.
                    Toast.makeText(HzSearchByBsActivity.this, "下载错误 = " + iCurrDownloadNo, Toast.LENGTH_SHORT).show();
                    EscActivity();
                } else if (iMode == 6) {//进度更新
                    float per = bundle.getFloat("progress");
                    kjDownloadFileProgress.setProgress(per);
                }
            }
        }
    }

    /**
     * Adds nothing over SimpleAdapter; getView returns the parent's view unchanged.
     */
    private class ListAllSimpleAdapter extends SimpleAdapter {
        public ListAllSimpleAdapter(Context context,
                                  List<? extends Map<String, ?>> data, int resource, String[] from,
                                  int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = super.getView(position, convertView, parent);
            return v;
        }

    }


}

/*
 * Shows groups read from a two-level library as tappable headers, each expanding a grid of
 * entries, and opens HzSearchByBh2Activity with the open group and the tapped entry's position.
 * onCreate registers a download receiver, then InitInfo picks one of three paths: an exit dialog,
 * a download, or building the screen at once. The download path runs through StartDownloadFile and
 * DownloadOneFile, which start DownloadFileService under a modal progress dialog.
 * MyDownloadReceiver then advances through arrListDownloadFile and calls myStart once every entry
 * is marked downloaded. The header and grid arrays share one index per group, and oldSelectPyPos
 * tracks which group is open.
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
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;
import com.alvonex.mylibrary.zuokufunc.LinkLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzSearchByBhActivity extends AppCompatActivity {
    /**
     * Application object cast in onCreate; it supplies the file, network, version-reading and
     * download helpers and the library handle that InitKJ opens in mode 0.
     */
    Global global;

    // 全局控件
    ImageView kjEsc;
    /**
     * Container and ad objects handed to global in myStart; bvView is destroyed in onDestroy when
     * non-null.
     */
    ViewGroup myBanner;
    NativeExpressADView bvView;
    NativeExpressAD bv;

    /**
     * At 0, InitInfo only makes sure the HZSearch directory exists and InitKJ reads from the
     * library already held by global. Any other value makes InitInfo compare versions and possibly
     * download the book file, and InitKJ then opens LocalBookName.
     */
    int iFileExistMode=0;

    View kjViewDownloadFile;
    AlertDialog kjDownloadFileDialog;
    NumProgressView kjDownloadFileProgress;

    /**
     * Both names are assigned only in the non-zero mode branch of InitInfo.
     */
    String UrlBookName;
    String LocalBookName;

    /**
     * Opened in InitKJ and walked by LoadMyUI.
     */
    BaseLibClass myBaseLib=new BaseLibClass();
    /**
     * listdata, gvShowContent and tvtitle share one index per group, written in LoadMyUI. The
     * header click reads its tag j into the same arrays, which works because tmpIndex equals j on
     * every pass.
     */
    ArrayList<HashMap<String, Object>>[] listdata=new ArrayList[100];
    NoScrollGridView[] gvShowContent=new NoScrollGridView[100];
    TextView[] tvtitle=new TextView[100];

    /**
     * -1 means no grid is expanded; otherwise it holds the expanded group's index, which is also
     * sent as the "PYMulu" extra.
     */
    int oldSelectPyPos=-1;      //当前选择的目录

    FileSystemClass fsLib=new FileSystemClass();
    LinkLibClass linklib=new LinkLibClass();

    int iAllDownloadNum=0;      //下载文件总数
    int iCurrDownloadNo=0;      //当前下载的文件
    /**
     * Each entry maps FileMode, Position, URLAddr, LocalAddr and HaveDownload (0 or 1);
     * iCurrDownloadNo indexes into this list.
     */
    ArrayList<HashMap<String,Object>> arrListDownloadFile=new ArrayList<HashMap<String,Object>>();

    //下载文件信息
    MyDownloadReceiver receiverDownload = null;   //动作接收器
    /**
     * Kept as a field so the intent passed to startService is the same one passed to stopService
     * when a file finishes.
     */
    final Intent intentDownloadFile = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hz_search_by_bh);
        // The cast requires the application class to be Global.
        global=(Global)getApplicationContext();

        //加入自定义TitleBar
        ActionBar myActionBar=this.getSupportActionBar();
        if(myActionBar!=null){
            myActionBar.setCustomView(R.layout.actionbar_title_hz_search_by_bh);
            myActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            //设置关键字控件及函数
            TextView tvTitleShow=(TextView)this.findViewById(R.id.actionbar_title_hz_search_by_bh_name);
            kjEsc =(ImageView)this.findViewById(R.id.actionbar_title_hz_search_by_bh_esc);
            // kjEsc is wired only when an action bar exists.
            kjEsc.setOnClickListener(myClickListener);
        }

        //新建下载文件过程的信息
        receiverDownload = new MyDownloadReceiver();
        IntentFilter filterDownload = new IntentFilter();
        filterDownload.addAction("com.valtavo.doushuxuezi.downloadfileservice");
        //使用代码的方式动态注册广播接收者
        ContextCompat.registerReceiver(HzSearchByBhActivity.this, receiverDownload, filterDownload, ContextCompat.RECEIVER_NOT_EXPORTED);

        //初始化信息
        int iNeedFile=InitInfo();
        // 1 means no network and no usable local data, 2 means files must be fetched first, and 0
        // means the data can be shown now.
        if(iNeedFile==1){
            //没有本地数据或者详细数据并且没有连接网络，就需要强制退出该功能
            NoNetExit();
        }else if(iNeedFile==2){
            StartDownloadFile(); //开始下载数据
        }else{
            //开始显示界面
            myStart();
        }
    }

    /**
     * Builds the list, then the ad. It runs directly from onCreate, from StartDownloadFile when
     * nothing is pending, or from the receiver after the last download.
     */
    private void myStart(){
        //初始化UI
        InitKJ();

        //设置广告信息
        myBanner=(ViewGroup)this.findViewById(R.id.ads_hz_search_by_bh);

        global.Tencent_ShowNativeAD(myBanner,bv,bvView,1);
    }

    // 初始化信息,如果不需要下载文件,则返回0; 如果网络没有连接，则返回1，如果需要下载文件，则返回2
    private int InitInfo(){
        // Example: local version "3" and remote "4" delete the directory, set the flag and return
        // 2. Equal versions with the book present skip the download and return 0. Without network,
        // a missing directory or book returns 1, otherwise 0 and the local copy is used.
        int iNetNeedDownload=0;

        if(iFileExistMode==0){
            if(!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch")){
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZSearch");
            }
            return 0;
        }

        // These two names are used below, by the queue entry and by InitKJ's fs_open.
        UrlBookName="http://files.example/uploads/pinyinlearn/hzsearch/py_learn_hz.bin";
        LocalBookName="/data/data/com.valtavo.doushuxuezi/HZSearch/py_learn_hz.bin";
        if (global.isNetworkAvailable(this)){
            //判断网络是否需要下载
            if(global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt")){
                String szURLVer,szLocalVer;
                szURLVer=global.RealUrlLineContent("http://files.example/uploads/pinyinlearn/hzsearch/version.txt", 0);
                szLocalVer= global.RealLocalLineContent("/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt", 0);
                // A null local version, or one that differs from the remote one, forces a full
                // re-download; an unreadable remote version keeps the local copy.
                if(szLocalVer!=null){
                    if(szURLVer!=null && !szLocalVer.equals(szURLVer)){
                        iNetNeedDownload=1;
                        global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch");      //文件不一样就全部删除
                    }else{
                        if(!global.fileIsExists(LocalBookName)){
                            iNetNeedDownload=1;
                            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch");      //文件不一样就全部删除
                        }
                    }
                }else{
                    iNetNeedDownload=1;
                }
            }else{
                iNetNeedDownload=1;
            }
            if(iNetNeedDownload==1){
                //下载文件
                global.fileMkDir("/data/data/com.valtavo.doushuxuezi/HZSearch");
                // The version file is fetched here through global, while the book file is only
                // queued for DownloadFileService.
                global.DownloadUrlFile("http://files.example/uploads/pinyinlearn/hzsearch/version.txt", "/data/data/com.valtavo.doushuxuezi/HZSearch/version.txt");
                //构建下载信息
                iAllDownloadNum=0;
                arrListDownloadFile.clear();
                HashMap<String, Object> dlg = new HashMap<String, Object>();
                dlg.put("FileMode", 0);
                dlg.put("Position", 0);
                dlg.put("URLAddr", UrlBookName);
                // An entry already present is marked 1 so StartDownloadFile skips it.
                if(global.fileIsExists(LocalBookName)){
                    dlg.put("HaveDownload", 1);
                }else{
                    dlg.put("HaveDownload", 0);
                }
                dlg.put("LocalAddr", LocalBookName);
                arrListDownloadFile.add(dlg);
                iAllDownloadNum++;

                // Returning 2 makes onCreate call StartDownloadFile.
                return 2;
            }
        }else{
            if(!global.fileIsExists("/data/data/com.valtavo.doushuxuezi/HZSearch")||!global.fileIsExists(LocalBookName)){
                //没有本地数据或者详细数据并且没有连接网络
                return 1;
            }
        }
        return 0;
    }

    private void InitKJ(){
        boolean blOpenOk;
        if(iFileExistMode==0){
            // Mode 0 opens on global's file pointer and address, and blOpenOk is set true without
            // a result check.
            myBaseLib.Open(global.mydoushuxuezi.linkinfo_hzsearchbh.fp, global.mydoushuxuezi.linkinfo_hzsearchbh.Addr);
            blOpenOk=true;
        }else{
            // fs_open is treated as successful when it returns 0.
            if(fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ)==0){
                linklib.Open(fsLib, 0);
                blOpenOk=true;
            }else{
                blOpenOk=false;
            }
        }
        if(blOpenOk==true){
            LoadMyUI(0);
        }else{
            Toast.makeText(this,this.getString(R.string.str_open_error),Toast.LENGTH_SHORT).show();
            // The screen stays empty. With the directory removed, the next InitInfo in the
            // download mode finds no version file and queues a fresh download.
            global.deleteDirectory("/data/data/com.valtavo.doushuxuezi/HZSearch");
        }
    }

    // 没有网络
    private void NoNetExit(){
        // Not cancelable, so the only way out is the exit button, which finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(HzSearchByBhActivity.this, 3);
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

    // 开始下载文件
    private void StartDownloadFile(){
        //开始下载文件
        iCurrDownloadNo=0;
        // Finds the first entry whose HaveDownload is 0. An Integer's hashCode equals its value,
        // so the test reads the stored 0 or 1.
        while(iCurrDownloadNo<arrListDownloadFile.size()){
            if(arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0){
                break;
            }
            iCurrDownloadNo++;
        }
        // If every entry is already downloaded, nothing is started and the screen starts at once.
        if(iCurrDownloadNo<arrListDownloadFile.size()){
            // The network is checked again here because InitInfo's check may be stale.
            if(!global.isNetworkAvailable(this)){
                //没有网络,退出本功能
                NoNetExit();
            }else{
                //有网络,继续下载文件
                DownloadOneFile(iCurrDownloadNo);
                kjViewDownloadFile=LayoutInflater.from(this).inflate(R.layout.item_file_download, null);
                kjDownloadFileProgress=(NumProgressView) kjViewDownloadFile.findViewById(R.id.progress_file_dwonload);
                kjDownloadFileProgress.setProgress(0.0f);
                TextView tvtitle=new TextView(this);
                tvtitle.setText(R.string.str_download_learn);
                tvtitle.setPadding(20, 30, 20, 20);
                tvtitle.setGravity(Gravity.CENTER);
                tvtitle.setTextSize(32);
                tvtitle.setTextColor(Color.MAGENTA);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCustomTitle(tvtitle);
                builder.setView(kjViewDownloadFile);
                // The back key is consumed, and together with setCanceledOnTouchOutside(false) the
                // dialog only closes from the receiver's completion branch.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // 下载过程中屏蔽返回键
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                kjDownloadFileDialog = builder.create();
                kjDownloadFileDialog.setCanceledOnTouchOutside(false);
                kjDownloadFileDialog.show();
                MyDensityUtil dm=new MyDensityUtil();
                WindowManager.LayoutParams wmlp = kjDownloadFileDialog.getWindow().getAttributes();
                wmlp.width=WindowManager.LayoutParams.MATCH_PARENT;
                // Full width and half the screen height; e.g. a reported height of 1920 gives 960.
                wmlp.height=dm.getScreenHeight(this)*1/2;
                kjDownloadFileDialog.getWindow().setAttributes(wmlp);
            }
        }else{
            myStart();
        }
    }

    /**
     * Callers pass iCurrDownloadNo, which is the value the bound check reads.
     */
    private void DownloadOneFile(int iDownloadIndex){
        //下载文件
        if(iCurrDownloadNo<arrListDownloadFile.size()){
            // The receiver filters on this user_mode, so other download users' broadcasts are
            // ignored.
            intentDownloadFile.putExtra("user_mode", Constants.FILE_DOWNLOAD_MODE_HZ_Search_By_Bh);
            intentDownloadFile.putExtra("in_file", arrListDownloadFile.get(iDownloadIndex).get("URLAddr").toString());
            intentDownloadFile.putExtra("out_file", arrListDownloadFile.get(iDownloadIndex).get("LocalAddr").toString());
            intentDownloadFile.setClass(HzSearchByBhActivity.this, DownloadFileService.class);
            // The explicit class set above picks the service, and the action string is carried
            // along with it.
            intentDownloadFile.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");
            startService(intentDownloadFile);
        }
    }


    // 加载列表的信息
    private int LoadMyUI(int index){
        // Walks two levels. The root items are groups, GoNextPath(j) descends into group j, where
        // GetMaxItem and GetData(i) give its entries, and GoPrePath climbs back. The climb must
        // come before the next GetData(j), which reads the root.
        BaseLibClass tmpBaseLib=myBaseLib;
        int tmpIndex,tmpPinYinIndex,tmpPinYinBH,tmpPinYinNum;
        int inputkeyMaxItem;
        String strTitle,strPYInfo;
        LayoutInflater layoutInflater=LayoutInflater.from(this); //取得LayoutInflater实例
        LinearLayout llDocScrollView=(LinearLayout) findViewById(R.id.ll_hz_search_by_bh);
        // Only index 0 clears the layout first; other values append to what is already there.
        if(index==0){
            llDocScrollView.removeAllViews();    //删除线性布局内的子视图
        }

        //加载数据
        View convertView;
        tmpIndex=0;
        tmpBaseLib.GoRoot();
        inputkeyMaxItem=tmpBaseLib.GetMaxItem();
        for(int j=0; j<inputkeyMaxItem; j++){
            tmpPinYinIndex=tmpBaseLib.GetData(j);
            strTitle=tmpBaseLib.ReadContentEx(tmpPinYinIndex,0);
            tmpBaseLib.GoNextPath(j);
            tmpPinYinNum=tmpBaseLib.GetMaxItem();
            //显示拼音的条目
            convertView=layoutInflater.inflate(R.layout.item_list_title_hz_search_py, llDocScrollView,false); //填充视图
            // 数目不对，不能创建控件，会报错
            tvtitle[tmpIndex]=(TextView) convertView.findViewById(R.id.tv_list_title_py);
            tvtitle[tmpIndex].setText(strTitle);
            TextView tvPYNum=(TextView)convertView.findViewById(R.id.tv_list_title_py_num);
            // E.g. a group with 12 entries shows 共12个.
            String strPYNum="共"+tmpPinYinNum+"个";
            tvPYNum.setText(strPYNum);
            // The click handler reads this Integer back with hashCode, giving j.
            convertView.setTag(j);  //保留拼音目录在文件中的信息
            convertView.setOnClickListener(myClickListener);
            llDocScrollView.addView(convertView);
            //新建拼音的网格
            View ShowContent=layoutInflater.inflate(R.layout.item_list_hz_search_by_py, llDocScrollView,false);
            gvShowContent[tmpIndex]=(NoScrollGridView) ShowContent.findViewById(R.id.gv_hz_search_by_py_content);
            // Grids start hidden; the header click handler toggles them one at a time.
            gvShowContent[tmpIndex].setVisibility(View.GONE);
            gvShowContent[tmpIndex].setTag(j);      //保留拼音目录在文件中的信息
            listdata[tmpIndex]=new ArrayList<>();
            listdata[tmpIndex].clear();
            for(int i=0;i<tmpPinYinNum;i++){
                tmpPinYinBH=tmpBaseLib.GetData(i);
                strPYInfo=tmpBaseLib.ReadContentEx(tmpPinYinBH,0);
                HashMap<String, Object> dlg = new HashMap<String, Object>();
                dlg.put("py",strPYInfo);
                dlg.put("position",i);
                listdata[tmpIndex].add(dlg);
            }
            ListAllSimpleAdapter allhzsimlearn=new ListAllSimpleAdapter(HzSearchByBhActivity.this,listdata[tmpIndex],R.layout.item_hz_search_by_py, new String[] {"py"}, new int[] { R.id.tv_hz_search_by_py_py });
            gvShowContent[tmpIndex].setAdapter(allhzsimlearn);
            gvShowContent[tmpIndex].setOnItemClickListener(myItemClickListener);
            gvShowContent[tmpIndex].setSelection(0);
            llDocScrollView.addView(ShowContent);
            tmpIndex++;
            // Returns to the root so the next loop pass reads group j+1 from the root level.
            tmpBaseLib.GoPrePath();
        }
        return 0;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Registration in onCreate is unconditional, so every path reaches this matching
        // unregister.
        unregisterReceiver(receiverDownload);
        if (bvView != null) {
            bvView.destroy();
        }
        super.onDestroy();
    }

    // ------------- 监听器 -------------
    //网格条目的点击函数
    private AdapterView.OnItemClickListener myItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only an expanded grid can be tapped, so oldSelectPyPos holds that grid's group here.
            Intent myintent=new Intent();
            myintent.putExtra("PYMulu", oldSelectPyPos);
            myintent.putExtra("PYPosition", position);

            myintent.setClass(HzSearchByBhActivity.this,HzSearchByBh2Activity.class);
            startActivity(myintent);
            //Activity左右切换动画
            HzSearchByBhActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
        }
    };
    //点击函数
    private View.OnClickListener myClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int idKJ;
            int iCount;
            idKJ=v.getId();
            if(idKJ== R.id.actionbar_title_hz_search_by_bh_esc){
                EscActivity();
            }else if(idKJ== R.id.ll_list_title_py){
                // E.g. with nothing open, tapping group 2 shows grid 2 in red and sets the field
                // to 2. Tapping 2 again hides it and resets to -1. Tapping 5 while 2 is open hides
                // 2 in black and shows 5 in red.
                iCount=v.getTag().hashCode();
                //关闭原来的显示
                if(oldSelectPyPos==-1){
                    //都未选择
                    gvShowContent[iCount].setVisibility(View.VISIBLE);
                    tvtitle[iCount].setTextColor(Color.RED);
                    oldSelectPyPos=iCount;
                }else if(oldSelectPyPos==iCount){
                    //原先选中、现在选中
                    gvShowContent[oldSelectPyPos].setVisibility(View.GONE);
                    tvtitle[oldSelectPyPos].setTextColor(Color.BLACK);
                    oldSelectPyPos=-1;
                }else{
                    //原先选中，但不是当前选中
                    gvShowContent[oldSelectPyPos].setVisibility(View.GONE);
                    tvtitle[oldSelectPyPos].setTextColor(Color.BLACK);
                    //本次打开
                    gvShowContent[iCount].setVisibility(View.VISIBLE);
                    tvtitle[iCount].setTextColor(Color.RED);
                    oldSelectPyPos=iCount;
                }
            }
        }
    };




    /** GridView 使用的SimpleAdapter，重写了getView函数 */
    private class ListAllSimpleAdapter extends SimpleAdapter {

        public ListAllSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * Returns SimpleAdapter's view, in which "py" is bound to tv_hz_search_by_py_py.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=super.getView(position,convertView,parent);
            return view;
        }
    }

    public class MyDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle t_bundle = intent.getExtras();
            // Only broadcasts tagged with FILE_DOWNLOAD_MODE_HZ_Search_By_Bh, the user_mode sent in
            // DownloadOneFile, are handled here. Mode 4 marks the current file finished, mode 5 is
            // a failure that closes the screen, and mode 6 carries a progress fraction.
            if (t_bundle.getInt("user_mode") == Constants.FILE_DOWNLOAD_MODE_HZ_Search_By_Bh) {
                int t_mode = t_bundle.getInt("mode");
                if (t_mode == 4) {
                    // Marks the current file done and stops the service if it still runs. It then
                    // scans forward for the next pending entry and starts it, breaking with
                    // iCurrDownloadNo on that entry.
                    arrListDownloadFile.get(iCurrDownloadNo).put("HaveDownload", 1);
                    if(global.isServiceRunning(HzSearchByBhActivity.this, DownloadFileService.class.getName())){
                        stopService(intentDownloadFile);
                    }
                    //下载下个文件
                    iCurrDownloadNo++;
                    while(iCurrDownloadNo<arrListDownloadFile.size()){
                        if(arrListDownloadFile.get(iCurrDownloadNo).get("HaveDownload").hashCode()==0){
                            DownloadOneFile(iCurrDownloadNo);
                            break;
                        }
                        iCurrDownloadNo++;
                    }
                    // Reached only when the scan ran past the end, i.e. every entry now has
                    // HaveDownload 1.
                    if(iCurrDownloadNo>=arrListDownloadFile.size()){
                        //所有文件下载完毕,继续其他程序
                        kjDownloadFileDialog.dismiss();
                        myStart();

                        // Set after dismiss and myStart, so the full bar is written to a dialog
                        // already closed.
                        kjDownloadFileProgress.setProgress(1.0f);
                    }
                }else if(t_mode==5){
                    // Shows the failing index, e.g. 下载错误 = 0 for the single queued book, then
                    // closes the screen.
                    Toast.makeText(HzSearchByBhActivity.this,"下载错误 = "+iCurrDownloadNo,Toast.LENGTH_SHORT).show();
                    EscActivity();
                }else if(t_mode==6){
                    //更新进度条(百分比)
                    float fDownloadProgress=t_bundle.getFloat("progress");
                    // The same view is set to 0.0f at start and 1.0f at the end, so values are
                    // read on that 0 to 1 scale.
                    kjDownloadFileProgress.setProgress(fDownloadProgress);
                }
            }
        }
    }


    // 退出子应用程序，并且返回到主程序
    private void EscActivity(){
        // Shared exit for the esc button, the no-network dialog and the download failure branch.
        finish();
        //Activity左右切换动画
        this.overridePendingTransition(R.anim.back_left_in,R.anim.back_right_out);
    }
}

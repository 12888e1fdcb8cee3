/*
 * An activity that lists the characters under one entry of a two-level index read through
 * BaseLibClass. The launching intent picks the entry: PYMulu is the top-level directory and
 * PYPosition is the entry inside it. AddData walks from the root to that directory and then to
 * that entry. It fills the title, the neighbor labels, the counter and the grid. The left and
 * right taps change PYPosition and run AddData again. Tapping a character sends the whole list and
 * the tapped position to HzShowMainActivity.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MyDensityUtil;
import com.valtavo.doushuxuezi.System.NoScrollGridView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzSearchByBh2Activity extends AppCompatActivity {

    Global global;
    BaseLibClass myBaseLib = new BaseLibClass();

    /**
     * Index of the top-level directory; it comes from the intent and never changes afterwards.
     */
    int PYMulu = 0;         //笔画所属PY名
    /**
     * Number of entries in the PYMulu directory, set in AddData; it bounds the right-hand
     * navigation.
     */
    int PYMaxNum;      //拼音总笔画数
    /**
     * 0-based index of the shown entry within PYMulu, kept in 0..PYMaxNum-1 by the navigation
     * handlers.
     */
    int PYPosition = 0;       //笔画位置
    TextView kjTitleName, kjtvPy;
    TextView kjLeftPy,kjRightPy,kjCurrNum;
    FrameLayout kjflLeftPy,kjflRightPy;
    ImageView kjivSpeak;
    ImageView kjEsc;
    NoScrollGridView gvShowContent;
    /**
     * The adapter is built on this same list object; LoadOnePyData clears and refills it in place.
     */
    ArrayList<HashMap<String, Object>> listdata = new ArrayList<>();
    ListAllSimpleAdapter adapterpy;

    //广点通广告
    ViewGroup myBanner;
    NativeExpressAD nativeAd;
    NativeExpressADView nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_search_by_bh2);

        global = (Global) getApplicationContext();
        // The data source must be opened before AddData, which navigates it.
        myBaseLib.Open(global.mydoushuxuezi.linkinfo_hzsearchbh.fp, global.mydoushuxuezi.linkinfo_hzsearchbh.Addr);

        Intent tmpintent = getIntent();
        PYMulu=tmpintent.getIntExtra("PYMulu",0);
        PYPosition=tmpintent.getIntExtra("PYPosition",0);

        ActionBar myActionBar = getSupportActionBar();    //设置标题栏自定义样式
        if (myActionBar != null) {
            myActionBar.setCustomView(R.layout.actionbar_title_hz_search_by_bh_2);
            myActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            kjTitleName = (TextView) findViewById(R.id.actionbar_title_hz_search_by_bh_2_name);
            kjEsc = (ImageView) findViewById(R.id.actionbar_title_hz_search_by_bh_2_esc);
            kjEsc.setOnClickListener(myClickListener);
        }

        // InitKJ must run first because AddData writes into the views it looks up.
        InitKJ();
        AddData();

        //显示原生广告
        myBanner = (ViewGroup) findViewById(R.id.ads_hz_search_by_bh_2);
        global.Tencent_ShowNativeAD(myBanner, nativeAd, nativeAdView, 2);
    }

    private void InitKJ() {
        kjtvPy = (TextView) findViewById(R.id.tv_search_hz_bh2);
        kjivSpeak=(ImageView) findViewById(R.id.iv_search_hz_bh2_speak);
        kjivSpeak.setOnClickListener(myClickListener);
        kjflLeftPy = (FrameLayout) findViewById(R.id.fl_hz_search_by_bh2_left);
        kjflLeftPy.setOnClickListener(myClickListener);
        kjflRightPy = (FrameLayout) findViewById(R.id.fl_hz_search_by_bh2_right);
        kjflRightPy.setOnClickListener(myClickListener);
        kjLeftPy = (TextView) findViewById(R.id.tv_hz_search_by_bh2_left);
        kjRightPy = (TextView) findViewById(R.id.tv_hz_search_by_bh2_right);
        kjCurrNum = (TextView) findViewById(R.id.tv_search_hz_bh2_num);
    }

    private void AddData()
    {
        //先获得目录
        String muluName;
        // Each call restarts from the root, because the previous AddData left the cursor inside an
        // entry.
        myBaseLib.GoRoot();
        int a1=myBaseLib.GetData(PYMulu);
        muluName=myBaseLib.ReadContentEx(a1,0);
        //再取得某个笔画数字的总数
        myBaseLib.GoNextPath(PYMulu);
        PYMaxNum = myBaseLib.GetMaxItem();
        // 获取文字数据库中某个分类的全部数据,首位两个数据为分类项目名称和值
        a1 = myBaseLib.GetData(PYPosition);
        String currPYName = myBaseLib.ReadContentEx(a1, 0);
        // Every entry name gets the "部" suffix except the one special name compared here.
        // Directory M with entry X gives "M(X部)" in the header, and the title prefixes the
        // input-mode string and " - ".
        if (currPYName.compareTo("难检字") != 0)
            currPYName += "部";

        currPYName = muluName + "(" + currPYName + ")";
        (kjtvPy).setText(currPYName);
        currPYName = getResources().getString(R.string.str_hz_input_mode_bh) + " - " + currPYName;
        (kjTitleName).setText(currPYName);

        //设置上一个笔画和下一个笔画
        if((PYPosition)>0){
            int ii=(PYPosition)-1;
            a1 = myBaseLib.GetData(ii);
            currPYName = myBaseLib.ReadContentEx(a1, 0);
            if (currPYName.compareTo("难检字") != 0)
                currPYName += "部";
        }else
            currPYName="-";
        kjLeftPy.setText(currPYName);
        if((PYPosition)<(PYMaxNum-1)){
            int ii=(PYPosition)+1;
            a1 = myBaseLib.GetData(ii);
            currPYName = myBaseLib.ReadContentEx(a1, 0);
            if (currPYName.compareTo("难检字") != 0)
                currPYName += "部";
        }else
            currPYName="-";
        kjRightPy.setText(currPYName);

        // A 1-based counter: PYPosition 4 of 12 entries shows "5/12".
        kjCurrNum.setText((PYPosition+1)+"/"+PYMaxNum);

        // Descends into the current entry, so LoadOnePyData's GetMaxItem and GetData read that
        // entry's characters.
        myBaseLib.GoNextPath(PYPosition);

        gvShowContent = (NoScrollGridView) findViewById(R.id.gv_search_bh2_list);
        MyDensityUtil myDM=new MyDensityUtil();
        // The column width follows the global font-size setting, converted from dp to pixels so
        // the grid matches the square cells set in getView.
        int iColumnWidth=myDM.dip2px(this, global.FontSizePx[global.FontSize]);
        gvShowContent.setColumnWidth(iColumnWidth);  //设置列宽,根据字体大小设置
        LoadOnePyData();
        adapterpy =new ListAllSimpleAdapter(this,
                listdata,
                R.layout.item_pyhz,
                new String[]{"py", "hz"},
                new int[]{R.id.pyhz_py, R.id.pyhz_hz});
        gvShowContent.setAdapter(adapterpy);
        gvShowContent.setOnItemClickListener(itemclicklistener);
    }

    /**
     * Precondition: the cursor is at the entry level, as set by AddData. Field 0 of each item is
     * the character and field 1 is its pinyin; a null pinyin becomes "".
     */
    private void LoadOnePyData() {
        //获取数据
        listdata.clear();
        int a1;
        int iMaxItem =  myBaseLib.GetMaxItem();   //当前总匹配项目数
        for (int i = 0; i < iMaxItem; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // 获取文字数据库中某个分类的全部数据,首位两个数据为分类项目名称和值
            a1 = myBaseLib.GetData(i);
            String strTmp = myBaseLib.ReadContentEx(a1, 0);
            String strTmpEx = myBaseLib.ReadContentEx(a1, 1);
            if (strTmpEx == null) strTmpEx = "";
            map.put("py", strTmpEx);
            map.put("hz", strTmp);
            // position and hzmode 0 are stored in each map for the detail screen that receives
            // this list.
            map.put("position",i);
            map.put("hzmode",0);
            listdata.add(map);
        }
    }


    //返回，语音，上一个/下一个部首切换
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            if (viewId == R.id.actionbar_title_hz_search_by_bh_2_esc) {
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                return;
            }

            if (viewId==R.id.iv_search_hz_bh2_speak){
                PlayPyMp3();
                return;
            }

            if (viewId==R.id.fl_hz_search_by_bh2_left){
                // Moves only while a previous entry exists, then rebuilds everything from the
                // root.
                if(PYPosition>0){
                    PYPosition--;
                    AddData();
                    adapterpy.notifyDataSetChanged();
                }
                return;
            }

            if (viewId==R.id.fl_hz_search_by_bh2_right){
                if(PYPosition<(PYMaxNum-1)){
                    PYPosition++;
                    AddData();
                    adapterpy.notifyDataSetChanged();
                }
                return;
            }
        }
    };

    private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            //跳转到汉字解析界面
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("hzmode", 0);
            // The whole ArrayList of HashMaps travels as a Serializable extra, so the detail
            // screen can page through the same characters starting at the tapped position.
            intent.putExtra("hzlist", listdata);
            intent.setClass(HzSearchByBh2Activity.this, HzShowMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    };

    private void PlayPyMp3() {
    }


    /**
     * Every cell is forced to a square sized from the font setting. The pinyin and character text
     * get the global typeface, colors and sizes, which SimpleAdapter's own text binding does not
     * apply.
     */
    private class ListAllSimpleAdapter extends SimpleAdapter {
        public ListAllSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            MyDensityUtil myDM = new MyDensityUtil();
            int iCellWidth = myDM.dip2px(HzSearchByBh2Activity.this, global.FontSizePx[global.FontSize]);
            LinearLayout.LayoutParams tmp = new LinearLayout.LayoutParams(iCellWidth, iCellWidth);
            v.setLayoutParams(tmp);

            TextView vTmp = (TextView) v.findViewById(R.id.pyhz_py);
            vTmp.setTypeface(global.tf_py);
            vTmp.setTextColor(global.PyColor);
            vTmp.setTextSize(global.FontSizePy[global.FontSize]);

            vTmp = (TextView) v.findViewById(R.id.pyhz_hz);
            vTmp.setTextColor(global.HzColor);
            vTmp.setTextSize(global.FontSizeHz[global.FontSize]);

            return v;
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view, if set, is destroyed before the activity is torn down.
        if (nativeAdView != null)
            nativeAdView.destroy();
        super.onDestroy();
    }
}

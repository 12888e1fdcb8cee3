/*
 * Shows one radical from a radical catalogue: its name, its neighbours, a row of title buttons and
 * a grid of characters with pinyin. Everything is read through the BaseLibClass cursor opened in
 * onCreate. AddData walks the cursor from the root into catalogue PYMulu, then into radical
 * PYPosition, and lists that level's items as titles. LoadOnePyData steps one level further into
 * the chosen title and back out again, so the cursor has to rest at the radical level between
 * calls. The left and right keys change PYPosition and rebuild everything, a title tap reloads
 * only the character grid, and a character tap opens HzShowMainActivity with the whole list.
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

public class HzSearchByBs2Activity extends AppCompatActivity {
    ViewGroup myBanner;
    NativeExpressAD bv;
    NativeExpressADView bvView;
    /**
     * Cursor over the character data; every read depends on the path it was last moved to, so
     * calls into it have to keep the order used by AddData and LoadOnePyData.
     */
    BaseLibClass myBaseLib = new BaseLibClass();

    TextView kjTitleName;//标题栏部首名称
    ImageView kjEsc;//返回键
    NoScrollGridView gvShowTitle;//部首下面的标题表格控件
    ListTitleSimpleAdapter adapterpytitle;//标题表格适配器
    TextView kjtvPy;//部首名称控件
    ImageView kjivSpeak;//读拼音的按键控件
    FrameLayout kjflLeftPy;//拼音和部首名的左侧键
    FrameLayout kjflRightPy;//拼音和部首名的右侧键
    TextView kjLeftPy;//拼音和部首名的左侧键上的文字
    TextView kjRightPy;//拼音和部首名的右侧键上的文字
    TextView kjCurrNum;//当前部首序号/部首总数
    NoScrollGridView gvShowContent;//部首下面汉字表格控件
    ListAllSimpleAdapter adapterpy;//部首下面汉字的适配器

    int PYMulu = 0;//部首目录号
    /**
     * Set by AddData from the catalogue level; it bounds the left and right keys and the position
     * counter.
     */
    int PYMaxNum;//部首目录下有多少部首
    int PYPosition = 0;//当前部首位置
    /**
     * Both lists are cleared and refilled in place rather than replaced, so the adapters built on
     * them see the new rows after notifyDataSetChanged.
     */
    ArrayList<HashMap<String, Object>> listdatatitle = new ArrayList<HashMap<String, Object>>();//标题表格数据
    ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();//部首下面汉字数据
    /**
     * Index into listdatatitle; ListTitleSimpleAdapter reads it to choose the highlighted button,
     * and it is reset to 0 whenever the radical changes.
     */
    int currItem = 0;//当前选中的标题项
    Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_search_by_bs2);
        // The cast requires the application class to be Global; font tables, colours, the typeface
        // and the ad helper all come from it.
        global = (Global)getApplicationContext();
        // The data source has to be opened before AddData moves the cursor.
        myBaseLib.Open(global.mydoushuxuezi.linkinfo_hzsearchbs.fp, global.mydoushuxuezi.linkinfo_hzsearchbs.Addr);
        Intent myintent = getIntent();
        // Missing extras fall back to 0, the first catalogue and its first radical.
        PYMulu = myintent.getIntExtra("PYMulu",0);
        PYPosition = myintent.getIntExtra("PYPosition",0);

        ActionBar myactionBar = getSupportActionBar();
        if (myactionBar != null) {
            myactionBar.setCustomView(R.layout.actionbar_title_hz_search_by_bs_2);
            //ActionBar.DISPLAY_SHOW_CUSTOM 允许自定义视图，
            //ActionBar.DISPLAY_SHOW_TITLE 允许自定义标题
            myactionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            kjTitleName = findViewById(R.id.actionbar_title_hz_search_by_bs_2_name);//标题栏
            kjEsc = findViewById(R.id.actionbar_title_hz_search_by_bs_2_esc);//返回键
            kjEsc.setOnClickListener(myClickListener);
        }

        // InitKJ has to run first, because AddData writes text into the views it looks up.
        InitKJ();
        AddData();
        myBanner =  findViewById(R.id.ads_hz_search_by_bs_2);
        global.Tencent_ShowNativeAD(myBanner,bv,bvView,0);
    }
    private void InitKJ() {
        kjtvPy = findViewById(R.id.tv_search_hz_bs2);//部首名称
        kjivSpeak = findViewById(R.id.iv_search_hz_bs2_speak);//读拼音键
        kjivSpeak.setOnClickListener(myClickListener);//读拼音键

        kjflLeftPy = findViewById(R.id.fl_hz_search_by_bs2_left);//拼音和部首名的左侧键
        kjflLeftPy.setOnClickListener(myClickListener);//拼音和部首名的左侧键
        kjflRightPy = findViewById(R.id.fl_hz_search_by_bs2_right);//拼音和部首名的右侧键
        kjflRightPy.setOnClickListener(myClickListener);//拼音和部首名的右侧键

        kjLeftPy = findViewById(R.id.tv_hz_search_by_bs2_left);//拼音和部首名的左侧键上的文字
        kjRightPy = findViewById(R.id.tv_hz_search_by_bs2_right);//拼音和部首名的右侧键上的文字

        kjCurrNum = findViewById(R.id.tv_search_hz_bs2_num);//当前部首序号/部首总数
    }

    private void AddData() {
        // Resetting to the root makes each call start from the same place, not from wherever the
        // previous call left the cursor; the left and right keys call AddData again.
        myBaseLib.GoRoot();
        myBaseLib.GoNextPath(PYMulu);
        PYMaxNum = myBaseLib.GetMaxItem();
        //显示当前页面部首
        int index0,index1;
        // GetData turns a position into the index that ReadContentEx takes; column 0 of that entry
        // holds the radical's name.
        index0 =  myBaseLib.GetData(PYPosition);//获取本页面部首在部首目录下的具体index
        String mystring0 = myBaseLib.ReadContentEx(index0,0);//获取本页面部首
        // Every name except 难检字 gets the 部 suffix, so an entry 木 is shown as 木部.
        if ( mystring0.compareTo("难检字")!=0){
            mystring0 += "部";
        }
        kjtvPy.setText(mystring0);
        //显示Title
        mystring0 = getResources().getString(R.string.str_hz_input_mode_bs) + " - "+ mystring0;
        kjTitleName.setText(mystring0);
        //左右部首显示控制
        String mystring1 = "-";
        // A neighbour label stays "-" at either end, for example the left label at PYPosition 0
        // and the right label at PYPosition PYMaxNum-1.
        if (PYPosition>0){
            index0 =  myBaseLib.GetData(PYPosition-1);//获取左侧部首在部首目录下的具体index
            mystring0 = myBaseLib.ReadContentEx(index0,0);//获取左侧部首
            if ( mystring0.compareTo("难检字")!=0){
                mystring1 = mystring0 + "部";
            }else mystring1 = mystring0;
        }
        String mystring3 = "-";
        if (PYPosition<PYMaxNum-1){
            index1 =  myBaseLib.GetData(PYPosition+1);//获取右侧部首在部首目录下的具体index
            mystring0 = myBaseLib.ReadContentEx(index1,0);//获取右侧部首
            if ( mystring0.compareTo("难检字")!=0){
                mystring3 = mystring0 + "部";
            }else mystring3 = mystring0;
        }
        kjLeftPy.setText(mystring1);
        kjRightPy.setText(mystring3);
        //显示当前部首序号和部首总数
        mystring0 = PYPosition+1 +"/" + PYMaxNum;
        kjCurrNum.setText(mystring0);
        // Leaves the cursor inside the current radical; the title rows below and every later
        // LoadOnePyData call read relative to this level.
        myBaseLib.GoNextPath(PYPosition);
        //加入标题按键，并添加点击事件
        gvShowTitle = (NoScrollGridView)findViewById(R.id.gv_search_bs2_list_title);//标题表格控件
        listdatatitle.clear();
        int num = myBaseLib.GetMaxItem();
        for (int i = 0; i < num; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();//每个标题项对应的HashMap
            // Each title map keeps its text and its own row index i.
            int index = myBaseLib.GetData(i);//index也就是本项在父集合的偏移量
            map.put("hz", myBaseLib.ReadContentEx(index,0));
            map.put("position",i);
            listdatatitle.add(map);
        }

        adapterpytitle = new ListTitleSimpleAdapter(this, listdatatitle,
                R.layout.item_show_bh, new String[]{"hz"}, new int[]{R.id.tv_show_bh_hz});
        gvShowTitle.setAdapter(adapterpytitle);
        gvShowTitle.setOnItemClickListener(myItemClickListenerTitle);


        gvShowContent = (NoScrollGridView)findViewById(R.id.gv_search_bs2_list);//汉字表格控件
        MyDensityUtil dp = new MyDensityUtil();
        // The font-size table entry for the current FontSize is converted from dp to pixels;
        // ListAllSimpleAdapter uses the same value so the cells come out square.
        int cellsize = MyDensityUtil.dip2px(this, global.FontSizePx[global.FontSize]);//cellsize,只能是整形
        gvShowContent.setColumnWidth(cellsize);
        // currItem is 0 on first load and after each radical change, so the first title's
        // characters are shown.
        LoadOnePyData(currItem);//默认加载currItem位置的汉字
        adapterpy = new ListAllSimpleAdapter(this, listdata,
                R.layout.item_pyhz, new String[]{"py", "hz"}, new int[]{R.id.pyhz_py, R.id.pyhz_hz});
        gvShowContent.setAdapter(adapterpy);
        gvShowContent.setOnItemClickListener(myItemClickListener);
    }
    //点击按键事件
    private  View.OnClickListener myClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int myid = v.getId();
            // The back key closes the page with the reverse slide animation.
            if (myid ==R.id.actionbar_title_hz_search_by_bs_2_esc){
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
            }else if (myid ==R.id.iv_search_hz_bs2_speak){
                PlayPyMp3();
            }else if (myid ==R.id.fl_hz_search_by_bs2_left){
                // At the first radical the tap does nothing.
                if (PYPosition > 0) {
                    PYPosition--;
                    // The new radical may have fewer titles, so the selection goes back to the
                    // first one.
                    currItem =0;
                    AddData();
                    adapterpy.notifyDataSetChanged();//数据有了变化，更新表格数据
                    adapterpytitle.notifyDataSetChanged();//数据有了变化，更新标题数据
                }
            }else if (myid ==R.id.fl_hz_search_by_bs2_right){
                if (PYPosition < PYMaxNum-1){
                    PYPosition ++;
                    currItem =0;
                    AddData();
                    adapterpy.notifyDataSetChanged();//数据有了变化，更新表格数据
                    adapterpytitle.notifyDataSetChanged();//数据有了变化，更新标题数据
                }
            }
        }
    };
    //for gv_search_bs2_list
    private class ListAllSimpleAdapter extends SimpleAdapter {
        public ListAllSimpleAdapter(Context context,
                                    List<? extends Map<String, ?>> data, int resource, String[] from,
                                    int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * Sizes each cell to cellsize by cellsize and applies Global's pinyin typeface, colours
         * and text sizes on every bind, so changed settings show the next time the grid redraws.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            MyDensityUtil dp = new MyDensityUtil();
            int cellsize = MyDensityUtil.dip2px(HzSearchByBs2Activity.this, global.FontSizePx[global.FontSize]);//cellsize,只能是整形
            view.setLayoutParams(new LinearLayout.LayoutParams(cellsize, cellsize));
            TextView kjPY = view.findViewById(R.id.pyhz_py);
            kjPY.setTypeface(global.tf_py);
            kjPY.setTextColor(global.PyColor);
            kjPY.setTextSize(global.FontSizePy[global.FontSize]);
            TextView kjHZ = view.findViewById(R.id.pyhz_hz);
            kjHZ.setTextColor(global.HzColor);
            kjHZ.setTextSize(global.FontSizeHz[global.FontSize]);
            return view;
        }
    }
    //for gv_search_bs2_list_title
    private class ListTitleSimpleAdapter extends SimpleAdapter {
        public ListTitleSimpleAdapter(Context context,
                                      List<? extends Map<String, ?>> data, int resource, String[] from,
                                      int[] to) {
            super(context, data, resource, from, to);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            TextView part_text = (TextView) view.findViewById(R.id.tv_show_bh_hz);
            // The button shape follows the position in the row and the colour follows the
            // selection; with 3 titles and currItem 1, row 0 gets the left shape, row 1 the
            // selected middle shape with white text, and row 2 the right shape.
            if (position ==currItem){
                // A lone title has size 1, fails both size checks and gets the middle shape.
                if (listdatatitle.size()>1 && position ==0)
                    view.setBackgroundResource(R.drawable.btn_menu_left_selected);
                else if (listdatatitle.size()>1&& position ==listdatatitle.size()-1)
                    view.setBackgroundResource(R.drawable.btn_menu_right_selected);
                else view.setBackgroundResource(R.drawable.btn_menu_middle_selected);
                part_text.setTextColor(0xffffffff);
            } else{
                if (listdatatitle.size()>1 && position ==0)
                    view.setBackgroundResource(R.drawable.btn_menu_left);
                else if (listdatatitle.size()>1&& position ==listdatatitle.size()-1)
                    view.setBackgroundResource(R.drawable.btn_menu_right);
                else view.setBackgroundResource(R.drawable.btn_menu_middle);
                part_text.setTextColor(0xff333333);
            }
            return view;
        }
    }
    //点击标题项，加载该项下的汉字
    private  AdapterView.OnItemClickListener myItemClickListenerTitle = new AdapterView.OnItemClickListener() {
        //传递四个参数，parent:You can notice that it is an AdapterView. In fact, it is your listview.
        //view:In addition to your item containers, Adapter can also create space between cells.
        //So catching here the cell itself.
        //position:It is the position of the touched cell whatever kind of view it is
        //id: in most cases. It is the position of the touched cell excluding space cell
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the title that is already selected skips the reload.
            if (position !=currItem){
                currItem = position;
                // Works because AddData left the cursor at the radical level and LoadOnePyData
                // returns it there.
                LoadOnePyData(currItem);
                adapterpy.notifyDataSetChanged();//数据有了变化，更新表格数据
                adapterpytitle.notifyDataSetChanged();//数据有了变化，更新标题数据
            }
        }
    };
    //点击汉字，打开汉字显示页面
    private  AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        //传递四个参数，parent:You can notice that it is an AdapterView. In fact, it is your listview.
        //view:In addition to your item containers, Adapter can also create space between cells.
        //So catching here the cell itself.
        //position:It is the position of the touched cell whatever kind of view it is
        //id: in most cases. It is the position of the touched cell excluding space cell
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent myintent = new Intent();
            // The receiving page gets the full list and the tapped index; an ArrayList of HashMap
            // is Serializable, so it fits in the intent.
            myintent.putExtra("position",position);
            myintent.putExtra("hzmode",0);
            myintent.putExtra("hzlist",listdata);
            myintent.setClass(HzSearchByBs2Activity.this, HzShowMainActivity.class);
            startActivity(myintent);//启动,遍历模式
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    };

    private void PlayPyMp3(){

    }

    private void LoadOnePyData(int position){
        // Clearing first means position -1 leaves an empty grid.
        listdata.clear();
        if (position==-1) return ;
        // Steps into the chosen title; the GoPrePath at the end steps back, so the next call with
        // another position starts from the radical level again.
        myBaseLib.GoNextPath(position);
        int num = myBaseLib.GetMaxItem();
        for (int i = 0; i < num; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();//每个汉字对应的HashMap
            int index = myBaseLib.GetData(i);//index也就是本汉字在父集合的偏移量
            String text = myBaseLib.ReadContentEx(index,0);
            // Column 1 holds the pinyin; a null value becomes "" so every map has a String under
            // "py".
            String mypy = myBaseLib.ReadContentEx(index,1);
            if(mypy==null) mypy = "";
            map.put("py",  mypy);
            map.put("hz", text);
            map.put("position",i);
            map.put("hzmode",0);
            listdata.add(map);
        }
        // Skipping this step would leave the cursor one level too deep for the next title tap.
        myBaseLib.GoPrePath();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view if one was created, before the activity is torn down.
        if (bvView != null) bvView.destroy();
        super.onDestroy();
    }
}

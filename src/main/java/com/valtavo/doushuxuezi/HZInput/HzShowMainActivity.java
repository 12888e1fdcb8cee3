/*
 * Shows one row at a time from a list of character and pinyin rows passed in by the launching
 * intent, and the left and right buttons step through that list. For the current row, GetShowPyHz
 * splits the pinyin on spaces and collects the displayable characters into the parallel ShowPy and
 * ShowHz arrays. CurrShowHzPy picks which pair is shown, and in mode 1 a horizontal grid lets the
 * user choose another pair. ShowHZInfo fills the reading, frequency, stroke and radical rows from
 * a lookup through Global's shared helper, and ShowHZDictionary renders the entry from the
 * dictionary chosen by the tab. Taps on those rows play audio or open search screens at a computed
 * position, and closing the screen sends a refresh broadcast.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Constants;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.System.MyDensityUtil;
import com.valtavo.doushuxuezi.System.MyDoushuxuezi;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.dictfunc.DictExpClass;
import com.alvonex.mylibrary.dictfunc.DictOpenClass;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.zuokufunc.LinkLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//常用汉字和生僻字查看主页面
public class HzShowMainActivity extends AppCompatActivity {
    /**
     * Application object cast in onCreate; it supplies fonts, colours, font-size tables, music
     * playback state and the mydoushuxuezi helper that every lookup goes through.
     */
    Global global;  // 全局变量
    ViewGroup myBanner,myBanner1;
    TextView tvTitleName;
    ImageView kjEsc,kjDictionary;


    /**
     * Each row is expected to carry "hz" and "py" keys, which GetContent and onCreate read with
     * toString(); onCreate replaces this empty list with the one from the intent.
     */
    public ArrayList<HashMap<String, Object>> arrListHZ = new ArrayList<HashMap<String,Object>>();     // 字符串  //  列表内容
    /**
     * Number of space-separated syllables found by GetShowPyHz; ShowMultiHZButton builds exactly
     * this many grid cells.
     */
    int MaxShowHzPy=0; // 最大显示的拼音和汉字个数
    /**
     * Index into ShowPy and ShowHz of the pair being shown; a grid tap changes it, and moving to
     * another row resets it to 0.
     */
    int CurrShowHzPy=0; // 当前显示的拼音和汉字下标
    /**
     * Parallel to ShowHz: slot i holds the pinyin for the character in slot i, and both are
     * rewritten on every call to GetShowPyHz.
     */
    String[] ShowPy=new  String[20]; // 需要显示的拼音
    String[] ShowHz=new  String[20]; // 需要显示的汉字
    TextView kjLeftHz,kjRightHz,kjCurrNum;
    /**
     * Index of the current row in arrListHZ; the left/right handler keeps it between 0 and
     * MaxHzPyNum-1.
     */
    int HZPosition=0;
    /**
     * Read once from the intent; 1 makes the multi-character grid visible and rebuilt on every row
     * change, any other value hides it.
     */
    int HZMode=0;
    String CurrHz,CurrPy;
    int MaxHzPyNum=0;
    UnifiedBannerView bv;
    NativeExpressAD bv1;
    NativeExpressADView bvView;

    /**
     * Set by ShowHZInfo: 1 when the character lookup returned data, 0 when it did not; the
     * pronunciation click uses it to choose between hzoneinfo's readings and ShowPy.
     */
    int iHzInfoFlag=0;

    HzOneInfoClass kjHzInfo;
    RelativeLayout kjrlTYPy0,kjrlTYPy1,kjrlTYPy2,kjrlTYPy3;
    TextView kjTYPy0,kjTYPy1,kjTYPy2,kjTYPy3;
    RelativeLayout kjrlPypdPy0,kjrlPypdPy1,kjrlPypdPy2,kjrlPypdPy3;
    TextView kjPypdPy0,kjPypdPy1,kjPypdPy2,kjPypdPy3;

    RelativeLayout kjrlBuShou,kjrlBiHua;
    TextView kjtvBuShou,kjtvBiHua;

    /**
     * Result of the latest lookup and possibly null; the radical and stroke click handlers read
     * it, and those rows are only shown when it is non-null.
     */
    HZInfoClass.struOneHzInfo hzoneinfo;

    ListAllSimpleAdapter myAdapter;
    GridView kjGridViewShowHZ;
    /**
     * Selected dictionary tab; 1 and 2 pick two specific dictionaries, and 0 or any other value
     * picks the third.
     */
    int iCurrTableItem=0;

    FrameLayout kjLeft,kjRight;

    TabLayout tab_layout;

    /**
     * Rows behind the grid, one per syllable, each holding "py", "hz" and its index under
     * "position".
     */
    ArrayList<HashMap<String, Object>> arrFavoriteListHZ = new ArrayList<HashMap<String,Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_show_main);
        global=(Global)getApplicationContext();

        // The intent must carry a non-null "hzlist" and a "position" inside it, because the lines
        // below index the list at that position without checks.
        Intent intent = getIntent();
        // 取出位置数据
        HZPosition = intent.getIntExtra("position", 0);

        // 取出汉字列表数据
        arrListHZ = (ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra("hzlist");
        // 取出汉字显示方式，1表示显示多个汉字
        HZMode=intent.getIntExtra("hzmode",0);

        // 取出当前位置的汉字和拼音
        CurrHz=arrListHZ.get(HZPosition).get("hz").toString();
        CurrPy=arrListHZ.get(HZPosition).get("py").toString();
        // Row count, used to clamp navigation and to print the "n/total" counter.
        MaxHzPyNum=arrListHZ.size();

        // Must run before ShowHZInfo and ShowHZDictionary, which both index ShowHz with
        // CurrShowHzPy (0 here).
        GetShowPyHz(CurrPy,CurrHz);

        //获取到活动的actionBar
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // The title, back and dictionary views are looked up only after the custom action bar
        // layout has been set, since they live inside it.
        if (actionBar != null) {
            //显示自定义布局
            actionBar.setCustomView(R.layout.actionbar_title_hz_show_main);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // 获取id
            tvTitleName = findViewById(R.id.actionbar_title_hz_show_main_name);
            tvTitleName.setText(CurrHz);
            kjEsc = findViewById(R.id.actionbar_title_hz_show_main_esc);
            kjEsc.setOnClickListener(myClickListener);

            kjDictionary = findViewById(R.id.actionbar_title_hz_show_main_dictionary);
            kjDictionary.setOnClickListener(myClickListener);
        }

        // Binds the views and listeners that ShowMultiHZButton, ShowHZInfo and ShowHZDictionary
        // write to, so it has to come before those calls.
        InitKj();

        if(HZMode==1)
        {
            ShowMultiHZButton();
        }

        ShowHZInfo();
        ShowHZDictionary();

        myBanner =  (ViewGroup)this.findViewById(R.id.banner_hz_show_main);
        // Banner and native ads are placed into their own containers through Global helpers; the
        // last argument is passed through to those helpers unchanged.
        global.Tencent_ShowBanner2AD(this, myBanner, bv,0);
        //广告接入;
        myBanner1 =  (ViewGroup)this.findViewById(R.id.ads_hz_show_main);
        global.Tencent_ShowNativeAD(myBanner1,bv1,bvView,2);


    }

    //自定义按键监听器
    private View.OnClickListener myClickListener= new View.OnClickListener() {
        // One listener serves every clickable view; the branches below are separate ifs keyed on
        // view id, so for any given view only one of them runs.
        public void onClick(View view) {
            int TempPos=0;
            int viewid=view.getId();
            // Saved so the screen is redrawn only when the position really moved; at either end
            // the clamp leaves it unchanged and nothing is refreshed.
            int oldHZPosition=HZPosition;

            if(viewid==R.id.actionbar_title_hz_show_main_esc)
            {
                EscActivity();
            }

            if(viewid==R.id.actionbar_title_hz_show_main_dictionary)
            {
                Intent intent = new Intent();
                // Sends the pair currently selected in the grid, not CurrHz, which is the whole
                // row's text.
                intent.putExtra("hz", ShowHz[CurrShowHzPy]);
                intent.setClass(HzShowMainActivity.this, BaiduDictActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }


            // Left steps back and right steps forward through arrListHZ, stopping at 0 and at
            // MaxHzPyNum-1 instead of wrapping.
            if(viewid==R.id.fl_hz_show_main_left || viewid==R.id.fl_hz_show_main_right)
            {
                if(viewid==R.id.fl_hz_show_main_left)
                {
                    if(HZPosition>0)
                    {
                        HZPosition--;
                    }
                }
                else
                {
                    if(HZPosition<MaxHzPyNum-1)
                    {
                        HZPosition++;
                    }
                }
                if(oldHZPosition!=HZPosition)
                {
                    // The new row may have fewer syllables, so the selection goes back to the
                    // first pair before the arrays are rebuilt.
                    CurrShowHzPy=0; // 当前显示的拼音和汉字下标
                    CurrPy=GetContent(HZPosition,1);
                    CurrHz=GetContent(HZPosition,0);
                    GetShowPyHz(CurrPy,CurrHz);
                    if(HZMode==1)
                    {
                        ShowMultiHZButton();
                    }
                    ShowHZInfo();
                    ShowHZDictionary();
                }
            }

            // Pronunciation rows: the chosen reading is turned into a voice name, stored as the
            // first entry of Global's play list, and played.
            if(viewid==R.id.rl_hz_show_main_pd_py0 || viewid==R.id.rl_hz_show_main_pd_py1 || viewid==R.id.rl_hz_show_main_pd_py2 || viewid==R.id.rl_hz_show_main_pd_py3)
            {
                String strTempPY;
                // With lookup data, each of the four rows maps to the reading at the same index;
                // without it only row 0 is visible, so the text comes from the split pinyin.
                if(iHzInfoFlag==1)
                {
                    if(viewid==R.id.rl_hz_show_main_pd_py1)
                    {
                        strTempPY=hzoneinfo.strPYData[1];
                    }
                    else if(viewid==R.id.rl_hz_show_main_pd_py2)
                    {
                        strTempPY=hzoneinfo.strPYData[2];
                    }
                    else if(viewid==R.id.rl_hz_show_main_pd_py3)
                    {
                        strTempPY=hzoneinfo.strPYData[3];
                    }
                    else
                    {
                        strTempPY=hzoneinfo.strPYData[0];
                    }
                }
                else
                {
                    strTempPY=ShowPy[CurrShowHzPy];
                }
                // Playback state lives in Global so the music service can read it; the position is
                // reset to 0 so the new single entry is played.
                global.MusicCurrPlayPosition=0;
                global.MusicPlayNameOne[0]=global.mydoushuxuezi.GetPyPdVoice(strTempPY, 0);
                PlayPyMp3(0);
            }
            // Common-reading rows: the displayed pinyin text is looked up in the pinyin table, and
            // the result is used to open the pinyin search screen.
            if(viewid==R.id.rl_hz_show_main_ty_py0 || viewid==R.id.rl_hz_show_main_ty_py1 || viewid==R.id.rl_hz_show_main_ty_py2 || viewid==R.id.rl_hz_show_main_ty_py3)
            {
                String strTempPinYin="";
                if(viewid==R.id.rl_hz_show_main_ty_py3)
                {
                    strTempPinYin=kjTYPy3.getText().toString();
                }
                else if(viewid==R.id.rl_hz_show_main_ty_py2)
                {
                    strTempPinYin=kjTYPy2.getText().toString();
                }
                else if(viewid==R.id.rl_hz_show_main_ty_py1)
                {
                    strTempPinYin=kjTYPy1.getText().toString();
                }
                else
                {
                    strTempPinYin=kjTYPy0.getText().toString();
                }

                TempPos=global.mydoushuxuezi.mypinyinclass.GetPyPosition(strTempPinYin);
                // -1 means the pinyin was not found, and in that case nothing is opened.
                if(TempPos!=-1)
                {
                    //1：查找文件并计算拼音位置以及每个拼音的长度
                    TempPos += 1;
                    TempPos = TempPos / 5;
                    TempPos *= 5;

                    //2：查找到了，呼叫另外一个程序显示汉字和查找到的位置
                    Intent intent = new Intent();
                    intent.putExtra("PYPosition", TempPos);    //搜索到的位置
                    intent.setClass(HzShowMainActivity.this, HzSearchByPy2Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }

            //部首查汉字
            if(viewid==R.id.rl_hz_show_main_bu_shou)
            {
                // Filled by GetBuShouPosition with a directory and a position, and both are passed
                // on to the radical search screen.
                MyDoushuxuezi.classMulu MuluRet= new MyDoushuxuezi.classMulu();
                String strTempPinYin=hzoneinfo.strBuShou;
                // The special radical value compared here is passed whole; any other radical
                // string is cut to its first character before the lookup.
                if(!strTempPinYin.equals("难检字"))
                {
                    strTempPinYin=strTempPinYin.substring(0,1);
                }
                TempPos=global.mydoushuxuezi.GetBuShouPosition(strTempPinYin, MuluRet);
                if(TempPos!=-1)
                {
                    //2：查找到了，呼叫另外一个程序显示汉字和查找到的位置
                    Intent intent = new Intent();
                    intent.putExtra("PYMulu", MuluRet.Mulu0);       //搜索到的目录
                    intent.putExtra("PYPosition", MuluRet.Mulu1);   //搜索到的位置
                    intent.setClass(HzShowMainActivity.this, HzSearchByBs2Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
            //笔画查汉字
            if(viewid==R.id.rl_hz_show_main_bi_hua)
            {
                // Same flow as the radical branch, but it looks up the stroke count text and opens
                // the stroke search screen.
                MyDoushuxuezi.classMulu MuluRet= new MyDoushuxuezi.classMulu();
                String strTempPinYin=hzoneinfo.strBiHua;
                TempPos=global.mydoushuxuezi.GetBiHuaPosition(strTempPinYin, MuluRet);
                if(TempPos!=-1)
                {
                    //2：查找到了，呼叫另外一个程序显示汉字和查找到的位置
                    Intent intent = new Intent();
                    intent.putExtra("PYMulu", MuluRet.Mulu0);       //搜索到的目录
                    intent.putExtra("PYPosition", MuluRet.Mulu1);      //搜索到的位置
                    intent.setClass(HzShowMainActivity.this, HzSearchByBh2Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        }
    };

    //从指定的字符串中获取拼音
    private void GetShowPyHz(String strPinYin,String strHZ)
    {
        // Splits strPinYin on single spaces into ShowPy and sets MaxShowHzPy. It then copies each
        // character of strHZ that is not a sign, digit, letter, space, ideographic space or NUL
        // into ShowHz in order, so "中,国" gives the pair 中 and 国.
        CodeConvertClass cc = new CodeConvertClass();
        int iCurLoc, iStartPos, i;
        int iFlag = 0;
        char cChar;
        short sChar;

        //拆分拼音
        iCurLoc = 0;
        iStartPos = 0;

        // Each space closes one syllable; for "zhong guo" the loop stores "zhong" and moves
        // iStartPos past the space.
        for (i = 0; i < strPinYin.length(); i++) {
            if (strPinYin.charAt(i) == ' ') {
                ShowPy[iCurLoc] = strPinYin.substring(iStartPos, i);
                iStartPos = i + 1;
                iCurLoc++;
            }
        }
        // After the loop i equals the length and iStartPos is at most the length, so the last
        // piece is always stored: "zhong guo" adds "guo" for a count of 2, a trailing space adds
        // an empty entry, and an empty string gives one empty entry.
        if (i >= iStartPos) {
            ShowPy[iCurLoc] = strPinYin.substring(iStartPos, i);
            iCurLoc++;
        }
        MaxShowHzPy = iCurLoc;

        iCurLoc = 0;
        iStartPos = 0;

        for (i = 0; i < strHZ.length(); i++) {
            cChar = strHZ.charAt(i);
            sChar = (short) cChar;
            iFlag = 0;
            // Any one of the four tests marks the character as skipped; the CodeConvertClass
            // checks receive the char narrowed to a short.
            if (cc.IsUnicodeSign(sChar) == 1)
                iFlag = 1;
            if (cc.IsDigital(sChar, 1, 1) == 1)
                iFlag = 1;
            if (cc.IsAlphabet(sChar, 1, 1) == 1)
                iFlag = 1;
            if (cChar == ' ' || cChar == '　' || cChar == '\0')
                iFlag = 1;
            // Kept characters fill consecutive slots, so ShowHz[k] lines up with the k-th syllable
            // only when the character text and the pinyin hold the same number of units.
            if (iFlag != 1) {
                ShowHz[iCurLoc] = strHZ.substring(i, i + 1);
                iStartPos = i + 1;
                iCurLoc++;
            }
        }
        // This always runs and writes the text after the last kept character into the next slot,
        // which is an empty string when the last character was kept.
        if (i >= iStartPos) {
            ShowHz[iCurLoc] = strHZ.substring(iStartPos, i);
        }
    }

    /**
     * Looks up every view used later and attaches the shared click listener to the pronunciation,
     * common-reading, radical, stroke and left/right views. It sets the grid's visibility from
     * HZMode and hooks the dictionary tabs.
     */
    private void InitKj()
    {
        kjHzInfo=findViewById(R.id.kj_hz_show_main_hz_info);
        kjrlTYPy0=(RelativeLayout)findViewById(R.id.rl_hz_show_main_ty_py0);
        kjTYPy0 = findViewById(R.id.tv_hz_show_main_ty_py0);
        kjrlTYPy0.setOnClickListener(myClickListener);
        kjrlTYPy1=(RelativeLayout)findViewById(R.id.rl_hz_show_main_ty_py1);
        kjTYPy1 = findViewById(R.id.tv_hz_show_main_ty_py1);
        kjrlTYPy1.setOnClickListener(myClickListener);
        kjrlTYPy2=(RelativeLayout)findViewById(R.id.rl_hz_show_main_ty_py2);
        kjTYPy2 = findViewById(R.id.tv_hz_show_main_ty_py2);
        kjrlTYPy2.setOnClickListener(myClickListener);
        kjrlTYPy3=(RelativeLayout)findViewById(R.id.rl_hz_show_main_ty_py3);
        kjTYPy3 = findViewById(R.id.tv_hz_show_main_ty_py3);
        kjrlTYPy3.setOnClickListener(myClickListener);

        kjrlPypdPy0=(RelativeLayout)findViewById(R.id.rl_hz_show_main_pd_py0);
        kjPypdPy0 = findViewById(R.id.tv_hz_show_main_pd_py0);
        kjrlPypdPy0.setOnClickListener(myClickListener);
        kjrlPypdPy1=(RelativeLayout)findViewById(R.id.rl_hz_show_main_pd_py1);
        kjPypdPy1 = findViewById(R.id.tv_hz_show_main_pd_py1);
        kjrlPypdPy1.setOnClickListener(myClickListener);
        kjrlPypdPy2=(RelativeLayout)findViewById(R.id.rl_hz_show_main_pd_py2);
        kjPypdPy2 = findViewById(R.id.tv_hz_show_main_pd_py2);
        kjrlPypdPy2.setOnClickListener(myClickListener);
        kjrlPypdPy3=(RelativeLayout)findViewById(R.id.rl_hz_show_main_pd_py3);
        kjPypdPy3 = findViewById(R.id.tv_hz_show_main_pd_py3);
        kjrlPypdPy3.setOnClickListener(myClickListener);


        kjrlBuShou=(RelativeLayout)findViewById(R.id.rl_hz_show_main_bu_shou);
        kjrlBuShou.setOnClickListener(myClickListener);
        kjtvBuShou = findViewById(R.id.tv_hz_show_main_bu_shou_name);
        kjrlBiHua=(RelativeLayout)findViewById(R.id.rl_hz_show_main_bi_hua);
        kjrlBiHua.setOnClickListener(myClickListener);
        kjtvBiHua = findViewById(R.id.tv_hz_show_main_bi_hua_name);

        kjGridViewShowHZ = (GridView) findViewById(R.id.gridview_hz_show_main_multi_hz);
        // Visibility is fixed here from HZMode; the grid itself is only filled by
        // ShowMultiHZButton.
        if (HZMode == 1)
            kjGridViewShowHZ.setVisibility(View.VISIBLE);
        else
            kjGridViewShowHZ.setVisibility(View.GONE);

        //左右查看
        kjLeft=(FrameLayout)findViewById(R.id.fl_hz_show_main_left);
        kjLeft.setOnClickListener(myClickListener);
        kjRight=(FrameLayout)findViewById(R.id.fl_hz_show_main_right);
        kjRight.setOnClickListener(myClickListener);
        kjLeftHz = findViewById(R.id.tv_hz_show_main_left);
        kjRightHz = findViewById(R.id.tv_hz_show_main_right);
        kjCurrNum = findViewById(R.id.tv_hz_show_main_num);

        tab_layout = (TabLayout) findViewById(R.id.tab_hz_show_main_dict);

        // Only selection matters: it stores the tab index and re-renders the dictionary entry for
        // the current character, and unselect and reselect do nothing.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                iCurrTableItem = tab.getPosition();
                ShowHZDictionary();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



    }

    //选择多音字多少个汉字显示
    public class ListAllSimpleAdapter extends SimpleAdapter {

        /**
         * SimpleAdapter that binds "py" and "hz" into item_pyhz and then resizes and restyles each
         * cell from Global's current font-size index.
         */
        public ListAllSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                                    int resource, String[] from, int[] to)
        {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            MyDensityUtil DensityUtil = new MyDensityUtil();
            // Each cell is made square, with its side taken in dp from FontSizePx at the current
            // FontSize index and converted to pixels.
            int px= DensityUtil.dip2px(HzShowMainActivity.this,global.FontSizePx[global.FontSize]);
            RelativeLayout.LayoutParams TempPar = new RelativeLayout.LayoutParams(px,px);
            view.setLayoutParams(TempPar);

            TextView kjpy = view.findViewById(R.id.pyhz_py);
            // The pinyin uses Global's pinyin typeface and colour, and the character uses only
            // colour; both sizes come from tables indexed by the same FontSize.
            kjpy.setTypeface(global.tf_py);
            kjpy.setTextColor(global.PyColor);
            kjpy.setTextSize(global.FontSizePy[global.FontSize]);

            TextView kjhz = view.findViewById(R.id.pyhz_hz);
            kjhz.setTextColor(global.HzColor);
            kjhz.setTextSize(global.FontSizeHz[global.FontSize]);
            return view;
        }

    }

    /**
     * Rebuilds the grid with one cell per syllable and sizes it to a single row. It returns 0 in
     * all cases, and onCreate and the navigation handler call it only when HZMode is 1.
     */
    private int ShowMultiHZButton()
    {
        // Cleared first so rows from the previous character do not stay behind.
        arrFavoriteListHZ.clear();
        for (int i = 0; i < MaxShowHzPy; i++)
        {
            // 创建表的行内容
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("py", ShowPy[i]);
            map.put("hz", ShowHz[i]);
            map.put("position", i);
            arrFavoriteListHZ.add(map);
        }


        myAdapter = new ListAllSimpleAdapter(HzShowMainActivity.this,
                arrFavoriteListHZ,
                R.layout.item_pyhz,
                new String[]{"py", "hz"},
                new int[]{R.id.pyhz_py, R.id.pyhz_hz});


        kjGridViewShowHZ.setAdapter(myAdapter);
        kjGridViewShowHZ.setOnItemClickListener(myItemClickListener);
        kjGridViewShowHZ.setOnScrollListener(myScrollListener);
        kjGridViewShowHZ.setSelection(0);

        MyDensityUtil DensityUtil = new MyDensityUtil();
        // A 68dp cell with 1dp spacing, one column per item; at a density of 2 with 3 items the
        // width is (136+2)*3 = 414 px, so everything sits in one horizontal row.
        int iCellPx = DensityUtil.dip2px(HzShowMainActivity.this,68);
        int iSpacingPx = DensityUtil.dip2px(HzShowMainActivity.this,1);
        int iNumber = arrFavoriteListHZ.size();

        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams((iCellPx+iSpacingPx)*iNumber, LinearLayout.LayoutParams.MATCH_PARENT);
        kjGridViewShowHZ.setLayoutParams(params); // 重点
        kjGridViewShowHZ.setColumnWidth(iCellPx); // 重点
        kjGridViewShowHZ.setHorizontalSpacing(iSpacingPx); // 间距
        // NO_STRETCH keeps the columns at iCellPx instead of spreading them over the width.
        kjGridViewShowHZ.setStretchMode(GridView.NO_STRETCH);

        kjGridViewShowHZ.setNumColumns(iNumber); // 重点

        return 0;
    }

    /**
     * Mode 1 returns the row's "py" value and any other mode returns "hz"; Position must be a
     * valid index into arrListHZ.
     */
    private String GetContent(int Position,int Mode)
    {
        String strContent="";
        if(Mode==1)//拼音
        {
            strContent=arrListHZ.get(Position).get("py").toString();
        }
        else//汉字
        {
            strContent=arrListHZ.get(Position).get("hz").toString();
        }
        return strContent;
    }

    //列表点击事件
    private AdapterView.OnItemClickListener myItemClickListener=new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only a different cell triggers a redraw; the row position and arrays stay the same,
            // and just the selected pair changes.
            if(CurrShowHzPy!=position)
            {
                CurrShowHzPy=position;
                ShowHZInfo();
                ShowHZDictionary();
            }
        }
    };

    private AbsListView.OnScrollListener myScrollListener =new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Shows ShowHz[CurrShowHzPy] and fills the reading, frequency, radical and stroke rows from a
     * lookup on its first character. It updates the neighbour labels, the counter and the title,
     * and always returns 0.
     */
    private int ShowHZInfo()
    {
        kjHzInfo.SetShowHz(ShowHz[CurrShowHzPy]);

        // 查询当前汉字的信息
        char cChar = ShowHz[CurrShowHzPy].charAt(0);
        // The lookup is keyed on one char, so only the first unit of the selected string is used.
        HZInfoClass.struOneHzInfo OneHzInfo = global.mydoushuxuezi.GetHZData(cChar);
        hzoneinfo=OneHzInfo;
        if(hzoneinfo!=null)
        {
            iHzInfoFlag=1;

            String[] strPinYin = new String[20];
            // Number of readings; rows 1 to 3 are hidden first and then shown one by one as the
            // count reaches 2, 3 and 4, so a character with two readings shows rows 0 and 1.
            int iPinYinNum=hzoneinfo.iPinYinNum;
            strPinYin[0]= hzoneinfo.strPYData[0];
            // 处理通用拼音
            kjTYPy0.setText(strPinYin[0]);
            kjTYPy0.setTypeface(global.tf_py);

            //处理拼音频度
            kjPypdPy0.setText(global.mydoushuxuezi.GetPinduPy(strPinYin[0]));
            kjPypdPy0.setTypeface(global.tf_py);

            kjrlTYPy1.setVisibility(View.VISIBLE);
            kjrlPypdPy1.setVisibility(View.VISIBLE);
            kjrlTYPy1.setVisibility(View.INVISIBLE);
            kjrlPypdPy1.setVisibility(View.INVISIBLE);

            kjrlTYPy2.setVisibility(View.INVISIBLE);
            kjrlPypdPy2.setVisibility(View.INVISIBLE);

            kjrlTYPy3.setVisibility(View.INVISIBLE);
            kjrlPypdPy3.setVisibility(View.INVISIBLE);

            if (iPinYinNum >= 2) {
                strPinYin[1] = hzoneinfo.strPYData[1];
                kjrlTYPy1.setVisibility(View.VISIBLE);
                kjTYPy1.setText(strPinYin[1]);
                kjTYPy1.setTypeface(global.tf_py);
                kjrlPypdPy1.setVisibility(View.VISIBLE);
                kjPypdPy1.setText(global.mydoushuxuezi.GetPinduPy(strPinYin[1]));
                kjPypdPy1.setTypeface(global.tf_py);
            }
            if (iPinYinNum >= 3) {
                strPinYin[2] = hzoneinfo.strPYData[2];
                kjrlTYPy2.setVisibility(View.VISIBLE);
                kjTYPy2.setText(strPinYin[2]);
                kjTYPy2.setTypeface(global.tf_py);
                kjrlPypdPy2.setVisibility(View.VISIBLE);
                kjPypdPy2.setText(global.mydoushuxuezi.GetPinduPy(strPinYin[2]));
                kjPypdPy2.setTypeface(global.tf_py);
            }
            if (iPinYinNum >= 4) {
                strPinYin[3] = hzoneinfo.strPYData[3];
                kjrlTYPy3.setVisibility(View.VISIBLE);
                kjTYPy3.setText(strPinYin[3]);
                kjTYPy3.setTypeface(global.tf_py);
                kjrlPypdPy3.setVisibility(View.VISIBLE);
                kjPypdPy3.setText(global.mydoushuxuezi.GetPinduPy(strPinYin[3]));
                kjPypdPy3.setTypeface(global.tf_py);
            }

            //处理笔画
            //处理部首
            kjrlBuShou.setVisibility(View.VISIBLE);
            kjrlBiHua.setVisibility(View.VISIBLE);
            // Labels combine a string resource with the lookup value in full-width brackets.
            kjtvBiHua.setText(getString(R.string.str_hzinfo_bhz)+"（"+hzoneinfo.strBiHua+"）");
            kjtvBuShou.setText(getString(R.string.str_hzinfo_bsz)+"（"+hzoneinfo.strBuShou+"）");

        }
        else
        {
            // Without lookup data, the split pinyin stands in for reading 0, the other reading
            // rows are hidden, and the radical and stroke rows are removed so their handlers,
            // which read hzoneinfo, cannot be reached.
            iHzInfoFlag=0;
            kjTYPy0.setText(ShowPy[CurrShowHzPy]);
            kjTYPy0.setTypeface(global.tf_py);
            kjPypdPy0.setText(global.mydoushuxuezi.GetPinduPy(ShowPy[CurrShowHzPy]));
            kjPypdPy0.setTypeface(global.tf_py);

            kjrlTYPy1.setVisibility(View.VISIBLE);
            kjrlPypdPy1.setVisibility(View.VISIBLE);
            kjrlTYPy1.setVisibility(View.INVISIBLE);
            kjrlPypdPy1.setVisibility(View.INVISIBLE);

            kjrlTYPy2.setVisibility(View.INVISIBLE);
            kjrlPypdPy2.setVisibility(View.INVISIBLE);

            kjrlTYPy3.setVisibility(View.INVISIBLE);
            kjrlPypdPy3.setVisibility(View.INVISIBLE);

            kjrlBuShou.setVisibility(View.GONE);
            kjrlBiHua.setVisibility(View.GONE);
        }

        // Neighbour labels show the characters of the previous and next rows, or "-" at either end
        // or when the list has fewer than two rows.
        if(MaxHzPyNum<2)
        {
            kjLeftHz.setText("-");
            kjRightHz.setText("-");
        }
        else
        {
            if(HZPosition>0)
            {
                String strHZ=GetContent(HZPosition-1,0);
                String strPy=GetContent(HZPosition-1,1);
                kjLeftHz.setText(strHZ);
            }
            else
            {
                kjLeftHz.setText("-");
            }
            if(HZPosition<MaxHzPyNum-1)
            {
                String strHZ=GetContent(HZPosition+1,0);
                String strPy=GetContent(HZPosition+1,1);
                kjRightHz.setText(strHZ);
            }
            else
            {
                kjRightHz.setText("-");
            }
        }
        // Counter is 1-based: position 0 in a list of 5 shows "1/5".
        kjCurrNum.setText((HZPosition + 1) + "/" + MaxHzPyNum);
        tvTitleName.setText(CurrHz);
        return 0;
    }

    /**
     * Opens the dictionary chosen by iCurrTableItem, looks up ShowHz[CurrShowHzPy] and rebuilds
     * the content container from the entry's titles and lines. When the word is not found it shows
     * a not-found item instead.
     */
    private void ShowHZDictionary()
    {
        LinkLibClass.struLinkLibContentInfo linkinfo = new LinkLibClass.struLinkLibContentInfo();
        int ContentFlag=0;
        DictOpenClass doc ;
        DictExpClass dec;
        // The link info objects are shared fields on the helper and supply the file handle and
        // address that OpenDictionary1 needs.
        if(iCurrTableItem==1)
        {
            linkinfo = global.mydoushuxuezi.linkinfo_dict_chi_chi_ancient;
        }
        else if(iCurrTableItem==2)
        {
            linkinfo = global.mydoushuxuezi.linkinfo_dict_chi_chi_synant;
        }
        else
        {
            linkinfo = global.mydoushuxuezi.linkinfo_dict_chi_chi_characters;
        }

        doc = new DictOpenClass();
        // A return value of 0 is treated as success; on any other value the method returns without
        // touching the container, so the earlier content stays on screen.
        if (doc.OpenDictionary1(linkinfo.fp,linkinfo.Addr) == 0)
        {
            ContentFlag = doc.GetDictTotalNum();
            DictOpenClass.struDictFindResult FindRet = doc.DictFindWord1(ShowHz[CurrShowHzPy]);

            // 获取 LayoutInflater 对象
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout showcontent = findViewById(R.id.ll_hz_show_main_dict_show_content);
            // Cleared before adding views, so switching tabs or characters replaces the content
            // instead of appending to it.
            showcontent.removeAllViews();

            // FindResult 0 means the word was found, and WordNo then identifies the entry that
            // dec.Open reads.
            if(FindRet.FindResult == 0)
            {
                dec = new DictExpClass();
                DictExpClass.DictExpContentClass ExpContent;
                ExpContent = new DictExpClass.DictExpContentClass();
                // Here Open returning 1 is treated as success, which differs from OpenDictionary1,
                // where 0 means success.
                if(dec.Open(doc, FindRet.WordNo) == 1)
                {
                    int iMaxTitle = dec.GetMaxTitleNum();
                    // Three levels: each title adds a heading item when it has content, then each
                    // explanation under it adds one numbered item per non-null line.
                    for(int iTitleIndex = 0;iTitleIndex<iMaxTitle;iTitleIndex++)
                    {
                        ExpContent = dec.GetTitleContent(iTitleIndex,0);
                        if(ExpContent!=null)
                        {
                            // 加载布局
                            View itemView = inflater.inflate(R.layout.item_dict_show_contents_pos, showcontent, false);
                            // 获取并设置布局中的控件
                            TextView kjNum = itemView.findViewById(R.id.tv_dict_show_contents_pos);
                            kjNum.setText(ExpContent.strContent0);
                            ImageView kjSpeak = itemView.findViewById(R.id.iv_dict_show_contents_pos_speak);
                            kjSpeak.setVisibility(View.GONE);
                            // 将加载的布局添加到容器中
                            showcontent.addView(itemView);
                        }
                        int iMaxExp = dec.GetMaxExpNum(iTitleIndex);
                        for(int iExpIndex=0;iExpIndex<iMaxExp;iExpIndex++)
                        {
                            int iMaxLine = dec.GetMaxLineNum(iTitleIndex,iExpIndex);
                            for(int iVolIndex=0;iVolIndex<iMaxLine;iVolIndex++)
                            {
                                ExpContent = dec.GetLineContent(iTitleIndex,iExpIndex,iVolIndex,0);
                                if(ExpContent != null)
                                {
                                    // 加载布局
                                    View itemView = inflater.inflate(R.layout.item_dict_show_contents_normal, showcontent, false);
                                    // 获取并设置布局中的控件
                                    TextView kjNum = itemView.findViewById(R.id.tv_dict_show_contents_normal0);
                                    kjNum.setText(ExpContent.strNum);
                                    TextView kjContent = itemView.findViewById(R.id.tv_dict_show_contents_normal1);
                                    kjContent.setText(ExpContent.strContent0);
                                    // 将加载的布局添加到容器中
                                    showcontent.addView(itemView);
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // 加载布局
                View itemView = inflater.inflate(R.layout.item_dict_show_contents_no_find, showcontent, false);
                // 将加载的布局添加到容器中
                showcontent.addView(itemView);
            }
        }
    }

    // 播放拼音读音
    private void PlayPyMp3(int flag)
    {
        // When playback mode 1 is set, the running service is stopped before the new request is
        // started.
        if(global.MusicPlayMode==1)
        {
            // 停止音乐播放
            stopService(global.MusicIntentOne);
        }
        // A new intent is built on each call and stored back into Global, so a later call can stop
        // this service instance through it.
        if(global.MusicPlayNameOne != null)
        {
            global.MusicIntentOne = new Intent();
            // MP3_PLAY_MODE_HZ_Show_Main is the value the player service receives for this one-shot
            // playback.
            global.MusicIntentOne.putExtra("play_mode", Constants.MP3_PLAY_MODE_HZ_Show_Main);
            global.MusicIntentOne.setClass(HzShowMainActivity.this, MusicServiceOne.class);
            startService(global.MusicIntentOne);
        }
    }



    /**
     * Sends a broadcast carrying refresh=1 to receivers registered for this action, then releases
     * any ad views before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        Intent intent = new Intent();
        intent.putExtra("refresh", 1);
        intent.setAction("com.valtavo.doushuxuezi.strokesactivity");//action与接收器相同
        sendBroadcast(intent);
        // 销毁广告
        if (bv != null) {
            // Banner and native ad views are destroyed only when their fields are non-null.
            bv.destroy();
        }
        /**
         * 销毁NativeExpressAdView
         */
        if (bvView != null) {
            bvView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Closes the screen with the reverse slide animation, matching the push animations used when
     * opening the other screens.
     */
    private void EscActivity() {
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

}

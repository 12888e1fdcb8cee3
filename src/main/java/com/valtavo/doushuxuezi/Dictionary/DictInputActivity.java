/*
 * Shows one dictionary as a list of entry rows that follows what the user types, and loads more
 * rows as the user scrolls. onCreate opens the dictionary chosen by the "DictNo" extra and fills
 * the list from the entry found for the "InputString" extra. Each text change, and each scroll
 * that stops at the top or bottom, goes through SetMainWordListPosition into ReadMainWord.
 * ReadMainWord edits the shared row list arrDictListWord and iStartMainWordNo, the dictionary unit
 * number of its first row. Tapping a row saves the word to the input history and opens
 * DictShowActivity for that unit.
 */
package com.valtavo.doushuxuezi.Dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.alvonex.mylibrary.dictfunc.DictClass;
import com.alvonex.mylibrary.dictfunc.DictExpClass;
import com.alvonex.mylibrary.dictfunc.DictOpenClass;
import com.alvonex.mylibrary.inputcontrol.inputcontrol;
import com.alvonex.mylibrary.zuokufunc.ZuoKuFlagClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictInputActivity extends Activity {
    //全局变量
    Global global;

    String strDictInputWord = "";
    inputcontrol kjInputWord;
    ImageView kjEsc;

    UnifiedBannerView bv;
    ViewGroup myBanner;

    //词典打开类
    DictOpenClass MyDictionaryClass = new DictOpenClass();
    //词典号
    int iDictionaryNo = 0;
    //词典字词总数
    int iDictTotalNum = 0;
    int iCurrMainWordNo = 0;
    /**
     * Dictionary unit number of the first row in arrDictListWord; -1 until the first load. Rows
     * then cover consecutive units starting here.
     */
    int iStartMainWordNo = -1;
    /**
     * Rows read per call to ReadMainWord, in either direction.
     */
    private final int DICTIONARY_SHOW_MAIN_WORD_NUM = 20;
    /**
     * Backing data for myAdapter. Each row holds the display strings plus "Position", the
     * dictionary unit number the row came from.
     */
    ArrayList<HashMap<String, Object>> arrDictListWord = new ArrayList<HashMap<String, Object>>();
    ListView kjListMainWord;
    //读取词典单元列表所需数据
    ListSimpleAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_input);

        global = (Global) getApplicationContext();

        Intent myIntent = getIntent();

        String BufStr = myIntent.getStringExtra("InputString");
        iDictionaryNo = myIntent.getIntExtra("DictNo", -1);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int ScreenWidth = dm.widthPixels;
        int ScreenHeight = dm.heightPixels;

        MyDictionaryClass = global.mydoushuxuezi.InitMyDictionary(iDictionaryNo);
        // With no dictionary open, the activity closes before any view or listener is wired.
        if (MyDictionaryClass == null) {
            EscActivity();
            return;
        }

        //获取字典字词总数
        iDictTotalNum = MyDictionaryClass.GetDictTotalNum();

        DictOpenClass.struDictFindResult DictFindResult1;
        // Empty input falls back to the fixed word "啊", so the list always starts at a real entry.
        if(BufStr.equals(""))
            DictFindResult1 = MyDictionaryClass.DictFindWord1("啊");
        else
            DictFindResult1 = MyDictionaryClass.DictFindWord1(BufStr);

        //读取主词单元的前20单元
        ReadMainWord(DictFindResult1.WordNo);

        //读取词单元列表
        kjListMainWord = findViewById(R.id.lv_dictionary_list_word);
        myAdapter = new ListSimpleAdapter(this,arrDictListWord,R.layout.item_list_main_word_one,
                new String[] {"MainWord","WordAttr","WordPOS","WordSubNo","WordExp"},
                new int[] {R.id.tv_dictionary_main_word,R.id.tv_dictionary_main_word_attr,R.id.tv_dictionary_main_word_pos,
                        R.id.tv_dictionary_main_word_sub_no,R.id.tv_dictionary_main_word_exp});
        kjListMainWord.setAdapter(myAdapter);
        kjListMainWord.setOnItemClickListener(myItemClickListener);

        //设置滚动监听
        kjListMainWord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only acts once scrolling stops: reaching the first row loads earlier entries,
                // reaching the last row appends later ones.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (kjListMainWord.getFirstVisiblePosition() == 0) {
                        SetMainWordListPosition(-1);
                    } else if (kjListMainWord.getLastVisiblePosition() == (kjListMainWord.getCount() - 1)) {
                        SetMainWordListPosition(-2);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        kjInputWord = findViewById(R.id.kj_input_dictionary_word);
        EditText kjEditText = kjInputWord.getEditTextInput();
        kjEditText.setTextSize(16);
        // Set before the TextWatcher is added, so the first text does not run a second search on
        // top of the one above.
        kjEditText.setText(BufStr);
        // Pop-up height in pixels: half the screen minus 200, e.g. 1920 high gives 760.
        kjInputWord.SetPopHeight(ScreenHeight / 2 - 200);
        kjInputWord.SetHintText(getResources().getString(R.string.str_input_hint));
        kjEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                strDictInputWord = s.toString();
                DictOpenClass.struDictFindResult DictFindResult1;
                if(strDictInputWord.equals(""))
                    DictFindResult1 = MyDictionaryClass.DictFindWord1("啊");
                else
                    DictFindResult1 = MyDictionaryClass.DictFindWord1(strDictInputWord);

                // Each edit rebuilds the list from the matched unit and scrolls it back to the
                // top.
                SetMainWordListPosition(DictFindResult1.WordNo);
            }
        });
        kjEditText.setFocusable(false);
        // setFocusableInTouchMode(true) makes the field focusable again, so requestFocus puts the
        // cursor in it on open.
        kjEditText.setFocusableInTouchMode(true);
        kjEditText.requestFocus();

        //退出按钮
        kjEsc = findViewById(R.id.iv_dictionary_input_esc);
        kjEsc.setOnClickListener(myClickListener);

        //初始化腾讯广告位
        myBanner = (ViewGroup) this.findViewById(R.id.banner_dict_input);
        global.Tencent_ShowBanner2AD(this, myBanner, bv, 1);
    }

    /**
     * 读取字词
     *
     * @param iStartNo 传入的-1 前包括20行，传入的-2，向下包括20行，其它为从字典的那个单元开始
     * @return 返回总共读取多少行
     */
    private int ReadMainWord(int iStartNo) {
        // Reads up to 20 entries and returns how many rows were added. -1 prepends entries before
        // the current first row, -2 appends after the last row, and any other value clears the
        // list and starts at that unit.
        int iMainWordLineNum = 0;
        if (iStartNo == -1) {
            for (int i = 0; i < DICTIONARY_SHOW_MAIN_WORD_NUM; i++) {
                // Stops at unit 0. For example, with iStartMainWordNo 5 this reads units 4, 3, 2,
                // 1, 0 and returns 5.
                if (iStartMainWordNo <= 0) break;
                iStartMainWordNo--;
                String strMainWord = MyDictionaryClass.ReadDictMainWord1(iStartMainWordNo, 0);
                DictClass.struDictMainWordAttrInfo DictMainWordAttr = MyDictionaryClass.ReadDictMainWordAttr(iStartMainWordNo, 0);
                String strAttr = "";
                if (DictMainWordAttr != null) {
                    strAttr = DictMainWordAttr.AttrContent;
                }
                String strPOS = "";
                String strSubWord = "";
                String strWordExp = "";
                DictExpClass MyDictExp = new DictExpClass();
                DictExpClass.DictExpContentClass ContentTemp1;
                // A row still shows its word and attribute when the explanation cannot be opened;
                // POS, sub-number and explanation stay empty.
                if (MyDictExp.Open(MyDictionaryClass, iStartMainWordNo) == 1) {
                    ContentTemp1 = MyDictExp.GetTitleContent(0, 0);
                    if (ContentTemp1 != null) {
                        strPOS = ContentTemp1.strContent0;
                        // Pinyin titles are shown inside square brackets.
                        if (ContentTemp1.iFlag == ZuoKuFlagClass.ZKFLAG_no_py)
                            strPOS = "[" + ContentTemp1.strContent0 + "]";
                    }
                    // Only the first line of the explanation is shown. The leading spaces separate
                    // it from the preceding column.
                    ContentTemp1 = MyDictExp.GetLineContent(0, 0, 0, 0);
                    if (ContentTemp1 != null) {
                        strSubWord = " " + ContentTemp1.strNum;
                        strWordExp = " " + ContentTemp1.strContent0;
                    }
                }

                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("MainWord", strMainWord);
                item.put("WordAttr", strAttr);
                item.put("Position", iStartMainWordNo);
                item.put("WordPOS", strPOS);
                item.put("WordSubNo", strSubWord);
                item.put("WordExp", strWordExp);
                // Insert at index 0 while counting down, so rows stay in ascending unit order.
                arrDictListWord.add(0, item);
                iMainWordLineNum++;
            }
        } else {
            //本次读取的起始单元，向下追加时列表起始单元不变
            int iReadStartNo;
            if (iStartNo == -2) {
                // Next unit after the last row. For example, a first unit of 100 with 40 rows
                // reads from 140.
                iReadStartNo = iStartMainWordNo + arrDictListWord.size();
            } else {
                iStartMainWordNo = iStartNo;
                arrDictListWord.clear();
                iReadStartNo = iStartMainWordNo;
            }
            for (int i = 0; i < DICTIONARY_SHOW_MAIN_WORD_NUM; i++) {
                // Stops at the dictionary's end, so fewer than 20 rows, or none, may be added.
                if ((iReadStartNo + i) >= iDictTotalNum) break;
                String strMainWord = MyDictionaryClass.ReadDictMainWord1(iReadStartNo + i, 0);
                DictClass.struDictMainWordAttrInfo DictMainWordAttr = MyDictionaryClass.ReadDictMainWordAttr(iReadStartNo + i, 0);
                String strAttr = "";
                if (DictMainWordAttr != null) {
                    strAttr = DictMainWordAttr.AttrContent;
                }
                String strPOS = "";
                String strSubWord = "";
                String strWordExp = "";
                DictExpClass MyDictExp = new DictExpClass();
                DictExpClass.DictExpContentClass ContentTemp1;
                if (MyDictExp.Open(MyDictionaryClass, iReadStartNo + i) == 1) {
                    ContentTemp1 = MyDictExp.GetTitleContent(0, 0);
                    if (ContentTemp1 != null) {
                        strPOS = ContentTemp1.strContent0;
                        if (ContentTemp1.iFlag == ZuoKuFlagClass.ZKFLAG_no_py)
                            strPOS = "[" + ContentTemp1.strContent0 + "]";
                    }
                    ContentTemp1 = MyDictExp.GetLineContent(0, 0, 0, 0);
                    if (ContentTemp1 != null) {
                        strSubWord = " " + ContentTemp1.strNum;
                        strWordExp = " " + ContentTemp1.strContent0;
                    }
                }

                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("MainWord", strMainWord);
                item.put("WordAttr", strAttr);
                item.put("Position", iReadStartNo + i);
                item.put("WordPOS", strPOS);
                item.put("WordSubNo", strSubWord);
                item.put("WordExp", strWordExp);
                arrDictListWord.add(item);
                iMainWordLineNum++;
            }
        }
        return iMainWordLineNum;
    }

    private void SetMainWordListPosition(int Position) {
        if (Position == -1) {
            // At unit 0 there is nothing earlier to load.
            if (iStartMainWordNo > 0) {
                //读取主词单元
                int iMainWordLineNum = ReadMainWord(-1);
                myAdapter.notifyDataSetChanged();
                // New rows were inserted in front, so selecting their count keeps the row the user
                // was looking at in place.
                kjListMainWord.setSelection(iMainWordLineNum);
            }
        } else if (Position == -2) {
            //读取主词单元
            ReadMainWord(-2);
            myAdapter.notifyDataSetChanged();
        } else {
            int iMainWordLineNum = ReadMainWord(Position);
            myAdapter.notifyDataSetChanged();
            kjListMainWord.setSelection(0);
        }
    }

    private class ListSimpleAdapter extends SimpleAdapter {
        private Context myContext;

        public ListSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Binding is left to SimpleAdapter; only the attribute text gets the pinyin typeface
            // from Global.
            View v = super.getView(position, convertView, parent);
            TextView MainWord = v.findViewById(R.id.tv_dictionary_main_word);
            TextView MainWordAttr = v.findViewById(R.id.tv_dictionary_main_word_attr);
            MainWordAttr.setTypeface(global.tf_py);
            return v;
        }
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_dictionary_input_esc) {
                EscActivity();
            }
        }
    };

    /*** 字词监听*/
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // "Position" holds an Integer, whose hashCode is its value, so this recovers the unit
            // number.
            int iNo = arrDictListWord.get(position).get("Position").hashCode();
            String InPutWord = MyDictionaryClass.ReadDictMainWord1(iNo, 0);
            //添加搜索历史
            kjInputWord.saveHistory(InPutWord);

            Intent myIntent = new Intent();
            myIntent.setClass(DictInputActivity.this, DictShowActivity.class);
            myIntent.putExtra("DictNo", iDictionaryNo);    //传递词典号
            myIntent.putExtra("WordNo", iNo);
            startActivity(myIntent);
        }
    };

    /**
     * 退出界面,左右切换效果
     */
    private void EscActivity() {
        // Finishes with a reverse slide animation.
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

    /**
     * 销毁界面释放广告数据
     */
    @Override
    protected void onDestroy() {
        // Releases the banner only when one was assigned.
        if (null != bv){
            bv.destroy();
        }
        super.onDestroy();
    }

}

/*
 * Shows an opened book from myBaseLib either as a list of rows (global.iGXMuluMode 0) or as blocks
 * of tappable text links (mode 1), and plays the audio stored with each item through
 * MusicServiceOne. InitKJ opens the file for global.iGXCurrKBNo and builds both modes at once.
 * LoadShowListData fills arrListAllContent, LoadShowTextData fills the parallel block arrays, and
 * ShowTextView repaints link colours and the detail panel. Every entry map carries mulu0, mulu1
 * and mulu2, the indexes used to walk myBaseLib back to that item; myBaseLib is one shared cursor,
 * so each reader starts with GoRoot. Continuous playback spans calls: PlayPyMp3 writes one item's
 * audio to 1.mp3 and starts the service, then MyMusicReceiver advances with GotoNextPrePage and
 * plays again until it reports the end.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valtavo.doushuxuezi.HZInput.HzShowMainActivity;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Constants;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.System.MyDensityUtil;
import com.valtavo.doushuxuezi.System.SmartScrollView;
import com.valtavo.doushuxuezi.System.SpanTextView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every reload goes through InitKJ. List and text state live side by side in the fields below, so
 * either mode can be shown without reopening the book.
 */
public class GuoXuePlayMainActivity extends AppCompatActivity {
    /**
     * Application-wide state read on every reload: book number, chapter, display mode, info mode,
     * fonts and the playback service intent.
     */
    Global global;
    /**
     * These four views belong to the custom action bar view and are assigned only when
     * getSupportActionBar is non-null; InitKJ and SetMp3Icon use kjExp and kjPlay directly.
     */
    ImageView kjEsc, kjExp, kjPlay, kjSelectMode;
    /**
     * The three receivers are kept so onDestroy can unregister the same instances that onCreate
     * registered.
     */
    MyReceiver receiver = null;
    MySystemReceiver receiverSystem = null;
    MyMusicReceiver receiverMusic = null;
    ActionBar actionBar;
    /**
     * InitKJ toggles kjNoBookMode, kjGXListMode and kjGXTextMode so exactly one is visible.
     * kjGXText is the container inside the text panel that receives one inflated view per block.
     */
    LinearLayout kjNoBookMode;
    LinearLayout kjGXListMode;
    LinearLayout kjGXText;
    RelativeLayout kjGXTextMode;

    SmartScrollView kjSVGXTextMode;

    /**
     * Set to 1 while continuous playback runs, 0 otherwise. StopPyMp3 acts and MyMusicReceiver
     * advances only when it is 1, and ShowTextView hides the per-item buttons while it is 1.
     */
    int iPlayMode = 0;
    /**
     * LocalBookName is the path InitKJ opens: the book's local directory, then "/", then its file
     * name.
     */
    String LocalBookName, UrlBookName;
    /**
     * fsLib opens the file and myBaseLib reads it after Open. myBaseLib keeps a current position
     * that GoRoot, GoNextPath and GoPrePath move, and loading, display and playback all share it.
     */
    FileSystemClass fsLib = new FileSystemClass();
    BaseLibClass myBaseLib = new BaseLibClass();
    /**
     * Holds one map per first-level entry, with keys hz, py and mulu0. It stays empty when
     * iMaxDepth is 3, which makes GotoNextPrePage treat the book as a single chapter.
     */
    ArrayList<HashMap<String, Object>> arrListAllMulu = new ArrayList<HashMap<String, Object>>();
    /**
     * List-mode rows. Index 0 is the chapter's own title row, with mulu1 and mulu2 at -1 and
     * position 0; every item follows in order, with position counting from 1. The adapter and
     * HzShowMainActivity both index it by row.
     */
    ArrayList<HashMap<String, Object>> arrListAllContent = new ArrayList<HashMap<String, Object>>();
    /**
     * A value of 3 means there is no chapter level: the chapter index is forced to 0 and
     * GoNextPath(0) after GoRoot is skipped. Any other value adds that step and shows the chapter
     * picker.
     */
    int iMaxDepth;

    //Other
    private static final int LM_UI_SHOW_LINE_NUM = 20;

    //----List View Mode
    LinearLayout kjTitleShowMulu;
    TextView kjSelectMulu;
    ShowContentAdapter AdapterShowContent;
    ListView kjLVShowContent;
    /**
     * iListModeCurrPlayItem is the row being played, or -1 for none; the adapter paints that row
     * red and animates its speaker icon.
     */
    int iListModeStartLine = 0, iListModeCurrPlayItem = -1;
    /**
     * iLMStartShowLine counts the rows already added and doubles as the first position
     * LoadShowListData still needs. iLMUILoadFlag becomes 1 once a pass reaches the chapter's end,
     * after which scrolling no longer loads.
     */
    int iLMStartShowLine = 0;
    int iLMUILoadFlag = 0;

    //-----Text MODE
    private static final int TM_UI_SHOW_LINE_NUM = 20;
    /**
     * Parallel arrays indexed by text-mode block. Each block is one SpanTextView whose text joins
     * its items, and the matching list holds each item's map with its iStart..iEnd character range
     * in that text. Block indexes must stay below the 5000 slots.
     */
    SpanTextView[] mySpanTextViewContent = new SpanTextView[5000];
    ArrayList<HashMap<String, Object>>[] myArrayListContent = new ArrayList[5000];
    /**
     * iTextModeChapterNum counts filled blocks, including the trailing padding block.
     * iTextModeMaxItemNum numbers items across all blocks, and that number becomes the link text.
     * iTextModeSelectItemNo is the selected item number, or -1.
     */
    int iTextModeChapterNum = 0, iTextModeMaxItemNum = 0, iTextModeSelectItemNo = -1;
    /**
     * Copies of the selected item's texts, taken by ShowTextView and used by the detail panel and
     * the copy button.
     */
    String strCurrHz = "", strCurrPy = "", strCurrExp0 = "", strCurrExp1 = "";
    /**
     * Block index and index within that block of the selected item, set by ShowTextView and
     * GetMp3Position; PlayPyMp3 and the write button read the item through them.
     */
    int iCurrSearchII, iCurrSearchJJ;
    /**
     * Text-mode counterparts of iLMStartShowLine and iLMUILoadFlag, except that iTMStartShowLine
     * counts whole blocks rather than single items.
     */
    int iTMStartShowLine = 0, iTMUILoadFlag = 0;
    LinearLayout kjControl;
    TextView kjShowHz, kjShowPy, kjShowExp0, kjShowExp1;
    ImageView kjOnePlay, kjCopy, kjWrite;

    UnifiedBannerView bv;
    /**
     * Counts show calls made while ads are on; every 20th may show the interstitial.
     */
    int iLearnNum = 0;
    UnifiedInterstitialAD iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guo_xue_play_main);
        //No Screen Off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        global = (Global) getApplicationContext();

        //Register My Receiver
        receiver = new MyReceiver();
        // RECEIVER_NOT_EXPORTED limits each receiver to broadcasts sent from within this app; all
        // three are unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valtavo.doushuxuezi.gx_play_change");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        //Global Change Receiver
        receiverSystem = new MySystemReceiver();
        IntentFilter filterSystem = new IntentFilter();
        filterSystem.addAction("com.valtavo.doushuxuezi.global");
        ContextCompat.registerReceiver(this, receiverSystem, filterSystem, ContextCompat.RECEIVER_NOT_EXPORTED);
        //Music Play Receiver
        receiverMusic = new MyMusicReceiver();
        IntentFilter filterMusic = new IntentFilter();
        filterMusic.addAction("com.valtavo.doushuxuezi.musicserviceone");
        ContextCompat.registerReceiver(this, receiverMusic, filterMusic, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The action bar views must be found before InitKJ, which sets kjExp's image; without an
        // action bar these fields stay null.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_title_guo_xue_main);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            kjEsc = findViewById(R.id.actionbar_title_guo_xue_main_esc);
            kjEsc.setOnClickListener(myClickListener);
            kjSelectMode = findViewById(R.id.actionbar_title_guo_xue_main_mulu);
            kjSelectMode.setOnClickListener(myClickListener);
            kjExp = findViewById(R.id.actionbar_title_guo_xue_main_exp);
            kjExp.setOnClickListener(myClickListener);
            kjPlay = findViewById(R.id.actionbar_title_guo_xue_main_play);
            kjPlay.setOnClickListener(myClickListener);
        }
        InitKJ();

        // Loads the interstitial at start so that a later show call can find it ready.
        Tencent_LoadIntersitialAD(0);

    }

    //============================================
    //函数名称：InitKJ()
    //功能描述：初始化
    //入口参数：
    //返回参数: 无
    //============================================
    private void InitKJ() {
        // Rebuilds everything for the current global.iGXCurrKBNo and global.iGXPlayMulu, and may
        // run again at any time. Each call reopens the file, clears the loaded rows and blocks,
        // and creates a new adapter. It also resets the current list row and the selected text
        // item to -1, so callers that need a position must set it afterwards.
        boolean bLoadContentFlag = false;
        kjNoBookMode = findViewById(R.id.ll_guo_xue_play_main_no_book);
        kjNoBookMode.setOnClickListener(myClickListener);
        kjGXListMode = findViewById(R.id.ll_guo_xue_play_main_list_mode);
        kjGXText = findViewById(R.id.ll_guo_xue_play_main_text_mode);
        kjGXTextMode = findViewById(R.id.rl_guo_xue_play_main_text_mode);

        // Shows the saved iGXShowInfoMode on the action bar icon.
        if (global.iGXShowInfoMode == 1) {
            kjExp.setImageResource(R.drawable.title_about_selected);
        } else {
            kjExp.setImageResource(R.drawable.title_about_pressed);
        }
        //判断是否选择了书
        if (global.iGXCurrKBNo == -1) {
            kjNoBookMode.setVisibility(View.VISIBLE);
            kjGXListMode.setVisibility(View.GONE);
            kjGXTextMode.setVisibility(View.GONE);
            actionBar.hide();
        } else {
            iListModeCurrPlayItem = -1;
            kjNoBookMode.setVisibility(View.GONE);
            // iGXMuluMode 1 shows the text panel and anything else shows the list; both are built
            // below either way.
            if (global.iGXMuluMode == 1) {
                kjGXListMode.setVisibility(View.GONE);
                kjGXTextMode.setVisibility(View.VISIBLE);
            } else {
                kjGXListMode.setVisibility(View.VISIBLE);
                kjGXTextMode.setVisibility(View.GONE);
            }
            actionBar.show();
            // Both paths come from the arrays in global.mydoushuxuezi, indexed by iGXCurrKBNo.
            UrlBookName = global.mydoushuxuezi.GXURLBaseAddr[global.iGXCurrKBNo] + global.mydoushuxuezi.GXBinName[global.iGXCurrKBNo];
            LocalBookName = global.mydoushuxuezi.GXLocalBaseAddr[global.iGXCurrKBNo] + "/" + global.mydoushuxuezi.GXBinName[global.iGXCurrKBNo];
            //判断书是否存在
            int iRet = fsLib.fs_open(LocalBookName, FileSystemClass.FS_OPENMODE_READ);
            if (iRet == 0) {
                myBaseLib.Open(fsLib, 0);
                iMaxDepth = myBaseLib.GetMaxDepth();
                bLoadContentFlag = true;
            }
            if (bLoadContentFlag == true) {
                //判断目录模式
                LoadMuluData();     //加载目录
                kjTitleShowMulu = findViewById(R.id.ll_title_guo_xue_main_mulu);
                kjTitleShowMulu.setOnClickListener(myClickListener);
                if (iMaxDepth == 3) {
                    kjTitleShowMulu.setVisibility(View.GONE);
                } else {
                    kjTitleShowMulu.setVisibility(View.VISIBLE);
                    kjSelectMulu = findViewById(R.id.tv_title_guo_xue_main_mulu);
                    kjSelectMulu.setText(arrListAllMulu.get(global.iGXPlayMulu).get("hz").toString());
                }
                //List Mode
                iLMStartShowLine = 0;
                LoadShowListData();
                kjLVShowContent = findViewById(R.id.lv_guo_xue_play_main_mulu);
                // The columns map keys py, hz, exp0 and exp1 to the row's text views;
                // ShowContentAdapter adds colours, tags and click handling.
                AdapterShowContent = new ShowContentAdapter(this, arrListAllContent, R.layout.item_list_guo_xue_main_hzpy, new String[]{"py", "hz", "exp0", "exp1"}, new int[]{R.id.tv_list_guo_xue_main_hzpy_py, R.id.tv_list_guo_xue_main_hzpy_hz, R.id.tv_list_guo_xue_main_hzpy_exp, R.id.tv_list_guo_xue_main_hzpy_exp1});
                kjLVShowContent.setAdapter(AdapterShowContent);
                kjLVShowContent.setOnItemClickListener(myItemClickListener);
                kjLVShowContent.setOnScrollListener(myListViewsScrollListener);
                iListModeStartLine = 0;
                kjLVShowContent.setSelection(0);
                //Show Text Mode
                kjShowHz = findViewById(R.id.tv_guo_xue_play_main_text_mode_hz);
                kjShowPy = findViewById(R.id.tv_guo_xue_play_main_text_mode_py);
                kjShowExp0 = findViewById(R.id.tv_guo_xue_play_main_text_mode_exp0);
                kjShowExp1 = findViewById(R.id.tv_guo_xue_play_main_text_mode_exp1);
                kjControl = findViewById(R.id.ll_guo_xue_play_main_text_mode_control);
                // The detail panel stays hidden until a text item is selected.
                kjControl.setVisibility(View.GONE);
                kjOnePlay = findViewById(R.id.iv_guo_xue_play_main_text_mode_one_play);
                kjOnePlay.setOnClickListener(myClickListener);
                kjCopy = findViewById(R.id.iv_guo_xue_play_main_text_mode_one_copy);
                kjCopy.setOnClickListener(myClickListener);
                kjWrite = findViewById(R.id.iv_guo_xue_play_main_text_mode_one_write);
                kjWrite.setOnClickListener(myClickListener);

                // Both counters reset so LoadShowTextData clears kjGXText and starts with the
                // title block; ShowTextView then adds link spans to what was loaded.
                iTMStartShowLine = 0;
                iTextModeSelectItemNo = -1;
                LoadShowTextData();
                kjSVGXTextMode = findViewById(R.id.sv_guo_xue_play_main_text_mode);
                kjSVGXTextMode.scrollTo(0, 0);
                ShowTextView();
                // The bottom callback loads more only in text mode and only while the previous
                // load hasn't finished; after a full pass the flag is 1, so it no longer loads.
                kjSVGXTextMode.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
                    @Override
                    public void onScrolledToBottom() {
                        if (global.iGXMuluMode == 1) {
                            if (iTMUILoadFlag == 0) {
                                LoadShowTextData();
                                ShowTextView();
                            }
                        }
                    }

                    @Override
                    public void onScrolledToTop() {
                    }
                });
            } else {
                // On a failed open, shows a message and deletes the book's local directory.
                Toast.makeText(this, getString(R.string.str_open_error), Toast.LENGTH_SHORT).show();
                global.deleteDirectory(global.mydoushuxuezi.GXLocalBaseAddr[global.iGXCurrKBNo]);
            }
        }
    }

    //============================================
    //函数名称：LoadMuluData()
    //功能描述：加载koubi的目录内容
    //入口参数：
    //返回参数: 无
    //============================================
    private void LoadMuluData() {
        // Reads the first level (GoRoot, then GoNextPath(0)) and stores each entry's field 0 as hz
        // and field 1 as py, with its index as mulu0; a missing py becomes "". With iMaxDepth 3
        // the list is only cleared.
        String strHz, strPy;
        HashMap<String, Object> map;
        arrListAllMulu.clear();
        if (iMaxDepth != 3) {
            myBaseLib.GoRoot();
            myBaseLib.GoNextPath(0);
            int iMaxItem = myBaseLib.GetMaxItem();
            for (int ii = 0; ii < iMaxItem; ii++) {
                strHz = myBaseLib.ReadContentExByPosition(ii, 0);
                strPy = myBaseLib.ReadContentExByPosition(ii, 1);
                if (strPy == null) strPy = "";
                map = new HashMap<>();
                map.put("py", strPy);
                map.put("hz", strHz);
                map.put("mulu0", ii);
                arrListAllMulu.add(map);
            }
        }
    }

    //============================================
    //函数名称：LoadShowListData()
    //功能描述：加载正文内容数据
    //入口参数：
    //返回参数: 无
    //============================================
    private void LoadShowListData() {
        // Appends list rows from position iLMStartShowLine on. Position 0 is the chapter title
        // read at the chapter level, and positions 1 onward are the items of each paragraph under
        // it. Each row takes field 0 as hz, 1 as py, 2 as AlignMode (0 when absent), 6 as exp0 and
        // 5 as exp1, with absent text becoming "".
        String strHz, strPy, strAlign, strExp0, strExp1;
        int iAlignMode = 0;
        HashMap<String, Object> map;
        // A start of 0 means a fresh load, so old rows and the completion flag are reset.
        if (iLMStartShowLine == 0) {
            arrListAllContent.clear();
            iLMUILoadFlag = 0;
        }
        int iMulu = global.iGXPlayMulu;

        myBaseLib.GoRoot();
        // With no chapter level the title is read at root position 0; otherwise GoNextPath(0)
        // steps into the chapter list and the title is at iGXPlayMulu.
        if (iMaxDepth == 3) {
            iMulu = 0;
        } else {
            myBaseLib.GoNextPath(0);
        }
        if (iLMStartShowLine <= 0) {
            strHz = myBaseLib.ReadContentExByPosition(iMulu, 0);
            strPy = myBaseLib.ReadContentExByPosition(iMulu, 1);
            if (strPy == null) strPy = "";
            strAlign = myBaseLib.ReadContentExByPosition(iMulu, 2);
            if (strAlign != null) {
                // Field 2 must hold a decimal integer, or Integer.parseInt throws.
                iAlignMode = Integer.parseInt(strAlign);
            } else {
                iAlignMode = 0;
            }
            strExp0 = myBaseLib.ReadContentExByPosition(iMulu, 6);
            if (strExp0 == null) strExp0 = "";
            // exp0 is flattened to one line, while exp1 keeps its line breaks.
            strExp0 = strExp0.replaceAll("\n", " ");
            strExp1 = myBaseLib.ReadContentExByPosition(iMulu, 5);
            if (strExp1 == null) strExp1 = "";
            map = new HashMap<>();
            map.put("py", strPy);
            map.put("hz", strHz);
            map.put("AlignMode", iAlignMode);
            map.put("exp0", strExp0);
            map.put("exp1", strExp1);
            map.put("mulu0", iMulu);
            map.put("mulu1", -1);
            map.put("mulu2", -1);
            map.put("position", 0);
            arrListAllContent.add(map);
            iLMStartShowLine++;
        }
        //标题行占位置0，正文从1开始
        int iPosition = 1;
        // Steps into the chapter; each ii then enters one paragraph, and GoPrePath returns so the
        // next GoNextPath(ii) starts again at the chapter level.
        myBaseLib.GoNextPath(iMulu);
        int iMaxItemMulu, iMaxItemEndData;
        iMaxItemMulu = myBaseLib.GetMaxItem();
        for (int ii = 0; ii < iMaxItemMulu; ii++) {
            myBaseLib.GoNextPath(ii);
            iMaxItemEndData = myBaseLib.GetMaxItem();
            for (int jj = 0; jj < iMaxItemEndData; jj++) {
                // Each added row also raises iLMStartShowLine, so after the first added row it
                // stays equal to iPosition and every later item is added too.
                if (iLMStartShowLine <= iPosition) {
                    strHz = myBaseLib.ReadContentExByPosition(jj, 0);
                    strPy = myBaseLib.ReadContentExByPosition(jj, 1);
                    if (strPy == null) strPy = "";
                    strAlign = myBaseLib.ReadContentExByPosition(jj, 2);
                    if (strAlign != null) {
                        iAlignMode = Integer.parseInt(strAlign);
                    } else {
                        iAlignMode = 0;
                    }
                    strExp0 = myBaseLib.ReadContentExByPosition(jj, 6);
                    if (strExp0 == null) strExp0 = "";
                    strExp0 = strExp0.replaceAll("\n", " ");
                    strExp1 = myBaseLib.ReadContentExByPosition(jj, 5);
                    if (strExp1 == null) strExp1 = "";
                    map = new HashMap<>();
                    map.put("py", strPy);
                    map.put("hz", strHz);
                    map.put("AlignMode", iAlignMode);
                    map.put("exp0", strExp0);
                    map.put("exp1", strExp1);
                    map.put("mulu0", iMulu);
                    map.put("mulu1", ii);
                    map.put("mulu2", jj);
                    map.put("position", iPosition);
                    arrListAllContent.add(map);
                    iLMStartShowLine++;
                }
                iPosition++;
            }
            myBaseLib.GoPrePath();
        }
        // Set after every pass, because the loop always runs to the chapter's end.
        iLMUILoadFlag = 1;
    }

    //============================================
    //函数名称：LoadShowTextData()
    //功能描述：加载数据
    //入口参数：
    //返回参数:
    //============================================
    private void LoadShowTextData() {
        // Builds the text-mode blocks: one title block, one block per paragraph whose text joins
        // its items' field 0, and a padding block at the end. Each item map records mode (0 title,
        // 1 body), its iStart..iEnd range in the block text, its fields, mulu0..mulu2 and a
        // running item number. Paragraph blocks are skipped while iTMStartShowLine exceeds
        // iPosition, which counts from 1 as in LoadShowListData.
        String strHz, strPy, strAlign, strExp0, strExp1;
        int iAlignMode = 0;
        HashMap<String, Object> map;
        int iMulu = global.iGXPlayMulu;
        LayoutInflater inflater = LayoutInflater.from(this);
        View myView;

        // A start of 0 resets the block and item counters and removes every view from kjGXText.
        if (iTMStartShowLine == 0) {
            iTextModeChapterNum = 0;
            iTextModeMaxItemNum = 0;
            kjGXText.removeAllViews();
            iTMUILoadFlag = 0;
        }
        myBaseLib.GoRoot();
        if (iMaxDepth == 3) {
            iMulu = 0;
        } else {
            myBaseLib.GoNextPath(0);
        }
        int iPosition = 1;
        if (iTMStartShowLine <= 0) {
            // Block slots are reused across reloads, so a SpanTextView left in the slot has its
            // spans cleared before the slot gets a new list and view.
            myArrayListContent[iTextModeChapterNum] = new ArrayList<HashMap<String, Object>>();
            myArrayListContent[iTextModeChapterNum].clear();
            if(mySpanTextViewContent[iTextModeChapterNum]!=null){
                mySpanTextViewContent[iTextModeChapterNum].clearAllSpan();
            }
            strHz = myBaseLib.ReadContentExByPosition(iMulu, 0);
            int iStart = 0;
            // The title item covers its whole text, from 0 to its length; field 0 must be non-null
            // here because length() is called on it.
            int iEnd = strHz.length();
            strPy = myBaseLib.ReadContentExByPosition(iMulu, 1);
            if (strPy == null) strPy = "";
            strAlign = myBaseLib.ReadContentExByPosition(iMulu, 2);
            if (strAlign != null) {
                iAlignMode = Integer.parseInt(strAlign);
            } else {
                iAlignMode = 0;
            }
            strExp0 = myBaseLib.ReadContentExByPosition(iMulu, 6);
            if (strExp0 == null) strExp0 = "";
            strExp0 = strExp0.replaceAll("\n", " ");
            strExp1 = myBaseLib.ReadContentExByPosition(iMulu, 5);
            if (strExp1 == null) strExp1 = "";
            map = new HashMap<>();
            map.put("mode", 0);
            map.put("hz", strHz);
            map.put("iStart", iStart);
            map.put("iEnd", iEnd);
            map.put("py", strPy);
            map.put("AlignMode", iAlignMode);
            map.put("exp0", strExp0);
            map.put("exp1", strExp1);
            map.put("mulu0", iMulu);
            map.put("mulu1", -1);
            map.put("mulu2", -1);
            // On a fresh load the title item gets number 0, and body items continue from 1.
            map.put("item", iTextModeMaxItemNum);
            iTextModeMaxItemNum++;
            myArrayListContent[iTextModeChapterNum].add(map);
            myView = inflater.inflate(R.layout.item_guo_xue_title_name, kjGXText, false);
            mySpanTextViewContent[iTextModeChapterNum] = myView.findViewById(R.id.tv_guo_xue_title_name_hz);
            mySpanTextViewContent[iTextModeChapterNum].setText(strHz);
            iTextModeChapterNum++;
            iTMStartShowLine++;
            kjGXText.addView(myView);
        }
        myBaseLib.GoNextPath(iMulu);
        int iMaxItemMulu, iMaxItemEndData;
        iMaxItemMulu = myBaseLib.GetMaxItem();
        for (int ii = 0; ii < iMaxItemMulu; ii++) {
            // Uses the same catch-up scheme as the list, but counts one block per paragraph ii
            // rather than one per item.
            if (iTMStartShowLine <= iPosition) {
                myArrayListContent[iTextModeChapterNum] = new ArrayList<HashMap<String, Object>>();
                myArrayListContent[iTextModeChapterNum].clear();
                if(mySpanTextViewContent[iTextModeChapterNum]!=null){
                    mySpanTextViewContent[iTextModeChapterNum].clearAllSpan();
                }
                myBaseLib.GoNextPath(ii);
                strHz = "";
                iMaxItemEndData = myBaseLib.GetMaxItem();
                for (int jj = 0; jj < iMaxItemEndData; jj++) {
                    String strItemHz = myBaseLib.ReadContentExByPosition(jj, 0);
                    strPy = myBaseLib.ReadContentExByPosition(jj, 1);
                    if (strPy == null) strPy = "";
                    // Only a paragraph's first item sets the alignment; later items store
                    // AlignMode 0, so ShowTextView's alignment colours apply only to a paragraph's
                    // first item.
                    if (jj == 0) {
                        strAlign = myBaseLib.ReadContentExByPosition(jj, 2);
                        if (strAlign != null) {
                            iAlignMode = Integer.parseInt(strAlign);
                        } else {
                            iAlignMode = 0;
                        }
                        // Alignment 1 or 9 indents the paragraph by six spaces, which shifts every
                        // range. Example: items of length 2 and 3 get ranges 6–8 and 8–11, instead
                        // of 0–2 and 2–5.
                        if(iAlignMode==1||iAlignMode==9){
                            strHz+="      ";
                        }
                    }

                    strExp0 = myBaseLib.ReadContentExByPosition(jj, 6);
                    if (strExp0 == null) strExp0 = "";
                    strExp0 = strExp0.replaceAll("\n", " ");
                    strExp1 = myBaseLib.ReadContentExByPosition(jj, 5);
                    if (strExp1 == null) strExp1 = "";
                    int iStart = strHz.length();
                    strHz = strHz + strItemHz;
                    int iEnd = strHz.length();
                    map = new HashMap<>();
                    map.put("mode", 1);
                    map.put("hz", strItemHz);
                    map.put("iStart", iStart);
                    map.put("iEnd", iEnd);
                    map.put("py", strPy);
                    if (jj == 0) {
                        map.put("AlignMode", iAlignMode);
                    } else {
                        map.put("AlignMode", 0);
                    }
                    map.put("exp0", strExp0);
                    map.put("exp1", strExp1);
                    map.put("mulu0", iMulu);
                    map.put("mulu1", ii);
                    map.put("mulu2", jj);
                    map.put("item", iTextModeMaxItemNum);
                    iTextModeMaxItemNum++;
                    myArrayListContent[iTextModeChapterNum].add(map);
                }
                myBaseLib.GoPrePath();

                // Alignment 3 picks the mode3 layout, and anything else picks mode0. A paragraph
                // with no items leaves iAlignMode at the previous paragraph's value.
                if (iAlignMode == 3) {
                    myView = inflater.inflate(R.layout.item_guo_xue_content_mode3, kjGXText, false);
                    mySpanTextViewContent[iTextModeChapterNum] = myView.findViewById(R.id.tv_guo_xue_content_mode3_hz);
                    mySpanTextViewContent[iTextModeChapterNum].setText(strHz);
                    kjGXText.addView(myView);
                } else {
                    myView = inflater.inflate(R.layout.item_guo_xue_content_mode0, kjGXText, false);
                    mySpanTextViewContent[iTextModeChapterNum] = myView.findViewById(R.id.tv_guo_xue_content_mode0_hz);
                    mySpanTextViewContent[iTextModeChapterNum].setText(strHz);
                    kjGXText.addView(myView);
                }
                iTextModeChapterNum++;
                iTMStartShowLine++;
            }
            iPosition++;
        }
        // After every pass, adds a padding block of ten line breaks with an empty item list. It is
        // counted in iTextModeChapterNum but not in iTMStartShowLine, and it gives the scroll view
        // room below the last paragraph.
        iTMUILoadFlag = 1;
        myArrayListContent[iTextModeChapterNum] = new ArrayList<HashMap<String, Object>>();
        myArrayListContent[iTextModeChapterNum].clear();
        if(mySpanTextViewContent[iTextModeChapterNum]!=null){
            mySpanTextViewContent[iTextModeChapterNum].clearAllSpan();
        }
        myView = inflater.inflate(R.layout.item_guo_xue_content_mode0, kjGXText, false);
        mySpanTextViewContent[iTextModeChapterNum] = myView.findViewById(R.id.tv_guo_xue_content_mode0_hz);
        mySpanTextViewContent[iTextModeChapterNum].setText("\n\n\n\n\n\n\n\n\n\n");
        iTextModeChapterNum++;
        kjGXText.addView(myView);

    }

    //============================================
    //函数名称：TextModeScrollY()
    //功能描述：文本模式滚动到当前选中的章节
    //入口参数：
    //返回参数:
    //============================================
    private void TextModeScrollY() {
        // Scrolls so that block iCurrSearchII starts at the top, by summing the measured heights
        // of the blocks above it. Example: iCurrSearchII 2 with blocks measuring 120 and 300
        // pixels scrolls to 420; a value of 0 or below scrolls to 0. Heights come from the last
        // layout pass.
        int iMovePiexl = 0;
        for (int ii = 0; ; ii++) {
            if (iCurrSearchII <= 0) break;
            if (ii >= iCurrSearchII) break;
            iMovePiexl += mySpanTextViewContent[ii].getMeasuredHeight();
        }
        kjSVGXTextMode.smoothScrollTo(0, iMovePiexl);
    }

    private void ShowTextView() {
        // Repaints every block's link spans and the detail panel for iTextModeSelectItemNo. The
        // selected item gets the select colour, has its texts copied to the strCurr fields, and
        // has its position stored in iCurrSearchII/JJ. Other title items get the file-name colour,
        // and body items pick a colour by AlignMode: 4, 5, 6–8 or anything else. Each span's link
        // text is the item number, which myTextClickListener parses back.
        int iAlignMode, iItem, iMode, iStart, iEnd, iM0, iM1, iM2, iM3;
        // Stays true unless the selected item's field 3 has size 0, in which case the one-play
        // button is hidden.
        boolean bReadBS = true;
        for (int ii = 0; ii < iTextModeChapterNum; ii++) {
            /*所有文本链接设为不选中*/
            mySpanTextViewContent[ii].clearAllSpan();
            //设置跨区域控件
            for (int jj = 0; jj < myArrayListContent[ii].size(); jj++) {
                // A boxed Integer's hashCode is its int value; every stored number in this class
                // is read back this way.
                iMode = myArrayListContent[ii].get(jj).get("mode").hashCode();
                iAlignMode = myArrayListContent[ii].get(jj).get("AlignMode").hashCode();
                iItem = myArrayListContent[ii].get(jj).get("item").hashCode();
                iStart = myArrayListContent[ii].get(jj).get("iStart").hashCode();
                iEnd = myArrayListContent[ii].get(jj).get("iEnd").hashCode();
                if (iItem == iTextModeSelectItemNo) {
                    //选中文本链接
                    iCurrSearchII = ii;
                    iCurrSearchJJ = jj;
                    strCurrHz = myArrayListContent[ii].get(jj).get("hz").toString();
                    strCurrPy = myArrayListContent[ii].get(jj).get("py").toString();
                    strCurrExp0 = myArrayListContent[ii].get(jj).get("exp0").toString();
                    strCurrExp1 = myArrayListContent[ii].get(jj).get("exp1").toString();
                    mySpanTextViewContent[ii].setSpanTextLink(iStart, iEnd, "" + iItem, true, getResources().getColor(R.color.TextLink_color_select));
                    iM0 = myArrayListContent[ii].get(jj).get("mulu0").hashCode();
                    iM1 = myArrayListContent[ii].get(jj).get("mulu1").hashCode();
                    iM2 = myArrayListContent[ii].get(jj).get("mulu2").hashCode();
                    // Walks myBaseLib to the selected item. A title item (mulu1 and mulu2 both -1)
                    // is read at mulu0 on the chapter level; a body item is read at mulu2 inside
                    // chapter mulu0, paragraph mulu1. Field 3 is what PlayPyMp3 writes to the mp3
                    // file.
                    myBaseLib.GoRoot();
                    if (iMaxDepth != 3) myBaseLib.GoNextPath(0);
                    if (iM1 != -1 || iM2 != -1) {
                        myBaseLib.GoNextPath(iM0);
                        myBaseLib.GoNextPath(iM1);
                        iM0 = iM2;
                    }
                    iM3 = myBaseLib.ReadContentSize(iM0, 3);
                    if (iM3 == 0) bReadBS = false;
                } else {
                    if(iMode==0){
                        mySpanTextViewContent[ii].setSpanTextLink(iStart, iEnd, "" + iItem, false, getResources().getColor(R.color.TextLink_color_file_name));
                    }else{
                        if (iAlignMode == 4) {
                            //第一种颜色
                            mySpanTextViewContent[ii].setSpanTextLink(iStart, iEnd, "" + iItem, false, getResources().getColor(R.color.TextLink_color_content2));
                        } else if (iAlignMode == 5) {
                            //第二种颜色
                            mySpanTextViewContent[ii].setSpanTextLink(iStart, iEnd, "" + iItem, false, getResources().getColor(R.color.TextLink_color_content4));
                        } else if (iAlignMode == 6 || iAlignMode == 7 || iAlignMode == 8) {
                            //第三种颜色
                            mySpanTextViewContent[ii].setSpanTextLink(iStart, iEnd, "" + iItem, false, getResources().getColor(R.color.TextLink_color_content3));
                        } else {
                            //第零种颜色
                            mySpanTextViewContent[ii].setSpanTextLink(iStart, iEnd, "" + iItem, false, getResources().getColor(R.color.TextLink_color_content0));
                        }
                    }
                }
            }
            mySpanTextViewContent[ii].setOnTextLinkClickListener(myTextClickListener);
        }
        // With a selection, the panel shows hz in the chosen font and py in the py font; exp0 and
        // exp1 are hidden when iGXShowInfoMode is 0 or when their text is empty.
        if (iTextModeSelectItemNo != -1) {
            kjControl.setVisibility(View.VISIBLE);
            kjShowHz.setText(strCurrHz);
            kjShowHz.setTypeface(global.tf_gx[global.FontMode]);
            kjShowPy.setText(strCurrPy);
            kjShowPy.setTypeface(global.tf_py);
            kjShowExp0.setText(strCurrExp0);
            kjShowExp1.setText(strCurrExp1);

            if (global.iGXShowInfoMode == 0) {
                kjShowExp0.setVisibility(View.GONE);
                kjShowExp1.setVisibility(View.GONE);
            } else {
                if (strCurrExp0.equals("")) {
                    kjShowExp0.setVisibility(View.GONE);
                } else {
                    kjShowExp0.setVisibility(View.VISIBLE);
                }
                if (strCurrExp1.equals("")) {
                    kjShowExp1.setVisibility(View.GONE);
                } else {
                    kjShowExp1.setVisibility(View.VISIBLE);
                }
            }
            // During continuous play the per-item play, copy and write buttons are hidden.
            if (iPlayMode == 1) {
                kjOnePlay.setVisibility(View.GONE);
                kjCopy.setVisibility(View.GONE);
                kjWrite.setVisibility(View.GONE);
            } else {
                if (bReadBS == true) {
                    kjOnePlay.setVisibility(View.VISIBLE);
                } else {
                    kjOnePlay.setVisibility(View.GONE);
                }
                kjCopy.setVisibility(View.VISIBLE);
                kjWrite.setVisibility(View.VISIBLE);
            }
        } else {
            kjControl.setVisibility(View.GONE);
        }
    }

    private void setTitleListItem(int Title) {

    }

    private void EscActivity() {
        //Finish Activity
        finish();
        // The transition override comes after finish so it applies to this exit.
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

    //////////////////////////////////
    //函数名称：SetListViewPosition()
    //功能描述：设置列表的显示位置
    //入口参数：
    //返回参数：
    //////////////////////////////////
    private void SetListViewPosition() {
        // Scrolls the list around iListModeCurrPlayItem. A row at the top stays put, a row at the
        // bottom scrolls by one, and otherwise the list starts half a screen above the row, or at
        // 0. Example: visible rows 10 to 20 with current row 15 give a half of 5 and a start of
        // 10; current row 3 gives a start of 0.
        int iStartShowLine = kjLVShowContent.getFirstVisiblePosition();
        int iMaxShowLine = kjLVShowContent.getLastVisiblePosition();
        int iPos;
        if (iListModeCurrPlayItem == iStartShowLine) {
            kjLVShowContent.setSelection(iStartShowLine);
            iListModeStartLine = iStartShowLine;
        } else if (iListModeCurrPlayItem == iMaxShowLine) {
            kjLVShowContent.setSelection(iStartShowLine + 1);
            iListModeStartLine = iStartShowLine + 1;
        } else {
            if (iListModeCurrPlayItem > (iMaxShowLine - iStartShowLine) / 2) {
                iPos = iListModeCurrPlayItem - (iMaxShowLine - iStartShowLine) / 2;
            } else {
                iPos = 0;
            }
            kjLVShowContent.setSelection(iPos);
            iListModeStartLine = iPos;
        }
    }

    //////////////////////////////////
    //函数名称：GotoNextPrePage()
    //功能描述：向前向后查找
    //入口参数：direction  0 前，1后
    //返回参数：
    //////////////////////////////////
    private boolean GotoNextPrePage(int direction) {
        // Moves the current item one step in the active mode. Returns true when it can't: going
        // back from 0, or going forward past the end with no later chapter. Going forward past the
        // end when arrListAllMulu has a later entry increments global.iGXPlayMulu, reloads and
        // returns false.
        boolean bFlag = false;
        if (global.iGXMuluMode == 0) {
            if (direction == 0) {
                if (iListModeCurrPlayItem == 0) {
                    bFlag = true;
                } else {
                    // Text-mode item numbers run without gaps from 0 across blocks, so stepping by
                    // one visits every item in display order, including the title at 0.
                    iListModeCurrPlayItem--;
                }
            } else {
                iListModeCurrPlayItem++;
                if (iListModeCurrPlayItem >= arrListAllContent.size()) {
                    bFlag = true;
                }
            }
        } else {
            if (direction == 0) {
                if (iTextModeSelectItemNo == 0) {
                    bFlag = true;
                } else {
                    iTextModeSelectItemNo--;
                }
            } else {
                iTextModeSelectItemNo++;
                if (iTextModeSelectItemNo >= iTextModeMaxItemNum) {
                    bFlag = true;
                }
            }
        }
        if (direction == 1 && bFlag == true) {
            // InitKJ resets the current item to -1, so the item must be set to 0, the new
            // chapter's title, after it. With an empty arrListAllMulu the bound is -1, so play
            // ends at the chapter's end.
            if (global.iGXPlayMulu < arrListAllMulu.size() - 1) {
                bFlag = false;
                global.iGXPlayMulu++;
                InitKJ();
                if (global.iGXMuluMode == 0) {
                    iListModeCurrPlayItem = 0;
                } else {
                    iTextModeSelectItemNo = 0;
                }
            }
        }
        return bFlag;
    }

    //////////////////////////////////
    //函数名称：PlayPyMp3()
    //功能描述：播放当前选中条目的语音
    //入口参数：
    //返回参数：
    //////////////////////////////////
    private void PlayPyMp3(int iMode) {
        // Calls ReadContentToFileByPosition for field 3 of the current item, writing into 1.mp3 in
        // the book's directory. A nonzero result ends the search and that file is played; 0 moves
        // forward with GotoNextPrePage and tries again. Reaching the end stops playback and starts
        // nothing. Each call also counts toward the interstitial.
        int iMulu0, iMulu1, iMulu2;

        //Tencent广告代码
        Tencent_ShowIntersitialAD();


        // Any earlier playback service is stopped before the file is overwritten.
        if (global.MusicPlayMode == 1) {
            //Stop Last Service
            stopService(global.MusicIntentOne);
        }

        if (global.iGXMuluMode == 1) {
            ShowTextView();
            if (iPlayMode == 1) TextModeScrollY();
        }

        // Only slot 0 of global.MusicPlayNameOne is used, with MusicCurrPlayPosition pointing at
        // it.
        int ii = 0;
        global.MusicCurrPlayPosition = ii;
        String strKouBiMp3Url = global.mydoushuxuezi.GXLocalBaseAddr[global.iGXCurrKBNo] + "/1.mp3";
        global.MusicPlayNameOne[ii] = strKouBiMp3Url;
        boolean bSucc = true;
        while (true) {
            // List mode reads the current row directly, while text mode goes through
            // iCurrSearchII/JJ, which GetMp3Position refreshes after each step.
            if (global.iGXMuluMode == 0) {
                iMulu0 = arrListAllContent.get(iListModeCurrPlayItem).get("mulu0").hashCode();
                iMulu1 = arrListAllContent.get(iListModeCurrPlayItem).get("mulu1").hashCode();
                iMulu2 = arrListAllContent.get(iListModeCurrPlayItem).get("mulu2").hashCode();
            } else {
                iMulu0 = myArrayListContent[iCurrSearchII].get(iCurrSearchJJ).get("mulu0").hashCode();
                iMulu1 = myArrayListContent[iCurrSearchII].get(iCurrSearchJJ).get("mulu1").hashCode();
                iMulu2 = myArrayListContent[iCurrSearchII].get(iCurrSearchJJ).get("mulu2").hashCode();
            }
            //结束播放判断
            if (iMulu0 == -1) {
                bSucc = false;
                break;
            }
            myBaseLib.GoRoot();
            if (iMaxDepth != 3) myBaseLib.GoNextPath(0);
            // Same walk as in ShowTextView: title items are read on the chapter level, and body
            // items two levels further down.
            if (iMulu1 != -1 || iMulu2 != -1) {
                myBaseLib.GoNextPath(iMulu0);
                myBaseLib.GoNextPath(iMulu1);
                iMulu0 = iMulu2;
            }
            int iRet = myBaseLib.ReadContentToFileByPosition(iMulu0, 3, strKouBiMp3Url);

            if (iRet != 0) {
                break;
            } else {
                //Next Page
                if (GotoNextPrePage(1) == true) {
                    StopPyMp3();
                    bSucc = false;
                    break;
                }else{
                    if (global.iGXMuluMode == 1) {
                        GetMp3Position(iTextModeSelectItemNo);
                        ShowTextView();
                        if (iPlayMode == 1) TextModeScrollY();
                    }
                }
            }
        }

        //Set Play Voice Name
        if (bSucc) {
            global.MusicPlayNameOne[ii] = strKouBiMp3Url;
        } else {
            global.MusicPlayNameOne[ii] = null;
        }
        if (global.MusicPlayNameOne[global.MusicCurrPlayPosition] != null) {
            global.MusicIntentOne = new Intent();
            global.MusicIntentOne.putExtra("play_mode", Constants.MP3_PLAY_MODE_Guo_Xue);
            global.MusicIntentOne.setClass(this, MusicServiceOne.class);
            startService(global.MusicIntentOne);
        }
        // Repaints the rows so the red highlight and the speaker animation move to the played row.
        if (global.iGXMuluMode == 0) AdapterShowContent.notifyDataSetChanged();
    }

    private int GetMp3Position(int iItem) {
        // Searches every block in order for the item numbered iItem. It returns 0 and sets
        // iCurrSearchII/JJ when found, or returns -1 with both left at -1.
        int iFind = -1;
        iCurrSearchII=-1;
        iCurrSearchJJ=-1;
        OuterLoop:
        for (int ii = 0; ii < iTextModeChapterNum; ii++) {
            for (int jj = 0; jj < myArrayListContent[ii].size(); jj++) {
                if (myArrayListContent[ii].get(jj).get("item").hashCode() == iItem) {
                    iFind = 0;
                    iCurrSearchII = ii;
                    iCurrSearchJJ = jj;
                    break OuterLoop;
                }
            }
        }
        return iFind;
    }


    //////////////////////////////////
    //函数名称：StopPyMp3()
    //功能描述：停止播放
    //入口参数：
    //返回参数：
    //////////////////////////////////
    private void StopPyMp3() {
        // Acts only during continuous play: stops the service if global.MusicPlayMode is 1, resets
        // the play icon, clears the list row or text selection, and repaints.
        if (iPlayMode == 1) {
            if (global.MusicPlayMode == 1) {
                //Stop Last Service
                stopService(global.MusicIntentOne);
            }
            iPlayMode = 0;
            SetMp3Icon(0);
            if (global.iGXMuluMode == 0) {
                iListModeCurrPlayItem = -1;
                AdapterShowContent.notifyDataSetChanged();
            } else {
                iTextModeSelectItemNo = -1;
                ShowTextView();
            }
        }
    }

    ///////////
    private void SetMp3Icon(int iMode) {
        // A value of 0 shows the play selector, and any other value shows the stop selector.
        if (iMode == 0) {
            kjPlay.setBackgroundResource(R.drawable.selector_title_music_play);
        } else {
            kjPlay.setBackgroundResource(R.drawable.selector_title_music_stop);
        }

    }

    //============================================
    //函数名称：Tencent_ShowIntersitialAD()
    //功能描述：展示广告
    //============================================
    void Tencent_ShowIntersitialAD() {
        // Only when global.ADFlag is 1: each call counts one, and the 20th, 40th and so on show
        // the interstitial if it is loaded and valid; otherwise it only logs.
        if (global.ADFlag == 1) {
            //展示广告
            iLearnNum++;
            if (iLearnNum % 20 == 0) {
                if (iad != null && iad.isValid()) {//广告有效性判断
                    iad.show();
                } else {
                    Log.i("Ad", "请加载广告后再进行展示 ！ ");
                }
            }
        }
    }

    //============================================
    //函数名称：Tencent_LoadIntersitialAD()
    //功能描述：加载广告
    //============================================
    void Tencent_LoadIntersitialAD(int iMode) {
        // Replaces any previous interstitial by closing and destroying it, then creates one whose
        // listener only logs events, applies the video options and starts loading.
        if (global.ADFlag == 1) {
            if (iad != null) {
                iad.close();
                iad.destroy();
            }
            iad = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Log.i("Ad", "onADReceive");
                }

                @Override
                public void onVideoCached() {
                    Log.i("Ad", "onVideoCached");
                }

                @Override
                public void onNoAD(AdError ad) {
                    Log.i("Ad", "onNoAD=" + ad);
                }

                @Override
                public void onADOpened() {
                    Log.i("Ad", "onADOpened");
                }

                @Override
                public void onADExposure() {
                    Log.i("Ad", "onADExposure");
                }

                @Override
                public void onADClicked() {
                    Log.i("Ad", "onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    Log.i("Ad", "onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    Log.i("Ad", "onADClosed");
                }

                @Override
                public void onRenderSuccess() {
                    Log.i("Ad", "onRenderSuccess");
                }

                @Override
                public void onRenderFail() {
                    Log.i("Ad", "onRenderFail");
                }
            });
            setVideoOption();
            iad.loadAD();
        }
    }

    //============================================
    //函数名称：setVideoOption()
    //功能描述：设置广告参数
    //============================================
    private void setVideoOption() {
        // Applies unmuted autoplay, an unmuted detail page and a video length range of 5 to 10
        // seconds; iad must already exist.
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        option = builder.setAutoPlayMuted(false)
                .setAutoPlayPolicy(0)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(option);

        int min = 5; // 期望视频最短时长大于 5 秒
        int max = 10; // 期望视频最长时长不超过 10 秒
        iad.setMinVideoDuration(min);
        iad.setMaxVideoDuration(max);
    }


    @Override
    protected void onDestroy() {
        //Unregister My Receiver
        unregisterReceiver(receiver);
        unregisterReceiver(receiverSystem);
        unregisterReceiver(receiverMusic);
        // Stops the playback service when global.MusicPlayMode is 1, so it isn't left running
        // after the activity is gone.
        if (global.MusicPlayMode == 1) {
            //Stop Last Service
            stopService(global.MusicIntentOne);
        }
        if (bv != null) {
            bv.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
        super.onDestroy();
    }

    //=========================================
    // fun: Click Receiver
    //=========================================
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        // Dispatches every view click by id. AdapterShowContent is null until a book loads, and
        // until then only the back button and the no-book panel respond.
        public void onClick(View v) {
            int vid = v.getId();

            int iItem = 0;
            if (vid == R.id.actionbar_title_guo_xue_main_esc) {
                EscActivity();
            } else if (AdapterShowContent == null && vid != R.id.ll_guo_xue_play_main_no_book) {
                //书没有打开，没有可显示或播放的
            } else if (vid == R.id.actionbar_title_guo_xue_main_exp) {
                // Flips whether exp0 and exp1 are shown, saves the setting and repaints both
                // modes.
                if (global.iGXShowInfoMode == 0) {
                    global.iGXShowInfoMode = 1;
                } else {
                    global.iGXShowInfoMode = 0;
                }
                if (global.iGXShowInfoMode == 1) {
                    kjExp.setImageResource(R.drawable.title_about_selected);
                } else {
                    kjExp.setImageResource(R.drawable.title_about_pressed);
                }
                global.SaveSystemSettingData();
                AdapterShowContent.notifyDataSetChanged();
                ShowTextView();

            } else if (vid == R.id.actionbar_title_guo_xue_main_mulu) {
                // Switching modes stops continuous play first, saves the new mode, then finishes
                // loading the newly shown view if its flag is still 0.
                StopPyMp3();
                if (global.iGXMuluMode == 0) {
                    global.iGXMuluMode = 1;
                } else {
                    global.iGXMuluMode = 0;
                }
                global.SaveSystemSettingData();
                if (global.iGXMuluMode == 1) {
                    kjGXListMode.setVisibility(View.GONE);
                    kjGXTextMode.setVisibility(View.VISIBLE);

                    //加载下一页的数据  保证打开的时候加载完
                    if (iTMUILoadFlag == 0) {
                        LoadShowTextData();
                        ShowTextView();
                    }

                } else {
                    kjGXListMode.setVisibility(View.VISIBLE);
                    kjGXTextMode.setVisibility(View.GONE);

                    //加载下一页的数据  保证打开的时候加载完
                    if (iLMUILoadFlag == 0) {
                        LoadShowListData();
                        AdapterShowContent.notifyDataSetChanged();
                    }

                }
            } else if (vid == R.id.actionbar_title_guo_xue_main_play) {
                // When global.MusicPlayMode is 1 this button stops play. Otherwise list mode plays
                // from the first visible row, and text mode from the selection, or from item 0
                // when nothing is selected.
                if(global.MusicPlayMode==1){
                    StopPyMp3();
                }else{
                    if (global.iGXMuluMode == 0) {
                        iListModeCurrPlayItem = kjLVShowContent.getFirstVisiblePosition();
                        SetListViewPosition();
                    } else {
                        if (iTextModeSelectItemNo == -1) {
                            iTextModeSelectItemNo = 0;
                        }
                    }
                    iPlayMode = 1;
                    SetMp3Icon(1);
                    PlayPyMp3(0);
                }
            } else if (vid == R.id.iv_list_guo_xue_main_hzpy_speak) {
                StopPyMp3();
            } else if (vid == R.id.ll_title_guo_xue_main_mulu) {
                LayoutInflater layoutInflater = LayoutInflater.from(GuoXuePlayMainActivity.this);
                View myView = layoutInflater.inflate(R.layout.item_show_guo_xue_main_mulu, null);
                ListView kjShowTitleList = myView.findViewById(R.id.lv_show_guo_xue_main_mulu_contents);
                // The dialog lists arrListAllMulu's hz values at 5/8 of the screen height, for
                // example 1000 pixels on a 1600-pixel screen.
                kjShowTitleList.setAdapter(new SimpleAdapter(GuoXuePlayMainActivity.this, arrListAllMulu, R.layout.item_list_guo_xue_mulu_contents_one, new String[]{"hz",}, new int[]{R.id.tv_list_pguo_xue_mulu_contents_one_hz}));

                TextView titleTextView = new TextView(GuoXuePlayMainActivity.this);
                titleTextView.setText(R.string.str_mulu);
                titleTextView.setPadding(20, 30, 20, 20);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextSize(32);
                titleTextView.setTextColor(Color.MAGENTA);
                AlertDialog dialog = new AlertDialog.Builder(GuoXuePlayMainActivity.this).setCustomTitle(titleTextView).setView(myView).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (cancelBtn != null) {
                    cancelBtn.setTextColor(getColor(R.color.my_color_cyan));
                }

                MyDensityUtil MyDUlti = new MyDensityUtil();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = MyDUlti.getScreenHeight(GuoXuePlayMainActivity.this) * 5 / 8;
                dialog.getWindow().setAttributes(params);

                kjShowTitleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Choosing a different chapter stops play and reloads through InitKJ;
                        // choosing the current one only closes the dialog.
                        if (global.iGXPlayMulu != position) {
                            StopPyMp3();
                            global.iGXPlayMulu = position;
                            if (iMaxDepth == 4) {
                                kjSelectMulu.setText(arrListAllMulu.get(global.iGXPlayMulu).get("hz").toString());
                            }
                            InitKJ();
                        }
                        dialog.cancel();
                    }
                });
            } else if (vid == R.id.ll_guo_xue_play_main_no_book) {
                // Sends a changemainscreen broadcast with Mode 1 and CurrScreen 1 to a receiver
                // elsewhere in the app.
                Intent intent = new Intent();
                intent.putExtra("Mode", 1);
                intent.putExtra("CurrScreen", 1);
                intent.setAction("com.valtavo.doushuxuezi.changemainscreen");
                sendBroadcast(intent);
            } else if (vid == R.id.tv_list_guo_xue_main_hzpy_py || vid == R.id.tv_list_guo_xue_main_hzpy_hz) {
                StopPyMp3();
                //全屏幕显示汉字
                iItem = v.getTag().hashCode();
                Intent intent = new Intent();
                intent.putExtra("position", iItem);
                intent.putExtra("hzmode", 1);
                intent.putExtra("hzlist", arrListAllContent);
                intent.setClass(GuoXuePlayMainActivity.this, HzShowMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

            } else if (vid == R.id.iv_guo_xue_play_main_text_mode_one_copy) {
                // Copies the selected text item's py and hz, separated by a line break.
                global.copyTextToSystem(GuoXuePlayMainActivity.this, strCurrPy + "\n" + strCurrHz);
                Toast.makeText(getApplicationContext(), R.string.str_file_copy, Toast.LENGTH_LONG).show();
            } else if (vid == R.id.iv_guo_xue_play_main_text_mode_one_write) {
                StopPyMp3();
                int iM0, iM1, iM2, iC0, iC1, iC2;
                // Finds the list row whose mulu0, mulu1 and mulu2 match the selected text item and
                // opens HzShowMainActivity at it. Nothing opens when no row matches.
                iM0 = myArrayListContent[iCurrSearchII].get(iCurrSearchJJ).get("mulu0").hashCode();
                iM1 = myArrayListContent[iCurrSearchII].get(iCurrSearchJJ).get("mulu1").hashCode();
                iM2 = myArrayListContent[iCurrSearchII].get(iCurrSearchJJ).get("mulu2").hashCode();
                Outerloop:
                for (int ii = 0; ii < arrListAllContent.size(); ii++) {
                    iC0 = arrListAllContent.get(ii).get("mulu0").hashCode();
                    iC1 = arrListAllContent.get(ii).get("mulu1").hashCode();
                    iC2 = arrListAllContent.get(ii).get("mulu2").hashCode();
                    if ((iM0 == iC0) && (iM1 == iC1) && (iM2 == iC2)) {
                        Intent intent = new Intent();
                        intent.putExtra("position", ii);
                        intent.putExtra("hzmode", 1);
                        intent.putExtra("hzlist", arrListAllContent);
                        intent.setClass(GuoXuePlayMainActivity.this, HzShowMainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        break Outerloop;
                    }
                }
            } else if (vid == R.id.iv_guo_xue_play_main_text_mode_one_play) {
                // Plays only the selected item: with iPlayMode 0, MyMusicReceiver doesn't advance
                // afterwards.
                iPlayMode = 0;
                PlayPyMp3(0);
            }

        }
    };

    //=========================================
    //fun: 点击课文链接
    //=========================================
    private SpanTextView.onTextLinkClickListener myTextClickListener = new SpanTextView.onTextLinkClickListener() {
        @Override
        public void onTextLinkClick(View widget, String textLinkStr, int mLinkMode, String textLink) {

            // textLink is the item number written by ShowTextView. Tapping the selected item
            // clears the selection, and tapping any other item selects it.
            int iTemp = Integer.parseInt(textLink);
            if (iTemp == iTextModeSelectItemNo) {
                iTextModeSelectItemNo = -1;
            } else {
                iTextModeSelectItemNo = iTemp;
            }
            ShowTextView();
        }
    };

    //=========================================
    //fun: 点击列表项开始播放
    //=========================================
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Tapping a row starts continuous play from it; SetListViewPosition runs after
            // PlayPyMp3 because playback may have moved past rows without audio.
            iListModeCurrPlayItem = position;
            iPlayMode = 1;
            SetMp3Icon(1);
            PlayPyMp3(0);
            SetListViewPosition();
        }
    };

    //============================================
    //函数名称：myListViewsScrollListener
    //功能描述：List View 下拉显示更多的数据
    //入口参数：
    //返回参数: 无
    //============================================
    private AbsListView.OnScrollListener myListViewsScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // i is the first visible row, i1 the visible count and i2 the total. When the last row
            // shows (for example 30 + 10 = 40 of 40) and the first row is not 0, list mode loads
            // more unless loading has already finished.
            if (i != 0) {
                if ((i + i1) == i2) {
                    //在这里调用添加函数
                    if (global.iGXMuluMode == 0) {
                        if (iLMUILoadFlag == 0) {
                            LoadShowListData();
                            AdapterShowContent.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    //ShowConentAdapter
    public class ShowContentAdapter extends SimpleAdapter {
        Context myContext;
        /**
         * The animation started on the playing row's speaker icon. Only the latest is kept, and a
         * running one is stopped before the next starts.
         */
        AnimationDrawable frameAnimation = null;

        public ShowContentAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            myContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int iMuluNo = -1;
            boolean bShowCornerFlag = false;
            View view = super.getView(position, convertView, parent);
            TextView TVCtrl;
            ImageView IVCtrl;

            int iM0, iM1, iM2;
            // A row with mulu1 and mulu2 both -1 is a chapter title. When there is a chapter level
            // it shows a corner badge numbered mulu0 + 1, for example 3 for mulu0 2.
            iM0 = arrListAllContent.get(position).get("mulu0").hashCode();
            iM1 = arrListAllContent.get(position).get("mulu1").hashCode();
            iM2 = arrListAllContent.get(position).get("mulu2").hashCode();
            if (iM1 == -1 && iM2 == -1) {
                bShowCornerFlag = true;
                iMuluNo = iM0;
            }

            if (iMaxDepth != 3) {
                IVCtrl = view.findViewById(R.id.iv_list_guo_xue_main_hzpy_corner_flag);
                TVCtrl = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_corner_flag);
                if (bShowCornerFlag == true) {
                    TVCtrl.setText("" + (iMuluNo + 1));
                    TVCtrl.setVisibility(View.VISIBLE);
                    IVCtrl.setVisibility(View.VISIBLE);
                } else {
                    TVCtrl.setVisibility(View.GONE);
                    IVCtrl.setVisibility(View.GONE);
                }
                IVCtrl.setOnClickListener(myClickListener);
            }

            // Recycled views are reset on every call: colour, visibility and tag are set on each
            // branch, and fonts are re-read from global.
            TVCtrl = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_py);
            TVCtrl.setTypeface(global.tf_py);
            if (position == iListModeCurrPlayItem) {
                TVCtrl.setTextColor(getColor(R.color.my_color_red));
            } else {
                TVCtrl.setTextColor(getColor(R.color.my_color_gray));
            }
            TVCtrl.setOnClickListener(myClickListener);
            // The tag carries the row position, which the click handler reads back.
            TVCtrl.setTag(position);


            TVCtrl = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_hz);
            TVCtrl.setTypeface(global.tf_gx[global.FontMode]);
            if (position == iListModeCurrPlayItem) {
                TVCtrl.setTextColor(getColor(R.color.my_color_red));
            } else {
                if (bShowCornerFlag == true) {
                    TVCtrl.setTextColor(getColor(R.color.my_color_red_1));
                } else {
                    TVCtrl.setTextColor(getColor(R.color.my_color_blue_1));
                }
            }
            TVCtrl.setOnClickListener(myClickListener);
            TVCtrl.setTag(position);

            TVCtrl = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp);
            TVCtrl.setOnClickListener(myClickListener);
            TVCtrl.setTag(position);
            TVCtrl = view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp1);
            TVCtrl.setOnClickListener(myClickListener);
            TVCtrl.setTag(position);
            // Same visibility rule as the text-mode detail panel.
            if (global.iGXShowInfoMode == 0) {
                view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp).setVisibility(View.GONE);
                view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp1).setVisibility(View.GONE);
            } else {
                if (arrListAllContent.get(position).get("exp0").toString().equals("")) {
                    view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp).setVisibility(View.VISIBLE);
                }
                if (arrListAllContent.get(position).get("exp1").toString().equals("")) {
                    view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp1).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.tv_list_guo_xue_main_hzpy_exp1).setVisibility(View.VISIBLE);
                }
            }

            IVCtrl = view.findViewById(R.id.iv_list_guo_xue_main_hzpy_speak);
            IVCtrl.setOnClickListener(myClickListener);
            // Only the playing row shows the animated speaker icon; tapping it stops play through
            // myClickListener.
            if (position == iListModeCurrPlayItem) {
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    frameAnimation = null;
                }

                IVCtrl.setVisibility(View.VISIBLE);
                IVCtrl.setBackgroundResource(R.drawable.anim_speak_button);
                frameAnimation = (AnimationDrawable) IVCtrl.getBackground();
                frameAnimation.start();
            } else {
                IVCtrl.setBackgroundResource(R.drawable.selector_btn_speak1);
                IVCtrl.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /////////////
    //接收器
    /////////////
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On this screen's change broadcast, stops the service if it is playing, reloads
            // through InitKJ, and sends changemainscreen with Mode 0.
            Bundle mBundle = intent.getExtras();
            int iFlag = mBundle.getInt("mode");

            if (global.MusicPlayMode == 1) {
                //Stop Last Service
                stopService(global.MusicIntentOne);
            }
            InitKJ();
            Intent intent1 = new Intent();
            intent1.putExtra("Mode", 0);
            intent1.setAction("com.valtavo.doushuxuezi.changemainscreen");
            sendBroadcast(intent1);
        }
    }

    /////////////
    //主程序接收器
    /////////////
    public class MySystemReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle mBundle = intent.getExtras();
            // A setting of 1 redraws the list rows, which re-read fonts and iGXShowInfoMode from
            // global in getView.
            int iFlag = mBundle.getInt("setting");

            if (iFlag == 1) {
                //刷新显示的数据
                if (AdapterShowContent != null) {
                    AdapterShowContent.notifyDataSetChanged();
                }
            }
        }
    }

    //musick Receiver
    public class MyMusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle mBundle = intent.getExtras();
            // Drives continuous play. On music 1 for the Guo_Xue play mode while iPlayMode is 1,
            // it steps to the next item and plays it, re-centring the list in list mode, or stops
            // at the end; other values are ignored.
            int iFlag = mBundle.getInt("music");
            if (iFlag != 0) {
                if (iFlag == 1) {
                    int iMusicPlayMode = mBundle.getInt("play_mode");
                    if (iMusicPlayMode == Constants.MP3_PLAY_MODE_Guo_Xue) {
                        boolean bStopFlag;
                        if (iPlayMode == 1) {
                            bStopFlag = GotoNextPrePage(1);
                            if (bStopFlag == false) {
                                PlayPyMp3(0);
                                if (global.iGXMuluMode == 0) SetListViewPosition();
                            } else {
                                StopPyMp3();
                            }
                        }
                    }
                }
            }
        }
    }
}

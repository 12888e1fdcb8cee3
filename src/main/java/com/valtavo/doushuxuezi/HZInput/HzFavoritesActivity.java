/*
 * Shows the favorite characters stored in Global as a grid of cells, each with pinyin over the
 * character, sized by the user's font setting. onCreate loads the favorites, sets up the action
 * bar and calls InitInfo. InitInfo turns each character of MyFavoritesString into a map and binds
 * the grid, or shows an empty panel when there are none. The clear button asks for confirmation,
 * deletes every favorite through Global, and runs InitInfo again. Tapping a cell passes the whole
 * list and the tapped position to HzShowMainActivity in single-character mode.
 */
package com.valtavo.doushuxuezi.HZInput;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MyDensityUtil;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzFavoritesActivity extends AppCompatActivity {
    Global global;
    /**
     * Counts the characters in the favorites string, not dictionary entries.
     */
    int iDictTotalNum = 0;
    /**
     * Holds one map for each favorite that has character data, with keys "py", "hz" and
     * "position".
     */
    ArrayList<HashMap<String, Object>> arrFavoriteListHZ = new ArrayList<HashMap<String, Object>>();
    AlertDialog.Builder FavoritesBuilder;
    Dialog FavoritesDialog;
    ImageView kjEsc, kjClear;
    LinearLayout kjEmptyData;
    GridView kjGridViewShowHZ;
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id==R.id.actionbar_title_hz_favorites_esc)
            {
                EscActivity();
            }else if (id==R.id.actionbar_title_hz_favorites_clear) {
                FavoritesBuilder = new AlertDialog.Builder(HzFavoritesActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                FavoritesBuilder.setTitle(R.string.str_favorites_clear_question);
                FavoritesBuilder.setIcon(R.drawable.setting_clear);
                // The positive button is labelled cancel and does nothing; the neutral button
                // carries the confirm action.
                FavoritesBuilder.setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                FavoritesBuilder.setNeutralButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        global.FavoriteDeleteAllHz();
                        // Rebuilds the screen from the emptied string, so the empty-data panel is
                        // shown.
                        InitInfo();
                    }
                });
                FavoritesDialog = FavoritesBuilder.show();
            }
        }
    };
    ListAllSimpleAdapter myAdapter;
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The grid position equals the index in arrFavoriteListHZ, because the adapter binds
            // that same list.
            intent.putExtra("position", position);
            // hzmode 0 is the single-character mode, matching the one-character favorites.
            intent.putExtra("hzmode", 0);
            intent.putExtra("hzlist", arrFavoriteListHZ);
            intent.setClass(HzFavoritesActivity.this, HzShowMainActivity.class);
            HzFavoritesActivity.this.startActivity(intent);
            HzFavoritesActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    };

    private AbsListView.OnScrollListener myScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_favorites);

        global = (Global) getApplicationContext();
        // The favorites must be loaded before InitInfo reads MyFavoritesString.
        global.GetFavoriteData();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_title_hz_favorites);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            kjEsc = (ImageView) findViewById(R.id.actionbar_title_hz_favorites_esc);
            kjEsc.setOnClickListener(myClickListener);
            kjClear = (ImageView) findViewById(R.id.actionbar_title_hz_favorites_clear);
            kjClear.setOnClickListener(myClickListener);
        }

        InitInfo();
    }

    private void InitInfo()
    {
        // Each UTF-16 unit of the string is treated as one favorite character.
        iDictTotalNum = global.MyFavoritesString.length();
        arrFavoriteListHZ.clear();

        HashMap<String, Object> hmHZInfo;
        HZInfoClass.struOneHzInfo myHzData; //汉字读音数据
        String strHZ, strPy;
        for(int i=0; i<iDictTotalNum; i++) {
            strHZ = global.MyFavoritesString.substring(i, i + 1);
            myHzData = global.mydoushuxuezi.GetHZData(strHZ.charAt(0));
            // Characters with no data are skipped, while "position" keeps the index in the string.
            // For example, if the second character is skipped, the third gets position 2 but sits
            // at list index 1.
            if (myHzData != null) {
                strPy = myHzData.strPYData[0]; //一个汉字有可能有多个读音，这里取第一个读音
                hmHZInfo = new HashMap<String, Object>();
                hmHZInfo.put("py", strPy); //一个汉字有可能有多个读音，这里取第一个读音
                hmHZInfo.put("hz", strHZ); //汉字
                hmHZInfo.put("position", i);
                arrFavoriteListHZ.add(hmHZInfo);
            }
        }

        kjEmptyData = (LinearLayout) findViewById(R.id.ll_hz_favorites_empty_data);
        kjGridViewShowHZ = (GridView) findViewById(R.id.gridview_hz_favorites);

        // The empty check uses the string length, not the size of the built list.
        if(iDictTotalNum==0)
        {
            kjEmptyData.setVisibility(View.VISIBLE);
            kjGridViewShowHZ.setVisibility(View.GONE);
        }else{
            kjEmptyData.setVisibility(View.GONE);
            kjGridViewShowHZ.setVisibility(View.VISIBLE);

            // SimpleAdapter copies "py" into pyhz_py and "hz" into pyhz_hz for each cell.
            myAdapter = new ListAllSimpleAdapter(this, arrFavoriteListHZ,
                    R.layout.item_pyhz,
                    new String[]{"py", "hz"},
                    new int[]{R.id.pyhz_py, R.id.pyhz_hz});
            kjGridViewShowHZ.setAdapter(myAdapter);
            kjGridViewShowHZ.setOnItemClickListener(myItemClickListener);
            kjGridViewShowHZ.setOnScrollListener(myScrollListener);

            kjGridViewShowHZ.setSelection(0);

            MyDensityUtil MyDensityUtilClass = new MyDensityUtil();
            // The column width is the cell size in dip from FontSizePx, indexed by the current
            // FontSize and converted to pixels; getView uses the same value for the square cells.
            int itemWHPixels = MyDensityUtilClass.dip2px(this, global.FontSizePx[global.FontSize]);
            kjGridViewShowHZ.setColumnWidth(itemWHPixels);
        }
    }

    //为 kjGridView 自定义 SimpleAdapter
    public class ListAllSimpleAdapter extends SimpleAdapter {

        public ListAllSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every bound view, recycled or new, is set to a square of the column width and
            // restyled with the current pinyin typeface, colours and font sizes, so settings
            // changes show up as cells are rebound.
            View view = super.getView(position, convertView, parent);

            MyDensityUtil MyDensityUtilClass = new MyDensityUtil();
            int itemWHPixels = MyDensityUtilClass.dip2px(HzFavoritesActivity.this, global.FontSizePx[global.FontSize]);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(itemWHPixels, itemWHPixels);
            view.setLayoutParams(param);

            TextView textView = (TextView) view.findViewById(R.id.pyhz_py);
            textView.setTypeface(global.tf_py);
            textView.setTextColor(global.PyColor);
            textView.setTextSize(global.FontSizePy[global.FontSize]);
            textView = (TextView) view.findViewById(R.id.pyhz_hz);
            textView.setTextColor(global.HzColor);
            textView.setTextSize(global.FontSizeHz[global.FontSize]);
            return view;
        }
    }

    private void EscActivity()
    {
        finish();
        // Plays the back animations as the screen closes.
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }
}

/*
 * Shows a grid of three dictionaries, each with a picture and a name. Three parallel arrays build
 * the grid rows. Tapping a cell opens DictInputActivity with empty input and that dictionary's
 * number. The activity also shows a native ad, which is released on destroy.
 */
package com.valtavo.doushuxuezi.Dictionary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.NoScrollGridView;
import com.alvonex.mylibrary.dictfunc.DictNameClass;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示字典列表选择界面
 */
public class DictMainActivity extends AppCompatActivity {
    Global global;

    //工具栏
    ImageView kjEsc;

    //广告
    NativeExpressAD bv;
    NativeExpressADView bvView;
    ViewGroup myBanner;

    //主界面的gridview
    NoScrollGridView kjDictBook;
    //数据的适配器
    mySimpleAdapter myDictAdapter;
    //数据列表
    List<Map<String, Object>> myDictList = new ArrayList<Map<String, Object>>();
    /**
     * The three arrays are read by index together in LoadData, so they must keep the same length
     * and order.
     */
    int[] iArrDictNo = {DictNameClass.DICT_NO_CHI_CHI_Characters, DictNameClass.DICT_NO_CHI_CHI_Ancient, DictNameClass.DICT_NO_CHI_CHI_SynAnt};
    int[] iArrDictPic = {R.drawable.chi_chi_characters, R.drawable.chi_chi_ancient, R.drawable.chi_chi_synant};
    int[] iArrDictName = {R.string.str_dict_chi_chi_characters, R.string.str_dict_chi_chi_ancient, R.string.str_dict_chi_chi_synant};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_main);

        global = (Global) getApplicationContext();

        //ActionBar的标题栏
        ActionBar acBar = getSupportActionBar();
        if (acBar != null) {
            acBar.setCustomView(R.layout.actionbar_title_dict_main);
            acBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            final TextView myTitle = (TextView) this.findViewById(R.id.actionbar_title_dict_main_name);

            kjEsc = this.findViewById(R.id.actionbar_title_dict_main_esc);
            kjEsc.setOnClickListener(myClickListener);
        }

        // Builds myDictList before the adapter that displays it is created.
        LoadData();
        InitKJ();

        //初始化腾讯广告位
        myBanner = (ViewGroup) this.findViewById(R.id.ads_dict_main);
        global.Tencent_ShowNativeAD(myBanner, bv, bvView, 2);
    }

    void InitKJ() {
        final TextView kj1 = (TextView) this.findViewById(R.id.tv_dict_main_prompt);
        kjDictBook = (NoScrollGridView) this.findViewById(R.id.gv_dict_main_name);
        myDictAdapter = new mySimpleAdapter(this, myDictList, R.layout.item_dict_main,
                new String[]{"DictPic", "DictName"},
                new int[]{R.id.iv_dict_main_picture, R.id.tv_dict_main_name});
        kjDictBook.setAdapter(myDictAdapter);
        kjDictBook.setOnItemClickListener(myItemClickListener);
    }

    void LoadData() {
        // Cleared first, so calling LoadData again does not duplicate the cells.
        myDictList.clear();
        Map<String, Object> item;
        for (int i = 0; i < iArrDictNo.length; i++) {
            item = new HashMap<String, Object>();
            item.put("DictNo", iArrDictNo[i]);
            item.put("DictPic", iArrDictPic[i]);
            // Names are stored as resolved strings because SimpleAdapter binds text, while the
            // picture entry is bound as a drawable resource id.
            item.put("DictName", getString(iArrDictName[i]));
            myDictList.add(item);
        }
    }

    public class mySimpleAdapter extends SimpleAdapter {
        private Context myContext;

        public mySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            myContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            return v;
        }
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.actionbar_title_dict_main_esc) {
                EscActivity();
            }
        }
    };

    /*** 字典监听*/
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent myIntent = new Intent();
            // Empty input makes DictInputActivity start from its default entry.
            myIntent.putExtra("InputString", "");
            //传递词典号
            myIntent.putExtra("DictNo",myDictList.get(position).get("DictNo").hashCode());
            myIntent.setClass(DictMainActivity.this, DictInputActivity.class);
            startActivity(myIntent);
        }
    };

    /**
     * 退出界面,左右切换效果
     */
    private void EscActivity() {
        // Closes with a reverse slide animation.
        finish();
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }

    /**
     * 销毁界面释放广告数据
     */
    @Override
    protected void onDestroy() {
        // Frees the ad view only if one was created.
        if (null != bvView){
            bvView.destroy();
        }
        super.onDestroy();
    }
}

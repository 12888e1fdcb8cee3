/*
 * Shows one category of poems as a non-scrolling list. The calling screen passes a title under
 * "name" and, under "list", a serializable list of maps that hold each poem's text, author and
 * title under the keys Chi, Author and Name. onCreate reads these extras and sets up a custom
 * action bar whose back icon closes the screen with a slide animation. It then binds the list
 * through InitKJ and hands the ad container to the shared application object, and onDestroy
 * releases the ad view if one was set.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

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
import com.valtavo.doushuxuezi.System.NoScrollListView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChinesePoetrySCMJListActivity extends AppCompatActivity {

    ImageView kjEsc;
    NoScrollListView myListBook;
    /**
     * Replaced in onCreate by the list passed from the calling screen, so this empty instance is
     * only a placeholder until then.
     */
    ArrayList<HashMap<String,Object>> myListData = new ArrayList<HashMap<String,Object>>();

    ListSimpleAdapter myAdapter;

    /**
     * Adds nothing to SimpleAdapter yet; getView returns the default row, so the row layout's text
     * views are filled purely from the key-to-view mapping given in InitKJ.
     */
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

    /**
     * The only view wired to this listener is the action-bar back icon, so any other id is
     * ignored.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.actionbar_title_chinese_poetry_scmj_list_esc) {
                EscActivity();
            }
        }
    };

    //列表
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * 广告
     */
    ViewGroup myBanner;
    NativeExpressADView bvView;
    NativeExpressAD bv;

    Global global;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_poetry_scmj_list);
        // The cast requires the application class declared for this app to be Global; otherwise it
        // throws ClassCastException.
        global = (Global)getApplicationContext();
        Intent bundle=getIntent();
        bundle.getIntExtra("position",0);
        // The main screen fills this extra as an ArrayList of HashMaps with String values, which
        // is what makes the Serializable cast hold.
        myListData = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("list");
        String name = bundle.getStringExtra("name");

        // getSupportActionBar can return null under a theme without an action bar; then the title
        // and back icon are never set up and only the system back key leaves the screen.
        ActionBar myActionBar = getSupportActionBar();
        if (myActionBar != null) {
            myActionBar.setCustomView(R.layout.actionbar_title_chinese_poetry_scmj_list);
            myActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView kjName = (TextView)findViewById(R.id.actionbar_title_chinese_poetry_scmj_list_name);
            kjName.setText(name);
            kjEsc = (ImageView)findViewById(R.id.actionbar_title_chinese_poetry_scmj_list_esc);
            kjEsc.setOnClickListener(myClickListener);
        }

        // Must run after myListData is assigned above, because the adapter is built on that list
        // reference.
        InitKJ();

        myBanner = (ViewGroup) this.findViewById(R.id.ads_chinese_poetry_scmj_list);
        global.Tencent_ShowNativeAD(myBanner, bv, bvView, 2);
    }

    /**
     * The keys Chi, Author and Name map in order to the content, author and title text views of
     * each row; a key missing from a map leaves that view empty.
     */
    private void InitKJ() {
        //列表书籍
        myListBook = (NoScrollListView)findViewById(R.id.lv_chinese_poetry_scmj_list_mulu);
        // 生成适配器, 与动态数组的元素相对应
        myAdapter = new ListSimpleAdapter(ChinesePoetrySCMJListActivity.this,
                myListData,                            // 数据源
                R.layout.item_list_chinese_poetry_scmj_list,     // 显示布局
                new String[]{"Chi","Author","Name"},
                new int[]{R.id.tv_chinese_poetry_scmj_list_content,
                        R.id.tv_chinese_poetry_scmj_list_author,
                        R.id.tv_chinese_poetry_scmj_list_name});
        // 添加并且显示
        myListBook.setAdapter(myAdapter);
        myListBook.setOnItemClickListener(myItemClickListener);
    }

    @Override
    protected void onDestroy() {
        // bvView is checked for null because this activity itself never assigns it.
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

/*
 * Hosts the app's four main screens as pages of a ViewPager with a RadioGroup tab bar kept in step
 * with it. Each page is the decor view of a child activity started through a LocalActivityManager,
 * which receives this activity's create, resume, pause and destroy calls. Picking a tab moves the
 * pager and swiping checks the matching tab. Broadcasts on the changemainscreen action either
 * refresh the play tab's label from Global.strGXName or jump to a page, and two back presses
 * within two seconds leave the app.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.core.content.ContextCompat;

import com.valtavo.doushuxuezi.HZInput.HzSearchMainActivity;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MyDensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageActivity extends FragmentActivity {



    Global global;

    private RadioGroup mGroup;
    private ViewPager mPager;
    private RadioButton mRBSearch,mRBBook,mRBPlay,mRBMore;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows it.
     */
    long exitTime;


    LocalActivityManager manager = null;

    MyReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);


        global = (Global)getApplication();


        manager = new LocalActivityManager(this, true);
        // dispatchCreate must run before initViewer, since getView starts the child activities
        // through this manager.
        manager.dispatchCreate(savedInstanceState);
        initViewer();


        MyDensityUtil screendpi = new MyDensityUtil();
        int dpi = screendpi.getScreendensityDpi(this);

        Drawable[] drawable1 = mRBSearch.getCompoundDrawables();
        Drawable[] drawable2 = mRBBook.getCompoundDrawables();
        Drawable[] drawable3 = mRBPlay.getCompoundDrawables();
        Drawable[] drawable4 = mRBMore.getCompoundDrawables();



        // Sets the size of the top icon (index 1 in left, top, right, bottom order): 80 x 80 px
        // above 240 dpi, 32 x 32 px otherwise. setCompoundDrawables uses these bounds as they are.
        if(dpi > 240){
            drawable1[1].setBounds(0, 0, 80, 80);
            drawable2[1].setBounds(0, 0, 80, 80);
            drawable3[1].setBounds(0, 0, 80, 80);
            drawable4[1].setBounds(0, 0, 80, 80);
        }
        else{
            drawable1[1].setBounds(0, 0, 32, 32);
            drawable2[1].setBounds(0, 0, 32, 32);
            drawable3[1].setBounds(0, 0, 32, 32);
            drawable4[1].setBounds(0, 0, 32, 32);
        }


        mRBSearch.setCompoundDrawables(drawable1[0],drawable1[1],drawable1[2],drawable1[3]);
        mRBBook.setCompoundDrawables(drawable2[0],drawable2[1],drawable2[2],drawable2[3]);
        mRBPlay.setCompoundDrawables(drawable3[0],drawable3[1],drawable3[2],drawable3[3]);
        mRBMore.setCompoundDrawables(drawable4[0],drawable4[1],drawable4[2],drawable4[3]);

        // Checking the play tab after this line fires the listener, so the pager opens on page 2
        // and the earlier setCurrentItem(1) is replaced.
        mGroup.setOnCheckedChangeListener(new CheckedChangeListener());
        //默认选择放在所有监听器的后面
        mGroup.check(R.id.rb_main_page_play);



        receiver = new MyReceiver();//创建BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valtavo.doushuxuezi.changemainscreen");
        // Only broadcasts from inside the app reach this receiver; it is unregistered in
        // onDestroy.
        ContextCompat.registerReceiver(this, receiver,filter, ContextCompat.RECEIVER_NOT_EXPORTED);//注册BroadcastReceiver


    }

    private void initViewer() {
        mPager = (ViewPager) findViewById(R.id.vp_main_content);
        ArrayList<View> list = new ArrayList<View>();
        // Page order search 0, books 1, play 2, more 3 must match both tab listeners; the ids "A"
        // to "D" are the keys the manager tracks each child under.
        list.add(getView("A", new Intent(this, HzSearchMainActivity.class)));
        list.add(getView("B", new Intent(this, MyBooksMainActivity.class)));
        list.add(getView("C", new Intent(this, GuoXuePlayMainActivity.class)));
        list.add(getView("D", new Intent(this, MoreActivity.class)));
        mPager.setAdapter(new MyPagerAdapter(list));
        mPager.setCurrentItem(1);
        // A limit of 3 keeps all four pages attached, so child screens are not dropped while
        // swiping.
        mPager.setOffscreenPageLimit(3);
        mPager.setOnPageChangeListener(new PageChangeListener());
        mGroup = (RadioGroup) findViewById(R.id.rg_main_page_select_pg);

        mRBSearch = (RadioButton)findViewById(R.id.rb_main_page_search);

        mRBBook = (RadioButton)findViewById(R.id.rb_main_page_book);
        mRBPlay = (RadioButton)findViewById(R.id.rb_main_page_play);
        mRBPlay.setText(global.strGXName);

        mRBMore = (RadioButton)findViewById(R.id.rb_main_page_more);

    }

    /**
     * 启动子Activity并返回其DecorView
     */
    private View getView(String id, Intent intent) {
        // The child's window decor view becomes the page shown in the pager.
        return manager.startActivity(id, intent).getDecorView();
    }

    // The pages follow this activity's resume, pause and destroy.
    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        manager.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver goes first, so no broadcast reaches the pager while the child activities
        // are being destroyed.
        unregisterReceiver(receiver);
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)   {

        // Repeat count 0 ignores auto-repeat from a held key. A first press at t shows the toast;
        // a second at t+1500 ms exits, while one at t+2500 ms shows the toast again and restarts
        // the window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            if((System.currentTimeMillis() - exitTime)>2000){
                Toast.makeText(getApplicationContext(), R.string.str_main_exit, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
            else {
                if(global.MusicPlayMode == 1){  //播放模式 变更为桌面背景 让程序转为后台运行
                    Intent intent=new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);

                }
                else {
                    // Settings are saved before finishAffinity closes every activity in the task.
                    global.SaveSystemSettingData();
                    finishAffinity();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * radiobutton设置监听事件
     * */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_main_page_search) {
                mPager.setCurrentItem(0);
            }
            else if (checkedId == R.id.rb_main_page_book) {
                mPager.setCurrentItem(1);
            }
            else if (checkedId == R.id.rb_main_page_play) {
                mPager.setCurrentItem(2);
                // The label is reread here so a name changed while on another tab shows on return.
                mRBPlay.setText(global.strGXName);
            }
            else if (checkedId == R.id.rb_main_page_more) {
                mPager.setCurrentItem(3);
            }

        }

    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * destroyItem removes a view but the list keeps it, so instantiateItem re-adds the same
         * view object later.
         */
        List<View> list;
        public MyPagerAdapter(ArrayList<View> list) {
            new ArrayList<View>();
            this.list = list;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position));
            return list.get(position);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches by identity, since instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }
        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state.
            return null;
        }
        @Override
        public void startUpdate(View container) {

        }
    }

    /**
     * ViewPager切换监听方法
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int arg0) {
            // Checking the tab fires CheckedChangeListener, which sets the pager to the page it is
            // already on.
            switch (arg0) {
                case 0:
                    mGroup.check(R.id.rb_main_page_search);
                    break;
                case 1:
                    mGroup.check(R.id.rb_main_page_book);
                    break;
                case 2:
                    mGroup.check(R.id.rb_main_page_play);
                    break;
                case 3:
                    mGroup.check(R.id.rb_main_page_more);
                    break;
            }
        }
    }



    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            Bundle bundle=intent.getExtras();

            // A missing "Mode" reads as 0 and only refreshes the label; any other value moves the
            // pager to "CurrScreen" (0 if absent), and the page listener then checks the matching
            // tab.
            int Mode = bundle.getInt("Mode");

            if(Mode == 0) {   //名字变更时调用
                mRBPlay.setText(global.strGXName); //更新底部名字
                return;
            }

            int CurrPage = bundle.getInt("CurrScreen");
            mPager.setCurrentItem(CurrPage);


        }

    }



}

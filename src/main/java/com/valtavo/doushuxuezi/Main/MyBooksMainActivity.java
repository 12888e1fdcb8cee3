/*
 * Builds a bookshelf screen from a three-level directory tree read through
 * global.mydoushuxuezi.myBaseLib. Each top-level entry gets a picture, each second-level entry a
 * title row with a collapsible grid, and each third-level entry a grid cell with its name and an
 * extracted picture. InitKJ walks the tree with GoRoot, GoNextPath and GoPrePath, so every descent
 * is paired with a return to keep the cursor at the right level. Grids, their list data and
 * adapters sit in three parallel arrays indexed by ListDataNum; tags carry that index so clicks
 * can toggle the matching grid, and item clicks open MyBooksOneActivity with the three saved
 * positions.
 */
package com.valtavo.doushuxuezi.Main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.NoScrollGridView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBooksMainActivity extends Activity
{
    // Tencent AD
    NativeExpressAD nativeExpressAd;
    /**
     * The view is destroyed in onDestroy only when it is non-null.
     */
    NativeExpressADView nativeExpressAdView;

    /**
     * Holds the application object cast in onCreate; its mydoushuxuezi.myBaseLib is the directory
     * cursor every read below moves.
     */
    Global global;

    ViewGroup myBanner;

    TextView kjReward;

    /**
     * Room for 100 sub-directories in total across all top-level entries at first; InitKJ
     * doubles it when a bookshelf holds more.
     */
    ArrayList<HashMap<String, Object>>[] myAllListData = new ArrayList[100];
    NoScrollGridView[] gvShowContent = new NoScrollGridView[100];
    ListAllSimpleAdapter[] myAllAdapter = new ListAllSimpleAdapter[100];

    /**
     * Number of title rows built so far, which is also the count of filled slots in the three
     * arrays and the bound the item listener searches.
     */
    int ListDataNum = 0;
    /**
     * Sets every grid's starting visibility: true builds them expanded, false (the starting value)
     * builds them collapsed.
     */
    boolean bMuluMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_books_main);

        // The cast holds only if the manifest names Global as the application class.
        global = (Global) getApplicationContext();

        InitKJ();

        // Show BANNER
        myBanner = findViewById(R.id.ads_my_books_main);
        global.Tencent_ShowNativeAD(myBanner, nativeExpressAd, nativeExpressAdView, 1);
    }

    private void InitKJ()
    {
        int i, j, k;

        // Resetting the counter and clearing the container makes a rerun rebuild from index zero
        // instead of appending after old rows.
        ListDataNum = 0;

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout ll_content = findViewById(R.id.ll_my_books_main_list_all);

        ll_content.removeAllViews();

        // Starts at the root, so GetMaxItem gives the number of top-level entries.
        global.mydoushuxuezi.myBaseLib.GoRoot();
        int CurPathFileSum = global.mydoushuxuezi.myBaseLib.GetMaxItem();
        for(i=0; i<CurPathFileSum; i++)
        {
            global.mydoushuxuezi.myBaseLib.GetData(i);
            String mulu0filename = "/data/data/com.valtavo.doushuxuezi/dsxxz/book1_" + i + ".jpg";
            // Field 3 at position i is written to a file named by that position, e.g. entry 2 goes
            // to book1_2.jpg, and then decoded into the image.
            global.mydoushuxuezi.myBaseLib.ReadContentToFileByPosition(i, 3, mulu0filename);

            View layout = inflater.inflate(R.layout.item_my_books_main_mulu, ll_content, false); //false - Do not add to root
            ImageView tv_mulu0_picture = layout.findViewById(R.id.tv_my_books_main_mulu_picture);
            tv_mulu0_picture.setImageBitmap(BitmapFactory.decodeFile(mulu0filename));
            tv_mulu0_picture.setTag(i);
            tv_mulu0_picture.setOnClickListener(myClickListener);
            ll_content.addView(layout);

            // Descends into entry i; the GoPrePath after the inner loop climbs back so the next
            // GetData(i) reads a sibling.
            global.mydoushuxuezi.myBaseLib.GoNextPath(i);
            int SubPathFileSum = global.mydoushuxuezi.myBaseLib.GetMaxItem();
            for(j=0; j<SubPathFileSum; j++)
            {
                // GetData returns an id, which ReadContentEx uses for the name; picture extraction
                // instead uses the position.
                int subitemid = global.mydoushuxuezi.myBaseLib.GetData(j);
                String mulu1name = global.mydoushuxuezi.myBaseLib.ReadContentEx(subitemid, 0);

                View layout2 = inflater.inflate(R.layout.item_my_books_main_title, ll_content, false); //false - Do not add to root
                LinearLayout ll_mulu1_oneline = layout2.findViewById(R.id.ll_my_books_main_title);
                // Both the row and its arrow carry the same grid index, so either one toggles that
                // grid.
                ll_mulu1_oneline.setTag(ListDataNum);
                ll_mulu1_oneline.setOnClickListener(myClickListener);
                TextView tv_mulu1_name = layout2.findViewById(R.id.tv_my_books_main_title_name);
                tv_mulu1_name.setText(mulu1name);
                TextView tv_mulu1_sum = layout2.findViewById(R.id.tv_my_books_main_title_num);
                ImageView iv_mulu1_down = layout2.findViewById(R.id.iv_my_books_main_title_down);
                iv_mulu1_down.setTag(ListDataNum);
                iv_mulu1_down.setOnClickListener(myClickListener);
                // When the 101st title arrives, ListDataNum is 100 and all three arrays grow to
                // 200, keeping them the same length.
                if (ListDataNum == gvShowContent.length) {
                    myAllListData = Arrays.copyOf(myAllListData, ListDataNum * 2);
                    gvShowContent = Arrays.copyOf(gvShowContent, ListDataNum * 2);
                    myAllAdapter = Arrays.copyOf(myAllAdapter, ListDataNum * 2);
                }
                gvShowContent[ListDataNum] = layout2.findViewById(R.id.gv_my_books_main_content);

                myAllListData[ListDataNum] = new ArrayList<>();
                myAllListData[ListDataNum].clear();

                // Descends into entry j; the GoPrePath after the k loop returns to the second
                // level before the next j.
                global.mydoushuxuezi.myBaseLib.GoNextPath(j);
                int thirdPathFileSum = global.mydoushuxuezi.myBaseLib.GetMaxItem();
                tv_mulu1_sum.setText("（共 " + thirdPathFileSum + " 篇）");
                for(k = 0; k < thirdPathFileSum; k ++)
                {
                    int subitem2id = global.mydoushuxuezi.myBaseLib.GetData(k);
                    String subitem2name = global.mydoushuxuezi.myBaseLib.ReadContentEx(subitem2id, 0);

                    // The name encodes all three positions, e.g. i=0, j=1, k=2 gives
                    // book3_0_1_2.jpg, so pictures of different grids never share a file.
                    String mulu2picfile = "/data/data/com.valtavo.doushuxuezi/dsxxz/book3_" + i + "_" + j + "_" + k + ".jpg";
                    global.mydoushuxuezi.myBaseLib.ReadContentToFileByPosition(k, 3, mulu2picfile);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Name", subitem2name);
                    // Positions are stored as boxed Integers that the item listener reads back to
                    // build the intent.
                    map.put("Mulu0", i);
                    map.put("Mulu1", j);
                    map.put("Mulu2", k);
                    // SimpleAdapter sets a string bound to an ImageView as a resource id or,
                    // failing that, as a URI, so this path loads the picture just extracted.
                    map.put("PicAddr", mulu2picfile);

                    myAllListData[ListDataNum].add(map);
                }
                global.mydoushuxuezi.myBaseLib.GoPrePath();

                //Generate MyAdapter
                myAllAdapter[ListDataNum] = new ListAllSimpleAdapter(MyBooksMainActivity.this,
                        myAllListData[ListDataNum],
                        R.layout.item_list_my_books_main_1,
                        new String[] {"PicAddr", "Name"},
                        new int[] {R.id.iv_my_books_main_1_picture, R.id.tv_my_books_main_1_name} );

                //Add & Bind or update for data & view
                gvShowContent[ListDataNum].setAdapter(myAllAdapter[ListDataNum]);
                gvShowContent[ListDataNum].setOnItemClickListener(myItemClickListener);
                gvShowContent[ListDataNum].setSelection(0);
                // Every grid starts in the same state; later clicks toggle each one on its own.
                if(bMuluMode == true)
                {
                    gvShowContent[ListDataNum].setVisibility(View.VISIBLE);
                }
                else
                {
                    gvShowContent[ListDataNum].setVisibility(View.GONE);
                }

                ll_content.addView(layout2);

                // Incremented only after every array slot at this index is filled, so the index
                // matches the order in which title rows were added.
                ListDataNum ++;
            }
            global.mydoushuxuezi.myBaseLib.GoPrePath();
        }
    }

    private View.OnClickListener myClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Toggle the grid whose index is stored in the tag
                case R.id.iv_my_books_main_title_down:
                case R.id.ll_my_books_main_title:
                    // The tag was stored as an Integer in InitKJ, so the cast unboxes the grid
                    // index.
                    int curCtlTag = (int) v.getTag();
                    // GONE expands the grid, anything else collapses it.
                    if(gvShowContent[curCtlTag].getVisibility() == View.GONE)
                    {
                        gvShowContent[curCtlTag].setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        gvShowContent[curCtlTag].setVisibility(View.GONE);
                    }
                    break;
                //Button - About Reward
                case R.id.tv_download_book_reward:
                    Intent intent = new Intent();
                    intent.setClass(MyBooksMainActivity.this, RewardActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    // ITEM CLICK
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            int curCtlId = -1;
            // Finds which grid was clicked by comparing references; position then indexes that
            // grid's list, since the adapter was built on that same list.
            for(int i = 0; i < ListDataNum; i ++)
            {
                if(parent == gvShowContent[i])
                {
                    curCtlId = i;
                    break;
                }
            }
            if(curCtlId != -1)
            {
                Intent intent = new Intent();
                // Integer.hashCode returns the int value itself, so the extras carry the original
                // positions i, j and k.
                intent.putExtra("Mulu0", myAllListData[curCtlId].get(position).get("Mulu0").hashCode());
                intent.putExtra("Mulu1", myAllListData[curCtlId].get(position).get("Mulu1").hashCode());
                intent.putExtra("Mulu2", myAllListData[curCtlId].get(position).get("Mulu2").hashCode());

                intent.setClass(MyBooksMainActivity.this, MyBooksOneActivity.class);
                startActivity(intent);
                // Plays the push animation for the newly started screen.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    };

    /**
     * Returns the stock SimpleAdapter view unchanged, so binding is what the base class does.
     */
    private class ListAllSimpleAdapter extends SimpleAdapter
    {
        public ListAllSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
        {
            super(context, data, resource, from, to);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);
            return view;
        }
    }

    @Override
    protected void onDestroy()
    {
        // The view may not exist if no ad was created, hence the null check.
        if (nativeExpressAdView != null)
        {
            nativeExpressAdView.destroy();
        }
        super.onDestroy();
    }

    private void EscActivity()
    {
        //Finish and Back
        finish();
        // Sets the closing animation right after finish so it applies to this exit.
        overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
    }
}

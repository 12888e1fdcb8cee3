/*
 * Provides a compound text-input view: an edit field, a clear button and a history button,
 * inflated from the input_control layout. The clear button is visible only while the field holds
 * text. The history button reads the stored entries from DBInputHistory and, if there are any,
 * builds a drop-down PopupWindow listing them newest first. Tapping a row copies it into the
 * field, and its delete icon removes it and rebuilds the list. Entries are stored only when the
 * caller invokes saveHistory, and stopInputControl closes the database once the view is no longer
 * needed.
 */
package com.alvonex.mylibrary.inputcontrol;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.doushuxuezi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**************************************************************************************
 *  输入框控件函数
 *
 * @function 输入框控件函数
 *
 */
public class inputcontrol extends RelativeLayout {
	/**************************************************************************************
	 *  输入框控件函数中各个成员的定义
	 */
	int myHeight=600;
	Context myContext;			// 上下文

	RelativeLayout kjRLMain;	// 主控件

	EditText kjEditInputWord;	// 文本输入框
	ImageView kjImgBtnClear;			// 清除按钮
	ImageView kjImgBtnHistory;		// 历史记录按钮

	/**
	 * Created by initPopView each time the list is shown and stays null until the first show.
	 */
	PopupWindow kjPopView;		// 历史记录悬浮窗口

	/**
	 * Replaced together with the popup on every initPopView call, so it always reflects the latest
	 * query.
	 */
	MyAdapter dropDownAdapter;	// 历史记录适配器

	DBInputHistory dbInputHistory;		// 历史记录数据库


	/**************************************************************************************
	 *  输入框控件函数中下拉列表适配器
	 *
	 * @function 输入框控件函数中下拉列表适配器
	 *
	 */
	class MyAdapter extends SimpleAdapter{
		/**
		 * The same list instance is passed to the superclass, so getCount and the superclass see
		 * the same rows.
		 */
		private List<HashMap<String,Object>> data;  

		public MyAdapter(Context context,List<HashMap<String,Object>> data,int resource,
				String[] from,int[] to){
			super(context,data,resource,from,to);  
			this.data = data;  

		}
		public int getCount(){  
			return data.size();  
		}
		/**
		 * Returns the row index itself rather than the row's map, since the click handlers need
		 * only the position.
		 */
		public Object getItem(int position){  
			return position;  
		}  
		public long getItemId(int position){  
			return position;  
		}  
		/**
		 * Reuses inflated rows through ViewHolder, but it re-registers both listeners on every
		 * bind so they capture the position now shown.
		 */
		public View getView(final int position, View convertView, ViewGroup parent){  

			final ViewHolder hold;  
			System.out.println(position);  
			if(convertView == null){
				hold = new ViewHolder();  
				convertView = LayoutInflater.from(myContext).inflate(R.layout.history_item, null);  
				hold.btn = (ImageView) convertView.findViewById(R.id.history_delete);
				hold.tv = (TextView) convertView.findViewById(R.id.history_textview);

				convertView.setTag(hold);  
			}else{
				hold = (ViewHolder) convertView.getTag();  
			}  
			hold.tv.setText(data.get(position).get("name").toString());  
			hold.tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The list is queried again instead of read from data. This works because
					// initPopView was filled from the same newest-first query, so position picks
					// the same name as long as nothing was saved since the popup opened.
					String[] userNameList=dbInputHistory.queryAllUserName();

					kjEditInputWord.setText(userNameList[position]);
					kjPopView.dismiss();

				}
			}); 		  

			//注册删除按键点击
			hold.btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete removes every row with that name, then the popup closes and is
					// rebuilt below from a fresh query.
					String[] userNameList=dbInputHistory.queryAllUserName();

					if(userNameList.length>0){
						dbInputHistory.delete(userNameList[position]);
						kjPopView.dismiss();
					}

					//判断如果再删除以后，还有历史记录，则重新显示
					String[] userNameList1=dbInputHistory.queryAllUserName();
					// initPopView dismisses the old window before creating a new one, so reopening
					// here never stacks two popups.
					if(userNameList1.length>0){
						initPopView(userNameList1);
						kjPopView.showAsDropDown(kjRLMain, 0, 0);

					}else{
						kjPopView.dismiss();					}
				}
			});  
			return convertView;  
		} 
	}  

	/**************************************************************************************
	 *  输入框控件函数中历史记录列表项
	 *
	 * @function 输入框控件函数中历史记录列表项
	 *
	 */
	class ViewHolder{  
		private ImageView btn;  
		private TextView tv;  
	}  

	/****************************************************************************************
	 * 函数名称： inputcontrol
	 *
	 * 功能：
	 * 	输入框控件构造函数
	 *
	 * 参数：
	 * 	Context context：上下文
	 */

	public inputcontrol(Context context) {
		// Sets up the same layout, views and database as the XML constructor.
		this(context, null);
	}

	/**************************************************************************************
	 * 函数名称： inputcontrol
	 *
	 * 功能：
	 * 	输入框控件构造函数
	 *
	 * 参数：
	 * 	Context myContext：上下文
	 *  AttributeSet attrs：自定义属性
	 */
	public inputcontrol(Context myContext,
			AttributeSet attrs) {
		super(myContext, attrs);

		//更新上下文
		this.myContext = myContext;

		//加载对应XML文件
		LayoutInflater.from(myContext).inflate(R.layout.input_control, this, true);

		// 获取UI控件
		kjRLMain = (RelativeLayout) findViewById(R.id.rl_input_control);
		kjEditInputWord = (EditText) findViewById(R.id.edittextInput);
		kjImgBtnClear = (ImageView) findViewById(R.id.iv_clear);
		kjImgBtnHistory = (ImageView) findViewById(R.id.iv_history);

		// 生成一个账号信息表，显示历史记录
		dbInputHistory = new DBInputHistory(myContext);

		// 运行时初始化文本框
		kjEditInputWord.addTextChangedListener(new TextWatcher() {

			// Also runs for the null text set by the clear button, which hides the button again
			// through the else branch.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入内容不为空时，则显示清除按钮
				if (!TextUtils.isEmpty(s)) {
					kjImgBtnClear.setVisibility(View.VISIBLE);
				} else{
					kjImgBtnClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 注册输入框对应的文本清空按钮
		kjImgBtnClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除输入内容
				kjEditInputWord.setText(null);		
				kjImgBtnClear.setVisibility(View.GONE);
			}
		});

		// 注册历史记录按钮
		kjImgBtnHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Queried on every click, so entries saved since the last opening appear without
				// any refresh call.
				String[] userNameList=dbInputHistory.queryAllUserName();

				//判断长度是否为0，不为0，才显示历史信息
				if(userNameList.length>0){
					initPopView(userNameList);
					kjPopView.showAsDropDown(kjRLMain, 0, 0);
				}else{
					Toast.makeText(myContext,getResources().getString(R.string.str_input_no_record), Toast.LENGTH_LONG).show();						
				}
			}
		});

	}	

	/**************************************************************************************
	 *  程序退出，关闭历史记录数据库
	 *
	 * @function 程序退出
	 */
	public void stopInputControl(){
		// After this the database handle is null and queryAllUserName returns an empty array, so
		// the history button then shows only the no-record toast.
		dbInputHistory.cleanup();
	}

	/**************************************************************************************
	 *  设置下拉框高度
	 *
	 * @function 设置下拉框高度
	 *
	 * @param height：下拉框高度
	 */
	public void SetPopHeight(int height){
		// Only read when initPopView builds the next popup; a popup already on screen keeps its
		// old height.
		myHeight=height;
	}

	/**************************************************************************************
	 *  获取输入框内容
	 *
	 * @function 获取输入框内容
	 *
	 * @return tmpStr:控件内显示的内容
	 */
	public String getContent(){
		String tmpStr;

		tmpStr=kjEditInputWord.getText().toString();

		return tmpStr;
	}

	/**************************************************************************************
	 *  设置输入框内容
	 *
	 * @function 设置输入框内容
	 *
	 * @param passText：要显示的内容
	 */
	public void setContent(String passText){
		kjEditInputWord.setText(passText);
	}

	/**************************************************************************************
	 *  获取整个输入框控件
	 *
	 * @function 获取整个输入框控件
	 *
	 * @return kjEditInputWord
	 */
	public EditText getEditTextInput(){

		return 	kjEditInputWord;
	}

	/**************************************************************************************
	 *  设置整个输入框控件
	 *
	 * @function 设置整个输入框控件
	 *
	 * @param et：整个输入框控件
	 */
	public void setEditTextInput(EditText et) {
		// Only swaps the reference that getContent, setContent, SetHintText and the history
		// selection use.
		kjEditInputWord = et;
	}

	/**************************************************************************************
	 *  设置输入框提示内容
	 *
	 * @function 设置输入框提示内容
	 *
	 * @param str：要显示的内容
	 */
	public void SetHintText(String str){
		kjEditInputWord.setHint(str);
	}

    /**************************************************************************************
     *  保存历史记录
     *
     * @function  保存输入框当前内容为历史记录
     */
	public void saveHistory(){
		// Empty text is skipped, and only the name column matters here, so the password is "" and
		// the saved flag is 0. Saving an existing name updates its row in place, so it keeps its
		// place in the list and does not move to the top. Once 100 names are stored, a new name
		// first removes the first stored row.
		String tmpStr=getContent();

		if(tmpStr.length()>0){
			dbInputHistory.insertOrUpdate(tmpStr,"",0);
		}
	}

    /**************************************************************************************
     *  保存历史记录
     *
     * @function  保存历史记录
     *
     * @param tmpStr：要保存的内容
     */
	public void saveHistory(String tmpStr){

		// Same rules as the no-argument version, but for text supplied by the caller.
		if(tmpStr.length()>0){
			dbInputHistory.insertOrUpdate(tmpStr,"",0);
		}
	}

    /**************************************************************************************
     *  获取所有历史记录
     *
     * @function   获取所有历史记录
     *
     * @return 所有历史记录
     */
	public String[] getAllHistory(){
		String[] userNameList=dbInputHistory.queryAllUserName();

		return 	userNameList;
	}

    /**************************************************************************************
     *  进行历史记录显示处理
     *
     * @function   进行历史记录显示处理
     *
     * @param userNameList：要显示的历史记录
     */
	private void initPopView(final String[] userNameList) { 
		// Closes any popup that is still showing before a new one replaces it.
		if(null != kjPopView){
			kjPopView.dismiss();
			kjPopView = null;
		}
		List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();

		for(int i=0;i<userNameList.length;i++){
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("name", userNameList[i]);
			map.put("drawable", R.drawable.selector_btn_search_clear);
			list.add(map);
		}
		dropDownAdapter = new MyAdapter(myContext,list,R.layout.history_item,new String[]{"name","drawable"},new int[]{R.id.history_textview,R.id.history_delete});
		ListView listView=new ListView(myContext);

		listView.setAdapter(dropDownAdapter);
		// The wrap-content size is overridden right after: the width matches the input row and the
		// height is myHeight, which is 600 unless SetPopHeight changed it.
		kjPopView = new PopupWindow(listView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// 设置宽度
		kjPopView.setWidth(kjRLMain.getWidth());

		// 设置高度
		kjPopView.setHeight(myHeight);

		//设置弹出窗体可获取焦点
		kjPopView.setFocusable(true);

		//设置弹出窗体外部可点击
		kjPopView.setOutsideTouchable(true);

		//实例化一个颜色为白色的ColorDrawable背景
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		//设置弹出窗体的背景
		kjPopView.setBackgroundDrawable(dw);
	} 

}

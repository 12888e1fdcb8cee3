package com.alvonex.mylibrary.inputcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**************************************************************************************
 * Open Historical Records of Users
 *
 * @function Open Historical Records of Users
 *
 */
public class DBInputHistory {

	public static final String DB_NAME = "input_history.db"; 

	public static final String USER_TABLE_NAME = "user_table"; 
	public static final String[] USER_COLS =new String[] { DBUser.User.USERNAME ,DBUser.User.PASSWORD,DBUser.User.ISSAVED};

	public static final int DB_VERSION = 1; 
	public static final int DB_MAX_ITEM = 100; //保存最多用户名密码的数目

	private SQLiteDatabase db; 
	private DBOpenHelper dbOpenHelper; 


	public DBInputHistory(Context context) 
	{ 
		dbOpenHelper = new DBOpenHelper(context); 
		EstablishDb(); 
	} 

	private void EstablishDb()  
	{ 
		if (db == null)  
		{ 
			this.db = this.dbOpenHelper.getWritableDatabase(); 
		} 
	} 


    /**************************************************************************************
     * Open Historical Records of Users: insert or update
     *
     * @function  Open Historical Records of Users: insert or update
     *
     * @param userName:用户名
     * @param password:密码
     * @param isSaved：保存用户密码的通行证是否保存：1保存，0不保存
     * @return 插入或更新的结果，数据库未打开时为-1
     */
	public long insertOrUpdate(String userName, String password,int isSaved)  
	{ 

		// The list comes back newest first, so its length is the row count used for the size cap
		// below.
		String[] userNameList=queryAllUserName();
		boolean isFind=false;

		//查找sql中是否已经存在该用户名
		for(int i=0;i<userNameList.length;i++){
			// Throws if userName is null; matching is exact and case-sensitive.
			if(userName.equals(userNameList[i])){
				isFind=true;
				break;
			}
		}

		long rowId = -1; 

		//如果查找到已经存在一样的用户名，则执行更新操作
		if(isFind){
			// An existing name keeps its row and position; only password and isSaved are
			// rewritten.
			rowId = update(userName, password,isSaved);
		}else{
			//数据库不为空
			if (db != null){
				//如果当前用户名列表达到最大长度，删除第一条记录
				if(userNameList.length>=DB_MAX_ITEM){
					delete(0);
				}

				ContentValues values = new ContentValues(); 
				values.put(DBUser.User.USERNAME, userName); 
				values.put(DBUser.User.PASSWORD, password); 
				values.put(DBUser.User.ISSAVED, isSaved); 
				// Returns the new row id, or -1 if the insert fails.
				rowId = db.insert(USER_TABLE_NAME, null, values); 
			}

		}

		// -1 when db is closed and the name was not found.
		return rowId; 
	} 


    /**************************************************************************************
     * Open Historical Records of Users: del
     *
     * @function  Open Historical Records of Users: 删除表中第一条记录
     *
     * @param id：未使用
     * @return
     */
	public long delete(long id)  
	{ 

		// The id argument is ignored; the row removed is whichever one the unordered query returns
		// first.
		Cursor cursor = db.query(USER_TABLE_NAME, null, null, null, null,null, null);

		// 游标移到第一条记录准备获取数据
		cursor.moveToFirst();

		//获取该记录的用户名
		String name = cursor.getString(cursor.getColumnIndex(DBUser.User.USERNAME));
		cursor.close();

		//执行数据库删除操作
		return delete(name);

	} 


    /**************************************************************************************
     * Open Historical Records of Users: del
     *
     * @function  Open Historical Records of Users: del
     *
     * @param userName
     * @return
     */
	public long delete(String userName)  
	{ 
		// Removes every row with this name and returns how many went.
		return db.delete(USER_TABLE_NAME,  
				DBUser.User.USERNAME + " = ?", new String[]{String.valueOf(userName)}); 
	} 

    /**************************************************************************************
     * Open Historical Records of Users: update
     *
     * @function  Open Historical Records of Users: update
     *
     * @param userName：用户名
     * @param password：密码
     * @param isSaved：保存用户密码的通行证是否保存：1保存，0不保存
     * @return
     */
	public long update(String userName, String password,int isSaved)  
	{  
		ContentValues values = new ContentValues(); 

		values.put(DBUser.User.USERNAME, userName); 
		values.put(DBUser.User.PASSWORD, password); 
		values.put(DBUser.User.ISSAVED, isSaved); 
		// Returns the number of rows changed; with no matching name nothing is inserted.
		return db.update(USER_TABLE_NAME, values, DBUser.User.USERNAME + " = ?", new String[]{String.valueOf(userName)}); 
	} 

    /**************************************************************************************
     * Open Historical Records of Users: queryPasswordByName
     *
     * @function  Open Historical Records of Users:queryPasswordByName
     *
     * @param userName：用户名
     * @return 密码，未找到时为空字符串
     */
	public String queryPasswordByName(String userName)  
	{  
		// 读取数据
		String fields = "select * from user_table where " + DBUser.User.USERNAME + " = ?";
		Cursor c = db.rawQuery(fields,  new String[]{String.valueOf(userName)});

		String Password="";
		// Only the first matching row is read; an unknown name yields the empty string.
		if(c.getCount()>0){
			c.moveToFirst();
			//获取该记录的密码
			Password = c.getString(c.getColumnIndex(DBUser.User.PASSWORD));

		}
		c.close();

		return Password;
	} 

    /**************************************************************************************
     * Open Historical Records of Users: queryAllUserName
     *
     * @function  Open Historical Records of Users: queryAllUserName
     *
     * @return 所有用户名，最新的在前
     */
	public String[] queryAllUserName()  
	{  
		// 读取数据
		String[] userNameList;

		if(db!=null){
			// No ORDER BY, so "newest first" depends on the table handing rows back in insertion
			// order.
			Cursor c = db.query(USER_TABLE_NAME, null, null, null, null, null, null); 

			int itemcount=c.getCount();
			userNameList = new String[itemcount];

			if(itemcount>0){
				// 倒序循环游标，将账号数据放入列表中 
				for(int i=0;i<itemcount;i++){
					// Reading from the last row backwards puts the most recently inserted name at
					// index 0.
					c.moveToPosition(itemcount-1-i);

					userNameList[i]= c.getString(c.getColumnIndex(DBUser.User.USERNAME));			
				}

			}
			c.close();
		}else{
			// A closed database gives an empty list rather than null, so callers can always check
			// length.
			userNameList = new String[0];
		}

		return userNameList;
	} 

    /**************************************************************************************
     * Open Historical Records of Users: clean up
     *
     * @function  Open Historical Records of Users: clean up
     */
    public void cleanup()
    {
        if (db != null)
        {
            db.close();
            // Cleared so the db != null checks elsewhere see the closed state; methods that skip
            // the check will then throw.
            db = null;
        }
    }


    /**************************************************************************************
     *  Database definition of Users
     *
     * @function  User table name definition
     */
	class DBUser {  
		class User implements BaseColumns {  

			public static final String ISSAVED = "issaved";                 // 保存用户密码的通行证是否保存：1保存，0不保存
			public static final String PASSWORD = "password"; 		  // 密码信息的键                
			public static final String USERNAME = "username";   		// 用户名信息的键

		}
	}


    /**************************************************************************************
     *  Open database file
     *
     * @function  Open database file
     */
	private static class DBOpenHelper extends SQLiteOpenHelper {  

		//创建上下文数据库，库名与版本
		public DBOpenHelper(Context context) { 
			// Raising DB_VERSION runs onUpgrade, which discards all stored history.
			super(context, DB_NAME, null, DB_VERSION); 
		} 

		//创建表
		@Override 
		public void onCreate(SQLiteDatabase db)  
		{ 
			// _id is an integer primary key, so SQLite assigns increasing ids on insert.
			db.execSQL("create table " + USER_TABLE_NAME + " (_id integer primary key," + 
					DBUser.User.USERNAME + " text, " + 
					DBUser.User.PASSWORD + " text, " + 
					DBUser.User.ISSAVED + " INTEGER)"); 

		} 


        /**************************************************************************************
         *  如果数据库版本升级，则删除原有表并重建
         *
         * @function  如果数据库版本升级，则删除原有表并重建
         */
		@Override 
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)  
		{ 

			// 删除原有表
			db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME); 

			// 创建新表
			onCreate(db); 
		} 
	} 
}

/*
 * Stores favorite words in a single SQLite table keyed by the word text, each with an integer
 * position and an integer flag. The nested helper creates the table on first open, and drops and
 * recreates it when the version changes. Every public method opens its own database handle from
 * the helper, runs one query or one write (writes inside a transaction), and closes the handle in
 * finally. So no connection is kept between calls and calls need no particular order. Failures are
 * logged and turned into null or false results rather than thrown, and rows read back are mapped
 * into the holder class through one shared column-reading method.
 */
package com.valtavo.doushuxuezi.Dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBDictFavorites {
    private final static String TAG = "MyDictFavoritesDB";

    /**
     *  自定义词典收藏表
     */
    public static class MyDictFavoritesTable{
        /**
         * The word is the table's primary key, so delete, update and both queries find a row by
         * this value alone.
         */
        public String strWord;          //单词
        public int    iPosition;        //位置
        public int    iFavoritesFlag;   //收藏标志

        public MyDictFavoritesTable() { }
        public MyDictFavoritesTable(String strWord, int iPosition, int iFavoritesFlag) {
            this.strWord = strWord;
            this.iPosition = iPosition;
            this.iFavoritesFlag = iFavoritesFlag;
        }
    }

    /**
     * MyFavorites表名设置
     */
    public class MyFavoritesHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = "MyDictFavorites";
        /**
         * Raising this number makes onUpgrade run on the next open, which drops the table and
         * every saved favorite before recreating it empty.
         */
        private static final int VERSION = 1;

        public MyFavoritesHelper(Context context, String strDatabaseName) {
            super(context, strDatabaseName, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Word is declared primary key, so a second insert of the same word fails with a
            // constraint error; "if not exists" keeps a repeated create from failing.
            db.execSQL("create table if not exists " + TABLE_NAME
                    + " (Word text primary key, "
                    + "Position integer, "
                    + "FavoritesFlag integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * MyFavoritesHelper 实例变量
     * 上下文变量
     */
    private MyFavoritesHelper MyDBHelper;
    private Context mContext;

    /**
     * 构造函数
     *
     * @param context
     * @param strDatabaseName
     */
    public DBDictFavorites(Context context, String strDatabaseName) {
        mContext = context;
        // Building the helper does not open the file; each method below opens and closes it on
        // demand.
        MyDBHelper = new MyFavoritesHelper(context, strDatabaseName);
    }

    /**
     * 是否存在数据
     */
    public boolean IsDataExist(){
        boolean Result = false;
        SQLiteDatabase db = null;
        Cursor cr = null;

        try {
            db = MyDBHelper.getReadableDatabase();
            // Counts the rows; any exception is logged and the result stays false.
            cr = db.query(MyFavoritesHelper.TABLE_NAME, new String[] { "count(*)" }, null, null, null, null, null);
            if (cr.moveToFirst()) {
                int tmpCount = cr.getInt(0);
                if (tmpCount > 0) {
                    Result = true;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            // The cursor is closed before its database handle, and either may still be null if
            // opening or querying failed.
            if (cr != null) {
                cr.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return Result;
    }

    /**
     * 三个字段每次都要使用，定义一个有属性的数组方便调用
     */
    private final String[] MY_FAVORITES_COLUMNS = {
            "Word",
            "Position",
            "FavoritesFlag"
    };

    /**
     * 获取全部数据，无数据时返回 null
     */
    public List<MyDictFavoritesTable> GetAllDate(){
        // Stays null when the table is empty or the query throws, so callers must check for null
        // rather than for an empty list.
        List<MyDictFavoritesTable> listRet = null;

        SQLiteDatabase db = null;
        Cursor cr = null;

        try {
            db = MyDBHelper.getReadableDatabase();
            cr  = db.query(MyFavoritesHelper.TABLE_NAME, MY_FAVORITES_COLUMNS, null, null, null, null, null);
            // getCount sizes the list up front; moveToNext then starts before the first row and
            // visits each row once.
            if (cr.getCount() > 0) {
                listRet = new ArrayList<MyDictFavoritesTable>(cr.getCount());

                while (cr.moveToNext()){
                    listRet.add(ParseTable(cr));
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            if (cr != null) {
                cr.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return listRet;
    }

    /**
     * DeleteAllDate
     */
    public void DeleteAllDate(){
        // Deletes row by row through DeleteData, so each word gets its own database open and
        // transaction; a delete that fails is logged and the loop moves on to the remaining rows.
        List<MyDictFavoritesTable> listRet = GetAllDate();
        if (listRet != null) {
            // Walks from the last index down, so for three rows it deletes index 2, then 1, then
            // 0.
            for (int i = listRet.size(); i > 0; i--){
                DeleteData(listRet.get(i - 1));
            }
        }
    }

    /**
     * Insert
     *
     * @param Row
     * @return if Successful return true else return false
     */
    public boolean InsertDate(MyDictFavoritesTable Row){
        SQLiteDatabase db = null;
        boolean Result = false;

        try { // 插入数据
            db = MyDBHelper.getWritableDatabase();
            db.beginTransaction();

            // 创建一个ContentValues，以键值对的方式存储数据
            ContentValues values = new ContentValues();
            values.put("Word", Row.strWord);
            values.put("Position", Integer.valueOf(Row.iPosition));
            values.put("FavoritesFlag", Integer.valueOf(Row.iFavoritesFlag));
            // insertOrThrow raises SQLiteConstraintException when the word is already stored; that
            // case returns false without logging, while any other error is logged.
            db.insertOrThrow(MyFavoritesHelper.TABLE_NAME, null, values);
            db.setTransactionSuccessful();
            Result = true;
        } catch (SQLiteConstraintException ex) {
            // duplicate row -> ignore
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            if (db != null) {
                // If setTransactionSuccessful was not reached, endTransaction rolls back, so a
                // failed write leaves the table unchanged.
                db.endTransaction();
                db.close();
            }
        }

        return Result;
    }

    /**
     * text对象删除
     * @param tobj
     */
    public boolean DeleteData(MyDictFavoritesTable tobj){
        SQLiteDatabase db = null;
        boolean Result = false;

        try { // 删除数据
            db = MyDBHelper.getWritableDatabase();
            db.beginTransaction();
            //删除
            db.delete(MyFavoritesHelper.TABLE_NAME, "Word = ?", new String[] { tobj.strWord});
            db.setTransactionSuccessful();
            // Only an exception makes this false; deleting a word that is not stored affects no
            // rows and still returns true.
            Result = true;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return Result;
    }


    /**
     * UpdateData
     * @param tobj
     */
    public boolean UpdateData(MyDictFavoritesTable tobj){
        SQLiteDatabase db = null;
        boolean Result = false;

        try { // 更新数据
            db = MyDBHelper.getWritableDatabase();
            db.beginTransaction();

            // 创建一个ContentValues，以键值对的方式存储数据
            ContentValues values = new ContentValues();
            values.put("Word", tobj.strWord);
            values.put("Position", Integer.valueOf(tobj.iPosition));
            values.put("FavoritesFlag", Integer.valueOf(tobj.iFavoritesFlag));
            // Word is matched and rewritten with the same value, so the key never changes here and
            // only position and flag take new values. True is returned whenever no exception
            // occurs, even if no row held that word.
            db.update(MyFavoritesHelper.TABLE_NAME, values, "Word = ?", new String[] { tobj.strWord });
            db.setTransactionSuccessful();
            Result = true;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return Result;
    }

    /**
     * 通过word 查询
     * @param Word
     */
    public List<MyDictFavoritesTable> QueryAllData(String Word) {
        // Because Word is the primary key, the list holds at most one entry; it is null when the
        // word is absent or the query fails.
        List<MyDictFavoritesTable> listRet = null;
        SQLiteDatabase db = null;
        Cursor cr = null;

        try {
            db = MyDBHelper.getReadableDatabase();

            cr = db.query(MyFavoritesHelper.TABLE_NAME, MY_FAVORITES_COLUMNS, "Word = ?", new String[]{Word}, null, null, null);
            if (cr.getCount() > 0) {
                listRet = new ArrayList<MyDictFavoritesTable>(cr.getCount());

                while (cr.moveToNext()) {
                    listRet.add(ParseTable(cr));
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            if (cr != null) {
                cr.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return listRet;
    }

    /**
     * 通过word 查询
     * @param Word
     */
    public MyDictFavoritesTable QueryOneData(String Word) {
        MyDictFavoritesTable tRet = null;
        SQLiteDatabase db = null;
        Cursor cr = null;

        try {
            db = MyDBHelper.getReadableDatabase();

            cr = db.query(MyFavoritesHelper.TABLE_NAME, MY_FAVORITES_COLUMNS, "Word = ?", new String[]{Word}, null, null, null);
            if (cr.getCount() > 0) {
                // With a unique word the cursor has at most one row; moveToFirst positions it
                // there so ParseTable can read it.
                cr.moveToFirst();
                tRet = ParseTable(cr);
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            if (cr != null) {
                cr.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return tRet;
    }

    /**
     * ParseTable 转换
     * @param C
     */
    private MyDictFavoritesTable ParseTable(Cursor C) {
        //参数转换；
        MyDictFavoritesTable tRet = new MyDictFavoritesTable();
        // Columns are looked up by name, so the cursor must sit on a row and include all three
        // names from MY_FAVORITES_COLUMNS.
        tRet.strWord = C.getString(C.getColumnIndex("Word"));
        tRet.iPosition = C.getInt(C.getColumnIndex("Position"));
        tRet.iFavoritesFlag = C.getInt(C.getColumnIndex("FavoritesFlag"));

        return tRet;
    }

}

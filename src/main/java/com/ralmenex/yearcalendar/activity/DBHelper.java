package com.ralmenex.yearcalendar.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

/**
 * Helper for the notes, bell and class tables. It works in two ways: getReadableDatabase and
 * getWritableDatabase use DATABASE_NAME, while the db field comes from checkDataBase, which opens
 * a file under the app base dir.
 */
public class DBHelper extends  SQLiteOpenHelper  {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "calendar.sqlite3"; 
	public static final String TABLE_NOTES = "notes";
	public static final String FIELD_NOTES_ID ="id";
	
	public static final String TABLE_NOTE_BELL = "notesBell";
	public static final String TABLE_EXPORT_CLASS = "noteClass";



	/**
	 * Set only when checkDataBase opens the file; it stays null if that fails.
	 */
	private SQLiteDatabase db = null; 
	

	public String getTableName(){
			return TABLE_NOTES;
	}
	
	
	public String getTableBellName(){
		return TABLE_NOTE_BELL;
	}
	CommonFunction cm =null;
	public DBHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		cm = new CommonFunction();
		// Runs in the constructor, so db is opened (or left null) as soon as the helper is built.
		boolean ch = checkDataBase();
		if(ch){
				cm.showLogs(" db exists");
		}else{
			cm.showLogs(" db not found ");
		}
      }
	


/**
 * Empty, so no table is created here; the tables have to exist already or be created with
 * createTableNotesBellIfNotExist.
 */
@Override
	public void onCreate(SQLiteDatabase database) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


	}
	/**
	 * Opens the file read-write without creating it. Returns false and leaves db unchanged if the
	 * file is missing or cannot be opened.
	 */
	public boolean checkDataBase() {
        try {
        	System.out.println("cm.getAppBaseDir()+cm.DATABASE_FILENAME"+cm.getAppBaseDir()+cm.DATABASE_FILENAME);
            	this.db = SQLiteDatabase.openDatabase(
            			cm.getAppBaseDir()+cm.DATABASE_FILENAME,
    					null, 
    					SQLiteDatabase.OPEN_READWRITE);
        	return true;    
        	
        	
        } catch (SQLiteException e) {
        	
        	e.printStackTrace();
           return false;
        }
       
        
    }
	public SQLiteDatabase getDb(){
		return db; 
	}


/*
 * 查询
 */
public Cursor select() {
	// This goes through the helper's own database file, not the db field.
	SQLiteDatabase db = getReadableDatabase();
	/* 查询获得Cursor对象
	 * SQLiteDatabase.query()方法
	 * *@param table The table name to compile the query against.
	 *@param columns A list of which table columns to return. Passing null will//这个数据表的字段
	 *         return all columns, which is discouraged to prevent reading data
	 *        from storage that isn't going to be used.
	 *@param selection A filter declaring which rows to return, formatted as an SQL
	 *         WHERE clause (excluding the WHERE itself). Passing null will return
	 *         all rows for the given table.  //挑选
	 *@param selectionArgs You may include ?s in selection, which will be replaced by
	 *          the values from selectionArgs, in order that they appear in the
	 *         selection. The values will be bound as Strings.
	 *@param groupBy A filter declaring how to group rows, formatted as an SQL
	 *         GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *         will cause the rows to not be grouped.
	 *@param having A filter declare which row groups to include in the cursor,
	 *         if row grouping is being used, formatted as an SQL HAVING
	 *         clause (excluding the HAVING itself). Passing null will cause
	 *         all row groups to be included, and is required when row
	 *         grouping is not being used.
	 *@param orderBy How to order the rows, formatted as an SQL ORDER BY clause
	 *         (excluding the ORDER BY itself). Passing null will use the
	 *         default sort order, which may be unordered.
	 */
	return db.query(getTableName(), null, null, null, null, null,	" id desc");
}
/**
 * Newest rows come first because of the id desc order. Null columns or selection means all of
 * them.
 */
public Cursor select1(SQLiteDatabase db,String[] columns, String selection,String[] selectionArgs) {
	
	return db.query(getTableName(), columns, selection, selectionArgs, null, null,	" id desc");
}

//修改
public void updateInfo(Map mp,SQLiteDatabase db){	
	// Throws NullPointerException if the map has no "id" or "content"; only the memos column, where
	// the notes table keeps the text, is changed.
	String[] whereArgs = {mp.get("id").toString()};
	 ContentValues cv = new ContentValues();
	 cv.put("memos", mp.get("content").toString());
	db.update(getTableName(), cv, "id=?", whereArgs);
}
/*
 * 插入
 */
public long insertInfo(Map mp,SQLiteDatabase db){	
	ContentValues cv = new ContentValues();	 
	cv.put("memos", mp.get("memos").toString());//待办事项备忘录
	cv.put("ifSync", "0");//是否已经同步到服务器
	cv.put("noteDate", mp.get("noteDate").toString());//add 时间
	cv.put("noteDateY", mp.get("noteDateY").toString());
	cv.put("noteDateM", mp.get("noteDateM").toString());
	cv.put("noteDateD", mp.get("noteDateD").toString());
	cv.put("picFileName", mp.get("picFileName").toString());//图片
	cv.put("noteClass", mp.get("noteClass").toString());//名字

	return db.insert(getTableName(), null, cv);
}

/**
 * Same rules as insertInfo, but writes into the ji_zhang_ben table.
 */
public long insertInfoJizhangben(Map mp,SQLiteDatabase db){	
	ContentValues cv = new ContentValues();	 
	cv.put("memos", mp.get("memos").toString());//待办事项备忘录
	cv.put("ifSync", "0");//是否已经同步到服务器
	cv.put("exportDate", mp.get("exportDate").toString());//add 时间
	cv.put("exportDateY", mp.get("exportDateY").toString());
	cv.put("exportDateM", mp.get("exportDateM").toString());
	cv.put("exportDateD", mp.get("exportDateD").toString());
	cv.put("exportMoney", mp.get("exportMoney").toString());
	cv.put("exportClass", mp.get("exportClass").toString());//名字
	cv.put("exportType", mp.get("exportType").toString());
	return db.insert("ji_zhang_ben", null, cv);
}

/**
 * The map uses the note key names (memos, noteDate, noteClass...), which are stored in the Bell
 * columns. noteDateHH and noteDateMM are needed too.
 */
public long insertInfoBell(Map mp,SQLiteDatabase db){	
	ContentValues cv = new ContentValues();	 
	cv.put("memosBell", mp.get("memos").toString());//待办事项备忘录
	cv.put("ifSyncBell", "0");//是否已经同步到服务器
	cv.put("exportDateBell", mp.get("noteDate").toString());
	cv.put("exportDateYBell", mp.get("noteDateY").toString());
	cv.put("exportDateMBell", mp.get("noteDateM").toString());
	cv.put("exportDateDBell", mp.get("noteDateD").toString());
	cv.put("exportTimeHHBell", mp.get("noteDateHH").toString());
	cv.put("exportTimeMMBell", mp.get("noteDateMM").toString());
	cv.put("exportBellTimes", mp.get("exportBellTimes").toString());

	cv.put("exportClassBell", mp.get("noteClass").toString());//名字

	return db.insert(getTableBellName(), null, cv);
}
/**
 * Both noteClass and noteClassCount must be present in the map.
 */
public long insertExportClass(Map mp,SQLiteDatabase db){	
	ContentValues cv = new ContentValues();	 
	cv.put("noteClass", mp.get("noteClass").toString());
	cv.put("noteClassCount", mp.get("noteClassCount").toString());


	return db.insert(TABLE_EXPORT_CLASS, null, cv);
}
/*
 * 删除
 */
public void delete(int id) {
	SQLiteDatabase db = getWritableDatabase();
	 /*
	  * delete(String table, String whereClause, String[] whereArgs)
	  *@param table the table to delete from
	  *@param whereClause the optional WHERE clause to apply when deleting.
	  *            Passing null will delete all rows.
	  *@param whereArgs You may include ?s in the where clause, which
	  *            will be replaced by the values from whereArgs. The values
	  *            will be bound as Strings.
	  */
	db.delete(getTableName(), FIELD_NOTES_ID + "=?",new String[] { Integer.toString(id) }); 
}
/*
 * 修改
 */
public void update(int id, String info) {
	SQLiteDatabase db = getWritableDatabase();
	String[] whereArgs={Integer.toString(id)};
	ContentValues cv = new ContentValues();//实例化一个ContentValues用来装载待修改的数据
	// info is the note's text, which the notes table keeps in memos.
	cv.put("memos", info); 
	/*
	 * update(String table, ContentValues values, //tablename
	 *         String whereClause, String[] whereArgs)//字段
	 *@param table the table to update in
	 *@param values a map from column names to new column values. null is a
	 *            valid value that will be translated to NULL.
	 *@param whereClause the optional WHERE clause to apply when updating.
	 *            Passing null will update all rows.
	 *@param whereArgs You may include ?s in the where clause, which
	 *            will be replaced by the values from whereArgs. The values
	 *            will be bound as Strings.
	 */
	db.update(getTableName(), cv, "id=?", whereArgs);
}


	/**
	 * Uses the db field, so checkDataBase must have succeeded first or this throws
	 * NullPointerException. The "if not exists" clause makes it safe to call again.
	 */
	public void createTableNotesBellIfNotExist() {
			StringBuilder bf = new StringBuilder();
			bf.append("create table if not exists ");
		 	bf.append(getTableBellName());
		 	bf.append("(");
		      bf.append("id integer primary key autoincrement,");//id auto increment
		      bf.append("memosBell text null default '',");
		      bf.append("exportTypeBell varchar(250) null default '',");
		      bf.append("exportClassBell varchar(250) null default '',");
		      bf.append("exportDateBell datetime null ,");
		      bf.append("exportDateYBell tinyint(2) null default 0,");
		      bf.append("exportDateMBell tinyint(2) null default 0,");
		      bf.append("exportDateDBell tinyint(2) null default 0,");
		      bf.append("exportMoneyBell decimal(12,2) null default 0.0,");
		      bf.append("exportTimeHHBell tinyint(2) null default 0,");
		      bf.append("exportTimeMMBell tinyint(2) null default 0,");
		      bf.append("exportBellTimes tinyint(2) null default 0,");	
		      bf.append("ifSyncBell tinyint(2) null default 0");
		      bf.append("); ");		 
		String sql = bf.toString();
		db.execSQL(sql);
	}
}

/*
 * Static helpers that copy AccountClassModel objects to and from the account-class SQLite table
 * using raw SQL strings. Reads turn each row into a model with GetInfo and gather the models with
 * getArrayList, which also closes the cursor. Writes bind model fields by position. insert checks
 * whether the mid already exists and hands off to update when it does. Each public method does
 * nothing, or returns null or -1, when given a null database.
 */
package www.so.clock.android.data.server;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import www.so.clock.android.data.model.AccountClassModel;
import www.so.clock.android.data.sql.DatabaseCreater;

public class AccountClassManager {

	static String TAG = AccountClassManager.class.getName();
	

	/**
	 * Returns the current maximum mid plus one, so a maximum of 7 gives 8. A negative value is
	 * clamped to 0, which gives 1, and 1 is also returned when the cursor has no row.
	 */
	public static int getMaxID(SQLiteDatabase db) {
		int num = -1;
		if (db == null)
			return num;
		String sql = "select max(mid) from " + DatabaseCreater.mAccountClassTableName + " ";
		num = 1;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToNext()) {
				num = c.getInt(0);
				if (num < 0)
					num = 0;
				num += 1;
			}
			c.close();
		}

		return num;
	}
	
	
	/**
	 * Each row is inserted at index 0, so the list comes out in reverse cursor order: rows 1, 2, 3
	 * become 3, 2, 1. A null cursor gives an empty list.
	 */
	private static ArrayList<AccountClassModel> getArrayList(Cursor c) {
		ArrayList<AccountClassModel> list = new ArrayList<AccountClassModel>();
		if (c != null) {
			while (c.moveToNext()) {
				AccountClassModel item = GetInfo(c);
				list.add(0, item);
			}

			c.close();
			return list;

		} else {
			return list;
		}
	}
	
	/**
	 * The caller's text is appended verbatim after "where", so it must be a complete SQL
	 * condition. The result is null only when db is null.
	 */
	public static ArrayList<AccountClassModel> getByWhere(SQLiteDatabase db,String where) {
		ArrayList<AccountClassModel> list = null;
		if (db != null) {
			String sql = "select * from " + DatabaseCreater.mAccountClassTableName + " where "+where;

			Cursor c = db.rawQuery(sql, null);
			
			list = getArrayList(c);

		} 
		return list;
	}

	public static ArrayList<AccountClassModel> getAll(SQLiteDatabase db) {
		ArrayList<AccountClassModel> list = null;
		if (db != null) {
			String sql = "select * from " + DatabaseCreater.mAccountClassTableName + " ";

			Cursor c = db.rawQuery(sql, null);
			
			list = getArrayList(c);

		} 
		return list;
	}
	
	public static ArrayList<AccountClassModel> getAllByTypeID(SQLiteDatabase db,int typeID) {
		ArrayList<AccountClassModel> list = null;
		if (db != null) {
			String sql = "select * from " + DatabaseCreater.mAccountClassTableName + " where mType = "+typeID+" ";

			Cursor c = db.rawQuery(sql, null);
			
			list = getArrayList(c);

		} 
		return list;
	}
	
	/**
	 * Columns are read by name from the cursor's current row, so mOpenStatus and mTypeList keep
	 * their defaults.
	 */
	private static AccountClassModel GetInfo(Cursor cursor){
		AccountClassModel model = new AccountClassModel();
		
		int index = cursor.getColumnIndex("mid");
		model.mid = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mTitle");
		model.mTitle = cursor.getString(index);
		
		index = cursor.getColumnIndex("mRemark");
		model.mRemark = cursor.getString(index);
		
		index = cursor.getColumnIndex("mType");
		model.mType = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mStatus");
		model.mStatus = cursor.getInt(index);
		
		
		
		return model;
	}
	
	/**
	 * Returns null when db is null or no row has this mid.
	 */
	public static AccountClassModel getByID(int id, SQLiteDatabase db) {
		AccountClassModel model = null;
		
		if (db != null) {
			String sql = "select * from  " + DatabaseCreater.mAccountClassTableName+ "  where mid =" + id+ " ";
			Cursor c = db.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToNext()) {
					model = GetInfo(c);
				}
				c.close();
			}
		}
		
		return model;
	}


	
	/**
	 * The UPDATE runs only when a row with model.mid exists, and nothing changes otherwise. The
	 * bind order must match the placeholders, with mid last for the where clause.
	 */
	public static void update(AccountClassModel model, SQLiteDatabase db) {
		if (db == null)
			return;

		String sql = "select * from  " + DatabaseCreater.mAccountClassTableName+ "  where mid = " + model.mid;

		Cursor c = db.rawQuery(sql, null);
		if (c != null) {

			if (c.moveToNext()) {

				Object bindArgs[] = new Object[] {
						 model.mTitle , model.mRemark ,
						 model.mType , model.mStatus
						,model.mid };

				// 要执行的更新SQL语句
				sql = "update  " + DatabaseCreater.mAccountClassTableName+ "  set mTitle=?,mRemark=?,mType=?,mStatus=?" + " where mid=? ";
				// 执行
				db.execSQL(sql, bindArgs);
				Log.e(TAG, "insert update success");

			}
			c.close();
		}

	}

	/**
	 * Deletes every row whose mid is above 0. Any exception is logged and swallowed, so the caller
	 * never sees one.
	 */
	public static void delete(SQLiteDatabase db) {

		if (db == null) {

			return;

		}

		String sql = "";

		try {
			sql = " delete from   " + DatabaseCreater.mAccountClassTableName+ " where mid>0 ";

			db.execSQL(sql);

		} catch (Exception e) {

			Log.e(TAG, "delet  is error ");

		}

	}
	
	public static void delete(SQLiteDatabase db,String sqlWhere) {

		if (db == null) {

			return;

		}

		String sql = "";

		try {
			// A null or empty condition falls back to deleting all rows whose mid is above 0.
			if(sqlWhere == null || sqlWhere.equals("")){
				sql = " delete from   " + DatabaseCreater.mAccountClassTableName+ " where mid>0 ";
			}else{
				sql = " delete from   " + DatabaseCreater.mAccountClassTableName+ " where "+sqlWhere;
			}
			

			db.execSQL(sql);

		} catch (Exception e) {

			Log.e(TAG, "delet  is error ");

		}

	}
	
	public static void deleteById(SQLiteDatabase db,int id) {

		if (db == null) {

			return;

		}

		String sql = "";

		try {
			sql = " delete from   " + DatabaseCreater.mAccountClassTableName+ " where mid = "+id+" ";

			db.execSQL(sql);

		} catch (Exception e) {

			Log.e(TAG, "delet  is error ");

		}

	}

	/**
	 * Inserts with the caller's own mid, which getMaxID can supply, when no row has it.
	 */
	public static void insert(AccountClassModel model, SQLiteDatabase db) {
		if (db == null) {

			return;

		}

		String sql = "select * from  " + DatabaseCreater.mAccountClassTableName+ "  where mid = " + model.mid;
		Cursor c = db.rawQuery(sql, null);
		if (c == null || !c.moveToNext()) {
			Object bindArgs[] = new Object[] {

					model.mTitle, model.mRemark, 
					model.mType,model.mStatus,
					model.mid };
			// 要执行的插入SQL语句
			sql = "insert into  " + DatabaseCreater.mAccountClassTableName+ "  (mTitle,mRemark,mType,mStatus,mid )" + " values (?,?,?,?,?)";
			// 执行
			db.execSQL(sql, bindArgs);
			Log.i(TAG, "insert  success");

			if (c != null) {

				c.close();

			}
			return;

		} else {
			// The lookup cursor is closed first, because update runs its own query for the same
			// mid.
			c.close();
			update(model, db);
		}

	}

}

/*
 * Static helpers that store and load AccountModel records in the account SQLite table using raw
 * SQL. Every read runs a select, turns each row into a model with GetInfo, and collects the models
 * through getArrayList, which closes the cursor. insert and update bind all 23 model fields by
 * position, so their value arrays must keep the same order as their column lists. insert works as
 * an upsert on mId and delegates to update when the row already exists. Each public method returns
 * early, or returns null or -1, when the database handle is null.
 */
package www.so.clock.android.data.server;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import www.so.clock.android.data.model.AccountModel;
import www.so.clock.android.data.sql.DatabaseCreater;

public class AccountManager {

	static String TAG = AccountManager.class.getName();
	

	/**
	 * Gives the next id as the current maximum mId plus one, so a maximum of 41 yields 42. A
	 * negative maximum is clamped to 0, which gives 1. If the cursor returns no row, the result
	 * stays 1.
	 */
	public static int getMaxID(SQLiteDatabase db) {
		int num = -1;
		if (db == null)
			return num;
		String sql = "select max(mId) from " + DatabaseCreater.mAccountTableName + " ";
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
	 * Each model is prepended at index 0, so the list is the reverse of cursor order: rows A, B, C
	 * give C, B, A. The cursor is closed here, and a null cursor returns an empty list.
	 */
	private static ArrayList<AccountModel> getArrayList(Cursor c) {
		ArrayList<AccountModel> list = new ArrayList<AccountModel>();
		if (c != null) {
			while (c.moveToNext()) {
				AccountModel item = GetInfo(c);
				list.add(0, item);
			}

			c.close();
			return list;

		} else {
			return list;
		}
	}
	
	/**
	 * where is concatenated as raw SQL after the keyword, so the caller supplies a whole condition
	 * such as "mYear = 2 and mMonth = 3". The result is null when db is null and is otherwise a
	 * list, possibly empty.
	 */
	public static ArrayList<AccountModel> getByWhere(SQLiteDatabase db,String where) {
		ArrayList<AccountModel> list = null;
		if (db != null) {
			String sql = "select * from " + DatabaseCreater.mAccountTableName + " where "+where;

			Cursor c = db.rawQuery(sql, null);
			
			list = getArrayList(c);

		} 
		return list;
	}

	/**
	 * Unfiltered select. Rows come back in the reverse order set by getArrayList.
	 */
	public static ArrayList<AccountModel> getAll(SQLiteDatabase db) {
		ArrayList<AccountModel> list = null;
		if (db != null) {
			String sql = "select * from " + DatabaseCreater.mAccountTableName + " ";

			Cursor c = db.rawQuery(sql, null);
			
			list = getArrayList(c);

		} 
		return list;
	}
	
	/**
	 * Matches mType exactly. Like the other readers, it returns null only for a null database.
	 */
	public static ArrayList<AccountModel> getAllByType(SQLiteDatabase db,int type) {
		ArrayList<AccountModel> list = null;
		if (db != null) {
			String sql = "select * from " + DatabaseCreater.mAccountTableName + " where mType = "+type+" ";

			Cursor c = db.rawQuery(sql, null);
			
			list = getArrayList(c);

		} 
		return list;
	}
	
	/**
	 * Copies all 23 columns from the cursor's current row into a new model by column name. The
	 * caller must already have moved the cursor onto a row.
	 */
	private static AccountModel GetInfo(Cursor cursor){
		AccountModel model = new AccountModel();
		
		int index = cursor.getColumnIndex("mId");
		model.mId = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mFlag");
		model.mFlag = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mType");
		model.mType = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mBigClass");
		model.mBigClass = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mBigClassName");
		model.mBigClassName = cursor.getString(index);
		
		index = cursor.getColumnIndex("mClass");
		model.mClass = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mClassName");
		model.mClassName = cursor.getString(index);
		
		index = cursor.getColumnIndex("mPayUserID");
		model.mPayUserID = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mPayUserName");
		model.mPayUserName = cursor.getString(index);
		
		
		index = cursor.getColumnIndex("mTitle");
		model.mTitle = cursor.getString(index);
		
		index = cursor.getColumnIndex("mInfo");
		model.mInfo = cursor.getString(index);
		
		index = cursor.getColumnIndex("mRemark");
		model.mRemark = cursor.getString(index);
		
		
		
		index = cursor.getColumnIndex("mYear");
		model.mYear = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mMonth");
		model.mMonth = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mWeek");
		model.mWeek = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mDay");
		model.mDay = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mTime");
		model.mTime = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mMoney");
		model.mMoney = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mModelID");
		model.mModelID = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mPayType");
		model.mPayType = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mClockID");
		model.mClockID = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mCanBaoXiao");
		model.mCanBaoXiao = cursor.getInt(index);
		
		index = cursor.getColumnIndex("mStatus");
		model.mStatus = cursor.getInt(index);
		
		return model;
	}
	
	/**
	 * Returns null when db is null or when no row has this mId, and returns the first match
	 * otherwise.
	 */
	public static AccountModel getByID(int id, SQLiteDatabase db) {
		AccountModel model = null;
		
		if (db != null) {
			String sql = "select * from  " + DatabaseCreater.mAccountTableName+ "  where mId =" + id+ " ";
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
	 * Does nothing unless a row with model.mId already exists, so it never creates rows. The 22
	 * set values are followed by mId as the 23rd bind value for the where clause.
	 */
	public static void update(AccountModel model, SQLiteDatabase db) {
		if (db == null)
			return;

		String sql = "select * from  " + DatabaseCreater.mAccountTableName+ "  where mId = " + model.mId;

		Cursor c = db.rawQuery(sql, null);
		if (c != null) {

			if (c.moveToNext()) {

				Object bindArgs[] = new Object[] { 
						model.mFlag,model.mType,
						model.mBigClass, model.mBigClassName,
						model.mClass,  model.mClassName,
						model.mPayUserID,  model.mPayUserName,
						model.mTitle , model.mInfo ,model.mRemark ,
						model.mYear ,
						model.mMonth , model.mWeek , model.mDay , model.mTime ,
						model.mMoney ,
						model.mModelID, model.mPayType,model.mClockID,model.mCanBaoXiao, model.mStatus 
						,model.mId };

				// 要执行的更新SQL语句
				sql = "update  " + DatabaseCreater.mAccountTableName+ "  set mFlag=?,mType=?,mBigClass=?,mBigClassName=?,mClass=?,mClassName=?,mPayUserID=?,mPayUserName=?,"
						+ " mTitle=?,mInfo=?,mRemark=?,mYear=?, mMonth=?, mWeek=?, mDay=?, mTime=?,mMoney=?,mModelID=?,mPayType=?,mClockID=?,mCanBaoXiao=?,mStatus=? "
						+ " where mId=? ";
				// 执行
				db.execSQL(sql, bindArgs);
				Log.e(TAG, "insert update success");

			}
			c.close();
		}

	}

	/**
	 * Removes every row whose mId is greater than 0. Errors are only logged, so the caller cannot
	 * tell whether rows were deleted.
	 */
	public static void delete(SQLiteDatabase db) {

		if (db == null) {

			return;

		}

		String sql = "";

		try {
			sql = " delete from   " + DatabaseCreater.mAccountTableName+ " where mId>0 ";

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
			// A null or empty condition is treated as deleting every row whose mId is above 0,
			// instead of producing an incomplete where.
			if(sqlWhere == null || sqlWhere.equals("")){
				sql = " delete from   " + DatabaseCreater.mAccountTableName+ " where mId>0 ";
			}else{
				sql = " delete from   " + DatabaseCreater.mAccountTableName+ " where "+sqlWhere;
			}
			

			db.execSQL(sql);
			

		} catch (Exception e) {

			Log.e(TAG, "delet  is error ");

		}

	}
	
	/**
	 * Deletes the single row with this mId. Exceptions are caught and logged.
	 */
	public static void deleteById(SQLiteDatabase db,int id) {

		if (db == null) {

			return;

		}

		String sql = "";

		try {
			sql = " delete from   " + DatabaseCreater.mAccountTableName+ " where mId = "+id+" ";

			db.execSQL(sql);

		} catch (Exception e) {

			Log.e(TAG, "delet  is error ");

		}

	}

	/**
	 * Inserts when no row has model.mId and updates otherwise, so calling it twice with the same
	 * model leaves one row. The id is taken from the model and is not generated here.
	 */
	public static void insert(AccountModel model, SQLiteDatabase db) {
		if (db == null) {

			return;

		}

		String sql = "select * from  " + DatabaseCreater.mAccountTableName+ "  where mId = " + model.mId;
		Cursor c = db.rawQuery(sql, null);
		// A null cursor is also treated as "not found", so the insert proceeds. The 23
		// placeholders line up with the column list, and mId is the last one.
		if (c == null || !c.moveToNext()) {
			Object bindArgs[] = new Object[] { 
					model.mFlag,model.mType,
					model.mBigClass, model.mBigClassName,
					model.mClass,  model.mClassName,
					model.mPayUserID,  model.mPayUserName,
					model.mTitle , model.mInfo ,model.mRemark , 
					model.mYear ,
					model.mMonth , model.mWeek , model.mDay , model.mTime ,
					model.mMoney ,
					model.mModelID, model.mPayType,model.mClockID, model.mCanBaoXiao, model.mStatus
					,model.mId };
			// 要执行的插入SQL语句
			sql = "insert into  " + DatabaseCreater.mAccountTableName
					+ "  (mFlag,mType,mBigClass,mBigClassName,mClass,mClassName,mPayUserID,mPayUserName,mTitle,mInfo,mRemark,"
					+ "mYear, mMonth, mWeek, mDay, mTime,mMoney,mModelID,mPayType,mClockID,mCanBaoXiao,mStatus,mId "
					+ ")"
					+ " values (? ,? ,? ,? ,? ,?, ? ,? ,? ,?,? ,"
					+ "? ,? ,? ,? ,?, "
					+ "? ,? ,? ,? ,? ,? ,?"
					+ ")";
			// 执行
			db.execSQL(sql, bindArgs);
			Log.i(TAG, "insert  success");

			if (c != null) {

				c.close();

			}
			return;

		} else {
			// The check cursor is closed before update, which queries the same mId again before
			// writing.
			c.close();
			update(model, db);
		}

	}

}

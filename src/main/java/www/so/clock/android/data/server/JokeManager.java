/*
 * Reads and writes rows of the joke table through static methods that take an already open
 * SQLiteDatabase and do nothing, or return null or -1, when it is null. Every read goes through
 * GetInfo, which maps the current cursor row to a JokeModel by column name. Writes are keyed on
 * mId: insert first looks the id up and hands existing rows to update, so calling insert twice
 * with one id updates instead of inserting a duplicate. Each method closes the cursor it opens
 * before returning.
 */
package www.so.clock.android.data.server;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import www.so.clock.android.data.model.JokeModel;
import www.so.clock.android.data.sql.DatabaseCreater;

public class JokeManager
{
	static String TAG = "JokeManager";
	
	/**
	 * Returns the next free mId: -1 without a database, 1 if the query gives no row, otherwise
	 * max(mId)+1. For example, a largest id of 7 gives 8, and a negative maximum is clamped to 0,
	 * so the result is then 1.
	 */
	public static int GetMaxID(SQLiteDatabase db) {
		int resID = -1;
		if (db == null) {
		} else {
			resID = 1;
			Cursor c = db.rawQuery("select max(mId) from " + DatabaseCreater.mJokeTableName + " ", null);
			if (c != null) {
				if (c.moveToNext()) {
					resID = c.getInt(0);
					if (resID < 0) {
						resID = 0;
					}
					resID += 1;
				}
				c.close();
			}
		}
		return resID;
	}

	/**
	 * Consumes and closes the cursor, so the caller must not use it afterwards; a null cursor
	 * gives an empty list rather than null.
	 */
	private static ArrayList<JokeModel> getArrayList(Cursor c) {
		ArrayList<JokeModel> resArray = new ArrayList<JokeModel>();
		if (c != null) {
			while (c.moveToNext()) {
				JokeModel myObj = GetInfo(c);

				// newest rows end up first
				resArray.add(0, myObj);
			}
			c.close();
		}
		return resArray;
	}

	/**
	 * Returns null only when db is null; an empty table gives an empty list, so callers can tell
	 * the two cases apart.
	 */
	public static ArrayList<JokeModel> getAll(SQLiteDatabase db) {
		ArrayList<JokeModel> resArray = null;

		if (db != null) {
			String sql = "select * from " + DatabaseCreater.mJokeTableName + " ";
			Cursor c = db.rawQuery(sql, null);
			resArray = getArrayList(c);
		}

		return resArray;
	}

	/**
	 * The cursor must already be positioned on a row; the column names match the joke table schema
	 * in DatabaseCreater, including the lowercase mdate.
	 */
	private static JokeModel GetInfo(Cursor c) {
		JokeModel myObj = new JokeModel();

		int idx = c.getColumnIndex("mId");
		myObj.mId = c.getInt(idx);

		idx = c.getColumnIndex("mTitle");
		myObj.mTitle = c.getString(idx);

		idx = c.getColumnIndex("mUrl");
		myObj.mUrl = c.getString(idx);
		
		idx = c.getColumnIndex("mHttpUrl");
		myObj.mHttpUrl = c.getString(idx);

		idx = c.getColumnIndex("mRemark");
		myObj.mRemark = c.getString(idx);

		idx = c.getColumnIndex("mdate");
		myObj.mdate = c.getInt(idx);

		idx = c.getColumnIndex("mTime");
		myObj.mTime = c.getInt(idx);
		
		
		return myObj;
	}
	
	/**
	 * The URL is bound as a parameter; a null httpurl is turned into the text "null" by
	 * String.valueOf. Only the first matching row is returned.
	 */
	public static JokeModel getByHttpUrl(String httpurl ,SQLiteDatabase db) 
	{
		JokeModel myObj = null;
		if (db != null) {
			String sql = "select * from  " + DatabaseCreater.mJokeTableName + "  where mHttpUrl =? ";
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(httpurl) });
			if (c != null) {
				if (c.moveToNext()) {
					myObj = GetInfo(c);
				}
				c.close();
			}
		}

		return myObj;
	}
	/**
	 * Since mId is the primary key, at most one row can match; the int is concatenated, so only a
	 * number reaches the SQL.
	 */
	public static JokeModel getByID(int jokeID,SQLiteDatabase db) 
	{
		JokeModel myObj = null;
		if (db != null) {
			String sql = "select * from  " + DatabaseCreater.mJokeTableName + "  where mId =" + jokeID + " ";
			Cursor c = db.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToNext()) {
					myObj = GetInfo(c);
				}
				c.close();
			}
		}

		return myObj;
	}

	/**
	 * Changes a row only if one with myObj.mId already exists; otherwise nothing is written.
	 */
	public static void update(JokeModel myObj, SQLiteDatabase db)
	{
		if (db != null) {
			String sSql = "select * from  " + DatabaseCreater.mJokeTableName + "  where mId = " + myObj.mId;
			Cursor c = db.rawQuery(sSql, null);

			if (c != null) {
				if (c.moveToNext()) {
					// The order must follow the placeholders in the statement below, with mId last
					// because it fills the where clause.
					Object[] args = { myObj.mTitle ,myObj.mUrl,myObj.mRemark,myObj.mdate,myObj.mTime,myObj.mHttpUrl,myObj.mId};
					db.execSQL("update  " + DatabaseCreater.mJokeTableName + "  set mTitle=?,mUrl=?,mRemark=?,mdate=?,"
							+ "mTime=?,mHttpUrl=? where mId=? ", args);
					Log.e(TAG, "insert update success");
				}
				c.close();
			}
		}
	}
	
	/**
	 * Removes only rows with mId greater than 0; rows with zero or negative ids stay. Failures are
	 * logged and swallowed.
	 */
	public static void delete(SQLiteDatabase db) 
	{
		if (db == null) {
			return;
		}
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mJokeTableName + " where mId>0 ");
			
		} catch (Exception err) {
			Log.e(TAG, "delet  is error ");
		}
	}
	public static void delete(SQLiteDatabase db, String where) 
	{
		if (db == null) {
			return;
		}
		try {
			// A null or empty condition falls back to the same mId>0 delete; any other text is
			// appended to the SQL as given.
			if (where == null || where.equals("")) {
				db.execSQL(" delete from   " + DatabaseCreater.mJokeTableName + " where mId>0 ");
			} else {
				db.execSQL(" delete from   " + DatabaseCreater.mJokeTableName + " where " + where);
			}
		} catch (Exception err) {
			Log.e(TAG, "delet  is error ");
		}
	}
	public static void deleteById(SQLiteDatabase db, int ID) 
	{
		if (db == null) {
			return;
		}
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mJokeTableName + " where mId = " + ID + " ");
		} catch (Exception err) {
			Log.e(TAG, "delet  is error ");
		}
	}

	public static void insert(JokeModel myObj, SQLiteDatabase db)
	{
		if (db != null) {
			String sSql = "select * from  " + DatabaseCreater.mJokeTableName + "  where mId = " + myObj.mId;
			Cursor c = db.rawQuery(sSql, null);

			// The cursor is closed before update runs its own lookup on the same id.
			if (c != null && c.moveToNext()) {
				c.close();
				update(myObj, db);
			} else {
				// mId comes before mHttpUrl here to match the column list of the insert, which
				// differs from the order used by update.
				Object[] args = { myObj.mTitle, myObj.mUrl,myObj.mRemark, myObj.mdate, myObj.mTime,
						myObj.mId,myObj.mHttpUrl };
				db.execSQL("insert into  " + DatabaseCreater.mJokeTableName
						+ "  (mTitle,mUrl,mRemark,mdate,mTime, " + "mId,mHttpUrl) values (?,?,?,?,?,?,?)",
						args);
				Log.e(TAG, "insert  success");
				if (c != null) {
					c.close();
				}

			}
		}
	}

}

/*
 * Static helpers for city rows in one SQLite table, with a null database giving null, -1 or no
 * action. Besides lookup by id and by mProvid, the mIsSet column acts as a 0 or 1 flag: setIsSet
 * and clearIsSet write it and getAllSet reads the rows where it is 1. All list reads pass their
 * cursor through getArrayList, which maps rows with getInfo and closes it. insert falls back to
 * update when the mID already exists, and update writes mIsSet along with the other columns.
 */
package www.so.clock.android.data.server;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import www.so.clock.android.data.sql.DatabaseCreater;
import www.so.util.weather.CityModel;

public class CityManager {
	static String TAG = "CityManager";

	
	/**
	 * Gives the next id as largest mID plus one, raising a negative maximum to 0 first: 12 gives
	 * 13, -1 gives 1. A null or empty cursor leaves 1.
	 */
	public static int getMaxID(SQLiteDatabase db) {
		if (db == null) {
			return -1;
		}
		int mid = 1;
		String sql = "select max(mID) from " + DatabaseCreater.mCityTableName
				+ " ";
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToNext()) {
				mid = c.getInt(0);
				if (mid < 0) {
					mid = 0;
				}
				mid++;
			}
			c.close();
		}
		return mid;
	}


	/**
	 * Inserting at index 0 reverses the cursor order; a null cursor yields an empty list.
	 */
	private static ArrayList<CityModel> getArrayList(Cursor c) {
		ArrayList<CityModel> list = new ArrayList<CityModel>();
		if (c != null) {
			CityModel model = null;
			while (c.moveToNext()) {
				model = getInfo(c);
				list.add(0, model);
			}
			c.close();
			return list;
		} else {
			return list;
		}

	}

	public static ArrayList<CityModel> getAll(SQLiteDatabase db) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mCityTableName
				+ " ";
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}
	
	
	/**
	 * Returns only rows flagged with mIsSet = 1, reversed from cursor order.
	 */
	public static ArrayList<CityModel> getAllSet(SQLiteDatabase db) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mCityTableName
				+ "  where mIsSet =1 ";
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}
	
	public static void setIsSet( int id ,SQLiteDatabase db){
		if (db == null) {
			return;
		}
		// SQLite compares column names without regard to case, so MId here refers to the mID
		// column.
		String sql = "update  "+DatabaseCreater.mCityTableName+"  set mIsSet=1 where MId="+id;

		db.execSQL(sql);
	}
	
	public static void clearIsSet( int id ,SQLiteDatabase db){
		if (db == null) {
			return;
		}
		String sql = "update  "+DatabaseCreater.mCityTableName+"  set mIsSet=0 where MId="+id;

		db.execSQL(sql);
	}
	
	/**
	 * Clears the flag on every row, since the statement has no where clause.
	 */
	public static void clearIsSet(  SQLiteDatabase db){
		if (db == null) {
			return;
		}
		String sql = "update  "+DatabaseCreater.mCityTableName+"  set mIsSet=0 ";

		db.execSQL(sql);
	}

	/**
	 * Reads columns by name, so every column listed must exist in the query result and the cursor
	 * must be on a row.
	 */
	private static CityModel getInfo(Cursor c) {
		CityModel model = new CityModel();

		int index = 0;
		index = c.getColumnIndex("mID");
		model.mID = c.getInt(index);

		index = c.getColumnIndex("mIsSet");
		model.mIsSet = c.getInt(index);

		index = c.getColumnIndex("mProvid");
		model.mProvid = c.getInt(index);

		index = c.getColumnIndex("mTitle");
		model.mTitle = c.getString(index);

		index = c.getColumnIndex("mInfo");
		model.mInfo = c.getString(index);

		index = c.getColumnIndex("mCode");
		model.mCode = c.getString(index);

		index = c.getColumnIndex("mCode1");
		model.mCode1 = c.getString(index);

		index = c.getColumnIndex("mCode2");
		model.mCode2 = c.getString(index);

		index = c.getColumnIndex("mCode3");
		model.mCode3 = c.getString(index);

		index = c.getColumnIndex("mCode4");
		model.mCode4 = c.getString(index);

		index = c.getColumnIndex("mCode5");
		model.mCode5 = c.getString(index);

		return model;
	}

	public static CityModel getByID(int id, SQLiteDatabase db) {
		CityModel model = null;
		if (db == null) {
			return null;
		}
		String sql = "select * from  " + DatabaseCreater.mCityTableName
				+ "  where mID =" + id + " ";
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToNext()) {
				model = getInfo(c);
			}
			c.close();
		}

		return model;
	}

	/**
	 * The query sorts by mID descending and getArrayList then reverses it, so the list ends up in
	 * ascending mID: ids 9, 5, 2 from the cursor become 2, 5, 9.
	 */
	public static ArrayList<CityModel> getByProvId(int provid, SQLiteDatabase db) {
		ArrayList<CityModel> list =  null;
		if (db == null) {
			return null;
		}
		String sql = "select * from  " + DatabaseCreater.mCityTableName
				+ "  where mProvid =" + provid + " order by mID desc ";
		Cursor c = db.rawQuery(sql, null);
		list = getArrayList(c);

		return list;
	}

	/**
	 * Only an existing mID is updated; a missing one changes nothing. mIsSet is overwritten from
	 * the model, so a model read before setIsSet carries the old flag back.
	 */
	public static void update(CityModel model, SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		Cursor c = db.rawQuery("select * from  "
				+ DatabaseCreater.mCityTableName + "  where mID = "
				+ model.mID, null);
		if (c != null) {
			if (c.moveToNext()) {
				Object bindArgs[] = new Object[] { model.mProvid, model.mTitle,
						model.mInfo, model.mCode, model.mCode1, model.mCode2,
						model.mCode3, model.mCode4, model.mCode5 ,model.mIsSet , model.mID};
				db.execSQL(
						"update  "
								+ DatabaseCreater.mCityTableName
								+ "  set mProvid =?, mTitle =?, mInfo =?, mCode =?, mCode1 =?, mCode2 =?, mCode3 =?, mCode4 =?, mCode5 =?, mIsSet=? where mID=? ",
						bindArgs);
				Log.e(TAG, "insert update success");
			}
			c.close();
		}

	}

	/**
	 * Empties the whole table; there is no mID filter as in the other managers' delete.
	 */
	public static void delete(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mCityTableName + "  ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}

	}

	public static void delete(SQLiteDatabase db, String wherestring) {
		if (db == null) {
			return;
		}
		try {
			// A null or empty condition also empties the whole table.
			if (wherestring == null || wherestring.equals("")) {
				db.execSQL(" delete from   "
						+ DatabaseCreater.mCityTableName + "  ");
			} else {
				db.execSQL(" delete from   " + DatabaseCreater.mCityTableName
						+ " where " + wherestring);
			}
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}

	}

	public static void deleteById(SQLiteDatabase db, int id) {
		if (db == null) {
			return;
		}
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mCityTableName
					+ " where mID = " + id + " ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}

	}

	/**
	 * The column mId is matched to mID because SQLite ignores case in names. An existing id closes
	 * the cursor and calls update; otherwise all eleven values, including mIsSet and the model's
	 * own mID, are written as a new row.
	 */
	public static void insert(CityModel model, SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		String sql = "select * from  " + DatabaseCreater.mCityTableName
				+ "  where mId = " + model.mID;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToNext()) {
				c.close();
				update(model, db);
				return;
			}
		}

		Object bindArgs[] = new Object[] { model.mProvid, model.mTitle,
				model.mInfo, model.mCode, model.mCode1, model.mCode2,
				model.mCode3, model.mCode4, model.mCode5 ,model.mIsSet, model.mID };
		db.execSQL(
				"insert into  "
						+ DatabaseCreater.mCityTableName
						+ "  (mProvid , mTitle,mInfo , mCode ,mCode1,mCode2 , mCode3 ,mCode4,mCode5,mIsSet, mID) values (?,?,?,?,?,?,?,?,?,?,?)",
				bindArgs);
		Log.e(TAG, "insert  success");
		if (c != null) {
			c.close();
		}
	}
}

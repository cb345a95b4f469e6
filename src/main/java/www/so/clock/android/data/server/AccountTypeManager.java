/*
 * Static helpers that read and write account type rows in one SQLite table, each taking an open
 * database and returning null, -1 or nothing when it is null. Reads run a query and turn rows into
 * models with GetInfo, either directly for one row or through getArrayList for lists. Writes go
 * through insert, which becomes an update when a row already holds the model's mid. Delete methods
 * catch and log any exception instead of passing it on.
 */
package www.so.clock.android.data.server;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import www.so.clock.android.data.model.AccountTypeModel;
import www.so.clock.android.data.sql.DatabaseCreater;

public class AccountTypeManager {

	static String TAG = AccountTypeManager.class.getName();

	/**
	 * Returns one more than the largest mid, with a negative maximum first raised to 0: a maximum
	 * of 7 gives 8, a maximum of -3 gives 1. A null cursor or one with no row leaves the starting
	 * value 1.
	 */
	public static int getMaxID(SQLiteDatabase db) {
		if (db == null) {
			return -1;
		}
		int mid = 1;
		String sql = "select max(mid) from "
				+ DatabaseCreater.mAccountTypeTableName + " ";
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
	 * Drains and closes the cursor, putting each row at index 0, so the list is the reverse of
	 * cursor order: rows with mid 1, 2, 3 come back as 3, 2, 1. A null cursor gives an empty list,
	 * so callers see empty for no rows but null for no database.
	 */
	private static ArrayList<AccountTypeModel> getArrayList(Cursor c) {
		ArrayList<AccountTypeModel> list = new ArrayList<AccountTypeModel>();
		if (c != null) {

			AccountTypeModel model = null;
			while (c.moveToNext()) {
				model = GetInfo(c);
				list.add(0, model);
			}
			c.close();
			return list;
		} else {
			return list;
		}

	}

	/**
	 * The condition text goes after "where" exactly as given, so it must be a whole SQL condition
	 * such as "mStatus = 1".
	 */
	public static ArrayList<AccountTypeModel> getByWhere(SQLiteDatabase db,
			String wherestr) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mAccountTypeTableName
				+ " where " + wherestr;
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}

	public static ArrayList<AccountTypeModel> getAll(SQLiteDatabase db) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mAccountTypeTableName
				+ " ";
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}

	public static ArrayList<AccountTypeModel> getAllByClassID(
			SQLiteDatabase db, int classID) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mAccountTypeTableName
				+ " where mClassID = " + classID + " ";
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}

	/**
	 * Reads each field by column name, so the column order in the table does not matter; the
	 * cursor must already be on a row.
	 */
	private static AccountTypeModel GetInfo(Cursor c) {
		AccountTypeModel model = new AccountTypeModel();

		int index = 0;
		index = c.getColumnIndex("mid");
		model.mid = c.getInt(index);

		index = c.getColumnIndex("mTitle");
		model.mTitle = c.getString(index);

		index = c.getColumnIndex("mRemark");
		model.mRemark = c.getString(index);

		index = c.getColumnIndex("mClassID");
		model.mClassID = c.getInt(index);

		index = c.getColumnIndex("mClassTitle");
		model.mClassTitle = c.getString(index);

		index = c.getColumnIndex("mStatus");
		model.mStatus = c.getInt(index);

		return model;
	}

	public static AccountTypeModel getByID(int id, SQLiteDatabase db) {
		AccountTypeModel model = null;
		if (db == null) {
			return null;
		}
		String sql = "select * from  " + DatabaseCreater.mAccountTypeTableName
				+ "  where mid =" + id + " ";
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToNext()) {
				model = GetInfo(c);
			}
			c.close();
		}

		return model;
	}

	/**
	 * Writes only when a row with model.mid exists; with no such row nothing changes. bindArgs
	 * follows the placeholder order, with mid last for the where clause.
	 */
	public static void update(AccountTypeModel model, SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		Cursor c = db.rawQuery("select * from  "
				+ DatabaseCreater.mAccountTypeTableName + "  where mid = "
				+ model.mid, null);
		if (c != null) {
			if (c.moveToNext()) {
				Object bindArgs[] = new Object[] { model.mTitle, model.mRemark,
						model.mClassID, model.mClassTitle, model.mStatus,
						model.mid };
				db.execSQL(
						"update  "
								+ DatabaseCreater.mAccountTypeTableName
								+ "  set mTitle=?,mRemark=?,mClassID=?,mClassTitle=?,mStatus=?  where mid=? ",
						bindArgs);
				Log.e(TAG, "insert update success");
			}
			c.close();
		}

	}

	/**
	 * Only rows whose mid is above 0 are removed.
	 */
	public static void delete(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		try {
			db.execSQL(" delete from   "
					+ DatabaseCreater.mAccountTypeTableName + " where mid>0 ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}

	}

	public static void delete(SQLiteDatabase db, String wherestring) {
		if (db == null) {
			return;
		}
		try {
			// A null or empty condition falls back to the same mid>0 delete as delete(db).
			if (wherestring == null || wherestring.equals("")) {
				db.execSQL(" delete from   "
						+ DatabaseCreater.mAccountTypeTableName
						+ " where mid>0 ");
			} else {
				db.execSQL(" delete from   "
						+ DatabaseCreater.mAccountTypeTableName + " where "
						+ wherestring);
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
			db.execSQL(" delete from   "
					+ DatabaseCreater.mAccountTypeTableName + " where mid = "
					+ id + " ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}

	}

	/**
	 * When the mid is already present the cursor is closed and the work is handed to update;
	 * otherwise a new row is written with the model's own mid, which this method does not
	 * generate, so getMaxID is the place to get an unused one.
	 */
	public static void insert(AccountTypeModel model, SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		String sql = "select * from  " + DatabaseCreater.mAccountTypeTableName
				+ "  where mid = " + model.mid;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToNext()) {
				c.close();
				update(model, db);
				return;
			}
		}
		Object bindArgs[] = new Object[] { model.mTitle, model.mRemark,
				model.mClassID, model.mClassTitle, model.mStatus, model.mid };
		db.execSQL(
				"insert into  "
						+ DatabaseCreater.mAccountTypeTableName
						+ "  (mTitle,mRemark,mClassID,mClassTitle,mStatus,mid ) values (?,?,?,?,?,?)",
				bindArgs);
		Log.i(TAG, "insert  success");
		if (c != null) {
			c.close();
		}
	}
}

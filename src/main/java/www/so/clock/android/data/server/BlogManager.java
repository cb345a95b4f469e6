/*
 * Static helpers for blog rows in one SQLite table, each returning null, -1 or nothing when given
 * a null database. Queries by id, type, day or a free condition all feed their cursor to
 * getArrayList, which maps rows with GetInfo and closes the cursor. insert writes a new row or
 * hands an existing mId to update, so calling insert twice with the same model leaves one row.
 * Deletes log and swallow exceptions.
 */
package www.so.clock.android.data.server;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import www.so.clock.android.data.model.BlogModel;
import www.so.clock.android.data.sql.DatabaseCreater;

public class BlogManager {

	static String TAG = BlogManager.class.getName();

	/**
	 * Same rule as the other managers: largest mId plus one, negatives counted as 0, so an
	 * aggregate of 4 gives 5; no row leaves 1, a null database gives -1.
	 */
	public static int getMaxID(SQLiteDatabase db) {
		if (db == null) {
			return -1;
		}
		int mid = 1;
		String sql = "select max(mId) from " + DatabaseCreater.mBlogTableName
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
	 * Adding at index 0 reverses the cursor's order, so rows read as 10, 11 are returned as 11,
	 * 10; a null cursor gives an empty list rather than null.
	 */
	private static ArrayList<BlogModel> getArrayList(Cursor c) {
		ArrayList<BlogModel> list = new ArrayList<BlogModel>();
		if (c != null) {

			BlogModel model = null;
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

	public static ArrayList<BlogModel> getByWhere(SQLiteDatabase db,
			String wherestr) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mBlogTableName
				+ " where " + wherestr;
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}

	public static ArrayList<BlogModel> getAll(SQLiteDatabase db) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mBlogTableName + " ";
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}

	/**
	 * The type number is joined into the SQL text, so only rows whose mType equals it exactly are
	 * returned, in reverse cursor order.
	 */
	public static ArrayList<BlogModel> getAllByType(SQLiteDatabase db, int type) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mBlogTableName
				+ " where mType = " + type + " ";
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}

	/**
	 * mDay is compared as a whole integer, so a row matches only when its stored day value is
	 * identical to the argument.
	 */
	public static ArrayList<BlogModel> getAllByDay(SQLiteDatabase db, int day) {
		if (db == null) {
			return null;
		}
		String sql = "select * from " + DatabaseCreater.mBlogTableName
				+ " where mDay = " + day + "  ";
		Cursor c = db.rawQuery(sql, null);
		return getArrayList(c);
	}

	/**
	 * Each column is found by name before reading, so the cursor must be on a row and must include
	 * every one of the ten columns named here.
	 */
	private static BlogModel GetInfo(Cursor c) {
		BlogModel model = new BlogModel();

		int index = 0;
		index = c.getColumnIndex("mId");
		model.mId = c.getInt(index);

		index = c.getColumnIndex("mFlag");
		model.mFlag = c.getInt(index);

		index = c.getColumnIndex("mTitle");
		model.mTitle = c.getString(index);

		index = c.getColumnIndex("mInfo");
		model.mInfo = c.getString(index);

		index = c.getColumnIndex("mRemark");
		model.mRemark = c.getString(index);

		index = c.getColumnIndex("mLabel");
		model.mLabel = c.getString(index);

		index = c.getColumnIndex("mClass");
		model.mClass = c.getInt(index);

		index = c.getColumnIndex("mType");
		model.mType = c.getInt(index);

		index = c.getColumnIndex("mDay");
		model.mDay = c.getInt(index);

		index = c.getColumnIndex("mTime");
		model.mTime = c.getInt(index);

		return model;
	}

	public static BlogModel getByID(int id, SQLiteDatabase db) {
		BlogModel model = null;
		if (db == null) {
			return null;
		}
		String sql = "select * from  " + DatabaseCreater.mBlogTableName
				+ "  where mId =" + id + " ";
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
	 * The row is looked up first; a missing mId means no update is run. mId sits last in bindArgs
	 * because it fills the where placeholder.
	 */
	public static void update(BlogModel model, SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		Cursor c = db.rawQuery("select * from  "
				+ DatabaseCreater.mBlogTableName + "  where mId = "
				+ model.mId, null);
		if (c != null) {
			if (c.moveToNext()) {
				Object bindArgs[] = new Object[] { model.mFlag, model.mTitle,
						model.mInfo, model.mRemark, model.mLabel, model.mClass,
						model.mType, model.mDay, model.mTime, model.mId };
				db.execSQL(
						"update  "
								+ DatabaseCreater.mBlogTableName
								+ "  set mFlag=? ,mTitle=? ,mInfo=? ,mRemark=? ,mLabel=? , mClass=? , mType=? , mDay=? , mTime=?  where mId=? ",
						bindArgs);
				Log.e(TAG, "insert update success");
			}
			c.close();
		}

	}

	/**
	 * Removes every row with mId above 0; rows with mId 0 or below remain.
	 */
	public static void delete(SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mBlogTableName
					+ " where mId>0 ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}

	}

	public static void delete(SQLiteDatabase db, String wherestring) {
		if (db == null) {
			return;
		}
		try {
			// An empty or null condition means the same mId>0 delete as delete(db).
			if (wherestring == null || wherestring.equals("")) {
				db.execSQL(" delete from   "
						+ DatabaseCreater.mBlogTableName + " where mId>0 ");
			} else {
				db.execSQL(" delete from   " + DatabaseCreater.mBlogTableName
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
			db.execSQL(" delete from   " + DatabaseCreater.mBlogTableName
					+ " where mId = " + id + " ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}

	}

	/**
	 * A row with the same mId turns this into update and returns early, after closing the cursor.
	 * For a new row bindArgs starts with mId, matching the column list, whereas update puts mId
	 * last.
	 */
	public static void insert(BlogModel model, SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		String sql = "select * from  " + DatabaseCreater.mBlogTableName
				+ "  where mId = " + model.mId;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToNext()) {
				c.close();
				update(model, db);
				return;
			}
		}
		Object bindArgs[] = new Object[] { model.mId, model.mFlag,
				model.mTitle, model.mInfo, model.mRemark, model.mLabel,
				model.mClass, model.mType, model.mDay, model.mTime };
		db.execSQL(
				"insert into  "
						+ DatabaseCreater.mBlogTableName
						+ "  (mId,mFlag ,mTitle ,mInfo ,mRemark ,mLabel , mClass , mType , mDay , mTime ) values (? ,? , ? ,? ,? ,?, ? ,? ,? ,? )",
				bindArgs);
		Log.i(TAG, "insert  success");
		if (c != null) {
			c.close();
		}
	}
}

/*
 * Holds the table names and the schema of the app's SQLite database. createTable issues "create
 * table if not exists" for six tables, each with an integer key column, so it can run again on an
 * existing database without error. dropTable removes all six and dropOldTable only the account
 * class and account type tables. createAllTables combines the two and wipes every table's data
 * before recreating them.
 */
package www.so.clock.android.data.sql;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseCreater {

	/**
	 * These names are public, static and not final, so reassigning one changes which table every
	 * later query targets; JokeManager builds its SQL from mJokeTableName.
	 */
	public static String mBlogTableName = "u_blogInfo";
	public static String mAccountTableName = "u_accountInfo";
	public static String mAccountClassTableName = "u_accountClassInfo";
	public static String mAccountTypeTableName = "u_accountTypeInfo";
	public static String mCityTableName = "u_cityInfo";
	public static String mJokeTableName  = "u_JokeInfo";

	public static void createTable(SQLiteDatabase db) {
		if (db != null) {
			/*
			 * 科目
			 * */
			String sql = "create table if not exists " + mAccountTableName
					+ " (mId integer,mFlag integer,mType integer,mBigClass integer,mBigClassName " +
							"text,mClass integer,mClassName text," +
							"mPayUserID integer,mPayUserName text, mTitle text," +
							"mInfo text,mRemark text,mYear integer, mMonth integer, mWeek integer, mDay integer, mTime integer," +
							"mMoney integer," +
							"mModelID integer,mPayType integer," +
							"mClockID integer,mCanBaoXiao integer," +
							"mStatus integer, primary key('mId'))";
			db.execSQL(sql);
			
			// The key column here is spelled mid; SQLite column names are case-insensitive, so it
			// is the same name as mId elsewhere.
			sql = "create table if not exists " + mAccountClassTableName 
					+ " (mid integer,mTitle text,mRemark text," +
							"mType integer,mStatus integer," +
							"primary key('mid'))";
			db.execSQL(sql);
			
			sql = "create table if not exists " + mAccountTypeTableName 
					+ " (mid integer,mTitle text,mRemark text," +
							"mClassID integer,mClassTitle text,mStatus integer,primary key('mid'))";
			db.execSQL(sql);
			
			/*
			 * 日志表
			 */
			sql = "create table if not exists " + mBlogTableName
					+ " (mId integer,mFlag integer,mTitle text," +
							"mInfo text,mRemark text,mLabel text, mClass integer, mType integer," +
							" mDay integer, mTime integer, primary key('mId'))";
			db.execSQL(sql);

			/*
			 * 省市地区码 表
			 */
			 sql = "create table if not exists " + mCityTableName
					+ " (mID integer,mProvid integer, mTitle text, " +
							"mInfo text, mCode text, mCode1 text, mCode2 text, mCode3 text, mCode4 text, mCode5 text," +
							"mIsSet integer, primary key('mID'))";
			db.execSQL(sql);
			/**
			 * 笑话表
			 */
			 sql = "create table if not exists " + mJokeTableName
						+ " (mId integer,mTitle text,mUrl text,mRemark text, mdate integer, mTime integer," +
								"mHttpUrl text, primary key('mId'))";
			db.execSQL(sql);
			
		}
	}

	/**
	 * Drops before creating, so the tables come back empty with the current schema, unlike
	 * createTable alone, which leaves existing tables and their rows untouched.
	 */
	public static void createAllTables(SQLiteDatabase db) {
		dropTable(db);
		createTable(db);
	}
	/**
	 * Leaves the account, blog, city and joke tables and their data in place.
	 */
	public static void dropOldTable(SQLiteDatabase db) 
	{
		if (db != null) 
		{
			String sql;
			sql = "drop table if exists " + mAccountClassTableName + " ";
			db.execSQL(sql);
			
			sql = "drop table if exists " + mAccountTypeTableName + " ";
			db.execSQL(sql);
			
		}
	}
	/**
	 * "if exists" lets this run on a database where some or all tables are missing without
	 * throwing; the onUpgrade path in DBOpenHelper relies on this.
	 */
	public static void dropTable(SQLiteDatabase db) {
		if (db != null) {
			String sql;

			sql = "drop table if exists " + mAccountTableName + " ";
			db.execSQL(sql);
			
			sql = "drop table if exists " + mAccountClassTableName + " ";
			db.execSQL(sql);
			
			sql = "drop table if exists " + mAccountTypeTableName + " ";
			db.execSQL(sql);
			
			sql = "drop table if exists " + mBlogTableName + " ";
			db.execSQL(sql);
			
			sql = "drop table if exists " + mCityTableName + " ";
			db.execSQL(sql);
			
			sql = "drop table if exists " + mJokeTableName + " ";
			db.execSQL(sql);

		}
	}

}

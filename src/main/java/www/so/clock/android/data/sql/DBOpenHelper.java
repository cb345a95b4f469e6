/*
 * Keeps one process-wide database handle in a static field and opens it lazily through this
 * helper, which builds the schema with DatabaseCreater. getSQLiteDatabase tries a writable open
 * first, then a readable one, and returns null if both fail or the handle ends up closed. closeDb
 * closes the handle and clears it, so the next get reopens it. A version change drops and
 * recreates every table.
 */
package www.so.clock.android.data.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "clockInfo32.db";
	/**
	 * Raising this runs onUpgrade, which drops all tables, so every stored row is lost.
	 */
	private static final int VERSION = 4;
	/**
	 * Shared by all callers; a handle found closed is discarded and reopened on the next call.
	 */
	private static SQLiteDatabase database = null;

	public static SQLiteDatabase getSQLiteDatabase(Context c) {
		if (database != null) {
			if (!database.isOpen()) {
				database = null;
			}
		}

		if (database == null) {
			try {
				DBOpenHelper dbHelper = new DBOpenHelper(c);
				database = dbHelper.getWritableDatabase();
				dbHelper.onOpen(database);
			} catch (Exception err) {
				// fall back to a read-only database
				try {
					DBOpenHelper dbHelper = new DBOpenHelper(c);
					database = dbHelper.getReadableDatabase();
					dbHelper.onOpen(database);
				} catch (Exception err2) {

				}
			}

			if (database != null) {
				if (!database.isOpen()) {
					database = null;
				}
			}
		}
		return database;
	}

	public static void closeDb() {
		try {
			if (database != null) {
				database.close();
			}
			database = null;
		} catch (Exception err) {
			database = null;
		}

	}

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DatabaseCreater.createTable(db);
	}

	/**
	 * Ignores the old and new versions: it drops every table and rebuilds the current schema,
	 * whatever the upgrade path.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseCreater.dropTable(db);
		onCreate(db);

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}

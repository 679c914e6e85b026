/*
 * Gives read-only access to a bundled SQLite database of cities, copying it from the app assets
 * into the app's database directory the first time it is needed. The constructor sets the shared
 * static DATABASE_PATH from the context, and the helper uses that path for both its check and its
 * copy, so a DBCities must be built before open() runs. open() copies the file only when it cannot
 * be opened, then opens it read-only and keeps the handle that getDB() returns.
 */
package com.quabedor.android.base.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import fr.solnera.android.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBCities {

	public class DatabaseHelper extends SQLiteOpenHelper {

		private SQLiteDatabase database;
		private final Context context;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		public void createDataBase() throws IOException {
			if (!checkDataBase()) {
				// Makes SQLiteOpenHelper create the database file at the same path first, so the
				// asset copy then overwrites an existing file.
				this.getReadableDatabase();
				try {
					copyDataBase();
				} catch (IOException e) {
					Log.e(TAG, "createDataBase() -> copyDataBase", e);
					// Copy failures surface as an Error, not as an IOException, so the IOException
					// catch in open() does not see them.
					throw new Error("Error copying database");
				}
			}

		}

		/**
		 * Left empty because the schema and rows come from the copied asset, not from statements
		 * run here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		/**
		 * Any SQLiteException, such as a missing or unreadable file, counts as absent and causes a
		 * fresh copy.
		 */
		private boolean checkDataBase() {
			SQLiteDatabase checkDB = null;
			try {
				checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH
						+ DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
			}
			if (checkDB != null) {
				checkDB.close();
			}
			return checkDB != null ? true : false;
		}

		private void copyDataBase() throws IOException {
			InputStream myInput = context.getAssets().open(DATABASE_NAME);
			String outFileName = DATABASE_PATH + DATABASE_NAME;
			// Create the directory if required.
			File f = new File(DATABASE_PATH);
			f.mkdirs();
			// Streams the asset in 1024-byte chunks; the loop stops when read returns 0 or -1.
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

		public void openDataBase() throws SQLException {
			String myPath = DATABASE_PATH + DATABASE_NAME;
			// Opened directly rather than through the helper, so DATABASE_VERSION is never checked
			// against the file.
			database = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		}

		@Override
		public synchronized void close() {
			// Closes this handle as well as any the helper opened in getReadableDatabase.
			if (database != null)
				database.close();
			super.close();
		}

		public SQLiteDatabase getDatabase() {
			return database;
		}
	}

	SQLiteDatabase db;
	DatabaseHelper dbHelper;
	Context context;

	public DBCities(Context context) {
		this.context = context;
		File databaseFile = context.getDatabasePath(DATABASE_NAME);
		// Ends with a separator so that appending DATABASE_NAME gives the full file path; being
		// static, the last instance built sets it for all.
		DATABASE_PATH = databaseFile.getParent() + File.separator;
		this.dbHelper = new DatabaseHelper(context);
	}

	public DBCities open() {
		try {
			this.dbHelper.createDataBase();
		} catch (IOException e) {
			Log.e(TAG, "open() -> Unable to create database", e);
            throw new Error("Unable to create database");
		}
		try {
			this.dbHelper.openDataBase();
			this.db = this.dbHelper.getDatabase();
		} catch (SQLException sqle) {
			Log.e(TAG, "open() -> SQLException", sqle);
			throw sqle;
		}
		return this;
	}

	public void close() {
		this.dbHelper.close();
	}

	// MAGIC VALUES
	private static final String TAG = "DBCities";

	public static final String TABLE_CITY = "City";
	public static final String TABLE_CITY_ID = "_id";
	public static final String TABLE_CITY_ORIGINAL_VALUE = "originalvalue";
	public static final String TABLE_CITY_FULL_ASCII_VALUE = "fullasciivalue";
	public static final String TABLE_CITY_ZIPCODE = "zipcode";
	public static final String TABLE_CITY_DEPARTMENT = "department";

	public static final String QUERY_CITY_ZIPCODE_DEPARTMENT = "select * from city where zipcode like ''{0}%'' or department like ''{0}%'' order by zipcode";
	public static final String QUERY_CITY_FULLASCIIVALUE = "select * from city where fullasciivalue like ''{0}%'' order by fullasciivalue";
	public static final String QUERY_EMPTY = "select * from city where _id = 0";

	public static final String DATABASE_NAME = "Cities.db";
	public static String DATABASE_PATH;

	public static final int DATABASE_VERSION = 1;

	public SQLiteDatabase getDB() {
		return this.db;
	}

}

package fr.solnera.android.fcns.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the app searches recorded on FCNS server (dks), in a database of its own.
 * One row per search: its dk id on server and the action still to send.
 */
public class DkDAO {

	private static final String DATABASE_NAME = "fcns.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_DK = "DK";
	private static final String COLUMN_SEARCH_ID = "search_id";
	private static final String COLUMN_DK_ID = "dk_id";
	private static final String COLUMN_SYNC_ACTION = "sync_action";

	private final DkOpenHelper mDbHelper;

	public DkDAO(Context context) {
		mDbHelper = new DkOpenHelper(context);
	}

	public DkRecord getDkRecordBySearchId(long searchId) {
		return getDkRecord(COLUMN_SEARCH_ID, searchId);
	}

	public DkRecord getDkRecordByDkId(long dkId) {
		return getDkRecord(COLUMN_DK_ID, dkId);
	}

	/**
	 * @return the records with an action still to send to FCNS server.
	 */
	public List<DkRecord> getDkRecordsToSync() {
		List<DkRecord> dkRecords = new ArrayList<DkRecord>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_DK, null, COLUMN_SYNC_ACTION + " != ?",
				new String[]{String.valueOf(DkRecord.SYNC_NO_ACTION)}, null, null, null);
		while (cursor.moveToNext()) {
			dkRecords.add(getDkRecord(cursor));
		}
		cursor.close();
		db.close();
		return dkRecords;
	}

	/**
	 * Inserts the record, or replaces the one of the same search.
	 */
	public void saveDkRecord(DkRecord dkRecord) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_SEARCH_ID, dkRecord.search_id);
		values.put(COLUMN_DK_ID, dkRecord.dk_id);
		values.put(COLUMN_SYNC_ACTION, dkRecord.sync_action);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.insertWithOnConflict(TABLE_DK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	public void removeDkRecord(DkRecord dkRecord) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(TABLE_DK, COLUMN_SEARCH_ID + " = ?", new String[]{String.valueOf(dkRecord.search_id)});
		db.close();
	}

	private DkRecord getDkRecord(String column, long value) {
		DkRecord dkRecord = null;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_DK, null, column + " = ?", new String[]{String.valueOf(value)}, null, null, null);
		if (cursor.moveToFirst()) {
			dkRecord = getDkRecord(cursor);
		}
		cursor.close();
		db.close();
		return dkRecord;
	}

	private static DkRecord getDkRecord(Cursor cursor) {
		DkRecord dkRecord = new DkRecord(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_SEARCH_ID)));
		dkRecord.dk_id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DK_ID));
		dkRecord.sync_action = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SYNC_ACTION));
		return dkRecord;
	}

	/**
	 * A search of the app and its dk on FCNS server.
	 */
	public static class DkRecord {

		public static final int SYNC_NO_ACTION = 0;
		public static final int SYNC_TO_RECORD = 1;
		public static final int SYNC_TO_REMOVE = 2;

		/**
		 * Id of the search in the app.
		 */
		public long search_id;

		/**
		 * Id of the dk on server, 0 while not recorded.
		 */
		public long dk_id = 0;

		/**
		 * Action still to send to server.
		 */
		public int sync_action = SYNC_NO_ACTION;

		public DkRecord(long searchId) {
			search_id = searchId;
		}

		/**
		 * @param isNotified true to record the dk on server, false to remove it.
		 */
		public void setSyncToAction(boolean isNotified) {
			sync_action = isNotified ? SYNC_TO_RECORD : SYNC_TO_REMOVE;
		}

		public void setSyncToNoAction() {
			sync_action = SYNC_NO_ACTION;
		}

		public boolean isSyncToRecord() {
			return sync_action == SYNC_TO_RECORD;
		}
	}

	private static class DkOpenHelper extends SQLiteOpenHelper {

		DkOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_DK + "(" + COLUMN_SEARCH_ID + " INTEGER PRIMARY KEY, "
					+ COLUMN_DK_ID + " INTEGER DEFAULT 0, " + COLUMN_SYNC_ACTION + " INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

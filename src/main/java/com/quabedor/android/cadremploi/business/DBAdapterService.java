/*
 * Owns the app's SQLite database: it creates and migrates the JOB and JOBSEARCHCRITERIA tables,
 * opens the connection on demand and closes it when nothing is using it. Callers get the
 * connection through getDB, which reopens it when needed, bracket work with startTransaction and
 * stopTransaction, and hand query cursors to registerCursor. The connection is closed only when
 * the transaction count is zero and every registered cursor is closed. The cursor observer calls
 * back into the service once its last cursor closes.
 */
package com.quabedor.android.cadremploi.business;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.quabedor.android.cadremploi.db.JobDB;
import com.quabedor.android.cadremploi.db.JobSearchCriteriaDB;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import fr.solnera.android.core.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Singleton
public class DBAdapterService implements com.quabedor.android.base.db.DBAdapterService {
	@SuppressWarnings("unused")
	private static final String TAG = "DBAdapterService";

	public static final String DATABASE_NAME = "cadremploi.db";
	public static final int DATABASE_VERSION = 5;
	/**
	 * Count of open transaction brackets; close() does nothing while it is above zero.
	 */
	private int nbTransactions = 0; 
	
	Context mContext;
	SQLiteDatabase db;
	DatabaseHelper dbHelper;
	private CursorCloseObserver cursorsObserver;
	
	@Inject
	public DBAdapterService(Context context) {
		this.mContext = context;
		cursorsObserver = new CursorCloseObserver(this);
		dbHelper = new DatabaseHelper(mContext);
	}

	public class DatabaseHelper extends SQLiteOpenHelper {
		Context context;

		public DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
			context = ctx;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// onCreate builds the base schema without the later JOB columns, so the migration
			// steps that follow must run after these two statements.
			db.execSQL("CREATE TABLE JOB(_id INTEGER PRIMARY KEY AUTOINCREMENT, CONTACT VARCHAR, CONTRACT VARCHAR, ENTERPRISEDESC VARCHAR, FUNCTION VARCHAR, LOCALIZATION VARCHAR, LOGO VARCHAR, OFFERTDESCRIPTION VARCHAR, OFFERTID VARCHAR NOT NULL, POSTEDESC VARCHAR, PROFIL VARCHAR, PUBLICATIONDATE TIMESTAMP, SECTOR VARCHAR, SOCIETY VARCHAR, TITLE VARCHAR, CANAPPLY INTEGER DEFAULT 0, CONTRACTDURATION VARCHAR)");
			db.execSQL("CREATE TABLE JOBSEARCHCRITERIA(_id INTEGER PRIMARY KEY AUTOINCREMENT, EXECDATE TIMESTAMP, NAME VARCHAR, NBADS INTEGER, NBUPDATEDADS INTEGER, PARAMETERSDATA BLOB, URL VARCHAR)");
			
			// Bring the freshly created version 3 schema up to date
			onUpgrade(db, 3, DATABASE_VERSION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Cases fall through so that every later migration is applied too
			switch (oldVersion) {
			case 1:
				// Example: a version 2 database enters at case 2, adds column 16, applies the
				// version 4 change to the criteria table, then adds columns 17 to 20.
				db.execSQL("ALTER TABLE JOB ADD COLUMN " + JobDB.FIELD_NAMES[15] + " " + JobDB.FIELD_TYPES[15] + " DEFAULT " + 0);
			case 2:
				db.execSQL("ALTER TABLE JOB ADD COLUMN " + JobDB.FIELD_NAMES[16] + " " + JobDB.FIELD_TYPES[16]);
			case 3:
				db.execSQL(JobSearchCriteriaDB.ALTER_TABLE_V4);
			case 4:
				db.execSQL("ALTER TABLE JOB ADD COLUMN " + JobDB.FIELD_NAMES[17] + " " + JobDB.FIELD_TYPES[17]);
				db.execSQL("ALTER TABLE JOB ADD COLUMN " + JobDB.FIELD_NAMES[18] + " " + JobDB.FIELD_TYPES[18]);
				db.execSQL("ALTER TABLE JOB ADD COLUMN " + JobDB.FIELD_NAMES[19] + " " + JobDB.FIELD_TYPES[19]);
				db.execSQL("ALTER TABLE JOB ADD COLUMN " + JobDB.FIELD_NAMES[20] + " " + JobDB.FIELD_TYPES[20]);
			}
		}
	}
	
	@Override
	public DBAdapterService open() {
		// If the helper fails, the file is opened directly; if that fails too, the error is only
		// logged and db keeps its previous value, which may be null.
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			try {
	        	db = SQLiteDatabase.openOrCreateDatabase(DATABASE_NAME, null);
	        } catch (SQLiteException e2) {
	        	Log.e("SQLiteException", e2.toString());
	        }
		}
        return this;
    }
	
	/**
	 * Tracks the cursors handed out by the service. It holds the service weakly so that it does
	 * not keep the service alive.
	 */
	public class CursorCloseObserver extends DataSetObserver {
		private WeakReference<DBAdapterService> mService;
		private List<Cursor> cursors = new ArrayList<Cursor>();
		
		public CursorCloseObserver(
				DBAdapterService dbAdapter) {
			mService = new WeakReference<DBAdapterService>(dbAdapter);
		}
		
		public void registerCursor(Cursor cursor) {
			// Already-closed cursors are skipped, so they never delay closing the database.
			if (!cursor.isClosed()) {
				cursors.add(cursor);
				cursor.registerDataSetObserver(this);
			}
		}
		
		private boolean canClose() {
			return cursors.size() == 0;
		}
		
		/**
		 * Android calls this when a registered cursor is closed or deactivated. Closed cursors are
		 * pruned from the list, and once none remain the service is asked to close, which still
		 * waits for open transactions.
		 */
		@Override
		public void onInvalidated() {
			super.onInvalidated();
			List<Cursor> cursorsLst = new ArrayList<Cursor>(); 
			for (Cursor cursor : cursors) {
				if (!cursor.isClosed()) {
					cursorsLst.add(cursor);
				}
			}
			cursors = cursorsLst;
			
			if (cursors.size() == 0) {
				DBAdapterService dbAdapter = mService.get();
				if (dbAdapter != null) {
					dbAdapter.allCursorsClosed();
				}
			}
		}
	}

	public void allCursorsClosed() {
		close();
	}
	
	/**
	 * Both conditions must hold, e.g. with one transaction still open, closing the last cursor
	 * leaves the database open.
	 */
	private boolean canClose() {
		return nbTransactions == 0 && cursorsObserver.canClose();
	}
	
	@Override
	public void registerCursor(Cursor cursor) {
		cursorsObserver.registerCursor(cursor);
	}
	
	@Override
	public void startTransaction() {
		nbTransactions++;
	}

	/**
	 * Example: after two startTransaction calls, stopTransaction(true) lowers the count to 1 and
	 * the close attempt is skipped.
	 */
	@Override
	public void stopTransaction(boolean canClose) {
		nbTransactions--;
		if (canClose) {
			close();
		}
	}
	
	@Override
	public void close() {
		// db is cleared only when closing is allowed, so a connection in use keeps being returned
		// by getDB.
		if (canClose()) {
			if (db != null) {
				db.close();
			}
			db = null;
		}
	}

	@Override
	public SQLiteDatabase getDB() {
		// Reopens lazily after a close, so callers should fetch the connection through getDB each
		// time rather than keep it.
		if (db == null) {
			open();
		}
		return db;
	}

}

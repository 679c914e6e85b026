package com.quabedor.android.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Interface for database access
 * 
 */
public interface DBAdapterService {

	/**
	 * Open database
	 * @return itself
	 */
	DBAdapterService open();
	
	/**
	 * Close all opened database cursors (explicitly registered using {@link #registerCursor(Cursor)}) and datbase itself
	 * @pre every call to {@link #open()} have a call {@link #close()}
	 */
	void close();
	
	/**
	 * @return SQLiteDatabase to use for direct database operation
	 */
	SQLiteDatabase getDB();
	
	/**
	 * Register database cursor for automatic closing in {@link #close()}
	 * @param cursor to be registered
	 */
	void registerCursor(Cursor cursor);
	
	/**
	 * Start database transaction
	 */
	void startTransaction();
	
	/**
	 * Stop transaction.
	 * @param bTransactionSuccesful if true mark transaction to be commited - otherwise transaction is marked as to be rolledback
	 */
	void stopTransaction(boolean bTransactionSuccesful);	
}

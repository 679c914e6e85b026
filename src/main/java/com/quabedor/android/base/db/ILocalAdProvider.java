package com.quabedor.android.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabedor.android.base.business.LocalAd;

public interface ILocalAdProvider {
	/**
	 * 
	 * Create an instance of LocalAd using the atrributes of the Cursor object.
	 * This object is necessary to work with SQLiteDatabases
	 * 
	 * @param cursor
	 *            of latest Ad popular
	 */
	public LocalAd getInstance(Cursor cursor);

	/**
	 * Save LocalAd in database
	 * 
	 * @param database
	 *            of SQLiteDatabase
	 * @param localAd
	 *            of LocalAd
	 * @return id of LocalAd on database
	 */
	public String saveLocalAd(SQLiteDatabase database,
			LocalAd localAd);

	/**
	 * Delete an Ad from DB
	 * 
	 * @param id
	 *            of LocalAd
	 * @return true of delete successful
	 */
	public boolean deleteLocalAd(SQLiteDatabase database,
			long id);

	/**
	 * Fetch all LocalAds from DB
	 * 
	 * @param database
	 *            of SQLiteDatabase
	 * @return Cursor to LocalAds from DB
	 */
	public Cursor fetchAllLocalAds(
			SQLiteDatabase database);

	/**
	 * Fetch an LocalAd from DB using the LocalAd ID
	 * 
	 * @param localAdid
	 *            of LocalAd
	 * @return localAd matching with LocalAd or nil
	 */
	public LocalAd fetchLocalAdByLocalAdID(
			SQLiteDatabase database, String localAdid);

}

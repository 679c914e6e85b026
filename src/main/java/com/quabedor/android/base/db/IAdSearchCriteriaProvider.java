package com.quabedor.android.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.AdSearchCriteria;

public interface IAdSearchCriteriaProvider {
	/**
	 * 
	 * Create an instance of AdSearch using the atrributes of the Cursor object.
	 * This object is necessary to work with SQLiteDatabases 
	 * @param cursor of latest cursor
	 */
	AdSearchCriteria getInstance(Cursor cursor);
	
	/**
	 * Save  AdSearch in database
	 * @param database of SQLiteDatabase
	 * @param adSearch of AdSearch
	 * @return id of AdSearch on database 
	 */
	String saveAdSearchCriteria(SQLiteDatabase database, AdSearchCriteria adSearch);
	
	/**
	 * Delete an AdSearch from DB
	 * @param adSearchCriteria of AdSearch
	 * @return true of delete successful
	 */
	boolean deleteAdSearchCriteria(SQLiteDatabase database,long adSearchCriteria);

	/**
	 * Fetch all AdSearch from DB
	 * @param database of SQLiteDatabase
	 * @return Cursor to AdSearch from DB
	 */
	Cursor fetchAllAdSearchCriterias(SQLiteDatabase database);
	
	/**
	 * Fetch an AdSearch from DB
	 * @param database of SQLiteDatabase
	 * @param id of AdSearch
	 * @return AdSearch fetched in DB
	 */
	AdSearchCriteria fetchAdSearchCriteria(SQLiteDatabase database,long id);
	
	/**
	 * Fetch an AdSearch from DB using the AdSearch
	 * @param adSearch of AdSearch
	 * @return the AdSearchCriteria matching with AdSearch
	 */
	AdSearchCriteria fetchAdSearchCriteriaWithAdSearch(SQLiteDatabase database,AdSearch adSearch);
	
	
	/**
	 * Count sum of AdSearchCriterias
	 * @return amount of AdSearch stored in DB
	 */
	long countAdSearchCriterias(SQLiteDatabase database);

}

/*
 * Defines the SQLite table for saved job search criteria, plus static helpers that read, write,
 * count and delete its rows. Columns are addressed by position in FIELD_NAMES, and FIELD_TYPES
 * gives the SQL type at the same index, so both arrays and every indexed access must stay aligned.
 * The lookups by id and by URL parameters query the table and pass the cursor to getInstance,
 * which maps one row to a JobSearchCriteria. saveJobSearchCriteria inserts a new row or updates an
 * existing one, depending on the object's id.
 */
package com.quabedor.android.cadremploi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabedor.android.cadremploi.business.JobSearch;
import com.quabedor.android.cadremploi.business.JobSearchCriteria;

public class JobSearchCriteriaDB {
	public static final String TAG = "JobSearchCriteriaDB";
	
	public static final String 		TABLE_NAME = "JOBSEARCHCRITERIA";
	public static final String 		PK = "_id";
	public static final String 		NOTIFIED = "NOTIFIED";
	//
	public static final String[]	FIELD_NAMES = {JobSearchCriteriaDB.PK, "EXECDATE", "NAME", "NBADS", "NBUPDATEDADS", "PARAMETERSDATA", "URL", NOTIFIED};
	/**
	 * Parallel to FIELD_NAMES: entry i is the SQL type of column i. Index 6 is the URL parameters
	 * column used as a lookup key, and index 7 is the NOTIFIED flag.
	 */
	public static final String[] 	FIELD_TYPES = {"INTEGER", "TIMESTAMP", "VARCHAR", "INTEGER", "INTEGER", "BLOB", "VARCHAR", "INTEGER"};

	/**
	 * CREATE TABLE (the NOTIFIED column is added by ALTER_TABLE_V4)
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + JobSearchCriteriaDB.TABLE_NAME + "("
												+ FIELD_NAMES[0] + " " + FIELD_TYPES[0] + " PRIMARY KEY AUTOINCREMENT, "
												+ FIELD_NAMES[1] + " " + FIELD_TYPES[1] + ", "
												+ FIELD_NAMES[2] + " " + FIELD_TYPES[2] + ", "
												+ FIELD_NAMES[3] + " " + FIELD_TYPES[3] + ", "
												+ FIELD_NAMES[4] + " " + FIELD_TYPES[4] + ", "
												+ FIELD_NAMES[5] + " " + FIELD_TYPES[5] + ", "
												+ FIELD_NAMES[6] + " " + FIELD_TYPES[6] + ")";
	/**
	 * DROP TABLE
	 */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * ALTER TABLE
 	 */
	// version 4
	public static final String ALTER_TABLE_V4 = "ALTER TABLE " + TABLE_NAME 
												+ " ADD COLUMN "
												+ JobSearchCriteriaDB.FIELD_NAMES[7] + " " + JobSearchCriteriaDB.FIELD_TYPES[7] + " DEFAULT 1";
	
	///////////////////////////////////
	
	
	/**
	 * Fetch all searches
	 * 
	 * @param pDb
	 * @return
	 */
	public static Cursor fetchAllJobSearchCriterias(SQLiteDatabase pDb)	{
		// Returns every column of every row. The cursor is not closed here, so the caller owns it
		// and must close it.
		return pDb.query(TABLE_NAME, FIELD_NAMES, null, null, null, null, null);
	}
	
	
	/**
	 * Fetch all searches
	 * 
	 * @param pDb
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param orderBy
	 * @return
	 */
	public static Cursor fetchAllJobSearchCriterias(SQLiteDatabase pDb, String selection, String[] selectionArgs,
													String groupBy, String orderBy) {
		// The caller's WHERE clause, arguments, grouping and ordering go straight to SQLite, with
		// no HAVING clause. A null selection returns all rows.
		return pDb.query(TABLE_NAME, FIELD_NAMES,
							selection, selectionArgs, groupBy, null, orderBy);
	}
	

	/**
	 * Fetch a JobSearchCriteria by id
	 * 
	 * @param pDb
	 * @param pRowId
	 * @return
	 */
	public static JobSearchCriteria fetchJobSearchCriteria(SQLiteDatabase pDb, long pRowId)	{
    	String sWhere = JobSearchCriteriaDB.PK + "=?";
    	String[] sWhereArray = {String.valueOf(pRowId)};
		// Reads all columns of the row whose primary key matches. getInstance gives null when no
		// row matches, and the cursor is closed before the result is returned.
		Cursor c = pDb.query(TABLE_NAME, null,
					sWhere, sWhereArray, null, null, null);
		JobSearchCriteria jobSearchCriteria = getInstance(c);
		c.close();
		return jobSearchCriteria;
	}
	
	/**
	 * Fetch a JobSearchCriteria by the url parameters of a JobSearch
	 * 
	 * @param pDb
	 * @param pJobSearch
	 * @return
	 */
	public static JobSearchCriteria fetchJobSearchCriteriaWithJobSearch(SQLiteDatabase pDb, JobSearch pJobSearch)	{
    	
		JobSearchCriteria 	jobSearchCriteria = null;
		Cursor 				c = null;
		String 				sWhere = null;
		String[] 			sWhereArray = null;
		
		String urlParameters =  pJobSearch.getUrlParameters();
    	// When the search has no URL parameters, no query runs and null is returned. Otherwise the
    	// row whose URL column equals the parameters exactly is mapped.
    	if (urlParameters != null) {
    		sWhere = FIELD_NAMES[6] + "=?";
    		sWhereArray = new String[] {urlParameters};
    		c = pDb.query(TABLE_NAME, null, 
    					sWhere, sWhereArray, null, null, null);
    		jobSearchCriteria = getInstance(c);
    		c.close();
    	}
		
		return jobSearchCriteria;
	}
	
	/**
	 * Return an instance of a jobSearchCriteria
	 * @param c
	 * @return
	 */
	public static JobSearchCriteria getInstance(Cursor c)	{
		
		JobSearchCriteria jobSearchCriteria = null;
		
		// A null or empty cursor yields null. A cursor not yet moved (position -1) is placed on
		// its first row, while one already positioned is read at its current row, so a caller
		// stepping through a cursor can map each row in turn.
		if ((c != null) && (c.getCount() > 0)) {

			if (c.getPosition() < 0) {
				c.moveToFirst();
			}
			
			jobSearchCriteria = new JobSearchCriteria();
			jobSearchCriteria.setId(c.getInt(c.getColumnIndex(FIELD_NAMES[0])));			
			jobSearchCriteria.setExecDate(c.getLong(c.getColumnIndex(FIELD_NAMES[1])));
			jobSearchCriteria.name =  c.getString(c.getColumnIndex(FIELD_NAMES[2]));
			jobSearchCriteria.setNbAds(c.getInt(c.getColumnIndex(FIELD_NAMES[3])));
			jobSearchCriteria.setNbUpdatedAds(c.getInt(c.getColumnIndex(FIELD_NAMES[4])));
			jobSearchCriteria.setParametersdata(c.getBlob(c.getColumnIndex(FIELD_NAMES[5])));
			// Only a stored value of 1 maps to true; 0 or any other integer gives false.
			jobSearchCriteria.notified = c.getInt(c.getColumnIndex(FIELD_NAMES[7])) == 1;
		}
		
		return jobSearchCriteria;
	}
	
	/**
	 * Save a jobSearchCriteria into database
	 * @param pDb
	 * @param jobSearchCriteria
	 * @return
	 */
	public static String saveJobSearchCriteria(
            SQLiteDatabase pDb,
            JobSearchCriteria jobSearchCriteria
    ) {
		ContentValues cv = new ContentValues();
		cv.put(JobSearchCriteriaDB.FIELD_NAMES[0], jobSearchCriteria.id);
		cv.put(JobSearchCriteriaDB.FIELD_NAMES[1], jobSearchCriteria.execdate.getTime());
		cv.put(JobSearchCriteriaDB.FIELD_NAMES[2], jobSearchCriteria.name);
		cv.put(JobSearchCriteriaDB.FIELD_NAMES[3], jobSearchCriteria.nbads);
		cv.put(JobSearchCriteriaDB.FIELD_NAMES[4], jobSearchCriteria.nbupdatedads);
		cv.put(JobSearchCriteriaDB.FIELD_NAMES[5], jobSearchCriteria.getParametersdata());
		// Requires jobSearch to be set. Its URL parameters become the key that
		// fetchJobSearchCriteriaWithJobSearch later matches.
		cv.put(JobSearchCriteriaDB.FIELD_NAMES[6], jobSearchCriteria.jobSearch.getUrlParameters());
		cv.put(JobSearchCriteriaDB.FIELD_NAMES[7], jobSearchCriteria.notified);
		
		// A null id, or one that parses to zero or less, means a new row: the id returned by
		// insert (-1 on failure) is written back into the object. Any other id updates that row;
		// for example "12" updates row 12, while "0" inserts and replaces the id with the new row
		// number. A non-numeric id makes Long.parseLong throw.
		if ((jobSearchCriteria.id == null) || (Long.parseLong(jobSearchCriteria.id) <= 0)) {
			jobSearchCriteria.id = String.valueOf(pDb.insert(TABLE_NAME, null, cv));
		}
		else {
			pDb.update(TABLE_NAME, cv, PK+"=?", new String[]{jobSearchCriteria.id});
		}
		
		return jobSearchCriteria.id;
	}
	
	/**
	 * Count of records in the table
	 * @param pDb
	 * @return
	 */
	public static long countJobSearchCriterias(SQLiteDatabase pDb) {
		long returnCount = -1;
		// count(*) always returns exactly one row, so reading column 0 of the first row gives the
		// total; the initial -1 is always overwritten.
		Cursor c  = pDb.rawQuery("select count(*) from " + TABLE_NAME, null);
		c.moveToFirst();
		returnCount = c.getLong(0);
		c.close();
		return returnCount;
	}
	
	
	/**
	 * Delete JobSearchCriteria from database
	 * @param pDb
	 * @param pJobSearchCriteriaId
	 * @return
	 */
	public static boolean deleteJobSearchCriteria(SQLiteDatabase pDb, long pJobSearchCriteriaId) {
		int nbRecords = pDb.delete(JobSearchCriteriaDB.TABLE_NAME, JobSearchCriteriaDB.PK+"=?", new String[]{String.valueOf(pJobSearchCriteriaId)});
		// Returns true only when exactly one row was removed. An unknown id deletes nothing and
		// gives false.
		return (nbRecords == 1);
	}

	private void setDefaultValues()
	{
	}
}

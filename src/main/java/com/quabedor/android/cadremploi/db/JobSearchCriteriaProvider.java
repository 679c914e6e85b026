/*
 * Adapts the generic search-criteria provider interface to job searches by passing each call to
 * the matching JobSearchCriteriaDB static method. Casts narrow the generic AdSearch and
 * AdSearchCriteria arguments to their job types. Results come back unchanged, so a missing row
 * yields null and saving returns the string row id, as in JobSearchCriteriaDB.
 */
package com.quabedor.android.cadremploi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.db.IAdSearchCriteriaProvider;
import com.quabedor.android.cadremploi.business.JobSearch;
import com.quabedor.android.cadremploi.business.JobSearchCriteria;

public class JobSearchCriteriaProvider implements IAdSearchCriteriaProvider {

	@Override
	public Cursor fetchAllAdSearchCriterias(SQLiteDatabase pDb) {
		return JobSearchCriteriaDB.fetchAllJobSearchCriterias(pDb);
	}

	@Override
	public AdSearchCriteria fetchAdSearchCriteriaWithAdSearch(SQLiteDatabase pDb, AdSearch pAdSearch) {
		// The cast requires a JobSearch; any other AdSearch subtype throws ClassCastException.
		return JobSearchCriteriaDB.fetchJobSearchCriteriaWithJobSearch(pDb, (JobSearch)pAdSearch);
	}

	@Override
	public AdSearchCriteria fetchAdSearchCriteria(SQLiteDatabase pDb, long pRowId) {
		return JobSearchCriteriaDB.fetchJobSearchCriteria(pDb, pRowId);
	}

	@Override
	public AdSearchCriteria getInstance(Cursor c) {
		return JobSearchCriteriaDB.getInstance(c);
	}

	@Override
	public long countAdSearchCriterias(SQLiteDatabase pDb) {
		return JobSearchCriteriaDB.countJobSearchCriterias(pDb);
	}

	@Override
	public String saveAdSearchCriteria(SQLiteDatabase pDb, AdSearchCriteria pAdSearchCriteria) {
		// The cast requires a JobSearchCriteria. The id returned is the existing row id or the
		// newly inserted one.
		return JobSearchCriteriaDB.saveJobSearchCriteria(pDb, (JobSearchCriteria)pAdSearchCriteria);
	}

	@Override
	public boolean deleteAdSearchCriteria(SQLiteDatabase pDb, long pAdSearchCriteriaId) {
		return JobSearchCriteriaDB.deleteJobSearchCriteria(pDb, pAdSearchCriteriaId);
	}

}

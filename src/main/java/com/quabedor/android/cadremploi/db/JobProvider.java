/*
 * Adapts the generic local-ad provider interface to job ads. Each override passes its arguments
 * unchanged to the matching JobDB static method, so all storage logic for jobs stays in JobDB.
 */
package com.quabedor.android.cadremploi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.db.ILocalAdProvider;
import com.quabedor.android.cadremploi.business.Job;

public class JobProvider implements ILocalAdProvider {
	@Override
	public LocalAd getInstance(Cursor cursor) {
		return JobDB.getInstance(cursor);
	}

	@Override
	public LocalAd fetchLocalAdByLocalAdID(SQLiteDatabase pDb, String pLocalAdId) {
		return JobDB.fetchJobByOffertID(pDb, pLocalAdId);
	}

	@Override
	public String saveLocalAd(SQLiteDatabase pDb, LocalAd pLocalAd) {
		// The cast requires every LocalAd passed here to be a Job. The numeric result of saveJob
		// is returned as its decimal string.
		return String.valueOf(JobDB.saveJob(pDb, (Job) pLocalAd));
	}

	@Override
	public boolean deleteLocalAd(SQLiteDatabase pDb, long pAdId) {
		return JobDB.deleteJob(pDb, pAdId);
	}

	@Override
	public Cursor fetchAllLocalAds(SQLiteDatabase pDb) {
		return JobDB.fetchAllJobs(pDb);
	}
}

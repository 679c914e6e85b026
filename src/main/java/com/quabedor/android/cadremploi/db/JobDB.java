package com.quabedor.android.cadremploi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.cadremploi.business.Job;

import java.util.Date;

/**
 * Static SQLite access for the favourite jobs (JOB table). FIELD_NAMES follows the table's column
 * order: indexes 0 to 16 are the columns DBAdapterService creates, 15 and 16 being added by its
 * upgrades 1 and 2, and 17 to 20 are the columns its upgrade 4 adds.
 */
public class JobDB {
	public static final String TAG = "JobDB";

	public static final String 		TABLE_NAME = "JOB";
	public static final String 		PK = "_id";
	public static final String 		OFFERTID = "OFFERTID";
	//
	public static final String[]	FIELD_NAMES = {JobDB.PK, "CONTACT", "CONTRACT", "ENTERPRISEDESC", "FUNCTION", "LOCALIZATION", "LOGO",
													"OFFERTDESCRIPTION", OFFERTID, "POSTEDESC", "PROFIL", "PUBLICATIONDATE", "SECTOR", "SOCIETY", "TITLE",
													"CANAPPLY", "CONTRACTDURATION",
													"COMPANYPAGE", "VIADEORATINGOVERALL", "VIADEORATINGCOUNT", "VIADEOURL"};
	/**
	 * Parallel to FIELD_NAMES: the type at each index belongs to the column at the same index.
	 */
	public static final String[] 	FIELD_TYPES = {"INTEGER", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
													"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "TIMESTAMP", "VARCHAR", "VARCHAR", "VARCHAR",
													"INTEGER", "VARCHAR",
													"VARCHAR", "FLOAT", "INTEGER", "VARCHAR"};

	/**
	 * Fetch all jobs
	 * 
	 * @param pDb
	 * @return
	 */
	public static Cursor fetchAllJobs(SQLiteDatabase pDb) {
		// Returns every row and column, unordered; the caller closes the cursor.
		return pDb.query(TABLE_NAME, FIELD_NAMES, null, null, null, null, null);
	}

	/**
	 * Fetch a job by its offer id
	 * 
	 * @param pDb
	 * @param pOffertId
	 * @return the job, or null when no row has this offer id
	 */
	public static LocalAd fetchJobByOffertID(SQLiteDatabase pDb, String pOffertId) {
		Cursor c = pDb.query(TABLE_NAME, FIELD_NAMES,
					OFFERTID + "=?", new String[] {pOffertId}, null, null, null);
		Job job = getInstance(c);
		c.close();
		return job;
	}

	/**
	 * Return an instance of a job
	 * @param c
	 * @return
	 */
	public static Job getInstance(Cursor c) {

		Job job = null;

		if ((c != null) && (c.getCount() > 0)) {

			// Only a cursor not yet positioned is moved to the first row; a cursor already on a
			// row is read where it stands.
			if (c.getPosition() < 0) {
				c.moveToFirst();
			}

			job = new Job();
			job.setId(String.valueOf(c.getLong(c.getColumnIndex(FIELD_NAMES[0]))));
			job.contact = c.getString(c.getColumnIndex(FIELD_NAMES[1]));
			job.contract = c.getString(c.getColumnIndex(FIELD_NAMES[2]));
			job.enterprisedesc = c.getString(c.getColumnIndex(FIELD_NAMES[3]));
			job.function = c.getString(c.getColumnIndex(FIELD_NAMES[4]));
			job.localization = c.getString(c.getColumnIndex(FIELD_NAMES[5]));
			job.logo = c.getString(c.getColumnIndex(FIELD_NAMES[6]));
			job.offertdescription = c.getString(c.getColumnIndex(FIELD_NAMES[7]));
			job.offertid = c.getString(c.getColumnIndex(FIELD_NAMES[8]));
			job.postedesc = c.getString(c.getColumnIndex(FIELD_NAMES[9]));
			job.profil = c.getString(c.getColumnIndex(FIELD_NAMES[10]));
			// The date is stored as epoch milliseconds; a null column gives a null date.
			int dateIndex = c.getColumnIndex(FIELD_NAMES[11]);
			job.publicationdate = c.isNull(dateIndex) ? null : new Date(c.getLong(dateIndex));
			job.sector = c.getString(c.getColumnIndex(FIELD_NAMES[12]));
			job.society = c.getString(c.getColumnIndex(FIELD_NAMES[13]));
			job.title = c.getString(c.getColumnIndex(FIELD_NAMES[14]));
			job.canApply = c.getInt(c.getColumnIndex(FIELD_NAMES[15])) == 1;
			job.contractDuration = c.getString(c.getColumnIndex(FIELD_NAMES[16]));
			job.companyPage = c.getString(c.getColumnIndex(FIELD_NAMES[17]));
			job.viadeoRatingOverall = c.getDouble(c.getColumnIndex(FIELD_NAMES[18]));
			job.viadeoRatingCount = c.getInt(c.getColumnIndex(FIELD_NAMES[19]));
			job.viadeoUrl = c.getString(c.getColumnIndex(FIELD_NAMES[20]));
		}

		return job;
	}

	/**
	 * Save a job into database
	 * @param pDb
	 * @param job
	 * @return the row id
	 */
	public static long saveJob(SQLiteDatabase pDb, Job job) {
		ContentValues cv = new ContentValues();
		cv.put(FIELD_NAMES[1], job.contact);
		cv.put(FIELD_NAMES[2], job.contract);
		cv.put(FIELD_NAMES[3], job.enterprisedesc);
		cv.put(FIELD_NAMES[4], job.function);
		cv.put(FIELD_NAMES[5], job.localization);
		cv.put(FIELD_NAMES[6], job.logo);
		cv.put(FIELD_NAMES[7], job.offertdescription);
		cv.put(FIELD_NAMES[8], job.offertid);
		cv.put(FIELD_NAMES[9], job.postedesc);
		cv.put(FIELD_NAMES[10], job.profil);
		cv.put(FIELD_NAMES[11], job.publicationdate != null ? job.publicationdate.getTime() : null);
		cv.put(FIELD_NAMES[12], job.sector);
		cv.put(FIELD_NAMES[13], job.society);
		cv.put(FIELD_NAMES[14], job.title);
		cv.put(FIELD_NAMES[15], job.canApply);
		cv.put(FIELD_NAMES[16], job.contractDuration);
		cv.put(FIELD_NAMES[17], job.companyPage);
		cv.put(FIELD_NAMES[18], job.viadeoRatingOverall);
		cv.put(FIELD_NAMES[19], job.viadeoRatingCount);
		cv.put(FIELD_NAMES[20], job.viadeoUrl);

		// A null id means a new row, and the id becomes the returned rowid (-1 if the insert
		// fails). Otherwise the row with that id is updated.
		long rowId;
		if (job.id() == null) {
			rowId = pDb.insert(TABLE_NAME, null, cv);
			job.setId(String.valueOf(rowId));
		}
		else {
			rowId = Long.parseLong(job.id());
			pDb.update(TABLE_NAME, cv, PK + "=?", new String[] {job.id()});
		}

		return rowId;
	}

	/**
	 * Delete a job from database
	 * @param pDb
	 * @param pJobId
	 * @return
	 */
	public static boolean deleteJob(SQLiteDatabase pDb, long pJobId) {
		int nbRecords = pDb.delete(TABLE_NAME, PK + "=?", new String[] {String.valueOf(pJobId)});
		// True only when exactly one row was deleted; an unknown id gives false.
		return (nbRecords == 1);
	}

	/**
	 * Delete every job from database
	 * @param pDb
	 */
	public static void deleteAllJob(SQLiteDatabase pDb) {
		pDb.delete(TABLE_NAME, null, null);
	}
}

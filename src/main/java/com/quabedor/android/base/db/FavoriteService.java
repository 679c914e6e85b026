/*
 * Keeps local ads as favourites through the injected local-ad provider, finding them by idstr()
 * and storing the database row id on the ad with setId. Each check, save and delete runs between
 * startTransaction and stopTransaction(true) in a finally on the shared DBAdapterService. It also
 * answers search-criteria lookups through the criteria provider, by stored id first and then by
 * contents. No change listener is told about any of these writes.
 */
package com.quabedor.android.base.db;

import android.database.Cursor;

import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.common.db.IAdSearchCriteria;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class FavoriteService implements IFavoriteAdService {

	@Inject
	ILocalAdProvider mLocalAdProvider;
	@Inject
	IAdSearchCriteriaProvider mAdSearchProvider;
	public DBAdapterService dbAdapter;

	@Inject
	public FavoriteService(DBAdapterService dbAdapter) {
		this.dbAdapter = dbAdapter;
	}

	private LocalAd getLocalAdFromDB(LocalAd localAd) {
		// sanity checks
		if (localAd == null || localAd.idstr() == null) {
			return null;

		}

		// check if local ad already exist in DB
		return mLocalAdProvider.fetchLocalAdByLocalAdID(
				dbAdapter.getDB(), localAd.idstr());

	}

	@Override
	public boolean isFavorite(LocalAd localAd) {

		dbAdapter.startTransaction();

		try {
			// see if criteria are already there
			LocalAd dbLocalAd = getLocalAdFromDB(localAd);
			if (dbLocalAd == null) {
				return false;
			}

			// Side effect: the caller's ad gets the row id of the matching stored ad.
			localAd.setId(dbLocalAd.id());
			return true;

		} finally {
			dbAdapter.stopTransaction(true);
		}
	}

	@Override
	public void addToFavorites(LocalAd localAd) {

		dbAdapter.startTransaction();

		try {
			// see if criteria are already there
			LocalAd dbLocalAd = getLocalAdFromDB(localAd);
			if (dbLocalAd == null) {
				// Set to null so the save inserts a new row when nothing matches, even if the ad
				// carried an old id.
				localAd.setId(null);
			} else {
				localAd.setId(dbLocalAd.id());
			}
			// save in DB
			// if id = null, add new, else update existing

			String id = mLocalAdProvider.saveLocalAd(
					dbAdapter.getDB(), localAd);
			localAd.setId(id);

		} finally {
			dbAdapter.stopTransaction(true);
		}
	}

	@Override
	public void removeFromFavorites(final LocalAd localAd) {
		dbAdapter.startTransaction();

		try {
			String id = localAd.id();
			// Without a row id the stored ad is found by idstr(); if none matches, nothing is
			// deleted.
			if (id == null) {

				LocalAd ad = mLocalAdProvider
						.fetchLocalAdByLocalAdID(
								dbAdapter.getDB(),
								localAd.idstr());
				if (ad != null) {
					id = ad.id();
				}

			}
			if (id != null) {
				long dbId = Long.parseLong(id);
				mLocalAdProvider.deleteLocalAd(dbAdapter.getDB(),
						dbId);
				localAd.setId(null);
			}
		} finally {
			dbAdapter.stopTransaction(true);
		}

	}

	@Override
	public Cursor getCursorForAllFavorites() {
		// fetch and register cursor
		Cursor cursor = mLocalAdProvider.fetchAllLocalAds(dbAdapter.getDB());
		// Registered so DBAdapterService.close() closes it if the caller does not.
		dbAdapter.registerCursor(cursor);
		return cursor;

	}

	@Override
	public LocalAd getInstance(Cursor cursor) {
		return mLocalAdProvider.getInstance(cursor);
	}

	@Override
	public void save(LocalAd obj) {
		addToFavorites(obj);
	}

	@Override
	public List<LocalAd> getAllFavorites() {
		List<LocalAd> favorites = new ArrayList<LocalAd>();
		Cursor cursor = this.getCursorForAllFavorites();
		if (cursor != null) {
			do {
				LocalAd ad = getInstance(cursor);
				if (ad != null) {
					favorites.add(ad);
					cursor.moveToNext();
				}
			} while (!cursor.isAfterLast());
			cursor.close();
		}
		return favorites;
	}

	@Override
	public IAdSearchCriteria getLocalAdSearchFromDB(IAdSearchCriteria adSearch) {
		AdSearchCriteria criterias = (AdSearchCriteria)adSearch;
		String adSearchID = criterias.getId();
		if(adSearchID != null) {
			long id = Long.parseLong(adSearchID);
			AdSearchCriteria adSearchCriteria = mAdSearchProvider.fetchAdSearchCriteria(dbAdapter.getDB(), id);
			if(adSearchCriteria != null){
				return adSearchCriteria;
			}
		}
		
		// in case we don't have the id in DB
		// but have the same criterias...
		return mAdSearchProvider.fetchAdSearchCriteriaWithAdSearch(dbAdapter.getDB(), criterias.getLocalAdSearch());
	}

	@Override
	public IAdSearchCriteria getLocalAdSearchFromDBWithId(long adID) {
		// Ids of zero or below give null without a database lookup.
		if (adID > 0) {
			AdSearchCriteria adSearchCriteria = mAdSearchProvider.fetchAdSearchCriteria(dbAdapter.getDB(), adID);
			if(adSearchCriteria != null){
				return adSearchCriteria;
			}
		}
		return null;
	}
}

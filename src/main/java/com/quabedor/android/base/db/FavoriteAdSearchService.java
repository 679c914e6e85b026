/*
 * Saves and finds favourite search criteria through the injected criteria provider, using the
 * database handle of the injected DBAdapterService. The favourite check, add and remove each run
 * between startTransaction and stopTransaction(true) inside a finally, so the transaction is ended
 * as successful even when the body throws. Lookups try the criteria's stored id first and fall
 * back to matching its contents. Add and remove write the resulting id back into the caller's
 * object, and the one registered listener is told after a save or after a delete of a known id.
 */
package com.quabedor.android.base.db;

import android.database.Cursor;

import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.common.db.IAdSearchCriteria;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FavoriteAdSearchService implements IFavoriteAdSearchService {

	@Inject
	IAdSearchCriteriaProvider mAdSearchProvider;
	private DBAdapterService dbAdapter;
	/**
	 * Only one listener is kept; setChangeListener replaces it, and null turns notifications off.
	 */
	private IChangeListener mChangeListener;
    
    @Inject
    public FavoriteAdSearchService(DBAdapterService dbAdapter) {
		this.dbAdapter = dbAdapter;
	}

	private void changeOccured(){
		if(mChangeListener!=null) {
			mChangeListener.onChangeOccured(this);
		}
	}
	
	@Override
	public AdSearchCriteria getLocalAdSearchFromDB(IAdSearchCriteria adSearch) {
		AdSearchCriteria criterias = (AdSearchCriteria)adSearch;
		String adSearchID = criterias.getId();
		if(adSearchID != null) {
			// A non-numeric id throws NumberFormatException; if the id is not found, the lookup
			// falls through to a match on the criteria's contents.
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
		// Ids of zero or below, such as 0 or -1, are never looked up and give null.
		if (adID > 0) {
			AdSearchCriteria adSearchCriteria = mAdSearchProvider.fetchAdSearchCriteria(dbAdapter.getDB(), adID);
			if(adSearchCriteria != null){
				return adSearchCriteria;
			}
		}
		return null;
	}

	@Override
	public boolean isFavorite(IAdSearchCriteria adSearchCriteria) {
		// sanity checks
		if(adSearchCriteria==null) {
			return false;
		}
		dbAdapter.startTransaction();
		try {

			// see if criteria are already there
			IAdSearchCriteria dbAdSearchCriteria = getLocalAdSearchFromDB(adSearchCriteria);
			return dbAdSearchCriteria!=null;
			
		}finally{
			dbAdapter.stopTransaction(true);
		}
		
	}

	@Override
	public void addToFavorites(IAdSearchCriteria adSearchCriteria) {
		dbAdapter.startTransaction();
		try {

			// see if criteria are already there
			IAdSearchCriteria dbAdSearchCriteria = getLocalAdSearchFromDB(adSearchCriteria);
			if (dbAdSearchCriteria != null) {
				// Copying the stored id makes the save below update that row instead of inserting
				// a duplicate.
				AdSearchCriteria dbAdSearch = (AdSearchCriteria)dbAdSearchCriteria;
				((AdSearchCriteria)adSearchCriteria).setId(dbAdSearch.getId());
			}
			// save in DB
			// if id = null, add new, else update existing

			String id = mAdSearchProvider.saveAdSearchCriteria(dbAdapter.getDB(), (AdSearchCriteria)adSearchCriteria);
			((AdSearchCriteria)adSearchCriteria).setId(id);
			// Runs before stopTransaction, so the listener is called while the transaction is
			// still open.
			changeOccured();
			
		}finally{
			dbAdapter.stopTransaction(true);
		}

	}

	@Override
	public void removeFromFavorites(IAdSearchCriteria adSearchCriteria) {
		dbAdapter.startTransaction();
		try{
			AdSearchCriteria criterias = (AdSearchCriteria)adSearchCriteria;
			String adSearchID = criterias.getId();
			
			if(adSearchID != null) {
				long id = Long.parseLong(adSearchID);
				mAdSearchProvider.deleteAdSearchCriteria(dbAdapter.getDB(), id);
				// Cleared so the object no longer reads as stored; the listener is told only when
				// there was an id to delete.
				criterias.setId(null);
				changeOccured();
			}
		}finally{
			dbAdapter.stopTransaction(true);
		}
	}

	@Override
	public Cursor getCursorForAllFavorites() {
		// fetch and register cursor
		Cursor cursor = mAdSearchProvider.fetchAllAdSearchCriterias(dbAdapter.getDB());
		// Registered so DBAdapterService.close() closes it if the caller does not.
		dbAdapter.registerCursor(cursor);
		return cursor;
	}

	/**
	 * function is in charge of creating a AdSearchCriteria instance with
	 * values of an SQLite cursor;
	 */
	@Override
	public AdSearchCriteria getInstance(Cursor cursor) {
		return mAdSearchProvider.getInstance(cursor);
	}

	@Override
	public void setChangeListener(IChangeListener l) {
		mChangeListener = l;
	}

	
	@Override
	public void save(IAdSearchCriteria obj) {
		addToFavorites(obj);
	}

	@Override
	public List<IAdSearchCriteria> getAllFavorites() {
		List<IAdSearchCriteria> favorites = new ArrayList<IAdSearchCriteria>();
		Cursor cursor = this.getCursorForAllFavorites();
		if (cursor != null) {
			// Each pass turns the cursor's current row into criteria and then advances, ending
			// once the cursor is past its last row.
			do {
				AdSearchCriteria criteria = getInstance(cursor);
				if (criteria != null) {
					favorites.add(criteria);
					cursor.moveToNext();
				}
			} while (!cursor.isAfterLast());
			cursor.close();
		}
		return favorites;
	}
	
}

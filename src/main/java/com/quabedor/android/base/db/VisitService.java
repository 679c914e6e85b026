/*
 * Hands callers the Visit for an ad and saves visits, running each VisitDB call inside a
 * transaction on the shared DBAdapterService. Looking up a visit also adds a non-favorite ad to
 * favorites and may return an unsaved Visit.
 */
package com.quabedor.android.base.db;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.Visit;
import com.google.inject.Inject;

public class VisitService implements IVisitService {

    private DBAdapterService dbAdapter;
    private IFavoriteAdService mFavoriteAdService;
    
    @Inject
    public VisitService(DBAdapterService dbAdapter, 
                                IFavoriteAdService favoriteAdService) {
        this.dbAdapter = dbAdapter;
        this.mFavoriteAdService = favoriteAdService;
    }

    @Override
    public Visit visitForAd(LocalAd ad) {
        Visit result = null;
        dbAdapter.startTransaction();
        try {
            // Only favorites are looked up, and a non-favorite is added to favorites and gets a
            // fresh Visit with no query.
            if (mFavoriteAdService.isFavorite(ad)) {
                result = VisitDB.fetchVisitByLocalAdID(dbAdapter.getDB(), ad.id());
            } 
            else {
                mFavoriteAdService.addToFavorites(ad);
            }
            if (result == null) {
                result = new Visit();
                // ad.id() is a string parsed to an integer, so a non-numeric id makes
                // Integer.valueOf throw, and the finally block still ends the transaction.
                result.localad = Integer.valueOf(ad.id());
            }
           
        }
        finally {
            // Runs whether or not the body threw, always passing true.
            dbAdapter.stopTransaction(true);
        }
        return result;
    }

    @Override
    public void saveVisit(Visit visit) {
        dbAdapter.startTransaction();
        try {
            VisitDB.saveVisit(dbAdapter.getDB(), visit);
        }
        finally {
            dbAdapter.stopTransaction(true);
        }
    }
}

package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.db.DBAdapterService;
import com.quabedor.android.cadremploi.CadremploiApp;
import com.google.inject.Inject;

/**
 * Favorites store that also records each change in the synchronization preferences.
 */
public class FavoriteService extends com.quabedor.android.base.db.FavoriteService {
	
    @Inject
	public FavoriteService(DBAdapterService adapterService) {
		super(adapterService);
	}
    
    /**
     * Add a local ad to the favorites, as asked by the user
     * Also, sets to pending the ad in user prefs to be added in synchronization
     * @param ad
     * @param mustSynchronize
     */
    public void addToFavorites(LocalAd ad, boolean mustSynchronize) {
    	// Calls the base one-argument method directly. Calling the overridden one would loop back
    	// into this method. The preference is written after the local change.
    	super.addToFavorites(ad);
    	((CadremploiApp)ExplorimmoApp.getApplication()).putJobOffertIdInSynchroPref(ad.idstr(), true, mustSynchronize);
    }
    
    /**
     * Add a local ad to the favorites, as asked by the user
     * Also, sets to pending the ad to be synchronized asap
     * @param ad
     */
    @Override
    public void addToFavorites(LocalAd ad) {
    	// true marks the change to be synchronized as soon as possible.
    	addToFavorites(ad, true);
    }
    
    /**
     * Remove a local ad from the favorites, as asked by the user
     * Also, sets to pending the ad in user prefs to be removed in synchronization
     * @param ad
     * @param mustSynchronize
     */
    public void removeFromFavorites(LocalAd ad, boolean mustSynchronize) {
    	// The base method is called explicitly to avoid recursion. The id is then stored with
    	// false, marking a removal.
    	super.removeFromFavorites(ad);
    	((CadremploiApp)ExplorimmoApp.getApplication()).putJobOffertIdInSynchroPref(ad.idstr(), false, mustSynchronize);
    }
    
    /**
     * Remove a local ad from the favorites, as asked by the user
     * Also, sets to pending the ad to be deleted asap
     * @param ad
     */
    @Override
    public void removeFromFavorites(LocalAd ad) {
    	removeFromFavorites(ad, true);
    }
	
}

/*
 * Generic favorites store contract: items can be listed eagerly or through a Cursor, rebuilt from
 * a cursor row with getInstance, added, removed, tested and saved, plus two lookups that return
 * stored search criteria.
 */
package com.quabedor.android.common.db;

import android.database.Cursor;

import java.util.List;

public interface IFavoriteService<Item> {

    public List<Item> getAllFavorites();

    public Cursor getCursorForAllFavorites();

    public Item getInstance(Cursor cursor);

    public void addToFavorites(Item adSearch);

    public void removeFromFavorites(Item adSearch);

    public boolean isFavorite(Item adSearch);
    
    public void save(Item adSearch);

    public IAdSearchCriteria getLocalAdSearchFromDB(IAdSearchCriteria adsearch);
    
    public IAdSearchCriteria getLocalAdSearchFromDBWithId(long id);
}

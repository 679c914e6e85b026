/*
 * Favorites service fixed to search criteria, plus one registered listener that is called back
 * with the service as its source.
 */
package com.quabedor.android.common.db;

public interface IFavoriteAdSearchService extends IFavoriteService<IAdSearchCriteria> {

    public void setChangeListener(IChangeListener listener);

    public interface IChangeListener {

        void onChangeOccured(IFavoriteAdSearchService source);
    }
}

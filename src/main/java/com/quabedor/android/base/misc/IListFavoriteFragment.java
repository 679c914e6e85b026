package com.quabedor.android.base.misc;

/**
 * Callbacks for a list of ads; position is the item's index in the list.
 */
public interface IListFavoriteFragment {

	/**
	 * favorite a ad for ListFavoriteFragment Cases
	 * 
	 * @param favorite
	 * @param position
	 */
	void updateFavorite(int position, boolean favorite);

	void onUpdateAdViewedStatus(int position, boolean value);

	void onUpdateAdListFavorite(int position, boolean value);

}

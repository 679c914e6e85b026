package com.quabedor.android.common.navigation;

import android.os.Parcelable;

import java.util.List;

/**
 * Paged item source: loadNextData requests the next page, and the listener receives the updated
 * list. Items are Parcelable so they can be put in a Bundle.
 */
public interface IDataProvider<Item extends Parcelable> {

    /**
     * Get all items.
     *
     * @return a List containing all items
     */
    public List<Item> getItems();

    /**
     * Loads the next page of data.
     */
    void loadNextData();

    /**
     * Sets a DataChangedListener that will be called when data changed.
     *
     * @param listener the listener
     */
    void setDataChangedListener(IDataChangedListener<Item> listener);

    /**
     * A Listener defining onDataChanged event.
     *
     */
    interface IDataChangedListener<Item extends Parcelable> {
        void onDataChanged(List<Item> mAppRanking);
    }


}

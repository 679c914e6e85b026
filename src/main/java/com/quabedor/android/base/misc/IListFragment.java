package com.quabedor.android.base.misc;

/**
 * position is the index of the list item that changed.
 */
public interface IListFragment {

    /**
     * call when list item is changed
     *
     * @param position
     */
    public void onListItemChanged(int position);

}

package com.quabedor.android.base.menu;

import android.view.Menu;
import android.view.MenuInflater;

/**
 * Adds the items of a menu resource to the overflow ("others") menu.
 */
public interface IOthersMenu {

    /**
     * order is a menu resource whose items go into the overflow before the common ones, 0 for
     * none.
     */
    void insertItemsInOthersMenu(Menu menu, MenuInflater inflater, int order);
}

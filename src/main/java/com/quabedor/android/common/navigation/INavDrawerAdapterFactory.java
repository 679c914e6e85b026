/*
 * Builds the drawer's list adapter from the items and two services; DrawerManager.setMenus calls
 * it with a fresh copy of its item list.
 */
package com.quabedor.android.common.navigation;

import android.content.Context;
import android.widget.ListAdapter;

import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.menu.NavDrawerItem;

import java.util.ArrayList;

public interface INavDrawerAdapterFactory {

    public ListAdapter newAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItem, IFavoriteAdSearchService favoriteAdSearchService,ICacheAdCountService adCountService);
}

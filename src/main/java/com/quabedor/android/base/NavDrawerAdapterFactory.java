/*
 * Builds the navigation drawer list adapter from the drawer items and the favorite-search and
 * ad-count services.
 */
package com.quabedor.android.base;

import android.content.Context;
import android.widget.ListAdapter;

import com.quabedor.android.base.adapter.NavDrawerAdapter;
import com.quabedor.android.base.server.implementation.CacheAdCountService;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.menu.NavDrawerItem;
import com.quabedor.android.common.navigation.ICacheAdCountService;
import com.quabedor.android.common.navigation.INavDrawerAdapterFactory;

import java.util.ArrayList;

/**
 * Creates the NavDrawerAdapter
 */
public class NavDrawerAdapterFactory implements INavDrawerAdapterFactory {

    @Override
    public ListAdapter newAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems , IFavoriteAdSearchService favoriteAdSearchService, ICacheAdCountService cacheAdCountService) {
        // The cast throws ClassCastException when the ad-count service passed in is not a
        // CacheAdCountService.
        return new NavDrawerAdapter(context, navDrawerItems, favoriteAdSearchService, (CacheAdCountService)cacheAdCountService);
    }
}

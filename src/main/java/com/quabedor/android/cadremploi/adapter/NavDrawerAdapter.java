/*
 * Extends the base navigation drawer adapter to change two kinds of rows. The item with id 4 is
 * drawn from menu_item_account, with its arrow shown and its title set. Hidden items get the
 * empty_row layout. Every other item falls back to the base class's getView with its convertView.
 */
package com.quabedor.android.cadremploi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabedor.android.base.server.implementation.CacheAdCountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.menu.NavDrawerItem;
import com.quabedor.android.common.menu.NavDrawerMainItem;

import java.util.ArrayList;

public class NavDrawerAdapter extends com.quabedor.android.base.adapter.NavDrawerAdapter {

    public NavDrawerAdapter(Context _context, ArrayList<NavDrawerItem> navDrawerItems,
            IFavoriteAdSearchService favoriteAdSearchService, CacheAdCountService cacheAdCountService) {
        super(_context, navDrawerItems, favoriteAdSearchService, cacheAdCountService);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NavDrawerItem navDrawerItems = menuItems.get(position);
        // Both special branches inflate a new view on each call and ignore convertView. The cast
        // requires the item with id 4 to be a NavDrawerMainItem, otherwise it throws
        // ClassCastException.
        if (menuItems.get(position).getItemId() == 4) {
            NavDrawerMainItem item = (NavDrawerMainItem) navDrawerItems;
            view = mInflater.inflate(R.layout.menu_item_account, null);
            TextView txtTitle = (TextView) view.findViewById(R.id.menu_item_label);
            ImageView arrowImageView = (ImageView) view.findViewById(R.id.menu_item_arrow);
            arrowImageView.setVisibility(View.VISIBLE);
            txtTitle.setText(item.getTitle());
        } else if (navDrawerItems.isHidden()) {
            view = mInflater.inflate(R.layout.empty_row, null);
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

}

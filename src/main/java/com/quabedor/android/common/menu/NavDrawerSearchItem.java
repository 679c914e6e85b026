/*
 * Extends the drawer row with saved search criteria and a count. Every constructor chains to the
 * two-argument one, so each instance is typed TYPE_SEARCH_SAVED.
 */
package com.quabedor.android.common.menu;

import com.quabedor.android.common.db.IAdSearchCriteria;

public class NavDrawerSearchItem extends NavDrawerItem{

    protected IAdSearchCriteria searchCriteria;
    protected int count;

    public NavDrawerSearchItem(int itemId, boolean showRightArrow) {
        super(itemId,showRightArrow);
        this.typeItem = NavDrawerItem.TYPE_SEARCH_SAVED;
    }

    public NavDrawerSearchItem(int itemId, boolean showRightArrow,IAdSearchCriteria searchCriteria, int icon) {
        this(itemId,showRightArrow);
        this.searchCriteria = searchCriteria;
        // Title and count are read from the criteria only here, so later criteria changes don't
        // reach them, and a null criteria throws NullPointerException.
        this.title = searchCriteria.getName();
        this.icon = icon;
        this.count = searchCriteria.getNbupdatedads();
    }

    public NavDrawerSearchItem(int itemId, boolean showRightArrow, String title, int icon) {
        this(itemId,showRightArrow);
        this.title = title;
        this.icon = icon;
        // Explicitly zero, although the field already defaults to 0; the five-argument constructor
        // overwrites it afterwards.
        this.count = 0;
    }

    public NavDrawerSearchItem(int itemId, boolean showRightArrow, String title, int icon, int count) {
        this(itemId,showRightArrow,title, icon);
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count ) {
        this.count = count;
    }

    public IAdSearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(IAdSearchCriteria criteria) {
        this.searchCriteria = criteria;
    }
}

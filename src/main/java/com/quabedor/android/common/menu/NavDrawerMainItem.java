package com.quabedor.android.common.menu;

/**
 * Main entry of the navigation drawer, with a second icon shown while it is selected.
 */
public class NavDrawerMainItem extends NavDrawerItem {

    protected int iconSelected;
    private boolean mSelected;

    public NavDrawerMainItem(int itemId, boolean showRightArrow, String title, int icon, int iconSelected, boolean selected) {
        super(itemId, showRightArrow, title, icon);
        this.typeItem = NavDrawerItem.TYPE_MAIN;
        this.iconSelected = iconSelected;
        mSelected = selected;
    }

    public int getIconSelected() {
        return this.iconSelected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}

/*
 * Holds the data for one navigation drawer row. The id and right-arrow flag are fixed when the row
 * is built, while the title, icon, type and hidden/deployed flags can change later through
 * setters.
 */
package com.quabedor.android.common.menu;

public class NavDrawerItem {

    public static final int TYPE_MAIN = 1;
    public static final int TYPE_SEARCH_SAVED =2;

    private int mItemId;
    private boolean mShowRightArrow;



    protected String title;
    protected int icon;
    /**
     * Neither constructor sets this, so it stays 0 until setTypeItem or a subclass assigns it, and
     * 0 matches neither TYPE_MAIN nor TYPE_SEARCH_SAVED.
     */
    protected int typeItem;

    private boolean mIsHidden;
    private boolean mIsDeployed;

    public NavDrawerItem(int itemId, boolean showRightArrow) {
        mItemId = itemId;
        mShowRightArrow = showRightArrow;
    }

    /**
     * Calls the two-argument constructor first, so the id and arrow flag are set before the
     * display fields.
     */
    public NavDrawerItem(int itemId, boolean showRightArrow, String title, int icon) {
        this(itemId, showRightArrow);
        this.title = title;
        this.icon = icon;
    }

    public boolean shouldShowRightArrow() {
        return mShowRightArrow;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title){this.title = title;}


    public int getIcon() {
        return this.icon;
    }

    public void setIcon(int icon) {this.icon = icon;}


    public int getTypeItem() {
        return this.typeItem;
    }

    public void setTypeItem(int typeItem) {this.typeItem = typeItem;}

    public int getItemId() {
        return mItemId;
    }

    public void setIsHidden(boolean hidden) {
        mIsHidden = hidden;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    public void setIsDeployed(boolean isDeployed) {
        mIsDeployed = isDeployed;
    }

    public boolean isDeployed() {
        return mIsDeployed;
    }

}

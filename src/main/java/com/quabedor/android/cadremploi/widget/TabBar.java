package com.quabedor.android.cadremploi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search engine's tab bar, a column of tabs (it scrolls with the parameter headers beside it).
 * Its tabs carry icons that show which criteria are set.
 */
public class TabBar extends com.quabedor.android.base.widget.TabBar {

    public TabBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public CustomTab newTab() {
        return new CustomTab(getContext());
    }

    public void selectTab(int index) {
        setSelectedNavigationItem(index);
    }

    public void setIconActive(int index, boolean active) {
        ((CustomTab) getTabAt(index)).setIconActive(active);
    }
}

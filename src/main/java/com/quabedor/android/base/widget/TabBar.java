package com.quabedor.android.base.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quabedor.android.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of CustomTabs that stands in for the ActionBar's tabs inside a fragment's layout. Like the
 * ActionBar, it selects the first tab added, and on a selection it tells the tabs' listeners,
 * handing them a transaction that it commits afterwards. It shows only in tab navigation mode.
 */
public class TabBar extends LinearLayout {

    private final List<CustomTab> mTabs = new ArrayList<CustomTab>();
    private CustomTab mSelectedTab;

    public TabBar(Context context) {
        super(context);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTab newTab() {
        return new CustomTab(getContext());
    }

    public void addTab(ActionBar.Tab tab) {
        final CustomTab customTab = (CustomTab) tab;
        CustomTab.TabView view = (CustomTab.TabView) customTab.getView();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(customTab);
            }
        });
        showSelected(customTab, false);
        mTabs.add(customTab);
        addView(view);
        if (mTabs.size() == 1) {
            selectTab(customTab);
        }
    }

    /**
     * Removing the selected tab leaves no tab selected; no listener is told.
     */
    public void removeTab(ActionBar.Tab tab) {
        if (mTabs.remove(tab)) {
            removeView(((CustomTab) tab).getView());
            if (tab == mSelectedTab) {
                mSelectedTab = null;
            }
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public CustomTab getTabAt(int index) {
        return mTabs.get(index);
    }

    /**
     * NAVIGATION_MODE_TABS shows the bar; any other mode hides it.
     */
    public void setNavigationMode(int mode) {
        setVisibility(mode == ActionBar.NAVIGATION_MODE_TABS ? VISIBLE : GONE);
    }

    /**
     * -1, as getSelectedNavigationIndex gives when nothing is selected, leaves the selection as it is.
     */
    public void setSelectedNavigationItem(int position) {
        if (position >= 0) {
            selectTab(mTabs.get(position));
        }
    }

    /**
     * Gives the screen a new title, as ActionBar.setTitle does.
     */
    public void setTitle(CharSequence title) {
        ((BaseActivity) getContext()).setActionBarTitle(title);
    }

    protected void selectTab(CustomTab tab) {
        FragmentTransaction ft = ((Activity) getContext()).getFragmentManager().beginTransaction();
        if (tab == mSelectedTab) {
            if (tab.tabListener != null)
                tab.tabListener.onTabReselected(tab, ft);
        } else {
            CustomTab previous = mSelectedTab;
            mSelectedTab = tab;
            if (previous != null) {
                showSelected(previous, false);
                if (previous.tabListener != null)
                    previous.tabListener.onTabUnselected(previous, ft);
            }
            showSelected(tab, true);
            if (tab.tabListener != null)
                tab.tabListener.onTabSelected(tab, ft);
        }
        if (!ft.isEmpty()) {
            ft.commit();
        }
    }

    private void showSelected(CustomTab tab, boolean selected) {
        CustomTab.TabView view = (CustomTab.TabView) tab.getView();
        view.setSelected(selected);
        view.line.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}

package com.quabedor.android.common.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.menu.NavDrawerItem;
import com.quabedor.android.common.menu.NavDrawerMainItem;

import fr.solnera.android.core.R;
import fr.solnera.android.core.view.DrawerMenuView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a DrawerLayout and its ActionBarDrawerToggle, keeps title and lock state in step with
 * drawer events, and forwards item clicks to the listener.
 */
public class DrawerManager {

    private static final String ARG_MAIN_DRAWER_INDEX = "MainDrawerIndex";

    private static final String TAG = "DrawerManager";
    /**
     * The drawer layout.
     */
    public DrawerLayout mDrawerLayout;

    /**
     * A toggle that opens/closes the menu.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The custom view menu. Displays a List of NavDrawerItem.
     */
    private DrawerMenuView mMyDrawerMenu;

    /**
     * The tag of the opened menu.
     */

    private String mMenuOpenedTag;

    /**
     * The context (Activity)
     */
    private WeakReference<Activity> mContext;

    /**
     * A weak reference to the listener notified of menu clicks and drawer events.
     */
    private WeakReference<OnDrawerManagerClickListener> mClickListener;

    /**
     * A flag saying if the nav drawer is currently deployed.
     */
    public boolean isDrawerDeployed = false;

    /**
     * the current selected Main Drawer
     */
    private NavDrawerMainItem mCurrentMainItem;

    /**
     * a flag tells whether the drawer is locked or not;
     */
    private boolean isDrawerLocked = false;

    ICacheAdCountService mAdCountService;

    IFavoriteAdSearchService mFavoriteAdSearchService;

    IConfigManagerService mConfigManagerService;

    INavDrawerAdapterFactory mNavDrawerAdapterFactory;

    private int mDeployedMenuId;

    private int mDrawerIcon = R.drawable.ic_drawer;

    private boolean mDrawerIndicatorEnabled = false;

    /**
     * Set only through setContext; onDrawerOpened reads its package name, so it must be set before
     * the drawer first opens.
     */
    private Context context;

    TitleManager mTitleManager;

    private boolean navDrawerItemClicked;

    /**
     * When created deployed, the deployed menu's title is shown at once, and immediate title
     * changes stay off until the drawer closes.
     */
    public DrawerManager(Activity context, DrawerLayout drawerLayout, DrawerMenuView drawerMenu, IFavoriteAdSearchService favoriteAdSearchService, ICacheAdCountService adCountService, IConfigManagerService configManagerService, INavDrawerAdapterFactory navDrawerAdapterFactory, int drawerDeployedItemId, String menuOpenedTag, TitleManager titleManager, boolean isDrawerDeployed) {
        mContext = new WeakReference<Activity>(context);
        setViews(drawerLayout,drawerMenu);
        setServices(favoriteAdSearchService,adCountService,configManagerService,navDrawerAdapterFactory);
        mDeployedMenuId = drawerDeployedItemId;
        mMenuOpenedTag = menuOpenedTag;
        mTitleManager = titleManager;
        this.isDrawerDeployed = isDrawerDeployed;
        if(this.isDrawerDeployed){
            mTitleManager.setShouldChangeTitleImmediately(false);
            mTitleManager.setTitle(mDeployedMenuId,true);
        }
    }

    /**
     * Sets the OnDrawerManagerClickListener
     * @param listener the listener
     */
    public void setOnDrawerManagerClickListener(OnDrawerManagerClickListener listener) {
        // Only a weak reference is kept, so the caller must keep the listener alive. The callbacks
        // dereference it with no null check, so it must be set before they fire.
        mClickListener = new WeakReference<>(listener);
    }

    /**
     * Sets the views
     * @param drawerLayout
     * @param drawerMenu
     */
    private void setViews(DrawerLayout drawerLayout, DrawerMenuView drawerMenu) {
        mDrawerLayout = drawerLayout;
        mMyDrawerMenu = drawerMenu;
    }

    /**
     * Initializes the listeners
     */
    public void initListener() {
        mMyDrawerMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navDrawerItemClicked = true;
                ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
                NavDrawerItem item = (NavDrawerItem) listAdapter.getItem(position);
                // Header rows added with addMenuHeaderView have null data here and are ignored.
                // parent.getAdapter() counts those headers, so positions line up.
                if(item != null) {
                    mClickListener.get().OnMenuClick(item.getItemId());
                    // A locked drawer stays open after a click.
                    if(!isDrawerLocked)
                        mDrawerLayout.closeDrawer(mMyDrawerMenu);
                }
            }
        });

        // The toggle captures the drawer icon here, so setDrawerIcon only has an effect before
        // this runs.
        mDrawerToggle = new ActionBarDrawerToggle(mContext.get(), mDrawerLayout, getDrawerIcon(), R.string.nav_open, R.string.nav_close) {
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                mTitleManager.setShouldChangeTitleImmediately(true);
                navDrawerItemClicked = false;
                isDrawerDeployed =  false;
                mClickListener.get().onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View view) {
                mTitleManager.setShouldChangeTitleImmediately(false);
                // For the package named here, the title is not changed on open.
                if(!context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo"))
                    mTitleManager.setTitle(mDeployedMenuId, true);

                isDrawerDeployed = true;
                mClickListener.get().onDrawerOpened(view);
            }
        };
        // Applies a value that setDrawerIndicatorEnabled stored before the toggle existed.
        mDrawerToggle.setDrawerIndicatorEnabled(mDrawerIndicatorEnabled);
        // setDrawerListener keeps a single listener, so this replaces any earlier one.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    /**
     * Must run before onPostCreate, onConfigurationChanged and onOptionsItemSelected, which use
     * the toggle with no null check.
     */
    public void onCreate(Bundle savedInstanceState) {
        initListener();
    }

    private void setServices(IFavoriteAdSearchService service, ICacheAdCountService cacheAdCountService,IConfigManagerService configManagerService, INavDrawerAdapterFactory navDrawerAdapterFactory) {

        mFavoriteAdSearchService = service;
        mAdCountService = cacheAdCountService;
        mConfigManagerService = configManagerService;
        mNavDrawerAdapterFactory = navDrawerAdapterFactory;

    }

    public void onPostCreate(Bundle savedInstanceState) {
        mDrawerToggle.syncState();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mDrawerToggle.onConfigurationChanged(newConfig); // for rotations
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }


    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Sets the menus
     */
    public void setMenus(List<NavDrawerItem> menuItems) {

        // Copied into a new ArrayList because the factory takes one; later changes to menuItems do
        // not reach the adapter.
        ArrayList<NavDrawerItem> list = new ArrayList<NavDrawerItem>();
        list.addAll(menuItems);


        // With no factory, the menu keeps its previous adapter.
        if(mNavDrawerAdapterFactory!= null) {
            ListAdapter adapter = mNavDrawerAdapterFactory.newAdapter(this.mContext.get(),list,mFavoriteAdSearchService,mAdCountService);
            mMyDrawerMenu.setAdapter(adapter);
        }


    }
    /**
     * Selects a menu with an id.
     *
     * @param menuId the item's id
     */
    public void selectMenuWithId(int menuId) {

        ListAdapter adapter = mMyDrawerMenu.getAdapter();
        if(adapter == null) return;
        // Each non-null row is checked or unchecked, so an id that matches nothing clears every
        // row.
        for(int i=0; i<adapter.getCount(); i++) {
            NavDrawerItem item = (NavDrawerItem) adapter.getItem(i);
            if(item != null) {
                boolean selected = item.getItemId() == menuId;
                if(item instanceof NavDrawerMainItem) {
                    ((NavDrawerMainItem)item).setSelected(selected);
                }
                mMyDrawerMenu.setItemChecked(i, selected);
                // The selection position moves to the matching row.
                if(selected) {
                    mMyDrawerMenu.setSelection(i);
                }
            }
        }
    }


    /**
     * Sets the Indicator enabled
     * @param enabled
     */
    public void setDrawerIndicatorEnabled(boolean enabled) {
        mDrawerIndicatorEnabled = enabled;
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    /**
     * A flag saying if the menu is locked to open or not
     * @param isLockMenuOpen
     */
    public void setLockMenuOpen(boolean isLockMenuOpen) {
        isDrawerLocked = isLockMenuOpen;
        // Locking opens the drawer, pins it open and makes the scrim fully transparent. Unlocking
        // restores a black scrim at alpha 0x99 (153/255, about 60%) and closes it.
        if(isDrawerLocked) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            mDrawerLayout.setScrimColor(0x00000000);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerLayout.setScrimColor(0x99000000);
            mDrawerLayout.closeDrawer(mMyDrawerMenu);
        }
        // The activity must still be alive and have an action bar. The home button is disabled for
        // as long as the drawer is locked.
        mContext.get().getActionBar().setHomeButtonEnabled(!isDrawerLocked);
    }

    /**
     * Closes the drawer
     */
    public void closeDrawer() {
        // closeDrawer and openDrawer do nothing while the drawer is locked.
        if(!isDrawerLocked) {
            mDrawerLayout.closeDrawer(mMyDrawerMenu);
        }
    }

    /**
     * Opens the drawer
     */
    public void openDrawer() {
        if(!isDrawerLocked) {
            mDrawerLayout.openDrawer(mMyDrawerMenu);
        }
    }

    /**
     * Hides all menu items but the item with menuId
     * @param menuIdExceptedItem the menu's id
     */
    public void hideAllMenusBut(int menuIdExceptedItem) {
        // Expects an adapter to be set and every item to be a non-null NavDrawerItem;
        // selectMenuWithId tolerates both.
        ListAdapter adapter = mMyDrawerMenu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            NavDrawerItem item = (NavDrawerItem) adapter.getItem(i);
            item.setIsHidden(item.getItemId() != menuIdExceptedItem);
        }
        // Rebuilds the row views so the changed hidden flags show.
        mMyDrawerMenu.invalidateViews();

    }

    /**
     * Makes all menu items to be visible
     */
    public void unhideAllMenus() {
        ListAdapter adapter = mMyDrawerMenu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ((NavDrawerItem) adapter.getItem(i)).setIsHidden(false);
        }
        mMyDrawerMenu.invalidateViews();
    }

    /**
     * Adds a header View to the menu
     * @param view the View
     */
    public void addMenuHeaderView(View view) {
        mMyDrawerMenu.addHeaderView(view);
    }

    /**
     * Removes the header View of the menu
     * @param view the View
     */
    public void removeMenuHeaderView(View view) {
        mMyDrawerMenu.removeHeaderView(view);
    }

    /**
     * Hides the menu list view
     */
    public void hideMenuListView() {
        mMyDrawerMenu.hideMenuListView();
    }

    /**
     * @return the icon of the drawer
     */
    public int getDrawerIcon() {
        return mDrawerIcon;
    }

    /**
     * Sets the drawer icon, must be done before onCreate()
     * @param resId
     */
    public void setDrawerIcon(int resId) {
        mDrawerIcon = resId;
    }

    /**
     * A listener for the callback methods
     */
    public interface OnDrawerManagerClickListener {
        public void OnMenuClick(int itemId);
        public void onDrawerClosed(View drawerView);
        public void onDrawerOpened(View drawerView);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}

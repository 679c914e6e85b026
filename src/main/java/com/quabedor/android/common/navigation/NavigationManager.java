/*
 * Coordinates fragment navigation for an activity that has a main pane, an optional detail pane
 * and a drawer menu. Each presented screen raises or resets a navigation level and is pushed onto
 * the fragment back stack under a tag built from that level. The column layout applied at each
 * level is recorded, so back navigation can restore it. Layouts drive detail-pane visibility, pane
 * weights, the drawer lock and a deployed view. Back presses are first offered to a main fragment
 * implementing IBackManager; otherwise the current level is popped, and at the root a toast asks
 * for a second press. Level, layouts, layout history, menu id and list item position are saved to
 * and restored from a Bundle.
 */
package com.quabedor.android.common.navigation;

import static android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quabedor.android.common.db.IAdSearchCriteria;
import com.quabedor.android.common.menu.NavDrawerItem;
import com.quabedor.android.common.menu.NavDrawerMainItem;
import com.quabedor.android.common.menu.NavDrawerSearchItem;
import com.quabedor.android.common.navigation.IBackManager.IBackManagerState;
import com.quabedor.android.common.navigation.NavigationMenu.ColumnsLayout;
import com.quabedor.android.common.navigation.NavigationMenu.NavigationMenuContainer;

import fr.solnera.android.core.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * T is the element type of the list-service stack. Drawer clicks reach this class through the
 * listener interface and are routed to presentMenuWithId.
 */
public class NavigationManager<T> implements DrawerManager.OnDrawerManagerClickListener {
	private static final String TAG = "NavigationManager";

	/**
	 * Bundle keys written by onSaveInstanceState and read back by onCreate.
	 */
	private static final String ARG_NAVIGATION_LAYOUT = "NavigationLayout";
	private static final String ARG_START_NAVIGATION_LAYOUT = "StartNavigationLayout";
	private static final String ARG_DETAIL_NAVIGATION_LAYOUT = "DetailNavigationLayout";
	private static final String ARG_NAVIGATION_LEVEL = "NavigationLevel";
	private static final String ARG_CURRENT_MENU_ID = "CurrentMenuId";
	private static final String ARG_DETAIL_LIST_ITEM_POSITION = "DetailListItemPosition";


	/**
	 * goBack pops from this stack only while more than one entry remains, so the first pushed
	 * service survives back navigation.
	 */
	private Stack<T> mStackListService = new Stack<T>();
	private int mDetailListItemPosition = 0;

	/**
	 * Declares the same two notifications that this manager also exposes as public methods.
	 */
	public interface NavigationManagerCallBacks {
		void onNavigationLevelChanged(int navigationLevel);
		
		void onNoDetailAvailable();
	}
	
	private Context mContext;
	/**
	 * Applied by presentDetailFragment; presentFragment sets it, and goBack resets it to the
	 * history entry of the level being returned to.
	 */
	private ColumnsLayout mCurrentDetailColumnsLayout;
	private ColumnsLayout mCurrentStartColumnsLayout;
	private View mContentView;
	private View mDetailView;
	/**
	 * Shown only when two panes are available and the start layout is MenuDeployed.
	 */
	private View mDeployedView;
    /**
     * Fixed by whether a detail view was given. The enabled flag below is then toggled by layouts
     * and by onNoDetailAvailable.
     */
    private boolean mIsTwoPanesAvailable;
	private boolean mIsTwoPanesEnabled;
	private int mMainFragmentId;
	private int mDetailFragmentId;
	private int mDeployedViewId;

	private FragmentManager mFragmentManager;
	private NavigationMenuContainer mMenuContainer;
	private DrawerManager mDrawerManager;

    /**
     * Indexed by navigation level; each entry is the layout last applied at that level.
     */
    private ArrayList<ColumnsLayout> mColumnsLayoutHistory;

	/**
	 * -1 means no menu has been chosen yet; setMenus reselects the stored id only when it is not
	 * -1.
	 */
	private int mCurrentMenuId = -1;

    /**
     * Captured in onCreateOptionsMenu so the drawer open and close callbacks can toggle its items.
     */
    private Menu mMenu;

    /**
     * Set after the exit toast so the next back press proceeds; cleared whenever a new fragment is
     * presented.
     */
    private boolean confirmBack;

	/**
	 * The detail pager currently resumed; it is told willBeRemoved before it is replaced or
	 * popped.
	 */
	private IFragmentPager mCurrentFragmentDetailPager;

	/**
	 * 0 is the root level; the drawer indicator is enabled only at 0.
	 */
	private int mNavigationLevel;
	private int mToastMessageId;
	public Context getContext() {
		return this.mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

    /**
     * presentFragment calls this without a null check, so it must be set before any fragment is
     * presented.
     */
    private FragmentManagerListener fragmentManagerListener;


    /**
     * drawerManager must be non-null: it is registered as the click target, and
     * setNavigationLevel(0) immediately enables its indicator.
     */
    public NavigationManager(FragmentManager fragmentManager, int mainFragmentId,
                             int detailFragmentId, int deployedViewId, View contentView,
                             View detailView, View deployedView, DrawerManager drawerManager, int toastMessageId) {

        mToastMessageId = toastMessageId;
        mColumnsLayoutHistory = new ArrayList<NavigationMenu.ColumnsLayout>();
        this.mMainFragmentId = mainFragmentId;
        this.mDetailFragmentId = detailFragmentId;
        this.mDeployedViewId = deployedViewId;
        this.mFragmentManager = fragmentManager;

        setViews(contentView, detailView, deployedView);

        mDrawerManager = drawerManager;
        mDrawerManager.setOnDrawerManagerClickListener(this);

        setNavigationLevel(0);
    }

    public FragmentManagerListener getFragmentListener() {
        return this.fragmentManagerListener;
    }

    public void setFragmentListener(FragmentManagerListener fragmentManagerListener) {
        this.fragmentManagerListener = fragmentManagerListener;
    }

	/**
	 * Two panes become available only with a non-null detailView, which also enables them. Passing
	 * null later marks them unavailable but leaves the enabled flag as it was.
	 */
	public void setViews(View contentView, View detailView, View deployedView) {
		mContentView = contentView;
		mDetailView = detailView;
		mDeployedView = deployedView;

        mIsTwoPanesAvailable = (mDetailView != null);
        if (mIsTwoPanesAvailable) {
            setTwoPanesEnabled(true);
        }
	}

	/**
	 * Top-level menus are checked in order, each before its own getChild lookup; the first match
	 * wins and null means no match. setMenus must have supplied a container first.
	 */
	public NavigationMenu getMenu(int menuId) {
		List<NavigationMenu> menus = mMenuContainer.getMenus();
		for (NavigationMenu menu : menus) {
			if (menu.getMenuId() == menuId) {
				return menu;
			}
			NavigationMenu child = menu.getChild(menuId);
			if (child != null)
				return child;
		}
		return null;
	}

    private FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.mFragmentManager = fragmentManager;
	}

	public void setDrawerManager(DrawerManager drawerManager) {
		this.mDrawerManager = drawerManager;
        this.mDrawerManager.setOnDrawerManagerClickListener(this);
	}



	private void setNavigationLevel(int navigationLevel) {
		mNavigationLevel = navigationLevel;
        if (navigationLevel == 0) {
			mDrawerManager.setDrawerIndicatorEnabled(true);
		} else {
			mDrawerManager.setDrawerIndicatorEnabled(false);
		}
	}

	/**
	 * For example, level 2 gives "navigationLevel_2". Popping that tag inclusively removes its
	 * entry and every entry added after it.
	 */
	private String getTagForLevel(int level) {
		return "navigationLevel_" + level;
	}


	/**
	 * The flag is stored even without a detail view; the view, when present, is hidden with GONE
	 * rather than INVISIBLE.
	 */
	private void setTwoPanesEnabled(boolean enabled) {
        mIsTwoPanesEnabled = enabled;

        if (mDetailView != null) {
            if (mIsTwoPanesEnabled) {
                mDetailView.setVisibility(View.VISIBLE);
            } else {
                mDetailView.setVisibility(View.GONE);
            }
        }
    }

	public boolean isTwoPanesEnabled() {
        return mIsTwoPanesEnabled;
	}

	public boolean isTwoPanesAvailabled() {
        return mIsTwoPanesAvailable;
	}

	/**
	 * Only the fragment in the main container is checked; any other fragment type yields null.
	 */
	private IBackManager getBackManager() {
        Fragment fr = getFragmentManager().findFragmentById(mMainFragmentId);
        if (fr instanceof IBackManager)
            return  (IBackManager) fr;
        return null;
	}

	private boolean goBack() {
        // First we try to find a BackManager to see how to proceed
		if (getBackManager() == null) {
			// Below the root, one level is unwound and its layouts are restored from history.
			if (mNavigationLevel > 0) {
                // If a detail pager has been found, it will be removed
				if (mCurrentFragmentDetailPager != null) {
					// With a detail pager, a list service is dropped only in two-pane mode; in
					// one-pane mode the stack is left untouched.
					if (isTwoPanesEnabled()) {
                        // Keep the first list service
						if (getListServiceCount() > 1) {
							removeLastListService();
						}
					}
					mCurrentFragmentDetailPager.willBeRemoved();
				} else {
                    // No detail pager, keep the first list service
					if (getListServiceCount() > 1) {
						removeLastListService();
					}
				}

                // This pop is asynchronous, while the level and layout changes below apply at
                // once.
                getFragmentManager().popBackStack(getTagForLevel(mNavigationLevel), POP_BACK_STACK_INCLUSIVE);
				// Here we notify the navigation manager that a level has been
				// removed
				setNavigationLevel(mNavigationLevel - 1);
				// Start and detail layouts both take the history entry of the level now current,
				// and updateLayout records it again at that index.
				mCurrentStartColumnsLayout = getNavigationLevelLayout(mNavigationLevel);
				mCurrentDetailColumnsLayout = mCurrentStartColumnsLayout;
				updateLayout(mCurrentDetailColumnsLayout);
                return true;
            } else {
				// At the root the root entry is popped immediately; an IllegalStateException from
				// the FragmentManager is swallowed so the press does not crash.
				FragmentManager fm = getFragmentManager();
                try {
                    fm.popBackStackImmediate(getTagForLevel(mNavigationLevel), POP_BACK_STACK_INCLUSIVE);
                } catch (IllegalStateException e) {
                    // Ignore this exception.
                }
                return true;
            }
		} else {
            // BackManager found, we ask it to process the back press
			if (mCurrentFragmentDetailPager != null) {
				mCurrentFragmentDetailPager.willBeRemoved();
			}
			// The back manager decides: only IBackManagerStateCallSuper pops the current level
			// here.
			if (getBackManager().goBack() == IBackManagerState.IBackManagerStateCallSuper)  {
                FragmentManager fm = getFragmentManager();
                try {
                    fm.popBackStackImmediate(getTagForLevel(mNavigationLevel), POP_BACK_STACK_INCLUSIVE);
                } catch (IllegalStateException e) {
                    // Ignore this exception.
                }
            }
		}
        // Every path returns true.
        return true;
	}

    /**
     * Three cases. A replace sub-level pops the top entry and reuses the current level's tag. A
     * plain sub-level adds one level. A top-level call resets to 0 and pops from
     * "navigationLevel_0" inclusive, clearing the stack. For example, at level 3 a top-level
     * fragment leaves a single "navigationLevel_0" entry.
     */
    public void presentFragment(Fragment fr, ColumnsLayout detailLayout, ColumnsLayout startLayout, boolean isSubLevel, boolean replace) {
		mCurrentStartColumnsLayout = startLayout;
		mCurrentDetailColumnsLayout = detailLayout;

        confirmBack =  false;

        // There seem to be a detail pager opened, we will notify him that it will be removed
		if (mCurrentFragmentDetailPager != null) {
			mCurrentFragmentDetailPager.willBeRemoved();
		}
		FragmentManager fm = getFragmentManager();
		if (isSubLevel) {
            if (replace) {
                // it's a replacement, just pop the stack without incrementing the level
                fm.popBackStack();
            } else {
                setNavigationLevel(mNavigationLevel + 1);
            }
        } else {
            setNavigationLevel(0);
            try {
                fm.popBackStackImmediate(getTagForLevel(mNavigationLevel), POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                // Ignore this exception.
            }
        }
        // The start layout is applied and recorded at the new level before the transaction, so
        // pane visibility is already set when the fragment is added.
        updateLayout(mCurrentStartColumnsLayout);
		FragmentTransaction ft = fm.beginTransaction();
		// MenuDeployed in two-pane mode uses the deployed container; every other case replaces the
		// main container.
		if (mIsTwoPanesAvailable &&mCurrentStartColumnsLayout == ColumnsLayout.MenuDeployed) {
			ft.replace(mDeployedViewId, fr).addToBackStack(
                    getTagForLevel(mNavigationLevel));
        } else {
			ft.replace(mMainFragmentId, fr).addToBackStack(
                    getTagForLevel(mNavigationLevel));
		}
		ft.commit();
        // commit only schedules the transaction, so the listener may run before the fragment is
        // attached.
        fragmentManagerListener.onFragmentCommit(fr);
	}


    public void presentFragment(Fragment fr, ColumnsLayout columnsLayout, boolean isSubLevel) {
        presentFragment(fr, columnsLayout, columnsLayout, isSubLevel, false);
    }
    public void presentFragmentByReplacingCurrentFragment(Fragment fr, ColumnsLayout columnsLayout) {
        presentFragment(fr, columnsLayout, columnsLayout, true, true);
    }

	/**
	 * Top-level entry point used from the drawer: closes the drawer, then resets navigation to
	 * level 0.
	 */
	public void presentFragment(Fragment fr, ColumnsLayout columnsLayout) {
        mDrawerManager.closeDrawer();
		presentFragment(fr, columnsLayout, columnsLayout, false, false);
	}

	/**
	 * In two-pane mode the detail container is replaced under the tag plus "_" (for example
	 * "navigationLevel_1_") without changing the level. Popping "navigationLevel_1" inclusively
	 * therefore also removes it. In one-pane mode the level rises and the main container is
	 * replaced.
	 */
	public void presentDetailFragment(Fragment fr) {
        confirmBack = false;
        if (mCurrentFragmentDetailPager != null) {
			mCurrentFragmentDetailPager.willBeRemoved();
		}
        // Uses the detail layout stored by the last presentFragment or goBack.
        updateLayout(mCurrentDetailColumnsLayout);
		FragmentManager fm = getFragmentManager();
		if (isTwoPanesEnabled()) {
            fm.beginTransaction()
                    .replace(mDetailFragmentId, fr)
				    .addToBackStack(getTagForLevel(mNavigationLevel) + "_" ).commit();
		} else {
			setNavigationLevel(mNavigationLevel + 1);
            fm.beginTransaction().replace(mMainFragmentId, fr)
				    .addToBackStack(getTagForLevel(mNavigationLevel)).commit();
        }

	}

	public void closeDrawer() {
		mDrawerManager.closeDrawer();
	}

    /**
     * A child menu highlights its parent's drawer entry; a null menu selects nothing.
     */
    private void selectMenu(NavigationMenu menu) {
        if (menu != null) {
            NavigationMenu parent = menu.getParent();
            if (parent == null) {
                mDrawerManager.selectMenuWithId(menu.getMenuId());
            } else {
                mDrawerManager.selectMenuWithId(parent.getMenuId());
            }
        }
    }
	private void selectMenu(int menuId) {
		selectMenu(getMenu(menuId));
	}

	/**
	 * The id is stored before the lookup. An id that getMenu cannot find makes menu null, so the
	 * action call fails.
	 */
	public void presentMenuWithId(int menuId) {
		mCurrentMenuId = menuId;
        NavigationMenu menu = getMenu(menuId);
        selectMenu(menu);
		menu.action(this);
	}

	/**
	 * Only disables two panes; a later updateLayout with a two-column layout enables them again.
	 */
	public void onNoDetailAvailable() {
        if (isTwoPanesEnabled()) {
            setTwoPanesEnabled(false);
        }
	}

    /**
     * Flattens the menus: each top-level menu becomes a main item followed by its children as
     * search items. Children carry the parent's arrow flag, and their infos are cast to
     * IAdSearchCriteria. A null container gives the drawer an empty list.
     */
    public void setMenus(NavigationMenuContainer menuContainer) {
        mMenuContainer = menuContainer;
        List<NavDrawerItem> menus = new ArrayList<NavDrawerItem>();
        if (mMenuContainer != null) {
            for (NavigationMenu menu : menuContainer.getMenus()) {
                menus.add(new NavDrawerMainItem(menu.getMenuId(),
                        menu.shouldDisplayRighArrow(), menu.getTitle(),
                        menu.getIconId(), menu.getIconSelectedId(), false));
                // Activate for search
                if (menu.hasChildren()) {
                    for (NavigationMenu submenu : menu.getChildren()) {
                        menus.add(new NavDrawerSearchItem( submenu.getMenuId(),
                                menu.shouldDisplayRighArrow(),
                                (IAdSearchCriteria) submenu.getInfos(),
                                R.drawable.menu_search_set_grey));
                    }
                }
            }
        }

        mDrawerManager.setMenus(menus);
        if (mCurrentMenuId != -1) {
            selectMenu(mCurrentMenuId);
        }
    }

	/**
	 * Applies only when both views exist and two panes are enabled. The weights split the row
	 * proportionally, e.g. (3, 2) gives the start pane three fifths. Both views must have
	 * LinearLayout parameters.
	 */
	private void setPanesWeigth(int startPaneWeigth, int detailPaneWeigth) {
        if (mIsTwoPanesAvailable && mIsTwoPanesEnabled && mContentView != null && mDetailView != null) {
			LinearLayout.LayoutParams startPaneLayout = (LinearLayout.LayoutParams) mContentView
					.getLayoutParams();
			startPaneLayout.weight = startPaneWeigth;
			mContentView.setLayoutParams(startPaneLayout);
			LinearLayout.LayoutParams detailPaneLayout = (LinearLayout.LayoutParams) mDetailView
					.getLayoutParams();
			detailPaneLayout.weight = detailPaneWeigth;
			mDetailView.setLayoutParams(detailPaneLayout);
		}

	}

    /**
     * Pads the history with the given layout until the current level has an index, then sets it.
     * For example, with size 1 at level 3, three copies are added (indexes 1 to 3), then index 3
     * is set.
     */
    private void addLayoutToHistory(NavigationMenu.ColumnsLayout layout) {
        int position = mNavigationLevel;
        while (mColumnsLayoutHistory.size() <= position) {
            mColumnsLayoutHistory.add(layout);
        }
        mColumnsLayoutHistory.set(position, layout);
    }

    /**
     * Levels past the end fall back to Default, which updateLayout treats as leaving the panes
     * unchanged.
     */
    private ColumnsLayout getNavigationLevelLayout(int position) {
        if (mColumnsLayoutHistory.size() > position) {
            return mColumnsLayoutHistory.get(position);
        }
        return ColumnsLayout.Default;
    }

	/**
	 * The layout is recorded even without two panes. In that case the only effect is disabling
	 * two-pane mode.
	 */
	private void updateLayout(ColumnsLayout navLayout) {
        addLayoutToHistory(navLayout);
        if (mIsTwoPanesAvailable) {
			switch (navLayout) {
			// Single pane with the drawer locked open and the deployed view shown.
			case MenuDeployed:
                    setTwoPanesEnabled(false);
					mDrawerManager.setLockMenuOpen(true);
					mDeployedView.setVisibility(View.VISIBLE);
				break;

			// The two-column layouts unlock the drawer, hide the deployed view and set weights 3:2
			// or 2:3.
			case LeftBigRightSmall:
                    setTwoPanesEnabled(true);
					setPanesWeigth(3, 2);
					mDrawerManager.setLockMenuOpen(false);
				 mDeployedView.setVisibility(View.GONE);
				break;
			case LeftSmallRightBig:
                    setTwoPanesEnabled(true);
					setPanesWeigth(2, 3);
					mDrawerManager.setLockMenuOpen(false);
				 mDeployedView.setVisibility(View.GONE);
				break;
            case OneColumn:
					setTwoPanesEnabled(false);
					mDrawerManager.setLockMenuOpen(false);
					mDeployedView.setVisibility(View.GONE);
				break;
            case Default:
                break;
			}
		} else {
			setTwoPanesEnabled(false);
		}
	}

	@Override
	public void OnMenuClick(int menuId) {
        presentMenuWithId(menuId);
	}

	
	/**
	 * A default id of -1 means no default menu is presented.
	 */
	public void selectDefaultMenu() {
        if (mMenuContainer != null && mMenuContainer.getDefaultMenuId() != -1) {
		    presentMenuWithId(mMenuContainer.getDefaultMenuId());
        }
	}

    /**
     * Action items are shown while the drawer is closed and hidden while it is open.
     */
    @Override
    public void onDrawerClosed(View view) {
        setVisibilityMenuItems(mMenu, true);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setVisibilityMenuItems(mMenu, false);
    }

    /**
     * Every item except the overflow item follows show; a null menu is ignored.
     */
    public void setVisibilityMenuItems(Menu menu, boolean show) {
        if (menu != null )
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // the overflow item always stays visible
                if (item != null && item.getItemId() != R.id.item_menu_overflow) {
                        item.setVisible(show);
                        }
            }
    }

    /**
     * Reads the DrawerManager's mDrawerLayout field directly.
     */
    private boolean isDrawerOpen(int gravity)
    {
        return mDrawerManager.mDrawerLayout.isDrawerOpen(gravity);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        return true;
    }

    /**
     * Only hides items; they are shown again by onDrawerClosed.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isDrawerOpen(Gravity.START))
        {
            setVisibilityMenuItems(menu, false);
        }
        return true;
    }

	public void onStart(boolean oneShot) {
		if (oneShot) {
            mDrawerManager.mDrawerLayout.openDrawer(Gravity.LEFT);
        }
	}

	public void onPostCreate(Bundle savedInstanceState) {
		mDrawerManager.onPostCreate(savedInstanceState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		mDrawerManager.onConfigurationChanged(newConfig);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return mDrawerManager.onOptionsItemSelected(item);
	}

	/**
	 * Copies the current level's layout into the new level's history entry, so the new level
	 * inherits it. For example, at level 1 with OneColumn, calling this with 2 sets history[2] to
	 * OneColumn.
	 */
	public void onNavigationLevelChanged(int navigationLevel) {
        ColumnsLayout colLayout = getNavigationLevelLayout(mNavigationLevel);
        setNavigationLevel(navigationLevel);
        addLayoutToHistory(colLayout);
    }

	/**
	 * Without saved state the default menu is presented; otherwise each key is restored only when
	 * present. The level is restored before the history so updateLayout reads the entry at the
	 * restored level. The drawer's onCreate always runs last.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState == null){
			selectDefaultMenu();
        } else {

            if (savedInstanceState.containsKey(ARG_NAVIGATION_LEVEL)) {
                setNavigationLevel(savedInstanceState.getInt(ARG_NAVIGATION_LEVEL));
            }
            if (savedInstanceState.containsKey(ARG_START_NAVIGATION_LAYOUT)) {
                mCurrentStartColumnsLayout = savedInstanceState.getParcelable(ARG_START_NAVIGATION_LAYOUT);
            }
            if (savedInstanceState.containsKey(ARG_DETAIL_NAVIGATION_LAYOUT)) {
                mCurrentDetailColumnsLayout = savedInstanceState.getParcelable(ARG_DETAIL_NAVIGATION_LAYOUT);
            }
            if (savedInstanceState.containsKey(ARG_NAVIGATION_LAYOUT)) {
                mColumnsLayoutHistory = savedInstanceState.getParcelableArrayList(ARG_NAVIGATION_LAYOUT);
                // Re-applies the restored level's layout so pane visibility matches the recreated
                // views.
                updateLayout(getNavigationLevelLayout(mNavigationLevel));
            }
            if (savedInstanceState.containsKey(ARG_CURRENT_MENU_ID)) {
                mCurrentMenuId = savedInstanceState.getInt(ARG_CURRENT_MENU_ID);
                selectMenu(mCurrentMenuId);
            }
            if (savedInstanceState.containsKey(ARG_DETAIL_LIST_ITEM_POSITION)) {
                mDetailListItemPosition = savedInstanceState.getInt(ARG_DETAIL_LIST_ITEM_POSITION, -1);
            }
        }
		mDrawerManager.onCreate(savedInstanceState);
	}

	/**
	 * The keys mirror those read in onCreate. The list-service stack and the current detail pager
	 * are not saved.
	 */
	public void onSaveInstanceState(Bundle outState) {

        outState.putInt(ARG_NAVIGATION_LEVEL, mNavigationLevel);
        outState.putParcelable(ARG_START_NAVIGATION_LAYOUT, mCurrentStartColumnsLayout);
        outState.putParcelable(ARG_DETAIL_NAVIGATION_LAYOUT, mCurrentDetailColumnsLayout);
        outState.putParcelableArrayList(ARG_NAVIGATION_LAYOUT, mColumnsLayoutHistory);
        outState.putInt(ARG_CURRENT_MENU_ID, mCurrentMenuId);
        outState.putInt(ARG_DETAIL_LIST_ITEM_POSITION, mDetailListItemPosition);

		mDrawerManager.onSaveInstanceState(outState);


	}

	public void onFragmentDetailPagerResumed(IFragmentPager fragment) {
		mCurrentFragmentDetailPager = fragment;
	}

	/**
	 * Clears only when the paused pager is the current one, so a newer pager resumed before the
	 * old one paused stays current.
	 */
	public void onFragmentDetailPagerPaused(IFragmentPager fragment) {
		if (fragment == mCurrentFragmentDetailPager) {
			mCurrentFragmentDetailPager = null;
		}
	}

	public void onTabChanged() {
		if (mCurrentFragmentDetailPager != null) {
			mCurrentFragmentDetailPager.willBeRemoved();
		}
	}

	/**
	 * Returns true only when the back press has been fully handled. Without a back manager, a
	 * first press at the root shows the toast and returns false; a second press calls goBack,
	 * which pops the root entry, and returns true. Deeper levels call goBack and return false.
	 */
	public boolean backPressed(Context context) {
		if (getBackManager() == null) {
			if (mNavigationLevel == 0) {
				if (confirmBack){
                    goBack();
                    return true;
                }
                Toast.makeText(context, mToastMessageId, Toast.LENGTH_LONG).show();

                confirmBack = true;

			} else {
                goBack();
			}
            return false;
		}

		// The back manager's goBack is called once here; this class's goBack is not used on this
		// path.
		switch (getBackManager().goBack()) {
		// First press shows the toast and arms confirmBack; the next press returns true.
		case IBackManagerStateAutoDisplayToast:
			if (confirmBack) {
				return true;
			} else {
                Toast.makeText(context, mToastMessageId, Toast.LENGTH_LONG).show();
                confirmBack = true;
			}
			break;
		case IBackManagerStateCallSuper:
			confirmBack = false;
            if (mCurrentFragmentDetailPager != null) {
                mCurrentFragmentDetailPager.willBeRemoved();
            }
            try {
                getFragmentManager().popBackStackImmediate(getTagForLevel(mNavigationLevel), POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                // Ignore this exception.
            }
            return true;
		// Shows the toast on every press without arming confirmBack.
		case IBackManagerStateDisplayToast:
            Toast.makeText(context, mToastMessageId, Toast.LENGTH_LONG).show();
			break;
		case IBackManagerStateDontCallSuper:
			confirmBack = false;
			break;
		}
		return false;
	}

	public void hideAllMenusBut(int menuId) {
		mDrawerManager.hideAllMenusBut(menuId);
	}

	public void unhideAllMenus() {
		mDrawerManager.unhideAllMenus();
	}

	public void addMenuHeaderView(View view) {
		mDrawerManager.addMenuHeaderView(view);
	}

	public void removeMenuHeaderView(View view) {
		mDrawerManager.removeMenuHeaderView(view);
	}

	public void hideMenuListView() {
		mDrawerManager.hideMenuListView();
	}

	public void openMenu() {
		mDrawerManager.openDrawer();
	}

	public DrawerManager getDrawerManager() {
		return mDrawerManager;
	}

	public int getDetailListItemPosition() {
		return mDetailListItemPosition;
	}

	public void setDetailListItemPosition(int position) {
		this.mDetailListItemPosition = position;
	}

	/**
	 * Pushed services are popped by goBack and removeLastListService.
	 */
	public void addListService(T service) {
		mStackListService.push(service);
	}

	/**
	 * Returns the top entry without removing it, or null when the stack is empty.
	 */
	public T getLastListService() {
		if (mStackListService.size() == 0)
			return null;
		return  mStackListService.get(mStackListService.size() - 1);
	}

	/**
	 * Pops the top entry, or returns null when the stack is empty instead of throwing.
	 */
	public T removeLastListService() {
		if (mStackListService.size() > 0) {
			return mStackListService.pop();
		}
		return null;
	}

	public int getListServiceCount() {
		return mStackListService.size();
	}

	public void clearListService() {
		mStackListService.clear();
	}

    /**
     * Called by presentFragment right after each commit with the fragment just presented.
     */
    public static interface FragmentManagerListener {
        public void onFragmentCommit(Fragment fr);
    }

}

package com.quabedor.android.common.navigation;

import android.app.Fragment;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Represents a menu of a navigation. It contains details, and optional specific columns which defines what is displayed when the navigation menu item is clicked.
 *
 */
public class NavigationMenu {
	/**
	 * Pairs the top-level menu list with the id of the menu selected by default. The list is kept
	 * as passed in, not copied.
	 */
	public static class NavigationMenuContainer{
		private int mDefaultMenuId;
		private List<NavigationMenu> mMenus;
		
		public NavigationMenuContainer(List<NavigationMenu> menus, int defaultMenuId){
			mMenus = menus;
			mDefaultMenuId = defaultMenuId;
		}
		
		public List<NavigationMenu> getMenus() {
			return mMenus;
		}
		
		public int getDefaultMenuId() {
			return mDefaultMenuId;
		}
	}

    /**
     * Runs before the menu's fragment is presented. Returning false stops action() from presenting
     * it.
     */
    public interface NavigationMenuClick {
        public boolean onMenuClick(NavigationMenu menu);
    }
	
	
	/**
	 * Defines the columns display.
	 */
	public enum ColumnsLayout implements Parcelable {
		/**
		 * mValue is what gets written to a Parcel. A new constant also needs a case in fromInt, or
		 * it reads back as OneColumn.
		 */
		Default(0),
		OneColumn(1),
		LeftSmallRightBig(2),
		LeftBigRightSmall(3),
        MenuDeployed(4);
		
		private int mValue;
		
		public int getValue(){
			return mValue;
		}
		
		private ColumnsLayout(int value) {
			mValue = value;
		}
		
		/**
		 * Unknown values map to OneColumn, not Default. For example, fromInt(7) returns OneColumn.
		 */
		public static ColumnsLayout fromInt(int value) {
			switch (value) {
			case 0:
				return Default;
			case 3:
				return LeftBigRightSmall;
			case 2:
				return LeftSmallRightBig;
			case 1:
				return OneColumn;
            case 4:
                return MenuDeployed;
			}
			return OneColumn;
		}
		
		/**
		 * Reads the int written by writeToParcel and maps it back through fromInt, so the result
		 * is one of the enum constants.
		 */
		public static final Parcelable.Creator<ColumnsLayout> CREATOR = new Parcelable.Creator<ColumnsLayout>() {
			public ColumnsLayout createFromParcel(Parcel in) {
				return ColumnsLayout.fromInt(in.readInt());
			}
			
			public ColumnsLayout[] newArray(int size) {
				return new ColumnsLayout[size];
			}
		};
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mValue);
		}
	}
	
	private Class<? extends Fragment> mFragmentClass;
	private int mMenuId, mIconId, mIconSelectedId;
	private boolean mShouldShowRightArrow;
	private boolean mKeepHistory = false ;
	private Object mInfos;
	private String mTitle;
	private ColumnsLayout mColumnsLayout;
	private ColumnsLayout mStartColumnsLayout;
	/**
	 * Weak, so a child does not keep its parent alive. getParent() can return null once the parent
	 * is collected.
	 */
	private WeakReference<NavigationMenu> mParent;
	private List<NavigationMenu> mChildren;
	private NavigationMenuClick mMenuClickListener;
	
	/**
	 * Public constructor.
	 * @param menuId			the id of the menu
	 * @param shouldShowArrow	true if the right arrow should be displayed
	 * @param title				the menu title
	 * @param icon				the menu icon resource id
	 * @param iconSelected		the menu selected icon resource id
	 * @param fragmentClass		the fragment class to open when the item is clicked
	 * @param menuClick			the listener called when the item is clicked
	 * @param keepHistory		true if the navigation history should be kept
	 * @param defaultLayout		the columns layout to use when the item is clicked
	 * @param startLayout		the first columns layout
	 */
	public NavigationMenu(int menuId, boolean shouldShowArrow, String title, int icon, int iconSelected, Class<? extends Fragment> fragmentClass, 
			NavigationMenuClick menuClick, boolean keepHistory, ColumnsLayout defaultLayout, ColumnsLayout startLayout) {
		// Leaves mInfos null. The other constructor leaves the title, selected icon and fragment
		// class unset instead.
		mMenuId = menuId;
		mShouldShowRightArrow = shouldShowArrow;
		mTitle = title;
		mIconId = icon;
		mIconSelectedId = iconSelected;
		mFragmentClass = fragmentClass;
		mMenuClickListener = menuClick;
		mColumnsLayout = defaultLayout;
		mStartColumnsLayout = startLayout;
		mKeepHistory = keepHistory;
	}
	
	/**
	 * Public constructor.
	 * @param menuId			the id of the menu
	 * @param shouldShowArrow	true if the right arrow should be displayed
	 * @param infos				the other info given to the menu
	 * @param icon				the menu icon resource id
	 * @param menuClick			the listener called when the item is clicked
	 * @param keepHistory		true if the navigation history should be kept
	 * @param defaultLayout		the columns layout to use when the item is clicked
	 * @param startLayout		the first columns layout
	 */
	public NavigationMenu(int menuId, boolean shouldShowArrow, Object infos, int icon, NavigationMenuClick menuClick, boolean keepHistory, ColumnsLayout defaultLayout, ColumnsLayout startLayout) {
		// With no fragment class, action() only runs the click listener.
		mMenuId = menuId;
		mShouldShowRightArrow = shouldShowArrow;
		mIconId = icon;
		mInfos = infos;
		mMenuClickListener = menuClick;
		mColumnsLayout = defaultLayout;
		mStartColumnsLayout = startLayout;
		mKeepHistory = keepHistory;
	}

	/**
	 * Gets the menu columns layout.
	 * @return the columns layout
	 */
	public ColumnsLayout getColumnsLayout() {
		return mColumnsLayout;
	}
	
	/**
	 * Gets the menu columns first layout.
	 * @return the columns layout
	 */
	public ColumnsLayout getStartColumnsLayout() {
		return mStartColumnsLayout;
	}
	
	/**
	 * Gets the menu id.
	 * @return the menu id
	 */
	public int getMenuId() {
		return mMenuId;
	}
	
	/**
	 * Gets the menu title.
	 * @return the menu title
	 */
	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * Gets the menu icon id.
	 * @return the menu icon id
	 */
	public int getIconId() {
		return mIconId;
	}
	
	/**
	 * Gets the menu selected icon id.
	 * @return the menu selected icon id
	 */
	public int getIconSelectedId() {
		return mIconSelectedId;
	}
	
	/**
	 * Should the menu display the right arrow.
	 * @return true if the arrow should be displayed
	 */
	public boolean shouldDisplayRighArrow() {
		return mShouldShowRightArrow;
	}
	
	/**
	 * Sets the menu parent
	 * @param parent the parent of the menu
	 */
	public void setParent(NavigationMenu parent) {
		// Null clears the link, so getParent() returns null.
		if(parent == null) {
			mParent = null;
			return;
		}
		mParent = new WeakReference<NavigationMenu>(parent);
	}
	
	/**
	 * Gets the menu parent. It's a parent if it's part of a hierarchy menu. 
	 * @return the parent of the menu
	 */
	public NavigationMenu getParent() {
		if(mParent == null)
			return null;
		return mParent.get();
	}
	
	/**
	 * Sets the child menus. A child is a menu displayed in a hierarchy mode.
	 * @param children
	 */
	public void setChildren(List<NavigationMenu> children) {
		// Old children are detached before the new ones are attached. A child that is in both
		// lists therefore ends up with this menu as its parent.
		if(mChildren != null) { //Remove current menu as parent of all _mChildren
			for(NavigationMenu child : mChildren) {
				child.setParent(null);
			}
		}
		// The list is stored as given. Adding to it later does not set the parent of the new
		// items.
		mChildren = children;
		if(mChildren != null) { //Set all _mChildren parent
			for(NavigationMenu child : mChildren) {
				child.setParent(this);
			}
		}
	}
	
	/**
	 * Gets the menu children, if exists. It's a child if the menu render in hierarchy mode.
	 * @return the children of the menu
	 */
	public List<NavigationMenu> getChildren() {
		return mChildren;
	}
	
	/**
	 * Indicates if the menu has children.
	 * @return true if the menu has children
	 */
	public boolean hasChildren() {
		// An empty list counts as having no children.
		return mChildren != null && mChildren.size() > 0;
	}
	
	/**
	 * Gets the infos.
	 * @return the menu infos
	 */
	public Object getInfos() {
		return mInfos;
	}
	
	/**
	 * Gets a children menu thanks his id
	 * @param id the id of the menu to find
	 * @return the child menu info, null if the menu is not found or if the current menu doesn't have children
	 */
	public NavigationMenu getChild(int id) {
		// If several children share an id, the first one in list order is returned.
		if(hasChildren()) {
			for(NavigationMenu menu : mChildren) {
				if(menu.getMenuId() == id) {
					return menu;
				}
			}
		}
		return null;
	}
	
	/**
	 * Called when the menu is clicked.
	 * @param navigationManager the navigation manager
	 */
	public void action(NavigationManager navigationManager) {
        // The listener decides first. Without a listener, the fragment is always presented when a
        // class is set.
        boolean shouldContinue = true;
        if (mMenuClickListener != null) {
            shouldContinue = mMenuClickListener.onMenuClick(this);
        }

		if (shouldContinue && mFragmentClass != null) {
			try {
				// A new fragment instance is created on every click. newInstance needs an
				// accessible no-arg constructor. If it fails, the stack trace is printed and
				// nothing is presented.
				navigationManager.presentFragment(mFragmentClass.newInstance(), getColumnsLayout(), getStartColumnsLayout(), mKeepHistory, false);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}

package fr.solnera.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import fr.solnera.android.core.R;

/**
 * Drawer menu content view
 * 
 */
public class DrawerMenuView extends LinearLayout {

	/** List of categories. */
	private ListView mListView = null;
	/** Drawer menu container view. */
	private LinearLayout mContentView = null;

	/**
	 * Main constructor with all parameters.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DrawerMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * Constructor with context.
	 * 
	 * @param context
	 */
	public DrawerMenuView(Context context) {
		// All constructors end in the three-argument one, which calls initialize.
		this(context, null);
	}

	/**
	 * Constructor with arguments.
	 * 
	 * @param context
	 * @param attrs
	 */
	public DrawerMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Initializes view.
	 * 
	 * @param context
	 */
	protected void initialize(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);
		// With this view as root, inflate attaches the layout to it and returns the root, so
		// mContentView is this DrawerMenuView itself.
		mContentView = (LinearLayout) inflater.inflate(R.layout.drawer_menu_view, this);
		// Consume clicks so they don't reach the views behind the menu
		mContentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The layout must contain drawer_menu_list; every list method below assumes it was found.
		mListView = (ListView) mContentView.findViewById(R.id.drawer_menu_list);
	}

	/**
	 * @see android.widget.ListView#setOnItemClickListener(android.widget.
	 *      AdapterView.OnItemClickListener)
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	/**
	 * @see android.widget.ListView#getAdapter()
	 * 
	 * @return
	 */
	public ListAdapter getAdapter() {
		return mListView.getAdapter();
	}

	/**
	 * @see android.widget.ListView#setItemChecked(int, boolean)
	 * 
	 * @param position
	 * @param value
	 */
	public void setItemChecked(int position, boolean value) {
		mListView.setItemChecked(position, value);
	}

	/**
	 * @see android.widget.ListView#setSelection(int)
	 * 
	 * @param position
	 */
	public void setSelection(int position) {
		mListView.setSelection(position);
	}

	/**
	 * @see android.widget.ListView#invalidateViews()
	 */
	public void invalidateViews() {
		mListView.invalidateViews();
	}

	/**
	 * Add header to the listview
	 * @param headerView
	 */
	public void addHeaderView(View headerView) {
		if (headerView != null) {
			// On older platforms addHeaderView must come before setAdapter, so the adapter is
			// cleared first; the caller has to set it again after adding headers.
			mListView.setAdapter(null);
			mListView.addHeaderView(headerView);
		}
	}

	/**
	 * Remove view from listview
	 * @param headerView
	 */
	public void removeHeaderView(View headerView) {
		if (headerView != null) {
			mListView.removeHeaderView(headerView);
		}
	}
	
	public void hideMenuListView() {
		// The header views belong to the list, so they are hidden along with it.
		mListView.setVisibility(GONE);
	}
	
}

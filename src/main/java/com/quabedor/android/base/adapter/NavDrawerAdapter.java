/*
 * Feeds a navigation drawer list with two kinds of rows built from a list of NavDrawerItem: main
 * entries whose icon depends on their selected state, and saved-search entries that show the count
 * returned by CacheAdCountService. Tapping a saved search's icon opens a popup anchored
 * right-aligned under it, offering edit, rename, notification toggle and delete. Each popup action
 * works on the criteria carried in the icon's tag, persists through IFavoriteAdSearchService where
 * it changes the search, and reports back to the hosting BaseActivity. The Context passed in must
 * be a BaseActivity, since the constructor casts it.
 */
package com.quabedor.android.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.dialog.SearchRenameDialog;
import com.quabedor.android.base.server.implementation.CacheAdCountService;
import com.quabedor.android.common.db.IAdSearchCriteria;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.menu.NavDrawerItem;
import com.quabedor.android.common.menu.NavDrawerMainItem;
import com.quabedor.android.common.menu.NavDrawerSearchItem;
import com.google.inject.Inject;

import java.util.ArrayList;

public class NavDrawerAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = NavDrawerAdapter.class.getSimpleName();

    /**
     * Criteria of the search whose popup was opened last; onClick sets it before showing the
     * popup, and every popup row listener reads it, so the rows act on that search.
     */
    private IAdSearchCriteria searchCriteriaSelected;
    private PopupMenu popup;
    protected BaseActivity context;
    /**
     * The caller's list, kept without copying; getCount, getItem and getView all index straight
     * into it.
     */
    protected ArrayList<NavDrawerItem> menuItems;
    /**
     * Assigned in the constructor, so it is set even when no injector processes this instance.
     */
    @Inject
    IFavoriteAdSearchService mFavoriteAdSearchService;
    /**
     * Delivers the per-search counts for search rows through a listener.
     */
    private CacheAdCountService mAdCountService;
    protected LayoutInflater mInflater;

    public interface Callbacks
    {
        void onUpdateFavoriteSearch(AdSearchCriteria iSearchCriteria);
    }

    /**
     * Throws ClassCastException unless _context is a BaseActivity; the popup actions and row
     * listeners rely on that cast.
     */
    public NavDrawerAdapter(final Context _context, final ArrayList<NavDrawerItem> navDrawerItems, IFavoriteAdSearchService favoriteAdSearchService, CacheAdCountService AdCountService) {
        context = (BaseActivity) _context;
        this.menuItems = navDrawerItems;
        this.mFavoriteAdSearchService = favoriteAdSearchService;
        this.mAdCountService = AdCountService;
        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    /**
     * convertView is never reused: each call inflates a fresh row with new listeners, so a count
     * callback from an earlier call only touches a row that is no longer displayed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup pParent) {
        TextView txtTitle;
        ImageView imgIcon;
        View rowView;

        // type 1 is a main menu entry, anything else a saved search
        if (menuItems.get(position).getTypeItem() == 1) {
            rowView = mInflater.inflate(R.layout.menu_item_main, null);
            imgIcon = (ImageView) rowView.findViewById(R.id.menu_item_icon);
            txtTitle = (TextView) rowView.findViewById(R.id.menu_item_label);
            ImageView imgArrow = (ImageView) rowView.findViewById(R.id.menu_item_arrow);
            // Relies on every item of type 1 being a NavDrawerMainItem; any other type would fail
            // this cast.
            NavDrawerMainItem item = (NavDrawerMainItem) menuItems.get(position);

            // A case-insensitive match on the app's package name picks the Lato font; every other
            // package gets condensed OpenSans here, whereas search rows keep their layout font
            // outside that package.
            if(context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
                txtTitle.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            }else{
                txtTitle.setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);
            }
            imgIcon.setImageResource(!item.isSelected() ? item.getIcon() : item.getIconSelected());
            // The arrow is only ever shown, never hidden; because the row is freshly inflated, the
            // layout's default visibility applies when the item asks for no arrow.
            if (item.shouldShowRightArrow()) {
                imgArrow.setVisibility(View.VISIBLE);
            }
        }
        else {
            rowView = mInflater.inflate(R.layout.menu_item_search, null);
            imgIcon = (ImageView) rowView.findViewById(R.id.menu_item_search_icon);
            txtTitle = (TextView) rowView.findViewById(R.id.menu_item_search_label);
            final TextView txtCount = (TextView) rowView.findViewById(R.id.menu_item_search_count);

            if(context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
                txtTitle.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                txtCount.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            }

            NavDrawerSearchItem item = (NavDrawerSearchItem) menuItems.get(position);
            // The criteria ride in the icon's tag so that onClick, shared by all rows through this
            // adapter, can tell which search was tapped.
            imgIcon.setTag(item.getSearchCriteria());
            imgIcon.setOnClickListener(this);
            imgIcon.setImageResource(item.getIcon());
            // The count arrives later through the listener: null or 0 hides the badge but keeps
            // its space (INVISIBLE), counts up to 200 are shown as they are, and anything larger
            // is capped, e.g. 57 shows "57" and 350 shows "200+".
            mAdCountService.loadCountSinceLastExec((AdSearchCriteria)item.getSearchCriteria(), new CacheAdCountService.CacheAdCountServiceResponseListener() {
                @Override
                public void onResponse(Integer count) {
                    if(count != null && count !=0) {
                        txtCount.setVisibility(View.VISIBLE);
                        if(count <=200) {
                            txtCount.setText(count + "");
                        } else {
                            txtCount.setText("200+");
                        }
                    } else {
                        txtCount.setVisibility(View.INVISIBLE);
                    }
                }
            });

        }
        // Both row kinds take their title from the base item after the branch.
        txtTitle.setText(menuItems.get(position).getTitle());

        return rowView;
    }

    @Override
    public void onClick(View pView) {

        int id = pView.getId();
        // Only clicks on a search row's icon open the popup; other views reaching this listener do
        // nothing.
        if (id == R.id.menu_item_search_icon) {
            final ImageView imgSet = (ImageView) pView;
            // The icon turns black while the popup is open; the dismiss listener turns it grey
            // again, whichever action closes it.
            imgSet.setImageResource(R.drawable.menu_search_set_black);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewGroup popupContent = (ViewGroup) inflater.inflate(R.layout.popup_search_set, null);

            final TableRow editRow = (TableRow) popupContent.findViewById(R.id.popup_row_edit);
            final TableRow renameRow = (TableRow) popupContent.findViewById(R.id.popup_row_rename);
            final TableRow notifRow = (TableRow) popupContent.findViewById(R.id.popup_row_notif);
            final TableRow deleteRow = (TableRow) popupContent.findViewById(R.id.popup_row_delete);
            final CheckBox cbxNotif = (CheckBox) popupContent.findViewById(R.id.popup_row_notif_check);
            TextView popupRowEditText = (TextView) popupContent.findViewById(R.id.popup_row_edit_text);
            TextView popupRowRenameText = (TextView) popupContent.findViewById(R.id.popup_row_rename_text);
            TextView popupRowNotifText = (TextView) popupContent.findViewById(R.id.popup_row_notif_text);
            TextView popupDeleteText = (TextView) popupContent.findViewById(R.id.popup_row_delete_text);

            if(context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
                popupRowEditText.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                popupRowRenameText.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                popupRowNotifText.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                popupDeleteText.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            }

            // Read from the tag set in getView and stored in the field so the row listeners
            // created below see it.
            searchCriteriaSelected = (AdSearchCriteria) pView.getTag();

            // The checkbox starts from the saved notification flag.
            if (searchCriteriaSelected != null && cbxNotif != null) {
                cbxNotif.setChecked(searchCriteriaSelected.isNotified());
            }

            final PopupWindow popupWindow = new PopupWindow(context);

            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // The popup takes a transparent background and is made focusable so it receives key
            // input while open.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setContentView(popupContent);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    if (imgSet != null) {
                        imgSet.setImageResource(R.drawable.menu_search_set_grey);
                    }

                }
            });

            Rect anchorRect = locateView(pView);
            //we need to know the size of popup content
            popupContent.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup's left edge is the anchor's right edge minus the measured content width
            // minus 10 pixels, and its top is the anchor's bottom, e.g. anchor right 1000, bottom
            // 400 and width 300 give (690, 400).
            int paddingRight = popupContent.getMeasuredWidth();
            //show popup right aligned
            popupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, anchorRect.right - paddingRight - 10, anchorRect.bottom);

            // Editing is handed to the activity; nothing is saved here.
            editRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).onEditSearchCriteria(searchCriteriaSelected);
                    popupWindow.dismiss();
                }
            });

            renameRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (context != null) {

                        // Saving and sendDkToFCNS run only when the dialog's confirming click
                        // listener fires, while onUpdateFavoriteSearch and dismiss run right after
                        // the dialog is displayed, before any rename happens.
                        final String defaultSearchName = ((BaseActivity) context).generateDefaultSearchName(searchCriteriaSelected);

                        SearchRenameDialog.displayDialog(context, R.string.search_rename, R.string.cancel, searchCriteriaSelected,defaultSearchName, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mFavoriteAdSearchService.save(searchCriteriaSelected);
                                ((ExplorimmoApp) context.getApplication()).sendDkToFCNS(context, (AdSearchCriteria)searchCriteriaSelected);
                            }
                        });

                        ((BaseActivity) context).onUpdateFavoriteSearch((AdSearchCriteria)searchCriteriaSelected);
                        popupWindow.dismiss();
                    }
                }
            });

            notifRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new flag is the inverse of the checkbox, and the checkbox is then
                    // re-synced from the criteria; saving precedes onUpdateFavoriteSearch so the
                    // activity is told only after the change is persisted.
                    searchCriteriaSelected.setIsNotified(!cbxNotif.isChecked());
                    cbxNotif.setChecked(searchCriteriaSelected.isNotified());
                    mFavoriteAdSearchService.save(searchCriteriaSelected);
                    ((ExplorimmoApp) context.getApplication()).sendDkToFCNS(context,(AdSearchCriteria)searchCriteriaSelected);
                    ((BaseActivity) context).onUpdateFavoriteSearch((AdSearchCriteria)searchCriteriaSelected);
                    popupWindow.dismiss();
                }
            });


            deleteRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The notification flag is cleared and sent through sendDkToFCNS before the
                    // search leaves the favorites, then the activity is told of the change.
                    searchCriteriaSelected.setIsNotified(false);
                    ((ExplorimmoApp) context.getApplication()).sendDkToFCNS(context, (AdSearchCriteria)searchCriteriaSelected);
                    mFavoriteAdSearchService.removeFromFavorites(searchCriteriaSelected);
                    ((BaseActivity) context).onUpdateFavoriteSearch((AdSearchCriteria)searchCriteriaSelected);
                    popupWindow.dismiss();
                }
            });

        }
    }

    /**
     * Return a Rect with absolute (onScreen) coordinates of the specified view
     */
    public static Rect locateView(View view) {
        // Returns null for a null view or when getLocationOnScreen throws NullPointerException;
        // otherwise screen bounds, e.g. a 48x48 view at (40, 120) gives left 40, top 120, right
        // 88, bottom 168.
        int[] loc = new int[2];
        if (view == null) return null;
        try {
            view.getLocationOnScreen(loc);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc[0];
        location.top = loc[1];
        location.right = loc[0] + view.getWidth();
        location.bottom = loc[1] + view.getHeight();
        return location;
    }

}

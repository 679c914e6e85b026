/*
 * Serves as the abstract base activity that builds the navigation drawer from resource arrays and
 * routes every hosted fragment's callbacks through a shared NavigationManager. onCreate wires the
 * drawer manager, the navigation manager and the current ad list service, and the menu, list,
 * detail and search callbacks later depend on them. State shared across methods includes
 * mNavigationManager, the current mAdListService, the isOrientationChanged flag and a single
 * pending permission callback. Subclasses supply the fragment classes, the drawer resource array
 * ids, the default menu id and the initBatch, disableBatch and initAppsFlyer hooks. Permission
 * checks store a callback that onRequestPermissionsResult either runs on grant or replaces with an
 * explanation dialog.
 */
package com.quabedor.android.base.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.ImageView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.adapter.NavDrawerAdapter;
import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.Edito;
import com.quabedor.android.base.business.ISearchFactoryService;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.fragment.ActuTvListFragment;
import com.quabedor.android.base.fragment.AdDetailFragment;
import com.quabedor.android.base.fragment.AdListFragment;
import com.quabedor.android.base.fragment.AdNoteEditorFragment;
import com.quabedor.android.base.fragment.AdVisitWizardFragment;
import com.quabedor.android.base.fragment.AgencyDetailFragment;
import com.quabedor.android.base.fragment.DetailFragment;
import com.quabedor.android.base.fragment.EditoListFragment;
import com.quabedor.android.base.fragment.FavoriteAdListFragment;
import com.quabedor.android.base.fragment.FragmentDetailPager;
import com.quabedor.android.base.fragment.LocalizeAgenciesFragment;
import com.quabedor.android.base.fragment.NewsFragment;
import com.quabedor.android.base.menu.IOthersMenu;
import com.quabedor.android.base.misc.IListFavoriteFragment;
import com.quabedor.android.base.misc.IListFragment;
import com.quabedor.android.base.permission.CheckPermission;
import com.quabedor.android.base.server.IAdListService;
import com.quabedor.android.base.server.implementation.CacheAdCountService;
import com.quabedor.android.base.widget.CustomTypefaceSpan;
import com.quabedor.android.base.widget.RGPDAlerter;
import com.quabedor.android.common.db.IAdSearchCriteria;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.navigation.DrawerManager;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.navigation.IDataProvider;
import com.quabedor.android.common.navigation.IFragmentPager;
import com.quabedor.android.common.navigation.INavDrawerAdapterFactory;
import com.quabedor.android.common.navigation.NavigationManager;
import com.quabedor.android.common.navigation.NavigationMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.Actions;
import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.view.DrawerMenuView;
import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.db.DkDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Each fragment callback interface is implemented here, so fragments reach navigation, list
 * services and analytics only through this activity and never through each other. Subclasses must
 * provide every abstract fragment class, resource array id and hook before onCreate runs, because
 * createMenus calls them during start-up.
 */
public abstract class BaseActivity extends com.quabedor.android.common.activity.BaseActivity implements IOthersMenu, EditoListFragment.Callbacks, ActuTvListFragment.Callbacks, NewsFragment.Callbacks, AdListFragment.Callbacks, FavoriteAdListFragment.Callbacks, SearchEngineFragmentCallBacks, AdDetailFragment.Callbacks, AgencyDetailFragment.Callbacks, FragmentDetailPager.Callbacks, LocalizeAgenciesFragment.Callbacks, AdVisitWizardFragment.Callbacks, AdNoteEditorFragment.Callbacks, NavDrawerAdapter.Callbacks, FCNSClient.OnGCMRegistrationListener, FCNSClient.OnFCNSRegistrationListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "BaseActivity";
    public static final int DEFAULT_NAME_MAX_LENGTH = 40;
    public static final String DEFAULT_NAME_SEPARATOR = " / ";
    // Agency Detail FRAGMENT
    public static final int AGENCY_DETAIL_FRAGMENT_PHONE_CALL_REQUEST_CODE = 10;

    /**
     * Starts as the injected instance, but onCreate and the id-based onItemSelected replace it
     * with the navigation manager's last registered list service, so it follows whichever list is
     * current.
     */
    @Inject
    public IAdListService mAdListService;
    @Inject
    IFavoriteAdSearchService mFavoriteAdSearchService;
    @Inject
    INavDrawerAdapterFactory mNavDrawerAdapterFactory;
    @Inject
    ISearchFactoryService mSearchFactory;
    @Inject
    CacheAdCountService mAdCountService;
    @Inject
    protected IConfigManagerService mConfigManagerService;
    /**
     * Kept as fields so onDestroy can dismiss them if they are still showing when the activity is
     * destroyed.
     */
    protected Dialog mAppRaterDialog;
    protected Dialog mRGPDDialog;

    protected boolean isComeFromNotif = false;

    /**
     * Top-level drawer ids. The integer array from getDrawerIdItemsArrayId holds these values, and
     * createMenus switches on them to pick each entry's fragment and column layouts.
     * Favorite-search children use ids from 1000 upward, so they cannot collide with these.
     */
    public static final int MENU_COMPANY = 5;
    public static final int MENU_ACCOUNT = 4;
    private static final int MENU_NEWS_HOME = 3;
    private static final int MENU_AGENCIES_HOME = 2;
    private static final int MENU_FAVORITES_HOME = 1;
    private static final int MENU_SEARCH_HOME = 0;

    private BroadcastReceiver notifReceiver;



    /**
     * Builds the drawer tree from four parallel resource arrays that are read at the same index:
     * labels, ids, icons and selected icons. The loop runs over the label array, so the other
     * three must be at least as long. The default menu is the first favorite search read,
     * otherwise getDefaultMenuId. For example, with no favorites defaultMenuId stays -1 and the
     * subclass id is used; with favorites built as 1000 and 1001, 1000 becomes the default.
     */
    @Override
    protected NavigationMenu.NavigationMenuContainer createMenus() {
        String[] titles = getResources().getStringArray(getDrawerLabelItemsArrayId());
        int[] menuIds = getResources().getIntArray(getDrawerIdItemsArrayId());
        TypedArray drawable = getResources().obtainTypedArray(getDrawerIconItemsArrayId());
        TypedArray selected = getResources().obtainTypedArray(getDrawerIconSelectedItemsArrayId());
        List<NavigationMenu> menus = new ArrayList<>();

        int defaultMenuId = -1;

        for (int i = 0; i < titles.length; i++) {
            final int menuId = menuIds[i];
            // Entries that a subclass rejects are skipped entirely, but their index still
            // advances, so the four arrays stay aligned.
            if (shouldAddMenuWithId(menuId)) {
                String title = titles[i];
                // -1 is the fallback when a slot in the typed array holds no resource.
                int iconRessourceId = drawable.getResourceId(i, -1);
                int IconSelectedResourceId = selected.getResourceId(i, -1);
                Class fragmentClass = null;
                boolean isMenuDeployed = false;
                boolean isInFooterDrawer = false;
                NavigationMenu.ColumnsLayout landscapeColumnsLayout = NavigationMenu.ColumnsLayout.OneColumn;
                NavigationMenu.ColumnsLayout portraitColumnsLayout = NavigationMenu.ColumnsLayout.OneColumn;
                List<NavigationMenu> children = null;
                // A subclass can attach its own click handler per id; null means the menu is built
                // without a listener.
                NavigationMenu.NavigationMenuClick menuClickListener = getMenuClickListener(menuId);
                switch (menuId) {
                    // Search
                    case MENU_SEARCH_HOME:
                        fragmentClass = getSearchEngineFragmentClass();
                        isMenuDeployed = true;
                        landscapeColumnsLayout = NavigationMenu.ColumnsLayout.MenuDeployed;
                        portraitColumnsLayout = NavigationMenu.ColumnsLayout.MenuDeployed;

                        // Recupere les search en favoris
                        children = new ArrayList<>();
                        // Each saved favorite search becomes a child of the search entry. The
                        // criteria object is stored as the menu's infos, and the shared click
                        // listener casts it back to AdSearchCriteria.
                        Cursor c = mFavoriteAdSearchService.getCursorForAllFavorites();
                        // Child ids start at 1000 and increase once per loop pass, which keeps
                        // them apart from the top-level ids 0 to 5.
                        int id = 1000;
                        // One listener serves every child. It clears the cached ad count for that
                        // search first, so the list shows fresh counts, and then presents its
                        // results without forcing a download.
                        NavigationMenu.NavigationMenuClick clickListener = new NavigationMenu.NavigationMenuClick() {

                            @Override
                            public boolean onMenuClick(NavigationMenu menu) {
                                AdSearchCriteria localAdSearch = (AdSearchCriteria) menu.getInfos();
                                mAdCountService.resetCountForSearch(localAdSearch);
                                displaySearchView(localAdSearch, false);
                                return false;
                            }
                        };
                        // A null cursor leaves children as an empty list. The do-while reads the
                        // current row before any move, so it starts from wherever
                        // getCursorForAllFavorites left the cursor.
                        if (c != null) {
                            do {
                                IAdSearchCriteria localAdSearch = mFavoriteAdSearchService.getInstance(c);
                                if (localAdSearch != null) {
                                    // The first favorite search becomes the default menu
                                    if (defaultMenuId == -1) {
                                        defaultMenuId = id;
                                    }
                                    children.add(new NavigationMenu(id, false, localAdSearch, R.drawable.ic_action_overflow, clickListener, false, NavigationMenu.ColumnsLayout.LeftSmallRightBig, NavigationMenu.ColumnsLayout.LeftSmallRightBig));
                                    c.moveToNext();
                                }
                                id++;
                            } while (!c.isAfterLast());
                            c.close();

                        }
                        break;
                    case MENU_FAVORITES_HOME:
                        fragmentClass = getFavoriteAdListFragmentClass();
                        portraitColumnsLayout = NavigationMenu.ColumnsLayout.LeftSmallRightBig;
                        landscapeColumnsLayout = NavigationMenu.ColumnsLayout.LeftSmallRightBig;
                        break;
                    // Agencies change layout with orientation: LeftBigRightSmall in portrait and a
                    // single column in landscape.
                    case MENU_AGENCIES_HOME:
                        fragmentClass = LocalizeAgenciesFragment.class;
                        portraitColumnsLayout = NavigationMenu.ColumnsLayout.LeftBigRightSmall;
                        landscapeColumnsLayout = NavigationMenu.ColumnsLayout.OneColumn;
                        break;
                    case MENU_NEWS_HOME:
                        fragmentClass = getNewsFragmentClass();
                        break;
                    // This is the only entry placed in the drawer footer. Its fragment class is
                    // null unless a subclass overrides getAccountFragmentClass.
                    case MENU_ACCOUNT:
                        fragmentClass = getAccountFragmentClass();
                        isInFooterDrawer = true;
                        break;
                    // getCompanyPageListFragmentClass returns null unless a subclass overrides it,
                    // so by default this entry carries no fragment class.
                    case MENU_COMPANY:
                        fragmentClass = getCompanyPageListFragmentClass();
                        portraitColumnsLayout = NavigationMenu.ColumnsLayout.LeftSmallRightBig;
                        landscapeColumnsLayout = NavigationMenu.ColumnsLayout.LeftSmallRightBig;
                        break;
                }

                NavigationMenu menu;
                if (menuClickListener == null) {
                    menu = new NavigationMenu(menuId, isMenuDeployed, title,
                            iconRessourceId, IconSelectedResourceId, fragmentClass, null,
                            isInFooterDrawer, portraitColumnsLayout, landscapeColumnsLayout);
                } else {
                    menu = new NavigationMenu(menuId, isMenuDeployed, title,
                            iconRessourceId, IconSelectedResourceId, fragmentClass, menuClickListener,
                            isInFooterDrawer, portraitColumnsLayout, landscapeColumnsLayout);
                }

                // children stays null for every entry except search, which always gets a list,
                // even an empty one.
                menu.setChildren(children);
                menus.add(menu);
            }
        }

        // Both typed arrays are recycled only after the loop, because getResourceId must not be
        // called on them once they are recycled.
        drawable.recycle();
        selected.recycle();
        defaultMenuId = defaultMenuId == -1 ? getDefaultMenuId() : defaultMenuId;
        return new NavigationMenu.NavigationMenuContainer(menus, defaultMenuId);
    }

    /**
     * Hook that lets a subclass hide drawer entries by id; the base keeps every entry listed in
     * the resources.
     */
    protected boolean shouldAddMenuWithId(int menuId) {
        return true;
    }
    /**
     * Hook that lets a subclass supply a per-id click handler; the base returns null for all ids.
     */
    protected NavigationMenu.NavigationMenuClick getMenuClickListener(int menuId) {
        return null;
    }
    /**
     * Rebuilds the whole container, which re-queries the favorite searches, and hands it to the
     * given manager. It is called at start-up and again whenever the favorites change.
     */
    protected void refreshMenu(NavigationManager navigationManager) {
        navigationManager.setMenus(createMenus());
    }
    /**
     * Overload bound to the activity's own manager. It is final, so subclasses change behaviour
     * only through the parameterised form.
     */
    protected final void refreshMenu() {
        refreshMenu(mNavigationManager);
    }
    /**
     * The order of steps matters. setContentView must come before the findViewById calls for the
     * drawer and frames. The navigation manager must exist before refreshMenu and its own
     * onCreate. The list service is chosen only after the manager has restored its saved state,
     * and mFirebaseAnalytics is set before the orientation and device type are reported.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerToFCNS();


        // AppsFlyer
        initAppsFlyer();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_base);
        // True only on a fresh start with no saved bundle; the drawer manager receives it as its
        // last argument.
        boolean createList = savedInstanceState == null;

        DrawerManager drawerManager = new DrawerManager(this, (DrawerLayout) BaseActivity.this.findViewById(R.id.drawer_layout), (DrawerMenuView) BaseActivity.this.findViewById(R.id.my_drawer_menu), mFavoriteAdSearchService, mAdCountService,mConfigManagerService, mNavDrawerAdapterFactory, R.string.title_menu, getString(R.string.xiti_menu), getTitleManager(), createList);
        drawerManager.setContext(getApplicationContext());

        // Only for one specific package name does the drawer get the ic_menu icon; other packages
        // keep the drawer manager's default.
        if(this.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            drawerManager.setDrawerIcon(R.drawable.ic_menu);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).requestFocus();

        // A fresh manager is built around the three content frames and the drawer. When one
        // already exists, it keeps its state and is only re-bound to this instance's fragment
        // manager, views and drawer manager.
        if (mNavigationManager == null) {
            mNavigationManager = new NavigationManager(getFragmentManager(),R.id.frame_content,R.id.frame_detail,R.id.deployed_frame_content,findViewById(R.id.frame_content), findViewById(R.id.frame_detail), findViewById(R.id.deployed_frame_content),drawerManager, R.string.confirm_back_to_leave);
            mNavigationManager.setContext(getApplicationContext());
            mNavigationManager.setFragmentListener(new NavigationManager.FragmentManagerListener() {
                @Override
                public void onFragmentCommit(Fragment fragmentCommited) {
                }
            });
        } else {
            mNavigationManager.setFragmentManager(getFragmentManager());
            mNavigationManager.setViews(findViewById(R.id.frame_content), findViewById(R.id.frame_detail), findViewById(R.id.deployed_frame_content));
            mNavigationManager.setDrawerManager(drawerManager);
        }
        refreshMenu(mNavigationManager);
        mNavigationManager.onCreate(savedInstanceState);
        // A count of zero means no list service is registered yet, so the injected one restores
        // from the AD_LIST_SERVICE key and is registered. Otherwise the last registered service is
        // adopted, so this activity works on the same list the manager already holds.
        if (mNavigationManager.getListServiceCount() == 0){
            mAdListService.onCreate(savedInstanceState, "AD_LIST_SERVICE");
            mNavigationManager.addListService(mAdListService);
        } else {
            mAdListService = (IAdListService) mNavigationManager.getLastListService();
        }

        // Any add, edit or delete of a favorite search rebuilds the drawer, so the saved-search
        // children stay current.
        mFavoriteAdSearchService.setChangeListener(new IFavoriteAdSearchService.IChangeListener() {

            @Override
            public void onChangeOccured(IFavoriteAdSearchService service) {
                refreshMenu();

            }
        });

        // The dialog is kept for onDestroy. The static result listener below routes accept to the
        // subclass initBatch and more-info to disableBatch.
        mRGPDDialog = RGPDAlerter.checkToShowDialog(this);
        // rgpd flash / batch checker
        RGPDAlerter.setDialogResult(new RGPDAlerter.OnMyDialogResult() {

            @Override
            public void onAccept() {
                BaseActivity.this.initBatch();
            }

            @Override
            public void onMoreInfo() {

                BaseActivity.this.disableBatch();

            }
        });

        // The flag survives recreation through the bundle, where onSaveInstanceState always stores
        // true. As a result, orientation and device type are sent to analytics only on a fresh
        // start.
        if (savedInstanceState != null) {
            this.isOrientationChanged = savedInstanceState.getBoolean(IS_ORIENTATION_CHANGED);
        }
        if (!isOrientationChanged) {
            getApplicationOrientation();
            getDeviceType();
        }

        // Devices whose is_tablet resource is false are locked to portrait; no orientation is
        // requested for tablets here.
        if(!this.getResources().getBoolean(R.bool.is_tablet)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Subclass hooks called from the RGPD dialog result listener set in onCreate.
     */
    protected abstract void initBatch();
    protected abstract void disableBatch();

    /**
     * Replaces the action bar content with a logo image centred across the full bar and hides the
     * home icon. disableActionBarCustomView clears only the custom-view flag; it does not show the
     * home icon again.
     */
    public void enableActionBarCustomView() {
        ImageView mCustomView = new ImageView(getApplication());
        mCustomView.setImageResource(R.drawable.logo_figaro_immo);

        ActionBar.LayoutParams layoutParams = new  ActionBar.LayoutParams(  ActionBar.LayoutParams.MATCH_PARENT,  ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setCustomView(mCustomView, layoutParams);
    }

    public void disableActionBarCustomView() {
        getActionBar().setDisplayShowCustomEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Saves the manager's last list service under AD_LIST_SERVICE, the same key onCreate restores
     * from, when a manager and a service both exist. It always stores IS_ORIENTATION_CHANGED as
     * true, so the next onCreate skips the analytics user properties.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if ((mNavigationManager != null) && (mNavigationManager.getLastListService() != null)) {
            ((IAdListService)mNavigationManager.getLastListService()).onSaveInstanceState(outState,"AD_LIST_SERVICE");
        }

        // Pour la gestion de la rotation d'&eacute;cran
        outState.putBoolean(IS_ORIENTATION_CHANGED, true);
        Log.d("ORIENTATION CHANGED : ", String.valueOf(outState.getBoolean(IS_ORIENTATION_CHANGED)));

    }

    /**
     * Returns nothing. It stores "portrait" or "paysage" in orientation and sends it as the
     * Firebase user property "orientation", so mFirebaseAnalytics must already be set. Every
     * orientation other than portrait, including an undefined one, is reported as "paysage".
     */
    public void getApplicationOrientation() {
        if (this.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            orientation = "portrait";
        } else {
            orientation = "paysage";
        }
        Log.d("APPLICATION ORIENTATION : ", orientation);
        mFirebaseAnalytics.setUserProperty("orientation", orientation);
    }

    /**
     * Like getApplicationOrientation, it stores a value and sends it to Firebase: "tablet" or
     * "mobile" taken from the is_tablet resource, under the user property "websiteVersion".
     */
    public void getDeviceType(){
        if (this.getResources().getBoolean(R.bool.is_tablet)){
            deviceType = "tablet";
        }else{
            deviceType = "mobile";
        }
        Log.d("DEVICE TYPE : " , deviceType);
        mFirebaseAnalytics.setUserProperty("websiteVersion", deviceType);

    }

    /**
     * Sets the orientation flag and clears the static AdDetailFragment.moreData flag. Because the
     * flag is static, the change reaches every detail fragment instance.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        isOrientationChanged = true;
        AdDetailFragment.moreData = false;

    }

    /**
     * Dismisses any of the three dialogs still showing before calling super.onDestroy, then
     * unregisters the notification receiver if one was set.
     */
    @Override
    protected void onDestroy() {
        if(mAppRaterDialog != null && mAppRaterDialog.isShowing())mAppRaterDialog.dismiss();
        if(mPermissionDialog != null && mPermissionDialog.isShowing())mPermissionDialog.dismiss();
        if(mRGPDDialog != null && mRGPDDialog.isShowing())mRGPDDialog.dismiss();

        super.onDestroy();

        if(notifReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notifReceiver);
        }
    }


    /**
     * Inflates the base menu, then fills its overflow submenu. An order of 0 means no extra item
     * resource is inflated ahead of the common items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.others_menu, menu);
        insertItemsInOthersMenu(menu, getMenuInflater(), 0);
        super.onCreateOptionsMenu(menu);
        return true;
    }



    /**
     * The navigation manager adjusts items before the parent does. The title display flag is
     * cleared and then set, so it ends enabled whatever state the earlier calls left.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mNavigationManager.onPrepareOptionsMenu(menu);
        boolean success =  super.onPrepareOptionsMenu(menu);
        getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
        return success;
    }




    /**
     * Rebuilds the overflow submenu from scratch on each call: it is cleared, then an optional
     * caller resource goes first (0 meaning none), then the common items. others_menu must already
     * be inflated into menu, because item_menu_overflow is looked up without a null check.
     */
    @Override
    public void insertItemsInOthersMenu(Menu menu, MenuInflater inflater, int order) {
        final MenuItem overflowItem = menu
                .findItem(R.id.item_menu_overflow);
        SubMenu overflowSubMenu = overflowItem.getSubMenu();
        overflowSubMenu.clear();

        if (order != 0) {
            inflater.inflate(order, overflowSubMenu);
        }

        inflater.inflate(R.menu.others_menu_items, overflowSubMenu);

        // For one package name, each overflow title is replaced by a SpannableString with a
        // CustomTypefaceSpan covering its whole length.
        if(this.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
            for (int i = 0; i < overflowSubMenu.size(); i++) {
                MenuItem mi = overflowSubMenu.getItem(i);

                //for aapplying a font to subMenu ...
                SpannableString mNewTitle = new SpannableString(overflowSubMenu.getItem(i).getTitle().toString() );
                mNewTitle.setSpan(new CustomTypefaceSpan(ExplorimmoApp.FONT_LATO_LIGHT), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mi.setTitle(mNewTitle);
            }
        }

        // An empty legal mentions URL hides that item, because selecting it starts
        // BaseWebViewActivity with this URL as its extra.
        if(getResources().getString(R.string.legal_mentions_url).isEmpty()){
            menu.findItem(R.id.item_menu_legal_mentions).setVisible(false);
        }
    }

    /**
     * The navigation manager gets the first chance to handle the item. After that, home acts as
     * back, the overflow item itself is consumed, and each overflow entry logs a Firebase event
     * before acting. Legal mentions starts its activity but still falls through to return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mNavigationManager.onOptionsItemSelected(item)) return true;
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            mNavigationManager.backPressed(this);
            return true;
        }
        if (itemId == R.id.item_menu_overflow) {
            return true;
        }
        // Logs a Screenview event whose parameters depend on the package name. It then opens a
        // plain-text share intent pre-filled with the support address and subject, and a body
        // holding the app version, device brand and model, OS release and the FCNS release id.
        if (itemId == R.id.item_menu_help_contact) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
            Bundle bundle = new Bundle();
            if(this.getApplicationContext().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
                bundle.putString("libelle", "support");
                bundle.putString("typeTransaction", "NA");
            }else{
                bundle.putString("libelle", "nous_contacter");
            }
            mFirebaseAnalytics.logEvent("Screenview", bundle);
            Actions.initShareIntent(this, "plain/text", getString(R.string.help_and_support_email_title), new String[]{getString(R.string.help_and_support_email_to)}, null, null, getString(R.string.help_and_support_email_subject), getString(R.string.help_and_support_email_body,
                    ExplorimmoApp.getApplication().getAppVersion(),
                    Build.BRAND + " " + Build.MODEL,
                    Build.VERSION.RELEASE,
                    FCNSClient.getInstance().getRelease().getReleaseId()), true);
            return true;
        }
        if (itemId == R.id.item_menu_rate_app) {

            Actions.rateApp(this);
            return true;
        }
        // Two analytics schemas are used. One package logs InteractionNavigation with
        // typeInteraction and optionsUtilisees; every other package logs Interaction2 with
        // categorie and action.
        if (itemId == R.id.item_menu_share_app) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
            Bundle bundle = new Bundle();
            if(this.getBaseContext().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){

                bundle.putString("typeInteraction", "Partages");
                bundle.putString("optionsUtilisees", "Autres");
                mFirebaseAnalytics.logEvent("InteractionNavigation", bundle);
            }else{

                bundle.putString("categorie", "navigation");
                bundle.putString("action", "partager");
                mFirebaseAnalytics.logEvent("Interaction2", bundle);
            }
            Actions.shareApp(this);
            return true;
        }
        if (itemId == R.id.item_menu_legal_mentions) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
            Bundle bundle = new Bundle();
            bundle.putString("categorie", "navigation");
            bundle.putString("action", "clic_lien_mentions_l\u00e9gales");
            mFirebaseAnalytics.logEvent("Interaction2", bundle);
            Intent details = new Intent(this, BaseWebViewActivity.class);
            details.putExtra("TITLE", this.getResources().getString(R.string.legal_mentions));
            details.putExtra("URL", this.getResources().getString(R.string.legal_mentions_url));
            startActivity(details);
        }
        return false;
    }

    // HOME FRAGMENT

    @Override
    public void onItemSelected(List<Edito> list, Edito content, int position) {
        // Edito and ActuTV selections are forwarded to the fragment in the main frame, which is
        // cast to NewsFragment, so only a NewsFragment may sit there when these fire. An empty
        // frame does nothing.
        NewsFragment newsFragment = (NewsFragment) getFragmentManager().findFragmentById(R.id.frame_content);
        if (newsFragment != null) {
            newsFragment.onItemSelected(list, content, position);
        }
    }

    @Override
    public void onItemSelected(List<ActuTV> list, ActuTV content, int position) {
        NewsFragment newsFragment = (NewsFragment) getFragmentManager().findFragmentById(R.id.frame_content);
        if (newsFragment != null) {
            newsFragment.onItemSelected(list, content, position);
        }
    }

    /**
     * Clears the static moreData flag and opens a detail pager over the in-memory list at
     * position. The id argument is null because the pager receives its items directly.
     */
    @Override
    public void onItemSelected(List<LocalAd> list, LocalAd content, int position, int total) {
        AdDetailFragment.moreData = false;
        FragmentDetailPager newDetailFragment = FragmentDetailPager.newInstance(getAdDetailFragmentClass(), null, list, position, total);
        mNavigationManager.presentDetailFragment(newDetailFragment);
    }

    /**
     * Here id is a list-service key, as onItemsLoaded passes it. The current service is re-read
     * from the manager and moved to position, so list and pager agree, and the pager gets a null
     * list because its items come from that key.
     */
    @Override
    public void onItemSelected(String id, int position, int total) {
        AdDetailFragment.moreData = false;

        mAdListService = (IAdListService) mNavigationManager.getLastListService();
        mAdListService.setPositionInList(position);

        FragmentDetailPager newDetailFragment = FragmentDetailPager.newInstance(getAdDetailFragmentClass(), id, null, position, total);
        mNavigationManager.presentDetailFragment(newDetailFragment);
    }

    @Override
    public void onItemSelected(List<LocalAgency> list, LocalAgency content, int position, int total) {
        // Agency details use the same pager, built with the in-memory agency list and the
        // AgencyDetailFragment class.
        FragmentDetailPager newDetailFragment = FragmentDetailPager.newInstance(AgencyDetailFragment.class, null, list, position, total);
        mNavigationManager.presentDetailFragment(newDetailFragment);
    }

    /**
     * Selection needs confirmation only when two panes are not available, i.e. on single-pane
     * layouts.
     */
    @Override
    public boolean onShouldConfirmAgencySelection() {
        return !mNavigationManager.isTwoPanesAvailabled();
    }

    @Override
    public void onDisplaySearchCriteria(AdSearchCriteria criteria, boolean shouldShowDialog) {
        displaySearchView(criteria, shouldShowDialog);
    }

    @Override
    public void onEditSearchCriteria(IAdSearchCriteria criteria) {
        // The search editor opens in the MenuDeployed layout, the same layout the search drawer
        // entry uses.
        mNavigationManager.presentFragment(createSearchEngineFragment(criteria), NavigationMenu.ColumnsLayout.MenuDeployed);
    }

    /**
     * The current list service is cloned and the clone is registered before the agency's ad list
     * is presented. The new list then gets its own service from getLastListService, while the
     * previous service stays registered with the manager.
     */
    @Override
    public void onShowAdList(LocalAgency agency, String title) {
        mNavigationManager.addListService(mAdListService.clone(getApplicationContext()));
        mNavigationManager.presentFragment(AdListFragment.newInstance(getAdListFragmentClass(), mSearchFactory, agency, title), NavigationMenu.ColumnsLayout.LeftSmallRightBig, true);
    }

    /**
     * Same cloning and registration step as onShowAdList, without presenting any fragment.
     */
    public void saveListService(int listCount){
        mNavigationManager.addListService(mAdListService.clone(getApplicationContext()));
    }

    @Override
    public void onAddNoteToAd(LocalAd ad) {
        // Note editor and visit wizard both open as single-column fragments for the given ad,
        // passing true as the third argument, as onShowAdList does.
        mNavigationManager.presentFragment(AdNoteEditorFragment.newInstance(ad), NavigationMenu.ColumnsLayout.OneColumn, true);
    }

    @Override
    public void onAddCheckListToAd(LocalAd ad) {
        mNavigationManager.presentFragment(AdVisitWizardFragment.newInstance(ad), NavigationMenu.ColumnsLayout.OneColumn, true);

    }

    /**
     * Pager lifecycle events are passed straight to the navigation manager, which keeps track of
     * the pager.
     */
    @Override
    public void onFragmentDetailPagerResumed(IFragmentPager fragmentDetailPager) {
        mNavigationManager.onFragmentDetailPagerResumed(fragmentDetailPager);
    }

    @Override
    public void onFragmentDetailPagerPaused(IFragmentPager fragmentDetailPager) {
        mNavigationManager.onFragmentDetailPagerPaused(fragmentDetailPager);
    }


    // DETAIL LIST FRAGMENT
    @Override
    public void onTabChanged() {
        mNavigationManager.onTabChanged();
    }

    /**
     * Acts only in two-pane mode, where it auto-selects directlySelectedIndex so the detail pane
     * fills as soon as the list loads. A totalCount of 0 falls back to the provider's item count;
     * for example, 0 with 25 loaded items becomes 25.
     */
    @Override
    public void onItemsLoaded(String keyForListService, int directlySelectedIndex, int totalCount) {
        if (mNavigationManager.isTwoPanesEnabled()) {
            IDataProvider<?> provider = onNeedDataProvider(keyForListService);
            if (provider != null) {
                List<?> items = provider.getItems();
                if (totalCount == 0 && items != null) {
                    totalCount = items.size();
                }
            }
            onItemSelected(keyForListService, directlySelectedIndex, totalCount);
        }
    }

    /**
     * Acts only in two-pane mode. list must be non-null and contain directlySelectedIndex, since
     * it is read without checks. A totalCount of 0 becomes list.size(); for example, 12 items give
     * 12.
     */
    @Override
    public void onItemsLoaded(List<LocalAd> list, int directlySelectedIndex, int totalCount) {
        if (mNavigationManager.isTwoPanesEnabled()) {
            if (totalCount == 0 && list != null) {
                totalCount = list.size();
            }
            onItemSelected(list, list.get(directlySelectedIndex), directlySelectedIndex, totalCount);
        }
    }

    @Override
    public void onNewSearch() {
        // Jumps back to the search entry by its drawer id.
        mNavigationManager.presentMenuWithId(MENU_SEARCH_HOME);
    }
    // Search Engine

    public void displaySearchView(AdSearchCriteria criteria, boolean forceDownload) {

        if (mAdListService != null) {
            mAdListService.setPositionInList(0);
        }

        mNavigationManager.presentFragment(AdListFragment.newInstance(getAdListFragmentClass(), criteria, forceDownload), NavigationMenu.ColumnsLayout.LeftSmallRightBig);
        setActionBarTitle(criteria.getName());
    }

    /**
     * Subclasses build the search editor fragment for the given criteria; onEditSearchCriteria
     * presents the result.
     */
    protected abstract Fragment createSearchEngineFragment(IAdSearchCriteria criteria);

    // FavoriteAdListFragment
    @Override
    public void onItemSelected(int position) {
        if (mNavigationManager.isTwoPanesEnabled()) {
            android.app.Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_content);
            if (fragment != null && fragment instanceof IListFragment) {
                ((IListFragment) fragment).onListItemChanged(position);
            }
        }
        if (mAdListService != null) {
            mAdListService.setPositionInList(position);
        }

    }

    /**
     * Mirrors a favorite toggled in the detail pane onto the list pane, but only in two-pane mode
     * and only when the main frame holds an IListFavoriteFragment.
     */
    @Override
    public void onUpdateAdListFavorite(int adIndex, boolean isFavorite) {
        if (mNavigationManager.isTwoPanesEnabled()) {
            android.app.Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_content);
            if (fragment instanceof IListFavoriteFragment) {
                IListFavoriteFragment list = (IListFavoriteFragment) fragment;

                if (list != null) {
                    list.onUpdateAdListFavorite(adIndex, isFavorite);
                }
            }
        }
    }
    /**
     * Same routing as onUpdateAdListFavorite, for the viewed status of the ad at adIndex.
     */
    @Override
    public void onUpdateAdViewedStatus(int adIndex, boolean isViewed) {
        if (mNavigationManager.isTwoPanesEnabled()) {
            android.app.Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_content);
            if (fragment instanceof IListFavoriteFragment) {
                IListFavoriteFragment list = (IListFavoriteFragment) fragment;

                if (list != null) {
                    list.onUpdateAdViewedStatus(adIndex, isViewed);
                }
            }
        }
    }

    /**
     * Goes the other way, from list to detail. The detail frame is cast to FragmentDetailPager,
     * and only an AdDetailFragment at adIndex receives the new favorite state.
     */
    @Override
    public void onUpdateAdDetailFavorite(int adIndex, boolean isFavorite) {
        if (mNavigationManager.isTwoPanesEnabled()) {
            Log.v(TAG, "FAV " + isFavorite);
            FragmentDetailPager adPager = (FragmentDetailPager) getFragmentManager().findFragmentById(R.id.frame_detail);
            if (adPager != null) {
                DetailFragment detailFragment = adPager.getDetailFragment(adIndex);
                if (detailFragment != null && detailFragment instanceof AdDetailFragment) {
                    AdDetailFragment adDetailFragment = (AdDetailFragment) detailFragment;
                    adDetailFragment.onUpdateAdDetailFavorite(isFavorite);
                }
            }
        }
    }

    /**
     * Serves only the AD_LIST_SERVICE key. It returns the manager's last list service, or the
     * field when no manager exists yet; any other key, or null, yields null.
     */
    @Override
    public IDataProvider<?> onNeedDataProvider(String keyForData) {
        if (keyForData != null && keyForData.equals("AD_LIST_SERVICE")) {
            if (mNavigationManager != null) {
                return (IAdListService) mNavigationManager.getLastListService();
            } else {
                return mAdListService;
            }
        }
        return null;
    }

    /**
     * Source 1 always shows the tutorial, source 2 only on non-tablets, and any other value never
     * does; for example, source 2 on a tablet gives false.
     */
    @Override
    public boolean onShouldShowDetailTuto(int source) {
        return source == 1
                || (source == 2 && !ExplorimmoApp.isTablet());
    }

    /**
     * Pushes the updated favorite to the displayed AdListFragment only when both searches and
     * their local searches exist and their URL parameters are equal, meaning the edited favorite
     * is the search on screen.
     */
    @Override
    public void onUpdateFavoriteSearch(AdSearchCriteria selectedLocalAdSearch) {
        android.app.Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_content);
        if (fragment != null && fragment instanceof AdListFragment) {
            AdListFragment list = (AdListFragment) fragment;
            AdSearchCriteria currentAdSearchCriteria = list.getAdSearchCriteria();

            // Verifie si editee Recherche en cours
            if (selectedLocalAdSearch != null && currentAdSearchCriteria != null && selectedLocalAdSearch.getLocalAdSearch() != null && currentAdSearchCriteria.getLocalAdSearch() != null) {
                if (selectedLocalAdSearch.getLocalAdSearch().getUrlParameters().equals(currentAdSearchCriteria.getLocalAdSearch().getUrlParameters())) {
                    list.onUpdateFavoriteSearch(selectedLocalAdSearch);
                }
            }

        }
    }

    /**
     * Handles a DKS_ID string extra. It is parsed as a long, and only positive values are looked
     * up in DkDAO. A record with a positive search_id opens that saved search with the dialog flag
     * set. For example, "42" looks up record 42, while "abc" is only logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            String dks_id_str = intent.getStringExtra("DKS_ID");
            if (dks_id_str != null && !dks_id_str.isEmpty()) {
                try {
                    long dks_id = Long.parseLong(dks_id_str);
                    if (dks_id > 0) {
                        DkDAO dkDAO = new DkDAO(getApplicationContext());
                        DkDAO.DkRecord dkRecord = dkDAO.getDkRecordByDkId(dks_id);
                        if (dkRecord != null && dkRecord.search_id > 0) {
                            AdSearchCriteria criteria = (AdSearchCriteria) mFavoriteAdSearchService
                                    .getLocalAdSearchFromDBWithId(dkRecord.search_id);
                            if (criteria != null) {
                                onDisplaySearchCriteria(criteria, true);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Registers only while FCNSClient is enabled and the application flag says registration has
     * not yet succeeded. This activity listens to both stages, and the flag set on success makes
     * later activities skip the step.
     */
    private void registerToFCNS() {
        if (FCNSClient.isEnabled && !((ExplorimmoApp) getApplication()).isFCNSRegistrationDone) {
            // Register to FCNS
            final FCNSClient fcnsClient = ((ExplorimmoApp) getApplication()).getFCNSClient();
            fcnsClient.setOnGCMRegistrationListener(this);
            fcnsClient.setOnFCNSRegistrationListener(this);
            fcnsClient.registerToGCM(this);
        }

    }

    /**
     * On success the app-wide flag is set. The migration then runs while the client reports it has
     * not been done; otherwise the push notification sync runs.
     */
    @Override
    public void onFCNSRegistrationSuccess(String s) {
        Log.d(TAG, "FCNS:onFCNSRegistrationSuccess: "
                + s);
        ((ExplorimmoApp) getApplication()).isFCNSRegistrationDone = true;

        // Do migration from GCM to FCNS of favorite ads save searches
        if (!((ExplorimmoApp) getApplication()).getFCNSClient()
                .isMigrationToFCNSDone(this))
            ((ExplorimmoApp) getApplication()).migrateToFCNS();
            // Sync the push notification
        else
            ((ExplorimmoApp) getApplication()).executeSyncFCNS(getApplicationContext());
    }

    /**
     * Failures are only logged. The application flag stays false, so the next activity's onCreate
     * tries to register again.
     */
    @Override
    public void onFCNSRegistrationFailure(String s) {
        Log.d(TAG, "FCNS:onFCNSRegistrationFailure: "
                + s);
    }

    @Override
    public void onGCMRegistrationSuccess(String s) {
        Log.d(TAG, "FCNS:onGCMRegistrationSuccess: "
                + s);
    }

    @Override
    public void onGCMRegistrationFailure(String s) {
        Log.d(TAG, "FCNS:onGCMRegistrationFailure: "
                + s);
    }


    protected abstract void initAppsFlyer();

    public abstract String generateDefaultSearchName(IAdSearchCriteria c);

    /**
     * The news fragment class is handed to the MENU_NEWS_HOME entry in createMenus.
     */
    protected abstract Class<? extends com.quabedor.android.base.inject.Fragment> getNewsFragmentClass();
    protected abstract Class<? extends FavoriteAdListFragment> getFavoriteAdListFragmentClass();
    /**
     * Optional hooks; null leaves the account or company entry without a fragment class.
     */
    protected Class<? extends Fragment> getAccountFragmentClass() {
        return null;
    }
    protected Class<? extends Fragment> getCompanyPageListFragmentClass() {
        return null;
    }
    protected abstract Class<? extends Fragment> getSearchEngineFragmentClass();
    protected abstract Class<? extends AdListFragment> getAdListFragmentClass();
    /**
     * Used both for the detail pages in each ad pager and by onItemSelected for list and id
     * selections.
     */
    protected abstract Class<? extends AdDetailFragment> getAdDetailFragmentClass();
    /**
     * Consulted only when no favorite search was read to become the default menu.
     */
    protected abstract int getDefaultMenuId();
    /**
     * These four ids must name arrays in matching order: label, menu id (values 0 to 5 above),
     * icon and selected icon at each position.
     */
    protected abstract int getDrawerLabelItemsArrayId();
    protected abstract int getDrawerIdItemsArrayId();
    protected abstract int getDrawerIconItemsArrayId();
    protected abstract int getDrawerIconSelectedItemsArrayId();

    /**
     * Holds the latest explanation dialog shown after a denial, so onDestroy can dismiss it; each
     * new denial replaces it.
     */
    private Dialog mPermissionDialog;

    /**
     * Bundle key written as true in onSaveInstanceState and read back in onCreate.
     */
    public static final String IS_ORIENTATION_CHANGED = "isOrientationChanged";
    /**
     * Request codes for the permission checks; each value must stay unique, since
     * onRequestPermissionsResult switches on them.
     */
    public static final int PHONE_NUMBER_REQUEST_CODE = 30;
    public static final int SEARCH_LOCATION_REQUEST_CODE = 20;
    public static final int JOB_APPLY_GET_ACCOUNT_REQUEST_CODE = 40;
    public static final int READ_STORAGE_REQUEST_CODE = 50;

    /**
     * True after a configuration change or once restored from a saved bundle, and it suppresses
     * the analytics reporting in onCreate.
     */
    public boolean isOrientationChanged = false;

    String deviceType;
    String orientation;

    /**
     * Set in onCreate and reassigned from the application context by several overflow actions
     * before they log an event.
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    //checkPermission
    private CheckPermission.IPermissionState mPermissionState;

    public void setPermissionDialog(Dialog permissionDialog) {
        mPermissionDialog = permissionDialog;
    }

    /**
     * Each check method follows one pattern: store the callback, then ask CheckPermission to
     * request the permission with its own request code and a message naming the app. The same
     * message is shown again if the request is denied.
     */
    public void checkCallAgency(CheckPermission.IPermissionState state){
        mPermissionState = state;

        CheckPermission.check(this, Manifest.permission.CALL_PHONE, AGENCY_DETAIL_FRAGMENT_PHONE_CALL_REQUEST_CODE,
                getString(R.string.dialog_permission_message_agency_call, getString(R.string.app_name)));
    }

    public void checkLocationPermission(CheckPermission.IPermissionState state){
        mPermissionState = state;
        // Location asks for both fine and coarse access under one request code.
        CheckPermission.check(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                SEARCH_LOCATION_REQUEST_CODE, getString(R.string.dialog_permission_message_geolocation,
                        getString(R.string.app_name)));
    }

    public void checkGetPhoneNumber(CheckPermission.IPermissionState state){
        mPermissionState = state;
        CheckPermission.check(this, Manifest.permission.READ_PHONE_STATE,
                PHONE_NUMBER_REQUEST_CODE,
                getString(R.string.dialog_permission_message_get_phone_number,
                        getString(R.string.app_name)));
    }

    public void checkGetAccount(CheckPermission.IPermissionState state){
        mPermissionState = state;

        CheckPermission.check(this, Manifest.permission.GET_ACCOUNTS,
                JOB_APPLY_GET_ACCOUNT_REQUEST_CODE, getString(R.string.dialog_permission_message_get_account,
                        getString(R.string.app_name)));
    }

    public void checkStoragePermission(CheckPermission.IPermissionState state){
        mPermissionState = state;

        CheckPermission.check(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                READ_STORAGE_REQUEST_CODE,
                getString(R.string.dialog_permission_message_get_storage,
                getString(R.string.app_name)));
    }

    /**
     * Every case applies one rule. A non-empty result whose first entry is granted runs the stored
     * callback, if any. Anything else, including an empty array, shows the explanation dialog and
     * keeps it so onDestroy can dismiss it. Unknown request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            //call agency
            case AGENCY_DETAIL_FRAGMENT_PHONE_CALL_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionState != null){
                        mPermissionState.onPermissionGranted();
                    }
                }else{
                    setPermissionDialog(CheckPermission.showPermissionDialog(this,
                            getString(R.string.dialog_permission_message_agency_call,
                                    getString(R.string.app_name))));
                }
                break;

            case SEARCH_LOCATION_REQUEST_CODE: //geolocation
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionState != null){
                        mPermissionState.onPermissionGranted();
                    }
                }else{
                    setPermissionDialog(CheckPermission.showPermissionDialog(this,
                            getString(R.string.dialog_permission_message_geolocation,
                                    getString(R.string.app_name))));
                }
                break;
            //phone number
            case PHONE_NUMBER_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionState != null){
                        mPermissionState.onPermissionGranted();
                    }
                }else{
                    setPermissionDialog(CheckPermission.showPermissionDialog(this,
                            getString(R.string.dialog_permission_message_get_phone_number,
                                    getString(R.string.app_name))));
                }
            break;
            //jobApply get account
            case JOB_APPLY_GET_ACCOUNT_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionState != null){
                        mPermissionState.onPermissionGranted();
                    }
                }else{
                    setPermissionDialog(CheckPermission.showPermissionDialog(this,
                            getString(R.string.dialog_permission_message_get_account,
                                    getString(R.string.app_name))));
                }
                break;

            //read storage
            case READ_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionState != null){
                        mPermissionState.onPermissionGranted();
                    }

                }else{
                    setPermissionDialog(CheckPermission.showPermissionDialog(this,
                            getString(R.string.dialog_permission_message_get_storage,
                                    getString(R.string.app_name))));
                }
                break;
        }

    }

}

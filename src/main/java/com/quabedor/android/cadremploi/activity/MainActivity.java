/*
 * Acts as the main navigation screen. It tells the base activity which fragment classes and drawer
 * resources to use, and it answers the callbacks of those fragments by presenting screens through
 * the navigation manager. The drawer's account header follows the account service: the service
 * calls onIsConnectedChanged and onAccountDataChanged, and refreshMenu adds or removes the header
 * and keeps its deployed flag across recreation. Push extras that carry a category, at launch or
 * in a new intent, go through redirectFromBatchNotification, which loads company pages
 * asynchronously and passes the matches to onLoadCompany. It also reports user state to Firebase
 * Analytics, Krux and Batch, and builds default names for saved job searches.
 */
package com.quabedor.android.cadremploi.activity;

import android.app.Fragment;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.fragment.AdListFragment;
import com.quabedor.android.base.fragment.FavoriteAdListFragment;
import com.quabedor.android.base.fragment.FragmentDetailPager;
import com.quabedor.android.base.fragment.NewsFragment;
import com.quabedor.android.base.helper.HashHelper;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.CadremploiApp;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.adapter.MenuHeaderAdapter;
import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.business.JobSearch;
import com.quabedor.android.cadremploi.business.JobSearchCriteria;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.db.JobSearchCriteriaDB;
import com.quabedor.android.cadremploi.fragment.AdDetailFragment;
import com.quabedor.android.cadremploi.fragment.AdWebsiteFragment;
import com.quabedor.android.cadremploi.fragment.CompanyPageDetailFragment;
import com.quabedor.android.cadremploi.fragment.CompanyPageListFragment;
import com.quabedor.android.cadremploi.fragment.ConnectFragment;
import com.quabedor.android.cadremploi.fragment.CoverLetterDetailFragment;
import com.quabedor.android.cadremploi.fragment.JobApplyFragment;
import com.quabedor.android.cadremploi.fragment.SearchEngineFragment;
import com.quabedor.android.cadremploi.fragment.SearchParameterItemSelectorFragment;
import com.quabedor.android.cadremploi.fragment.SearchSalaryParameterFragment;
import com.quabedor.android.cadremploi.server.implementation.CompanyPageListService;
import com.quabedor.android.common.db.IAdSearchCriteria;
import com.quabedor.android.common.navigation.NavigationManager;
import com.quabedor.android.common.navigation.NavigationMenu;
import com.quabedor.android.common.net.RequestService;
import com.appsflyer.AppsFlyerLib;
import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.krux.androidsdk.aggregator.KruxEventAggregator;

import fr.solnera.android.core.Actions;
import fr.solnera.android.core.business.ParameterItem;
import fr.solnera.android.fcns.lib.FCNSClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AccountService.Callbacks, MenuHeaderAdapter.Callbacks,
        CoverLetterDetailFragment.Callbacks, SearchEngineFragment.Callbacks, ConnectFragment.Callbacks,
        SearchParameterItemSelectorFragment.OnSearchParameterItemSelectorListener, JobApplyFragment.Callbacks,
        AdDetailFragment.Callbacks, AdWebsiteFragment.Callbacks, CompanyPageListFragment.Callbacks,
        CompanyPageDetailFragment.Callbacks {

	/**
	 * Bundle key under which isExtendedMenu is saved in onSaveInstanceState and read back in
	 * onCreate.
	 */
	private static final String MENU_EXTENDED_ARG = "MENU_EXTENDED";

	/**
	 * Intent extra keys, the category value that selects the recruiters redirect, and the JSON
	 * field read from the params extra. They are public and static, but not final.
	 */
	public static String ARG_CATEGORY = "category";
	public static String ARG_CATEGORY_RECRUITERS = "recruiters";
	public static String ARG_PARAMS = "params";
	public static String ARG_PARAMS_RECRUITERS_SHORTNAME = "shortname";
	/**
	 * True while the account header is deployed. deployHeaderMenu and setIsExtendedMenu set it,
	 * removeHeaderMenu clears it, and refreshMenu reads it to deploy the header again after
	 * recreation.
	 */
	private boolean isExtendedMenu = false;
	/**
	 * Header view built from the adapter, kept so that removeHeaderMenu can detach the same view
	 * later.
	 */
	private View header;
	private MenuHeaderAdapter mMenuHeaderAdapter;
	@Inject AccountService mAccountService;
	@Inject
	CompanyPageListService mCompanyListService;
	/**
	 * Set by the recruiters redirect to the last company page whose short name matched.
	 */
	public CompanyPage mCompany;
	/**
	 * Cleared and refilled on each recruiters redirect response, then passed to onLoadCompany as
	 * the list of pages to show.
	 */
	public List<CompanyPage> mCompanyList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is restored before super.onCreate, so it already holds the saved value when any
		// base-class setup runs.
		if(savedInstanceState != null && savedInstanceState.containsKey(MENU_EXTENDED_ARG)) {
			isExtendedMenu = savedInstanceState.getBoolean(MENU_EXTENDED_ARG, false);
		}

		super.onCreate(savedInstanceState);

        // Set the background color of the ActionBar
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.actionbar_background));
        }

		// Deep link data is sent only when the configuration enables AppsFlyer.
		if (mConfigManagerService.isAppsFlyerEnabled()) {
			AppsFlyerLib.getInstance().sendDeepLinkData(this);
		}

		Bundle bundle = new Bundle();
		// A logged-in user is identified only by an MD5 hash of the login, both in the Firebase
		// user property and in the prefixed Krux visitor id. A logged-out user sends a null
		// visitor id.
		if (mAccountService.getLogin() != null) {
			mFirebaseAnalytics.setUserProperty("userId", HashHelper.md5(mAccountService.getLogin()));
			mFirebaseAnalytics.setUserProperty("sessionType", "connecté");
			bundle.putString("visitor_id", "Cadremploi_Android-" + HashHelper.md5(mAccountService.getLogin()));
			KruxEventAggregator.trackPageView("login", new Bundle(), bundle);
		} else {
			mFirebaseAnalytics.setUserProperty("sessionType", "non_connecté");
			bundle.putString("visitor_id", null);
			KruxEventAggregator.trackPageView("login", new Bundle(), bundle);
		}
		if (mAccountService.getRegistered()){
			mFirebaseAnalytics.setUserProperty("userStatut", "inscrit");
		} else {
			mFirebaseAnalytics.setUserProperty("userStatut", "inconnu");
		}

		// >> Methode pour se rendre sur l'activité "Recruteur" depuis les notifications du tag "recruters"
		Bundle extras = getIntent().getExtras();
		// A launch intent with a category extra goes straight to the matching screen. Without a
		// category, the launch continues normally.
		if (extras != null) {
			String category = extras.getString(ARG_CATEGORY);
			String params = extras.getString(ARG_PARAMS);
			if (category != null) {
				redirectFromBatchNotification(category, params);
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(MENU_EXTENDED_ARG, isExtendedMenu);
	}

	public AccountService getAccountService() {
		return mAccountService;
	}

	@Override
	protected Class<? extends Fragment> getSearchEngineFragmentClass() {
		return SearchEngineFragment.class;
	}

	@Override
	protected Class<? extends AdListFragment> getAdListFragmentClass() {
		return com.quabedor.android.cadremploi.fragment.AdListFragment.class;
	}

	@Override
	protected Class<? extends FavoriteAdListFragment> getFavoriteAdListFragmentClass() {
		return com.quabedor.android.cadremploi.fragment.FavoriteAdListFragment.class;
	}

	@Override
	protected Class<? extends Fragment> getAccountFragmentClass() {
		return ConnectFragment.class;
	}

	@Override
	protected Fragment createSearchEngineFragment(IAdSearchCriteria searchCriteria) {
		return SearchEngineFragment.newInstance(searchCriteria);
	}

	@Override
	protected Class<? extends AdDetailFragment> getAdDetailFragmentClass() {
		return AdDetailFragment.class;
	}

	@Override
	protected Class<? extends NewsFragment> getNewsFragmentClass() {
		return com.quabedor.android.cadremploi.fragment.NewsFragment.class;
	}

	@Override
	protected Class<? extends Fragment> getCompanyPageListFragmentClass() {
		return CompanyPageListFragment.class;
	}

	/**
	 * Wraps the company list in a detail pager that opens at pageIndex, so the user can page
	 * through the other companies from the selected one.
	 */
	@Override
	public void onItemSelected(List<CompanyPage> listCompany, CompanyPage company, String fragmentTag, int pageIndex, int pageCount) {

		FragmentDetailPager pager = FragmentDetailPager.newInstance(CompanyPageDetailFragment.class, fragmentTag, listCompany, pageIndex, pageCount);
		mNavigationManager.presentDetailFragment(pager);
	}


	@Override
	public void onListCompanyLoaded(List<CompanyPage> listCompany, String fragmentTag, int pageIndex, int pageCount) {

		// Auto-selection happens only in two-pane layouts, where the detail pane would otherwise
		// stay empty. A pageCount of 0 is replaced by the list size, so a list of 12 companies
		// with pageCount 0 gives a pager of 12 pages. The item's short name serves as the fragment
		// tag.
		if (mNavigationManager.isTwoPanesEnabled()) {
			int pageCount_ = (pageCount == 0 && listCompany != null) ? listCompany.size() : pageCount;
			onItemSelected(listCompany, listCompany.get(pageIndex), listCompany.get(pageIndex).getShortName(), pageIndex, pageCount_);
		}

	}

	@Override
	public void onLoadCompany(List<CompanyPage> childCompanyPageList, CompanyPage companyPage, String fragmentTag, int pageIndex, int pageCount) {
		// In two-pane layouts, a company list fragment opens at pageIndex. In one pane, a pager
		// over childCompanyPageList opens at page 0. pageCount is replaced by the list size when
		// it is 0, as in onListCompanyLoaded. The redirect calls this with a pageIndex taken from
		// the full server list, not from the filtered list.
		if (mNavigationManager.isTwoPanesEnabled()) {
			mNavigationManager.presentFragment(CompanyPageListFragment.newInstance(pageIndex), NavigationMenu.ColumnsLayout.LeftSmallRightBig,
					NavigationMenu.ColumnsLayout.LeftSmallRightBig, true, false);
		} else {

			int pageCount_ = (pageCount == 0 && childCompanyPageList != null) ? childCompanyPageList.size() : pageCount;
			FragmentDetailPager pager = FragmentDetailPager.newInstance(CompanyPageDetailFragment.class, fragmentTag, childCompanyPageList, 0, pageCount_);
			mNavigationManager.presentDetailFragment(pager);

		}

	}

	/**
	 * Besides the base drawer handling, stores the position in CompanyPageListService's static
	 * selected position, but only once the service has been injected.
	 */
	@Override
	public void onItemSelected(int pos) {
		super.onItemSelected(pos);
		if(this.mCompanyListService != null){
			CompanyPageListService.setSelectedPosition(pos);
		}
	}

	/**
	 * Returns true while the account is disconnected and false once connected. NavigationMenu
	 * decides what that result means for the click.
	 */
	NavigationMenu.NavigationMenuClick accountMenuClickListener = new NavigationMenu.NavigationMenuClick() {

		@Override
		public boolean onMenuClick(NavigationMenu menu) {
			if (!mAccountService.isConnected()) {
				return true;
			}
			return false;
		}
	};

	@Override
	protected NavigationMenu.NavigationMenuClick getMenuClickListener(int id) {
		// Menu id 4 is the account entry. The activity registers for account callbacks before
		// handing out the listener, so that connection changes made from that entry refresh the
		// menu.
		if (id == 4) {
			mAccountService.setCallBacks(this);
			return accountMenuClickListener;
		}
		return null;
	}

	@Override
	public void onIsConnectedChanged(boolean isConnected) {
		// The menu is rebuilt before synchronizing, so the header and the hidden account entry
		// follow the new state at once.
		refreshMenu(mNavigationManager);
		if(isConnected) {
			((CadremploiApp) ExplorimmoApp.getApplication()).synchronize();
		}
	}

	@Override
	public void onAccountDataChanged() {
		// Does nothing until refreshMenu has created the header adapter, which happens only while
		// connected.
		if(mMenuHeaderAdapter != null) {
			mMenuHeaderAdapter.update();
		}
	}

	public NavigationManager getNavigationManager() {
		return mNavigationManager;
	}

	/**
	 * Callbacks are registered again on every refresh. The null check on the adapter means the
	 * header is built only once per connected session: repeated refreshes while connected leave it
	 * alone, and a refresh after logout removes it. super.refreshMenu runs last, after the header
	 * has been added or removed.
	 */
	@Override
	protected void refreshMenu(NavigationManager navigationManager) {

		// Listen to account changes
		mAccountService.setCallBacks(this);

		// On verifie la connexion du compte actif
		if (mAccountService.isConnected()) {

			// Ajout du header en mode replié
			if (mMenuHeaderAdapter == null) {
				mMenuHeaderAdapter = new MenuHeaderAdapter(this, this, mAccountService);
				// Position 0 with no recycled view and no parent: the adapter supplies a single
				// header view, which is then added to the drawer.
				header = mMenuHeaderAdapter.getView(0, null, null);
				navigationManager.addMenuHeaderView(header);
				mFirebaseAnalytics.setUserProperty("userId", HashHelper.md5(mAccountService.getLogin()));
				Bundle bundle = new Bundle();
				bundle.putString("visitorId", HashHelper.md5(mAccountService.getLogin()));
				KruxEventAggregator.trackPageView("login", new Bundle(), bundle);

				// A la premiere connexion, on deploie le header
				if (mAccountService.isFirstConnection()) {
					mAccountService.setIsFirstConnection(false);
					deployHeaderMenu(navigationManager, header);
				} else {
					if(isExtendedMenu) {
						deployHeaderMenu(navigationManager, header);
					}

					// Si le drawer était déployé, on le remet ouvert
					if (navigationManager.getDrawerManager() != null && navigationManager.getDrawerManager().isDrawerDeployed) {
						navigationManager.openMenu();
					}
				}
			}
		} else if(mMenuHeaderAdapter != null) {
			removeHeaderMenu(navigationManager, header);
		}

		super.refreshMenu(navigationManager);
	}

	/**
	 * Keeps isExtendedMenu in step with the adapter's deployed state, so it can be saved and
	 * restored.
	 */
	private void deployHeaderMenu(NavigationManager navigationManager, View header) {
		mMenuHeaderAdapter.deployMenu(header);
		isExtendedMenu = true;
	}

	/**
	 * Clearing the adapter lets the next connected refresh build a fresh header.
	 */
	private void removeHeaderMenu(NavigationManager navigationManager, View header) {
		navigationManager.removeMenuHeaderView(header);
		mMenuHeaderAdapter = null;
		isExtendedMenu = false;
	}

	/**
	 * Hides only the account entry (id 4), and only while connected. For example, id 4 while
	 * connected gives false, and id 3 gives true.
	 */
	@Override
	protected boolean shouldAddMenuWithId(int id) {
		return id != 4 || !mAccountService.isConnected();
	}

	@Override
	protected void initAppsFlyer() {
		AppsFlyerLib.getInstance().startTracking(getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.getInstance().setCurrencyCode("EUR");
	}

	@Override
	protected void initBatch() {
		Batch.optIn(this);
		Batch.onStart(this);

		// Attributes
		mAccountService.setBatchEnabled(true);
		// has_resume is true only when attachments exist and report a CV. A missing attachment
		// object counts as no resume.
		boolean hasResume = mAccountService.getAttachements() != null && mAccountService.getAttachements().isCvExists();
		Batch.User.editor().setAttribute("is_optin_push", true).setAttribute("has_resume", hasResume).save();

		// User identifier
		if (mAccountService.getLogin() != null) {
			String identifier = HashHelper.md5(mAccountService.getLogin());
			Batch.User.editor().setIdentifier(identifier).save();
		}
	}

	@Override
	protected void disableBatch() {
		// Opts out of Batch and records the disabled state on the account service, reversing
		// initBatch.
		Batch.optOut(MainActivity.this);
		mAccountService.setBatchEnabled(false);
	}

	@Override
	public void onDisplayCoverLetter(CoverLetter resume) {
		mNavigationManager.presentFragment(CoverLetterDetailFragment.newInstance(resume), NavigationMenu.ColumnsLayout.OneColumn);
	}

	public void goConnection(Job job) {
		mNavigationManager.presentFragment(ConnectFragment.newInstance(ConnectFragment.ConnectFragmentDefaultTab.CONNECT, job),
				NavigationMenu.ColumnsLayout.OneColumn, true);
	}

	public void goCreateAccount(Job job) {
		mNavigationManager.presentFragment(ConnectFragment.newInstance(ConnectFragment.ConnectFragmentDefaultTab.CREATE, job),
				NavigationMenu.ColumnsLayout.OneColumn, true);
	}

	/**
	 * From the login form, the apply screen replaces the current fragment. Otherwise it is
	 * presented with the extra true flag, as in the connection screens.
	 */
	public void goPostulateJob(Job job, boolean loginForm) {
		if (loginForm) {
			mNavigationManager.presentFragmentByReplacingCurrentFragment(JobApplyFragment.newInstance(job), NavigationMenu.ColumnsLayout.OneColumn);
		} else {
			mNavigationManager.presentFragment(JobApplyFragment.newInstance(job), NavigationMenu.ColumnsLayout.OneColumn, true);
		}
	}

	/**
	 * Finds the search engine in the deployed frame when two panes are available, otherwise in the
	 * main frame, and forwards the selection only if the fragment found is a SearchEngineFragment.
	 */
	@Override
	public void onValuesSelected(Fragment fragment, int selectedId, ArrayList<String> selectedValues) {
		Fragment fragmentFound = getFragmentManager().findFragmentById(
				mNavigationManager.isTwoPanesAvailabled() ? R.id.deployed_frame_content : R.id.frame_content);
		if (fragmentFound instanceof SearchEngineFragment) {
			SearchEngineFragment searchEngineFragment = ((SearchEngineFragment) fragmentFound);
			if (searchEngineFragment != null) {
				searchEngineFragment.onUpdate(fragment, selectedId, selectedValues);
			}
		}
	}

	/**
	 * Same lookup as onValuesSelected, forwarding to the batch update path.
	 */
	@Override
	public void onBatchValuesSelected(Fragment fragment, int selectedId, ArrayList<String> selectedValues) {
		Fragment fragmentFound = getFragmentManager().findFragmentById(
				mNavigationManager.isTwoPanesAvailabled() ? R.id.deployed_frame_content : R.id.frame_content);
		if (fragmentFound instanceof SearchEngineFragment) {
			SearchEngineFragment searchEngineFragment = ((SearchEngineFragment) fragmentFound);
			if (searchEngineFragment != null) {
				searchEngineFragment.onUpdateBatch(fragment, selectedId, selectedValues);
			}
		}
	}

	/**
	 * Unlike the two selection callbacks, this always looks in the main frame, whatever the pane
	 * layout.
	 */
	public void onSearchEngineDefaultScroll(int index, boolean isForUserAction) {
		Fragment fragmentFound = getFragmentManager().findFragmentById(R.id.frame_content);
		if (fragmentFound instanceof SearchEngineFragment) {
			SearchEngineFragment searchEngineFragment = ((SearchEngineFragment) fragmentFound);
			if (searchEngineFragment != null) {
				searchEngineFragment.onScroll(index, isForUserAction);
			}
		}
	}

	@Override
	public void onPresentDetailFragment(Fragment fragment) {
		mNavigationManager.presentDetailFragment(fragment);
	}

	@Override
	public void onShowAdWebsite(Job job, String url, int source, boolean isFavoriteList) {
		mNavigationManager.presentFragment(AdWebsiteFragment.newInstance(job, url, source, isFavoriteList), NavigationMenu.ColumnsLayout.OneColumn, true);
	}

	/**
	 * Joins criteria in a fixed order: keywords, locations, functions, sectors, minimum salary,
	 * maximum salary, then contracts. Parts are separated by " / ", and a part is added only while
	 * the name is shorter than 40 characters. Names longer than 40 are cut to 37 characters plus
	 * "...", so a 52-character result becomes exactly 40. A null or empty result falls back to the
	 * numbered placeholder name.
	 */
	@Override
	public String generateDefaultSearchName(IAdSearchCriteria searchCriteria) {
		StringBuilder builder = null;
		JobSearch jobSearch;
		// Only JobSearchCriteria with a job search yields a name built from criteria. Any other
		// input leaves builder null and uses the fallback.
		if (searchCriteria != null && searchCriteria instanceof JobSearchCriteria && (jobSearch = ((JobSearchCriteria) searchCriteria).jobSearch) != null) {
			boolean hasCriteria = false;
			builder = new StringBuilder();
			if (jobSearch.keyWords != null && !jobSearch.keyWords.isEmpty()) {
				builder.append(jobSearch.keyWords);
				hasCriteria = true;
			}
			if (builder.length() < 40 && jobSearch.localisations.size() > 0) {
				// Locations are turned into readable labels from the stored parameter list under
				// this key and appended to builder. The later criteria use XML resources in the
				// same way.
				List<ParameterItem> items = ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), "PARAMETERS_LOCALISATION");
				if (hasCriteria) {
					builder.append(" / ");
				}
				ParameterItem.decodeSelectedParamForItemsAndSubItems(items, jobSearch.localisations, builder, false);
				hasCriteria = true;
			}
			if (builder.length() < 40 && jobSearch.functions.size() > 0) {
				List<ParameterItem> items = ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), "xml/functions.xml");
				if (hasCriteria) {
					builder.append(" / ");
				}
				ParameterItem.decodeSelectedParamForItemsAndSubItems(items, jobSearch.functions, builder, false);
				hasCriteria = true;
			}
			if (builder.length() < 40 && jobSearch.sectors.size() > 0) {
				List<ParameterItem> items = ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), "xml/sectors.xml");
				if (hasCriteria) {
					builder.append(" / ");
				}
				ParameterItem.decodeSelectedParamForItemsAndSubItems(items, jobSearch.sectors, builder, false);
				hasCriteria = true;
			}

			if (builder.length() < 40 && jobSearch.minSalary != null && !jobSearch.minSalary.isEmpty()) {
				if (hasCriteria) {
					builder.append(" / ");
				}
				builder.append(SearchSalaryParameterFragment.getMinSalaryLabel(jobSearch.minSalary));
				hasCriteria = true;
			}

			if (builder.length() < 40 && jobSearch.maxSalary != null && !jobSearch.maxSalary.isEmpty()) {
				if (hasCriteria) {
					builder.append(" / ");
				}
				builder.append(SearchSalaryParameterFragment.getMaxSalaryLabel(jobSearch.maxSalary));
				hasCriteria = true;
			}

			// Contracts are the last criterion, so hasCriteria is not updated after them.
			if (builder.length() < 40 && jobSearch.contracts.size() > 0) {
				List<ParameterItem> items = ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), "xml/contract_type.xml");
				if (hasCriteria) {
					builder.append(" / ");
				}
				ParameterItem.decodeSelectedParamForItemsAndSubItems(items, jobSearch.contracts, builder, false);
			}

			// Exactly 40 characters is kept as is. Only longer names are truncated.
			if (builder.toString().length() > 40) {
				builder.setLength(37);
				builder.append("...");
			}

		}
		return (builder == null || builder.length() <= 0 ? generateDefaultSearchNameIfNoCriteria() : builder.toString());
	}

	/**
	 * With 2 saved searches the placeholder receives "3". Without a database, the result is an
	 * empty string.
	 */
	private String generateDefaultSearchNameIfNoCriteria() {
		// Fetch search name from the number of saved search criteria
		SQLiteDatabase db = CadremploiApp.getApplication().getDB();
		return (db != null ? getString(R.string.search_save_name_placeholder, String.valueOf(JobSearchCriteriaDB.countJobSearchCriterias(db) + 1)) : "");
	}

	@Override
	public void setIsExtendedMenu(boolean isExtendedMenu) {
		this.isExtendedMenu = isExtendedMenu;
	}

	/**
	 * Passes the flag on to AdDetailFragment's static setter, so it is shared by all detail
	 * fragments.
	 */
	@Override
	public void loadingMoreData(boolean b){
		AdDetailFragment.setMoreData(b);
	}

	@Override
	public void onDisplayCompanyCategoryJob(AdSearchCriteria adSearchCriteria, boolean fromBack, boolean isSearchResult){

		// Resets the list position to 0 before presenting, so the company's job list opens from
		// its first ad.
		if (mAdListService != null){
			mAdListService.setPositionInList(0);
		}
		mNavigationManager
				.presentFragment(
						com.quabedor.android.cadremploi.fragment.AdListFragment.newInstance(
								getAdListFragmentClass(), adSearchCriteria, fromBack, isSearchResult),
						NavigationMenu.ColumnsLayout.LeftSmallRightBig, true);

		setActionBarTitle(adSearchCriteria.getName());
	}

	public void redirectFromBatchNotification(String category, String params) {

		// Only the recruiters category is handled here. Any other category leaves the screen
		// unchanged. An empty or missing params value, or one with no usable shortname, opens the
		// list of all company pages instead.
		if (category.equals(ARG_CATEGORY_RECRUITERS)) {
			String shortName = null;
			if (params != null && !params.equals("")) {
				try {
					// A params value such as {"shortname":"abc"} gives "abc". Malformed JSON or a
					// missing key throws, so shortName stays null and the all-companies list is
					// shown.
					JSONObject object = new JSONObject(params);
					shortName = object.getString(ARG_PARAMS_RECRUITERS_SHORTNAME);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (shortName != null && !shortName.equals("")) {
					final String finalCompany = shortName;
					//récupère les infos à partir de la shortname
					mCompanyListService.loadList(true, new RequestService.RequestServiceResponseListener<List<CompanyPage>>() {
						@Override
						public void onResponse(RequestService.RequestServiceResponseData<List<CompanyPage>> response) {
							if (response.data != null) {
								int indexOfCompany = 0;
								MainActivity.this.mCompanyList.clear();
								for (CompanyPage companyPage :
										response.data) {
									// Matching is a substring test on the short name, so several
									// pages can match. indexOfCompany and mCompany end up pointing
									// to the last match. For example, with 5 pages and one match
									// at index 3, the list holds one page and the index is 3.
									if (companyPage.getShortName() != null && companyPage.getShortName().contains(finalCompany)) {
										MainActivity.this.mCompanyList.add(companyPage);
										indexOfCompany = (response.data).indexOf(companyPage);
										MainActivity.this.mCompany = companyPage;
									}
								}
								// With no matches, onLoadCompany still runs with an empty list,
								// index 0 and count 0.
								mNavigationManager.closeDrawer();
								onLoadCompany(MainActivity.this.mCompanyList, null, finalCompany, indexOfCompany, MainActivity.this.mCompanyList.size());
							}
						}
					});
				} else { // Sinon page qui liste toutes les entreprises
					mNavigationManager.presentFragment(CompanyPageListFragment.newInstance(), NavigationMenu.ColumnsLayout.LeftSmallRightBig,
							NavigationMenu.ColumnsLayout.LeftSmallRightBig, false, false);
				}
			} else { // Sinon page qui liste toutes les entreprises
				mNavigationManager.presentFragment(CompanyPageListFragment.newInstance(), NavigationMenu.ColumnsLayout.LeftSmallRightBig,
						NavigationMenu.ColumnsLayout.LeftSmallRightBig, false, false);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any intent with extras, such as a notification launch, makes the navigation manager
		// restart its navigation and close the drawer.
		if (this.getIntent().getExtras() != null) {
			mNavigationManager.onStart(false);
			mNavigationManager.closeDrawer();
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		// The base activity opens the saved search of a tapped alert (DKS_ID); the intent is then
		// stored, a tapped push opens its page as in onCreate, and onResume reads its extras afterwards.
		super.onNewIntent(newIntent);
		if (newIntent != null) {
			setIntent(newIntent);
			// Only intents with a category are redirected. The base class handles the rest alone.
			if (newIntent.getStringExtra(ARG_CATEGORY) != null) {
				redirectFromBatchNotification(newIntent.getStringExtra(ARG_CATEGORY), newIntent.getStringExtra(ARG_PARAMS));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Rating and sharing are still handled by the base class. The Batch event is recorded
			// in addition, and the item counts as consumed.
			case R.id.item_menu_rate_app:
				super.onOptionsItemSelected(item);
				Batch.User.trackEvent("reviewed_app", null, null);
				return true;
			case R.id.item_menu_share_app:
				super.onOptionsItemSelected(item);
				Batch.User.trackEvent("shared_app", null, null);
				return true;

			case R.id.item_menu_help_contact:
				// Builds a support email whose body holds the app version, device brand and model,
				// OS release and FCNS release id. The Batch installation ID is added when Batch
				// has one, and the other body template is used when it does not.
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
				Bundle bundle = new Bundle();
				bundle.putString("libelle", "nous_contacter");
				mFirebaseAnalytics.logEvent("Screenview", bundle);
				Actions.initShareIntent(this, "plain/text", getString(R.string.help_and_support_email_title), new String[] {getString(R.string.help_and_support_email_to)}, null, null, getString(R.string.help_and_support_email_subject),
						Batch.User.getInstallationID() != null ? getString(R.string.help_and_support_email_body_batch, ExplorimmoApp.getApplication().getAppVersion(), Build.BRAND + " " + Build.MODEL, Build.VERSION.RELEASE, FCNSClient.getInstance().getRelease().getReleaseId(), Batch.User.getInstallationID()) : getString(R.string.help_and_support_email_body, ExplorimmoApp.getApplication().getAppVersion(), Build.BRAND + " " + Build.MODEL, Build.VERSION.RELEASE, FCNSClient.getInstance().getRelease().getReleaseId()),
						true);
				return true;

			// Other items are passed to the base class, but the method reports them as not
			// handled, whatever the base class returns.
			default:
				super.onOptionsItemSelected(item);
				return false;
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );

		if( requestCode == 2 && resultCode == RESULT_OK ) {
			data.getStringExtra( "ddf" );
		}
	}

	@Override
	protected int getDefaultMenuId() {
		return 0;
	}

	/**
	 * These four drawer arrays are the icons, selected icons, ids and labels used to build the
	 * drawer entries, including the account entry with id 4.
	 */
	@Override
	protected int getDrawerIconItemsArrayId() {
		return R.array.menu_item_icons;
	}

	@Override
	protected int getDrawerIconSelectedItemsArrayId() {
		return R.array.menu_item_icons_selected;
	}

	@Override
	protected int getDrawerIdItemsArrayId() {
		return R.array.menu_item_ids;
	}

	@Override
	protected int getDrawerLabelItemsArrayId() {
		return R.array.menu_item_labels;
	}

}

/*
 * Base for search-form screens: onCreate builds or restores the current AdSearch and
 * AdSearchCriteria, the fragment shows a live ad count for them, and a tap on the save or search
 * button saves the criteria as a favorite and/or hands them to the host activity. onAttach must
 * run before onCreate, because onCreate and launchSearch both use the host's
 * SearchEngineFragmentCallBacks. The mode chosen in onCreate (new, edited unsaved, or edited
 * favorite) decides in prepareButtons which button shows and whether fromEngine is cleared. Count
 * requests go through mAdCountService and their answers come back into updateCountAd. When the
 * host package name matches the fixed package string, the fragment logs analytics events through
 * Firebase.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.activity.HelpActivity;
import com.quabedor.android.base.activity.SearchEngineFragmentCallBacks;
import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.ISearchFactoryService;
import com.quabedor.android.base.dialog.SearchRenameDialog;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.server.IAdCountService;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.quabedor.android.common.util.NumberManipulation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.util.PrefsManager;

import java.util.Date;

/**
 * <p>
 * This class is designed to encapsulate search engine screens in order to have uniform rules.
 * </p>
 * It includes two buttons and search criteria displays, etc...
 */
public abstract class SearchEngineFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate: EDIT_SAVED_SEARCH when the argument criteria are already a favorite,
     * EDIT_UNSAVED_SEARCH when they are not, and NEW_SEARCH when the arguments bring no criteria
     * with a local search.
     */
    public enum SearchEngineMode {
        NEW_SEARCH,
        EDIT_UNSAVED_SEARCH,
        EDIT_SAVED_SEARCH
    }

    /**
     * Arguments key for a parcelable AdSearchCriteria; when it is present and carries a local
     * search, onCreate edits that search instead of a new one.
     */
    public static final String ARG_AD_SEARCH_CRITERIA_KEY = "Ad_Search_Criteria";

    public static final String TAG = "SearchEngineFragment";

    /**
     * Bundle key under which onSaveInstanceState stores mAdSearch; only the search is saved, and
     * onCreate rebuilds the criteria around it.
     */
    protected static final String AD_SEARCH_KEY = "AD_SEARCH_KEY";

    public SearchEngineMode mSearchEngineMode = SearchEngineMode.NEW_SEARCH;
    /**
     * Passed to onDisplaySearchCriteria; prepareButtons sets it to false in EDIT_SAVED_SEARCH
     * mode, and nothing here sets it back to true.
     */
    public boolean fromEngine = true;

    protected LinearLayout buttonSave;
    protected LinearLayout buttonSearch;
    // Service injection
    @Inject
    ISearchFactoryService mSearchFactory;
    // current search and search criteria
    protected AdSearch mAdSearch;
    protected AdSearchCriteria mSearchCriteria;
    // transaction type value sent with GTM tags
    public String mTransactionType;
    /**
     * Shows the formatted count; refreshData hides it while a request runs and updateCountAd shows
     * it again.
     */
    protected TextView txtNbAds;
    @Inject
    IFavoriteAdSearchService mFavoriteAdSearchService;
    @Inject
    IAdCountService mAdCountService;
    @Inject
    IConfigManagerService mConfigManagerService;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Host activity, assigned in onAttach; onCreate and launchSearch call it without a null check.
     */
    private SearchEngineFragmentCallBacks mCallbacks;
    private TextView mTxtSaveSearch;
    private TextView mTxtLaunchSearch;

    /**
     * Binds the two buttons and their labels from the given view, and must run after onCreate has
     * set mSearchEngineMode. Only EDIT_SAVED_SEARCH shows the save button, relabels it and hides
     * the search button; every other mode shows only the search button.
     */
    protected void prepareButtons(View view) {
        buttonSave = (LinearLayout) view.findViewById(R.id.button_save);
        buttonSave.setOnClickListener(this);
        buttonSearch = (LinearLayout) view.findViewById(R.id.button_search);
        buttonSearch.setOnClickListener(this);
        txtNbAds = (TextView) view.findViewById(R.id.txt_search_button_nbads);
        mTxtSaveSearch = (TextView) view.findViewById(R.id.button_text_save);
        mTxtLaunchSearch = (TextView) view.findViewById(R.id.button_launch_search);
        if (mSearchEngineMode != SearchEngineMode.EDIT_SAVED_SEARCH) {
            buttonSave.setVisibility(View.GONE);
            buttonSearch.setVisibility(View.VISIBLE);
        } else {
            buttonSave.setVisibility(View.VISIBLE);
            buttonSearch.setVisibility(View.GONE);
            mTxtSaveSearch.setText(R.string.button_save_edit);
            fromEngine = false;
            // Packages other than the fixed one get the background chosen by
            // getBackgroundColoredButton, which subclasses can override.
            if (!(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")))
                buttonSave.setBackgroundResource(getBackgroundColoredButton());
        }
    }

    /**
     * Hook for subclasses; the default is the green button drawable.
     */
    protected int getBackgroundColoredButton() {
        return R.drawable.button_green;
    }


    /**
     * Stores the count on the criteria even when the fragment is not added, then updates the view
     * only while the fragment is attached and added.
     */
    public void updateCountAd(int nbAds) {
        if (mSearchCriteria != null)
            mSearchCriteria.setNbAds(nbAds);
        if (!isDetached() && isAdded()) {
            String formatted = NumberManipulation.formatBigNumber(nbAds);
            String nbAdsMessage = getResources().getQuantityString(R.plurals.number_ads, nbAds, formatted);
            Log.v(TAG, "NBADS=" + nbAds + "->" + nbAdsMessage);
            // Bolds the first formatted.length() characters, which covers the count when the
            // plural message begins with it; for example, a 5-character formatted count bolds
            // characters 0 to 5.
            int end = formatted.length();
            SpannableStringBuilder spans = new SpannableStringBuilder(nbAdsMessage);
            spans.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            txtNbAds.setText(spans);
            txtNbAds.setVisibility(View.VISIBLE);
        }
    }

    protected void updateButtonSearchLabel(CharSequence mLabel) {
        mTxtLaunchSearch.setText(mLabel);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A favorite is saved again and its results opened directly; otherwise the naming dialog
        // asks first, with cancel as its negative button.
        if (id == R.id.button_save) {
            if (mFavoriteAdSearchService.isFavorite(mSearchCriteria)) {
                saveSearchCriteria(mSearchCriteria);
            } else {
                showDialogSearchName(R.string.search_save, R.string.cancel);
            }
        } else if (id == R.id.button_search) {
            // user click on go  button
            if (mFavoriteAdSearchService.isFavorite(mSearchCriteria)) {
                // The search button opens a favorite at once; a non-favorite goes through the
                // naming dialog, whose negative button, labelled go_more, still runs the search
                // without saving it.
                launchSearch();
            } else {
                showDialogSearchName(R.string.search_save, R.string.go_more);
            }
        }
    }

    /**
     * Persists the fragment's mSearchCriteria field rather than the parameter, confirms with a
     * toast, passes the criteria to the application's sendDkToFCNS and then opens the results.
     */
    public void saveSearchCriteria(AdSearchCriteria mSearchCriteria) {
        // save search directly
        mFavoriteAdSearchService.save(this.mSearchCriteria);
        Toast.makeText(getActivity(), R.string.message_search_saved, Toast.LENGTH_SHORT).show();
        ((ExplorimmoApp) getActivity().getApplication()).sendDkToFCNS(getActivity(), this.mSearchCriteria);
        launchSearch();
    }


    /**
     * Does nothing once detached or without an activity; the default name comes from the host cast
     * to BaseActivity, so the host must be one.
     */
    public void showDialogSearchName(int messageId, final int negativeButtonId) {
        if (getActivity() != null && !isDetached()) {
            String defaultSearchName = ((BaseActivity) getActivity()).generateDefaultSearchName(mSearchCriteria);
            if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                sendGTMInteractionKPITag("validation_alerte", getTransactionGTMValue(mSearchCriteria.getLocalAdSearch().getTransactionType()), "annonce/liste", "formulaire", "NA");
            }
            SearchRenameDialog.displayDialog(getActivity(), messageId, negativeButtonId, mSearchCriteria, defaultSearchName,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                // Both buttons stamp the execution date before going on, so the
                                // results screen gets the current time even when nothing is saved.
                                mSearchCriteria.setExecDate(new Date());
                                if (view.getId() == R.id.button_cancel) {
                                    launchSearch();
                                } else if (view.getId() == R.id.button_ok) {
                                    // OK adds the criteria to favorites; in EDIT_SAVED_SEARCH
                                    // mode, saveSearchCriteria then saves, toasts and calls
                                    // sendDkToFCNS a second time before launching, while other
                                    // modes log one analytics event and launch.
                                    mFavoriteAdSearchService.addToFavorites(mSearchCriteria);
                                    ((ExplorimmoApp) activity.getApplication()).sendDkToFCNS(getActivity(), mSearchCriteria);
                                    if (mSearchEngineMode != SearchEngineMode.EDIT_SAVED_SEARCH) {
                                        if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                                            sendGTMInteractionKPITag("validation_alerte", getTransactionGTMValue(mSearchCriteria.getLocalAdSearch().getTransactionType()), "annonce/liste", "validation", "NA");
                                        } else {
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                                            Bundle params = new Bundle();
                                            params.putString("categorie", "navigation");
                                            params.putString("action", "recherche_enregistree");
                                            mFirebaseAnalytics.logEvent("Interaction2", params);
                                        }
                                        launchSearch();
                                    } else {
                                        saveSearchCriteria(mSearchCriteria);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Closes the soft keyboard through the focused view's window token; with no focused view there
     * is nothing to close.
     */
    private void hideKeyboard() {
        if (getActivity() != null && !isDetached()) {
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Hands the criteria and fromEngine to the host, which shows the results; skipped once the
     * fragment is detached.
     */
    public void launchSearch() {
        hideKeyboard();
        // display results for the current criteria
        if (!isDetached()) {
            mCallbacks.onDisplaySearchCriteria(mSearchCriteria, fromEngine);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
    }

    /**
     * Throws IllegalStateException when the host does not implement SearchEngineFragmentCallBacks,
     * because later steps call it unchecked.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchEngineFragmentCallBacks) {
            mCallbacks = (SearchEngineFragmentCallBacks) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = PrefsManager.getSharedPreferences(getActivity());
        if (sharedPreferences != null) {
            // The tutorial flag defaults to true, so HelpActivity with TUTO=1 opens on each
            // creation until some other code stores false.
            if (sharedPreferences.getBoolean("FirstTutoMenu", true)) {
                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                helpIntent.putExtra("TUTO", 1);
                getActivity().startActivity(helpIntent);
            }
        }
        if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle params = new Bundle();
            params.putString("libelle", "moteur");
            params.putString("typeTransaction", "NA");
            mFirebaseAnalytics.logEvent("Screenview", params);
        }

        // The fixed package uses the activity's custom action bar view; others get the generic
        // search title, which a criteria name from the arguments may replace below.
        if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            ((BaseActivity) getActivity()).enableActionBarCustomView();
        } else {
            mCallbacks.setActionBarTitle(R.string.title_search);
        }
        // initialize the search and criteria values
        mAdSearch = mSearchFactory.makeNewSearch();
        // A new search is the fallback. Criteria from the arguments replace it only when they
        // carry a local search, and only then does the mode move away from NEW_SEARCH. A null or
        // empty name keeps the current title.
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_AD_SEARCH_CRITERIA_KEY)) {
            mSearchCriteria = args.getParcelable(ARG_AD_SEARCH_CRITERIA_KEY);
            if (mSearchCriteria != null && mSearchCriteria.getLocalAdSearch() != null) {
                mAdSearch = mSearchCriteria.getLocalAdSearch();
                // set the search type
                if (mFavoriteAdSearchService.isFavorite(mSearchCriteria)) {
                    mSearchEngineMode = SearchEngineMode.EDIT_SAVED_SEARCH;
                } else
                    mSearchEngineMode = SearchEngineMode.EDIT_UNSAVED_SEARCH;
                // set title
                if (mSearchCriteria.getName() != null && !mSearchCriteria.getName().isEmpty())
                    mCallbacks.setActionBarTitle(mSearchCriteria.getName());
            }
        }

        // The restored search overrides the one taken from the arguments. New criteria are built
        // only when the arguments supplied none; either way the criteria use the restored search.
        if (savedInstanceState != null) {
            mAdSearch = savedInstanceState.getParcelable(AD_SEARCH_KEY);
            if (mSearchCriteria == null) {
                mSearchCriteria = mSearchFactory.makeNewSearchCriteria();
            }
            mSearchCriteria.setLocalAdSearch(mAdSearch);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only mAdSearch is written; the criteria come back from the fragment arguments, which the
        // framework keeps, or onCreate rebuilds them from the factory.
        super.onSaveInstanceState(outState);
        // save current search
        outState.putParcelable(AD_SEARCH_KEY, mAdSearch);
    }

    /**
     * Hides the count, makes sure criteria exist, then asks mAdCountService for their count;
     * forcerefresh is passed through unchanged.
     */
    protected void refreshData(boolean forcerefresh) {

        RequestService.RequestServiceResponseListener<Integer> listener = new RequestService.RequestServiceResponseListener<Integer>() {
            @Override
            public void onResponse(RequestService.RequestServiceResponseData<Integer> response) {
                // A null payload leaves the count hidden, and an answer that arrives after the
                // fragment has left its activity is dropped.
                if (response.data != null) {
                    if (isAdded())
                        updateCountAd(response.data);
                }
            }
        };
        txtNbAds.setVisibility(View.GONE);
        if (mSearchCriteria == null) {
            mSearchCriteria = mSearchFactory.makeNewSearchCriteria();
            mSearchCriteria.setLocalAdSearch(mAdSearch);
        }

        Log.v(TAG, "request:" + mSearchCriteria.getLocalAdSearch().getUrlParameters());
        mAdCountService.loadCount(mSearchCriteria, forcerefresh, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers both a fresh fragment and criteria passed without a local search, so refreshData
        // can read getLocalAdSearch; this refresh does not force a reload.
        if (mSearchCriteria == null) {
            mSearchCriteria = mSearchFactory.makeNewSearchCriteria();
            mSearchCriteria.setLocalAdSearch(mAdSearch);
        } else if (mSearchCriteria.getLocalAdSearch() == null) {
            mSearchCriteria.setLocalAdSearch(mAdSearch);
        }

        refreshData(false);
    }


    /**
     * Counts against brand-new factory criteria rather than the current ones, always forces a
     * refresh, and reports through the caller's listener.
     */
    protected void getTotalAdCount(RequestService.RequestServiceResponseListener<Integer> listener) {
        AdSearchCriteria adsearchCriteria = mSearchFactory.makeNewSearchCriteria();
        mAdCountService.loadCount(adsearchCriteria, true, listener);
    }

    /**
     * Maps VENTE to Achat, LOCATION to Location and any other value to NA, and caches the result
     * in mTransactionType; for example, LOCATION returns Location.
     */
    public String getTransactionGTMValue(String transaction) {
        if (transaction.equals("VENTE")) {
            mTransactionType = "Achat";
        } else if (transaction.equals("LOCATION")) {
            mTransactionType = "Location";
        } else {
            mTransactionType = "NA";
        }
        return mTransactionType;
    }

    /**
     * Logs one InteractionKPI event whose five string parameters are the arguments in order; the
     * analytics instance is fetched again on each call.
     */
    public void sendGTMInteractionKPITag(String typeConversion, String typeTransaction, String typeEmplacement, String EtapeParcours, String nombre_DI_connexes) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("typeConversion", typeConversion);
        params.putString("typeTransaction", typeTransaction);
        params.putString("typeEmplacement", typeEmplacement);
        params.putString("etapeParcours", EtapeParcours);
        params.putString("nombre_DI_connexes", nombre_DI_connexes);
        mFirebaseAnalytics.logEvent("InteractionKPI", params);
    }

}
